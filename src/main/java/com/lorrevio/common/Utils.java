package com.lorrevio.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen figures, the game screen's buttons and logo, and the animations the games share.
 * BaseActivity sets the figures.
 */
public class Utils {

	/** The largest 5:3 area centred on the display; the margins are what is left on each side. */
	public static class GameArea {
		public static int width;
		public static int height;
		public static int horizontalMargin;
		public static int verticalMargin;
	}

	public static int cornerBtnSize;
	public static int cornerBtnMargins;

	/** True while a picture is being saved; no drag starts then. */
	public static boolean inSave = false;

	/** The game area's scale against the 480 px high art. */
	public static float getRelativeDensity(Activity activity) {
		return GameArea.height / 480f;
	}

	public static boolean isTablet(Activity activity) {
		return (activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void delayedFadeIn(View view, int delay) {
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(400);
		fadeIn.setStartOffset(delay);
		view.startAnimation(fadeIn);
	}

	/** Fades the view out, then takes it off the screen. */
	public static void fadeOut(final View view) {
		AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(400);
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// Not while the parent is still drawing.
				view.post(new Runnable() {
					public void run() {
						view.clearAnimation();
						((ViewGroup) view.getParent()).removeView(view);
					}
				});
			}
		});
		view.startAnimation(fadeOut);
	}

	/**
	 * The topmost game image at (x, y), in the coordinates of v's parent, whose pixel there is not
	 * transparent; null where there is none.
	 */
	public static View GetPixelValidImage(int x, int y, View v) {
		ViewGroup parent = (ViewGroup) v.getParent();
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			View child = parent.getChildAt(i);
			if (child.getTag(R.id.imagenumber) == null || x < child.getLeft() || x >= child.getRight()
					|| y < child.getTop() || y >= child.getBottom()) {
				continue;
			}
			Bitmap art = ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap();
			int pixel = art.getPixel((x - child.getLeft()) * art.getWidth() / child.getWidth(),
					(y - child.getTop()) * art.getHeight() / child.getHeight());
			if (Color.alpha(pixel) != 0) {
				return child;
			}
		}
		return null;
	}

	public static void InitBack(ImageButton backBtn) {
		final Activity activity = (Activity) backBtn.getContext();
		addToGame(backBtn, R.drawable.btn_back, cornerBtnSize, cornerBtnSize,
				GameArea.horizontalMargin + cornerBtnMargins, GameArea.verticalMargin + cornerBtnMargins);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	/** The logo at the top centre, scaled with the game area. */
	public static void Initlogo(ImageView logo) {
		Activity activity = (Activity) logo.getContext();
		logo.setImageResource(R.drawable.logo);
		int width = (int) (logo.getDrawable().getIntrinsicWidth() * getRelativeDensity(activity));
		addToGame(logo, R.drawable.logo, width, (int) (logo.getDrawable().getIntrinsicHeight() * getRelativeDensity(activity)),
				GameArea.horizontalMargin + (GameArea.width - width) / 2, GameArea.verticalMargin + cornerBtnMargins);
	}

	/** Saves the game screen as drawn into the public Pictures folder, as a new PNG file each time. */
	public static void InitSave(ImageButton saveBtn) {
		addToGame(saveBtn, R.drawable.btn_save, cornerBtnSize, cornerBtnSize,
				GameArea.horizontalMargin + GameArea.width - cornerBtnMargins - cornerBtnSize,
				GameArea.verticalMargin + GameArea.height - cornerBtnMargins - cornerBtnSize);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Activity activity = (Activity) v.getContext();
				View game = (View) v.getParent();
				inSave = true;
				try {
					Bitmap picture = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
					game.draw(new Canvas(picture));
					File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					folder.mkdirs();
					File file = File.createTempFile(activity.getString(R.string.app_code) + "_", ".png", folder);
					try (FileOutputStream out = new FileOutputStream(file)) {
						picture.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
					MediaScannerConnection.scanFile(activity, new String[] { file.getPath() }, null, null);
					Toast.makeText(activity, R.string.saved, Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Toast.makeText(activity, R.string.not_saved, Toast.LENGTH_SHORT).show();
				} finally {
					inSave = false;
				}
			}
		});
	}

	public static void InitAbout(ImageButton aboutBtn) {
		addToGame(aboutBtn, R.drawable.btn_about, cornerBtnSize, cornerBtnSize,
				GameArea.horizontalMargin + GameArea.width - cornerBtnMargins - cornerBtnSize,
				GameArea.verticalMargin + cornerBtnMargins);
		aboutBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(v.getContext())
						.setTitle(R.string.app_name)
						.setMessage(R.string.about)
						.setPositiveButton(android.R.string.ok, null)
						.show();
			}
		});
	}

	/** Adds the view with its art to the game layout, the content view's first child. */
	private static void addToGame(ImageView view, int art, int width, int height, int left, int top) {
		Activity activity = (Activity) view.getContext();
		view.setImageResource(art);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.setMargins(left, top, 0, 0);
		view.setLayoutParams(params);
		((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).addView(view);
	}
}
