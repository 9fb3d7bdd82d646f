/*
 * Opens the game screen with the extra the menu sends, on an 800x480 landscape phone screen.
 * BaseActivity then makes the whole screen the game area: min(800, 480 × 5 / 3) = 800 wide, 480
 * high, no margins, scale 1, 60 px corner buttons 5 px in. Touches go straight into vg, positions
 * are read as layout margins, and sounds are counted through the shadow of the SoundPool held in
 * Sound's static field. Each test clears that field first, and animations move only as idle()
 * advances the clock.
 */
package com.lorrevio.basebabychef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrevio.babychef2.LetsCreateActivityG;
import com.lorrevio.common.Sound;
import com.lorrevio.common.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The game screen, started as the menu starts it, on a phone-sized landscape screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-normal-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	private ActivityController<LetsCreateActivityG> controller;
	private BaseBabyChefActivity game;

	@Before
	public void setUp() {
		// Sound builds its pool only when this is null, so each test gets a new pool whose counts
		// start at zero.
		ReflectionHelpers.setStaticField(Sound.class, "pool", null);
		// Frames come as the clock moves, so animations take their time as on a device.
		ShadowChoreographer.setPaused(true);
	}

	private void open(String gameNumber) {
		controller = Robolectric.buildActivity(LetsCreateActivityG.class,
				new Intent(RuntimeEnvironment.getApplication(), LetsCreateActivityG.class)
						.putExtra("gamenumber", gameNumber)).setup();
		game = controller.get();
	}

	/** Lets the time pass in steps, so that the frames come in between. */
	private void idle(int millis) {
		// Rounds up to whole 10 ms steps: idle(5) still advances 10 ms.
		for (int step = 0; step < millis; step += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	private List<ImageView> items() {
		List<ImageView> items = new ArrayList<>();
		for (int i = 0; i < game.vg.getChildCount(); i++) {
			if (game.vg.getChildAt(i).getTag(R.id.imagenumber) != null) {
				items.add((ImageView) game.vg.getChildAt(i));
			}
		}
		return items;
	}

	/** The first item of that number. */
	private ImageView item(int number) {
		return items().stream().filter(item -> item.getTag(R.id.imagenumber).equals(String.valueOf(number))).findFirst().get();
	}

	private static RelativeLayout.LayoutParams params(View view) {
		return (RelativeLayout.LayoutParams) view.getLayoutParams();
	}

	/**
	 * RelativeLayout places these views by their margins, so checking the margins does not wait
	 * for a layout pass.
	 */
	private static void assertAt(View view, int left, int top) {
		assertEquals(left, params(view).leftMargin);
		assertEquals(top, params(view).topMargin);
	}

	private void touch(int action, int x, int y) {
		// Down time and event time are both 0; x and y are in vg's own coordinates, as the event
		// goes straight to vg.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		game.vg.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Down on the item's centre, then move and up at (x, y) in vg. */
	private void drag(View item, int x, int y) {
		touch(MotionEvent.ACTION_DOWN, item.getLeft() + item.getWidth() / 2, item.getTop() + item.getHeight() / 2);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private int played(int sound) {
		SoundPool pool = ReflectionHelpers.getStaticField(Sound.class, "pool");
		// No pool means Sound.Play was never called; playbacks are counted by raw resource id.
		return pool == null ? 0 : shadowOf(pool).getResourcePlaybacks(sound).size();
	}

	@Test
	public void gameOpensWithItsArtAndEightItemsFadingIntoTheirSlots() {
		open("3");
		idle(100);
		assertEquals(R.drawable.lc_g3_bgphone, shadowOf(game.vg.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.lc_g3_platephone, shadowOf(game.plate.getBackground()).getCreatedFromResId());
		assertEquals(200, game.targetImg.getLeft());
		assertEquals(35, game.targetImg.getTop());
		assertEquals(400, game.targetImg.getWidth());
		assertEquals(410, game.targetImg.getHeight());
		assertTrue(items().isEmpty());

		idle(100);
		// Slots 1 to 4 run down the left column at x 10 in 90 px steps; 5 to 8 climb back up the
		// right column at x 710.
		int[][] slots = { { 10, 65 }, { 10, 155 }, { 10, 245 }, { 10, 335 }, { 710, 335 }, { 710, 245 }, { 710, 155 }, { 710, 65 } };
		TreeSet<Long> fadeIns = new TreeSet<>();
		for (int i = 0; i < 8; i++) {
			ImageView item = items().get(i);
			assertEquals(String.valueOf(i + 1), item.getTag(R.id.imagenumber));
			assertEquals(game.getResources().getIdentifier("lc_g3_o" + (i + 1), "drawable", game.getPackageName()),
					shadowOf(item.getDrawable()).getCreatedFromResId());
			assertAt(item, slots[i][0], slots[i][1]);
			fadeIns.add(item.getAnimation().getStartOffset());
		}
		assertEquals("[0, 200, 400, 600, 800, 1000, 1200, 1400]", fadeIns.toString());
		assertEquals(80, game.dropImg.getLayoutParams().width);
		assertTrue(game.getResources().getResourceEntryName(shadowOf(game.dropImg.getDrawable()).getCreatedFromResId()).matches("lc_g3_q[1-8]"));
		// By now every offset up to 1400 ms has passed, and the ticks equal the eight items.
		idle(1400);
		assertEquals(8, played(Sound.tick));
	}

	@Test
	public void itemDroppedOnThePlateStaysAndACopyFillsItsSlot() {
		open("1");
		idle(2000);
		ImageView first = item(1);
		// The finger at the plate's centre; on a phone the item is lifted 30 px above it.
		drag(first, 400, 270);
		// The centre grab keeps the finger 40 px from the left and top edges: 400 − 40 = 360, and
		// 270 − 30 lift − 40 = 200.
		assertAt(first, 360, 200);
		assertEquals("true", first.getTag(R.id.savestatus));
		// Index 8 is the ninth item: the copy comes after the eight originals.
		ImageView copy = items().get(8);
		assertEquals("1", copy.getTag(R.id.imagenumber));
		assertEquals("false", copy.getTag(R.id.savestatus));
		assertAt(copy, 10, 65);
		assertEquals(0, played(Sound.bad));
	}

	@Test
	public void itemDroppedOffThePlateSlidesBackOrFadesOutIfPlaced() {
		open("1");
		idle(2000);
		ImageView second = item(2);
		drag(second, 150, 240);
		assertEquals(1, played(Sound.bad));
		idle(1000);
		assertAt(second, 10, 155);
		assertEquals(8, items().size());

		// Once placed, a refused item fades out and leaves, and the copy in its slot keeps the
		// count at eight.
		drag(second, 400, 270);
		drag(second, 150, 240);
		assertEquals(2, played(Sound.bad));
		idle(1000);
		assertNull(second.getParent());
		assertEquals(8, items().size());
	}

	@Test
	public void touchOnATransparentCornerDragsTheItemBeneathOrElseTheTouchedOne() {
		open("1");
		idle(2000);
		ImageView below = item(1);
		ImageView above = item(2);
		params(below).setMargins(0, 120, 0, 0);
		below.requestLayout();
		idle(100);
		// (15, 160) is on item 2's transparent corner and on item 1's colour.
		touch(MotionEvent.ACTION_DOWN, 15, 160);
		touch(MotionEvent.ACTION_MOVE, 300, 300);
		// Item 1 moves while item 2 stays; 295 is 300 − 5, the touch being 5 px right of item 2's
		// left edge at 10.
		assertEquals(295, params(below).leftMargin);
		assertEquals(10, params(above).leftMargin);
		touch(MotionEvent.ACTION_UP, 300, 300);

		// Nothing is beneath item 8's corner.
		ImageView alone = item(8);
		// 2 px into item 8 at (710, 65) with nothing beneath, so item 8 itself moves: 500 − 2 =
		// 498, and 300 − 2 − 30 = 268.
		touch(MotionEvent.ACTION_DOWN, 712, 67);
		touch(MotionEvent.ACTION_MOVE, 500, 300);
		assertAt(alone, 498, 268);
	}

	@Test
	public void noDragStartsWhileSaving() {
		open("1");
		idle(2000);
		// inSave is static, so finally clears it even if the drag throws.
		Utils.inSave = true;
		try {
			drag(item(1), 400, 270);
		} finally {
			Utils.inSave = false;
		}
		assertEquals(10, params(item(1)).leftMargin);
		assertEquals("false", item(1).getTag(R.id.savestatus));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletsDoNotLiftTheDraggedItem() {
		open("1");
		idle(2000);
		ImageView first = item(1);
		int top = params(first).topMargin;
		touch(MotionEvent.ACTION_DOWN, first.getLeft() + 1, first.getTop() + first.getHeight() / 2);
		touch(MotionEvent.ACTION_MOVE, first.getLeft() + 1, first.getTop() + first.getHeight() / 2 + 100);
		// On a tablet the top follows the finger's 100 px exactly, with no 30 px lift.
		assertEquals(top + 100, params(first).topMargin);
	}

	@Test
	public void pausedGameSkipsQueuedTicks() {
		open("1");
		idle(200);
		// Only the tick at offset 0 has played by now; the ticks still queued must not play once
		// paused.
		controller.pause();
		idle(2000);
		assertEquals(1, played(Sound.tick));
	}

	@Test
	public void backClosesTheGame() {
		open("1");
		// InitBack's listener calls finish() directly, so no idling is needed.
		game.backBtn.performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void saveWritesTheScreenAsAPictureAndSaysSo() throws Exception {
		open("1");
		idle(2000);
		game.saveBtn.performClick();
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, files.length);
		Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(files[0]));
		assertEquals(800, picture.getWidth());
		assertEquals(480, picture.getHeight());
		// (150, 240) lies between the left slots and the target image, so the saved pixel must be
		// the background's.
		assertEquals(((BitmapDrawable) game.vg.getBackground()).getBitmap().getPixel(150, 240), picture.getPixel(150, 240));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));
		assertEquals(game.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
		assertFalse(Utils.inSave);
	}

	@Test
	public void saveFailureSaysSo() throws Exception {
		open("1");
		idle(100);
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// delete() only removes an empty folder, and the link needs the name free.
		pictures.delete();
		// A folder in which no one may write a file, root included.
		Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc"));
		game.saveBtn.performClick();
		assertEquals(game.getString(R.string.not_saved), ShadowToast.getTextOfLatestToast());
		assertFalse(Utils.inSave);
	}

	@Test
	public void aboutShowsTheAppNameAndText() {
		open("1");
		game.aboutBtn.performClick();
		// show() runs inside the click listener, so the dialog is there without idling.
		ShadowAlertDialog about = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
		assertEquals(game.getString(R.string.app_name), about.getTitle().toString());
		assertEquals(game.getString(R.string.about), about.getMessage().toString());
	}
}
