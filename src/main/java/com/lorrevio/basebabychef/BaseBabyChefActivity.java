/*
 * Runs one drag-and-drop round. onCreate reads the game number from the intent, sizes the target
 * and loads the backgrounds, and 200 ms later ResetGame lays out eight images with staggered
 * fade-ins while SetNewDropImage picks a random drop picture. Touching an image records the
 * dragged view, the grip offset and the start margins. The container's listener then moves the
 * view with the finger and, on release, checks OnTarget, which tests the image centre against the
 * target bounds. RunAnimation then slides a missed image back, or marks a first hit as saved and
 * lays a fresh copy into its slot. The flags inMove and inAnimation block new drags until the
 * current one finishes.
 */
package com.lorrevio.basebabychef;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrevio.common.BaseActivity;
import com.lorrevio.common.Sound;
import com.lorrevio.common.Utils;

import java.util.Arrays;
import java.util.Random;

public class BaseBabyChefActivity extends BaseActivity {

	/**
	 * View being dragged; set on touch-down by SetupImage's listener and read by the container
	 * listener and RunAnimation.
	 */
	private View selectedItem = null;
	/**
	 * Position of the finger inside the image at touch-down, subtracted during moves so the image
	 * keeps the same grip.
	 */
	private int offset_x = 0;
	private int offset_y = 0;
	/**
	 * Size of the dragged view, 100 until the first touch copies its layout size; used to keep the
	 * drag inside the display.
	 */
	private int imgWidth = 100;
	private int imgHeight = 100;
	/**
	 * Margins at drag start; a missed drop slides back to this point.
	 */
	private int startLeft;
	private int startTop;
	/**
	 * True from an image's touch-down until the container handles the up event; while true no
	 * other image can start a drag.
	 */
	private boolean inMove = false;
	private boolean inAnimation = false;
	/**
	 * Set on release and read by RunAnimation and its listener to choose the hit or miss path.
	 */
	private boolean success = false;
	/**
	 * Checked by the delayed tick sound so ticks still queued when the activity pauses stay
	 * silent.
	 */
	protected boolean mPaused = false;

	ViewGroup vg;
	ImageView targetImg;
	ImageView dropImg;
	ImageView selectedImg;
	AnimationDrawable smiley;
	View plate;

	RelativeLayout.LayoutParams targetLP;
	RelativeLayout.LayoutParams imgLP;
	RelativeLayout.LayoutParams imgLPDrop;

	int pImgWidth;
	int pImgHeight;
	int dropImgId;
	String saveStatus;
	String gameNumber;

	/**
	 * Sizes dropImages and delaySlotTaken; the phone layout puts slots 1-4 in the left column and
	 * 5-8 in the right.
	 */
	int numOfImages = 8;

	/**
	 * tabletLayout is indexed by gameNumber - 1, so game numbers must be 1 to 12 or the lookup
	 * throws ArrayIndexOutOfBoundsException.
	 */
	protected int numOfGames = 12;
	
	private int[] dropImages = new int [numOfImages];
	
	/**
	 * Starts all false, which selects the phone layout for every game.
	 */
	protected boolean[] tabletLayout = new boolean[numOfGames];

	private boolean[] delaySlotTaken = new boolean[numOfImages];

	Handler mHandler;
	Runnable mNextActionCallback;

	private int targetLeft;
	private int targetRight;
	private int targetTop;
	private int targetBottom;
	
	// Drawables
	ImageView img;
	int leftMargin;
	int topMargin;
	boolean loaded = false;
	private int imgDelay;

	// Main drawables
	ImageView gameLogo;
	ImageButton backBtn;
	ImageButton saveBtn;
	ImageButton aboutBtn;

	/**
	 * Each image gets its own fade-in slot from 0 to 7, picked by retrying random numbers.
	 * dropImages must not be longer than delaySlotTaken, or the retry loop never ends.
	 */
	@SuppressLint("DefaultLocale")
	private void ResetGame() {

		Random r = new Random();
		Arrays.fill(delaySlotTaken, false); // free every delay slot
		// One tick per image, 200 ms apart: for eight images the ticks land at 0, 200, ... 1400
		// ms.
		Handler tickHandler = new Handler();
		final Runnable playSound = new Runnable() {

			@Override
			public void run() {
				if(!mPaused) {
					Sound.Play((Activity)vg.getContext(), Sound.tick );
				}
			}
		};
		// Setup individual game images
		for (int i = 0; i < dropImages.length; i++) {
			tickHandler.postDelayed(playSound, i*200 );
			ImageView NewGameImage = new ImageView(this);
			SetupImage(NewGameImage, String
					.valueOf(i + 1));
			// Resource name is the lowercased app code + "_g" + game + "_q" + slot, so game 3,
			// slot 2 gives "<code>_g3_q2"; a missing drawable yields id 0, which SetNewDropImage
			// skips.
			dropImages[i] = getResources().getIdentifier(
					getResources().getString(R.string.app_code).toLowerCase() + "_g"
				+ gameNumber + "_q" + (i + 1), "drawable",
				getPackageName());
			// Fade in game images using random order without repeating
			// key for randomize images
			do {
				// A slot of 5, for example, starts this image's fade 1000 ms in; since each slot
				// is used once, no two images fade in together.
				imgDelay = r.nextInt(delaySlotTaken.length);
			} while (delaySlotTaken[imgDelay]); // in case image have seen again
			// repeat random; 
			delaySlotTaken[imgDelay] = true; // delay slot is taken now so flagged as true
			// image fadeIn delay
			Utils.delayedFadeIn(NewGameImage, imgDelay * 200);
			NewGameImage.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Set layouts and images
		setContentView(R.layout.game_babychef);
		// get factors
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry a "gamenumber" string; setupTarget and SetupImage parse
		// it as an integer.
		gameNumber = extras.getString("gamenumber");
		// Single elements
		vg = findViewById(R.id.vg);
		plate = findViewById(R.id.plate);
		// Has to follow the gameNumber, vg and plate lookups, since it uses all three.
		setupTarget();
		backBtn = new ImageButton(this);
		Utils.InitBack(backBtn);
		// Main screen logo at the top
		gameLogo = new ImageView(this);
		Utils.Initlogo(gameLogo);

		// Initiate new game
		mHandler = new Handler();
		// The first round starts 200 ms after creation; RunAnimation later reassigns both fields.
		mNextActionCallback = new Runnable() {
			public void run() {
				// Reset game when new game clicked
				ResetGame();
				SetNewDropImage();
			}
		};
		mHandler.postDelayed(mNextActionCallback, 200);

		// Set objects
		vg.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				final int pointerCount = event.getPointerCount();

				for (int i = 0; i < pointerCount; i++) {
					// Pointer index taken from the action bits; only events of the first pointer
					// act, and only during a drag started by an image's listener.
					int actionIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
					if (actionIndex == 0 && inMove) {
						// New top-left is the finger minus the grip, clamped to the display: width
						// 1080 and imgWidth 100 keep x0 within 0..980.
						int x0 = (int) event.getX(0) - offset_x;
						int y0 = (int) event.getY(0) - offset_y;
						int w = getWindowManager().getDefaultDisplay()
								.getWidth() - imgWidth;
						int h = getWindowManager().getDefaultDisplay()
								.getHeight() - imgHeight;
						x0 = (x0 > w) ? w : x0;
						x0 = (x0 < 0) ? 0 : x0;
						y0 = (y0 > h) ? h : y0;
						y0 = (y0 < 0) ? 0 : y0;
						switch (event.getActionMasked()) {
						case MotionEvent.ACTION_POINTER_UP:
						case MotionEvent.ACTION_UP:
							inMove = false;

							// OnTarget reads the margins set by the last MOVE, not these release
							// coordinates.
							if (OnTarget((ImageView) selectedItem)) {
								// Animate a successful click
								success = true;
								// The deltas are measured from the release point to dropImg's
								// top-left.
								RunAnimation(0, dropImg.getLeft() - x0,
										0, dropImg.getTop() - y0);
							} else {
								// Play BAD sound

								success = false;
								Sound.Play((Activity)vg.getContext(), Sound.bad );
								// "true" marks an image already placed once; on a miss such an
								// image fades out instead of sliding back.
								saveStatus = (String) selectedItem
										.getTag(R.id.savestatus);
								// fade out if needed and non tablet modes
								if (saveStatus.equals("true")) {									
									Utils.fadeOut(selectedItem);
								} else if (!Utils.isTablet((Activity) v.getContext())){
									// return image back to its previous position
									RunAnimation(0, startLeft - x0,
											0, startTop - y0 + 30);
								} else {
									// return image back to its previous position
									RunAnimation(0, startLeft - x0,
										0, startTop - y0);
								}
								// Cleared so that an image which faded out counts as unsaved
								// again.
								selectedItem.setTag(R.id.savestatus, "false");
							}
							break;
						case MotionEvent.ACTION_MOVE:

							int bottomMargin = 0;
							int rightMargin = 0;
							int modifier = 0;
							
							// On phones the image is drawn 30 px above the finger so it stays
							// visible.
							if(!Utils.isTablet((Activity)v.getContext())) {
								// slightly higher hand position
								modifier = 30;
							}
							y0 = y0 - modifier;
							// Fresh params on every move carry no layout rules, so the margins
							// alone place the view.
							ViewGroup.MarginLayoutParams sizeParams = new ViewGroup.MarginLayoutParams(
									imgWidth, imgHeight);
							RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
									sizeParams);
							// add new margin to params and set them
							newParams.setMargins(x0, y0, rightMargin,
									bottomMargin);
							selectedItem.setLayoutParams(newParams);
							break;
						}
					}
				}
				// Consuming the event keeps the following MOVE and UP events coming to this
				// listener.
				return true;
			}
		});
		
		// save picture button
		saveBtn = new ImageButton(this);
		Utils.InitSave(saveBtn);

		// about picture button
		aboutBtn = new ImageButton(this);
		Utils.InitAbout(aboutBtn);
	}
	
	private void SetNewDropImage(){
		Random r = new Random();
		// At least one of the eight "_q" drawables must exist, because the loop exits only on a
		// nonzero id.
		do {
			dropImgId = r.nextInt(dropImages.length);
		} while (dropImages[dropImgId] == 0); // repeat random until an existing image is picked
		dropImg = findViewById(R.id.dropimg);
		dropImg.setImageResource(dropImages[dropImgId]);
		imgLPDrop = (RelativeLayout.LayoutParams) dropImg.getLayoutParams();
		// pImgWidth and pImgHeight hold whatever SetupImage computed last; after ResetGame that is
		// the size of option image 8.
		imgLPDrop.width = pImgWidth;
		imgLPDrop.height = pImgHeight;
	}

	/**
	 * The deltas are offsets relative to the view's current position.
	 */
	private void RunAnimation(float fromXDelta, float toXDelta, float fromYDelta,
			float toYDelta) {
		// Setup the animation
		TranslateAnimation a = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta,
				toYDelta);
		// The slide lasts 400 ms; without fill-after the translation is only drawn, and the layout
		// margins stay at the drop point.
		a.setDuration(400);
		a.setZAdjustment(Animation.ZORDER_TOP);
		a.setFillEnabled(false);
		if (success)
			a.setFillAfter(true);
		a.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				// While true, the image touch listeners refuse to start a new drag.
				inAnimation = true;
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				if (success) {
					// Run the animation with delay
					mHandler = new Handler();
					// Replaces the round-start handler and callback held in the shared fields.
					mNextActionCallback = new Runnable() {
						public void run() {

							dropImg.setImageDrawable(((ImageView) selectedItem).getDrawable());
							selectedItem.clearAnimation();

							    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) selectedItem.getLayoutParams();
							    mlp.setMargins(startLeft, startTop, 0, 0);
							    selectedItem.setLayoutParams(mlp);

							    inAnimation = false;
						}
					};
					mHandler.postDelayed(mNextActionCallback, 500);

				} else {

					// A miss snaps the view back to its start margins at once, because the
					// translation never moved its layout.
					selectedItem.clearAnimation();

					    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) selectedItem.getLayoutParams();
					    mlp.setMargins(startLeft, startTop, 0, 0);
					    selectedItem.setLayoutParams(mlp);
					    inAnimation = false;
				}

			}
		});

		// Set Animation
		if (!success) {
			selectedItem.startAnimation(a);
		} else {
			// For a hit whose tag is not yet "true", the image is marked saved and a new copy
			// built from its imagenumber tag is laid into the original slot, so the slot refills.
			saveStatus = (String) selectedItem
					.getTag(R.id.savestatus);
			// Check if already added if not add
			if (saveStatus == null || !saveStatus.equals("true")) {
				selectedItem.setTag(R.id.savestatus, "true");
				ImageView NewGameImage = new ImageView(this);
				SetupImage(NewGameImage, (String) selectedItem.getTag(R.id.imagenumber));
				Utils.delayedFadeIn(NewGameImage, 20);
				NewGameImage.setVisibility(View.VISIBLE);
				
			}
		}
	}

	private boolean OnTarget(ImageView im) {
		// Check if image has touched by target
		boolean result = false;
		// Bounds come from the target's current left and top plus its layout width and height, as
		// sized by setupTarget.
		ImageView target = findViewById(R.id.target);
		targetLeft = target.getLeft();
		targetRight = targetLeft + target.getLayoutParams().width;
		targetTop = target.getTop();
		targetBottom = targetTop + target.getLayoutParams().height;

		// image is touching the whiteboard
		int px = ((ViewGroup.MarginLayoutParams) im.getLayoutParams()).leftMargin
				+ im.getLayoutParams().width / 2;
		int py = ((ViewGroup.MarginLayoutParams) im.getLayoutParams()).topMargin
				+ im.getLayoutParams().height / 2;

		// Only the strict interior counts, so a centre exactly on an edge misses.
		if (px > targetLeft && px < (targetRight)) {
			if (py > targetTop && py < targetBottom) {
				result = true;
			}
		}
		return result;
	}

	@SuppressLint("DefaultLocale")
	public void SetupImage(ImageView image, String currId) {
		// currId is the slot number "1" to "8"; it picks both the "_o" drawable and the position.
		int nCurrId = Integer.valueOf(currId);
		Activity activity = (Activity) image.getContext();
		// setup drawables
		Drawable d = getResources().getDrawable(getResources().getIdentifier(
				getResources().getString(R.string.app_code).toLowerCase() + "_g"
				+ gameNumber + "_o" + currId, "drawable",
			getPackageName()));
		image.setImageDrawable(d);
		RelativeLayout rl = (RelativeLayout) ((ViewGroup) activity
				.findViewById(android.R.id.content)).getChildAt(0);
		image.setVisibility(View.INVISIBLE);

		// setup layout
		pImgWidth = (int)(d
				.getIntrinsicWidth() * Utils.getRelativeDensity(activity));
				pImgHeight = (int) (d
				.getIntrinsicHeight() * Utils.getRelativeDensity(activity));
		RelativeLayout.LayoutParams imageLP = new RelativeLayout.LayoutParams(
				pImgWidth, pImgHeight);
		// Phone rows share the game-area height minus two corner buttons, split into eighths.
		int newHeight = (Utils.GameArea.height - (Utils.cornerBtnSize * 2));

		// The tablet layout puts all eight images in one right-hand column, in sixteenths of the
		// full height, counting up from the bottom: slot 1 at 15/16, slot 8 at 1/16.
		if (tabletLayout[(Integer.valueOf(gameNumber) - 1)]) {
			// Tablet Layout
			// right column
			leftMargin = Utils.GameArea.horizontalMargin
					+ (Utils.GameArea.width * 29 / 32 - pImgWidth / 2);
			topMargin = Utils.GameArea.verticalMargin
					+ ((((numOfImages - nCurrId) * 2) + 1) * (Utils.GameArea.height / 16))
					- pImgHeight / 2;
		} else {
			// Phone Layout
			if (nCurrId < 5) {
				// left column
				leftMargin = Utils.GameArea.horizontalMargin
						+ (Utils.GameArea.width * 2 / 32 - pImgWidth / 2);
				// Slot n is centred at (2n - 1)/8 of newHeight: with newHeight 800, slot 1 sits at
				// 100 and slot 4 at 700, plus the corner button offset.
				topMargin = Utils.GameArea.verticalMargin
						+ ((nCurrId * 2) - 1) * (newHeight / 8) - pImgHeight
						/ 2 + Utils.cornerBtnSize;
			} else if (nCurrId >= 5) {
				// right column
				leftMargin = Utils.GameArea.horizontalMargin
						+ (Utils.GameArea.width * 30 / 32 - pImgWidth / 2);
				// The right column counts bottom-up: (2(8 - n) + 1) gives 7 for slot 5, so 700
				// with newHeight 800, and 1 for slot 8, so 100.
				topMargin = Utils.GameArea.verticalMargin
						+ ((((numOfImages - nCurrId) * 2) + 1))
						* (newHeight / 8) - pImgHeight / 2
						+ Utils.cornerBtnSize;
			}
		}
		imageLP.setMargins(leftMargin, topMargin, 0, 0);
		// RunAnimation reads this tag back to rebuild the image in the same slot.
		image.setTag(R.id.imagenumber, currId); // keep current position for the
		// image			
		image.setTag(R.id.savestatus, "false");
		// Draw object
		image.setLayoutParams(imageLP);
		// rl is the first child of the content view.
		rl.addView(image);
		saveStatus = (String) image.getTag(R.id.savestatus);
		// Set image Touch listener
		image.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(final View v, final MotionEvent event) {
				final int pointerCount = event.getPointerCount();
				for (int i = 0; i < pointerCount; i++) {
					int pointerId = event.getPointerId(i);
					// Only the first pointer starts a drag, and only when no save mode, animation
					// or other drag is active.
					if (pointerId == 0 && !Utils.inSave && !inAnimation && !inMove) {
						inMove = true;
						switch (event.getActionMasked()) {
						case MotionEvent.ACTION_DOWN:
							offset_x = (int) event.getX(0);
							offset_y = (int) event.getY(0);
							// Utils may pick a different view for the touched pixel; if it returns
							// null, the touched view itself is dragged.
							selectedItem = Utils.GetPixelValidImage(v.getLeft()
									+ (int) event.getX(0), v.getTop()
									+ (int) event.getY(0), v);
							if (selectedItem == null) {
								selectedItem = v;
							}
							// Brought to the front so the dragged image draws over the others.
							vg.bringChildToFront(selectedItem);
							imgWidth = selectedItem.getLayoutParams().width;
							imgHeight = selectedItem.getLayoutParams().height;

							startLeft = ((ViewGroup.MarginLayoutParams) selectedItem
									.getLayoutParams()).leftMargin;
							startTop = ((ViewGroup.MarginLayoutParams) selectedItem
									.getLayoutParams()).topMargin;
							break;
						}
					}
				}
				// Returning false leaves the touch-down unconsumed, so the parent vg listener,
				// which returns true, receives the rest of the gesture.
				return false; // this is important
			}
		});

	}

	// Setup related images
	@SuppressLint("DefaultLocale")
	private void setupTarget() {
		targetImg = findViewById(R.id.target);
		targetLP = new RelativeLayout.LayoutParams(0, 0);

		// Full width including both side margins; for example 1200 gives a target 800 wide on
		// tablets (2/3, left-aligned) and 600 on phones (1/2, centred).
		int GameWidth = Utils.GameArea.width + (Utils.GameArea.horizontalMargin * 2);
		// Whiteboard parameters
		if (tabletLayout[(Integer.valueOf(gameNumber) - 1)]) {
			// Setup Whiteboard for tablet screen
			vg.setBackgroundResource(getResources().getIdentifier(
					getResources().getString(R.string.app_code)
							.toLowerCase()
							+ "_g" + gameNumber + "_bgtablet",
					"drawable",
					getPackageName()));
			
			targetLP.width = GameWidth * 2 / 3;
			// Height is the game area minus one corner button and twice the button margin.
			targetLP.height = Utils.GameArea.height - Utils.cornerBtnSize
					- (Utils.cornerBtnMargins * 2);
			targetLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			targetLP.addRule(RelativeLayout.CENTER_VERTICAL);
			plate.setBackgroundResource(getResources().getIdentifier(
					getResources().getString(R.string.app_code)
							.toLowerCase()
							+ "_g" + gameNumber + "_platetablet",
					"drawable",
					getPackageName()));
		} else {
			// Setup Whiteboard for phone screen
			vg.setBackgroundResource(getResources().getIdentifier(
					getResources().getString(R.string.app_code)
							.toLowerCase()
							+ "_g" + gameNumber + "_bgphone",
					"drawable",
					getPackageName()));
			targetLP.width = GameWidth / 2;
			targetLP.height = Utils.GameArea.height - Utils.cornerBtnSize
					- (Utils.cornerBtnMargins * 2);
			targetLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			targetLP.addRule(RelativeLayout.CENTER_VERTICAL);
			plate.setBackgroundResource(getResources().getIdentifier(
					getResources().getString(R.string.app_code)
							.toLowerCase()
							+ "_g" + gameNumber + "_platephone",
					"drawable",
					getPackageName()));
		}
		targetImg.setLayoutParams(targetLP);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Read by the tick sound callbacks scheduled in ResetGame.
		mPaused = true;

	}
}
