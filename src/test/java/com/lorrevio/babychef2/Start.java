/*
 * Drives the app for a person to look at rather than to assert anything. The menu is launched as
 * the launcher would, the button picked by the game property is clicked, and the intent the menu
 * recorded builds the game screen. Each screen's view tree is printed with positions and sizes,
 * and each is drawn to a PNG under target/. NATIVE graphics make the drawn pixels real.
 */
package com.lorrevio.babychef2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in Robolectric, its host: `mvn -B test -Dtest=Start [-Dgame=N]`. Opens the menu as
 * the launcher would, clicks game N, opens the game screen the menu asked for, prints what both
 * show and writes target/menu.png and target/game.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Activity menu = Robolectric.buildActivity(LetsCreateMenuG.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		print("Menu", menu.findViewById(R.id.games), "");
		System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		write(menu.getWindow().getDecorView(), "menu.png");

		ViewGroup games = menu.findViewById(R.id.games);
		// The property is 1-based and defaults to 1; a value outside the buttons' range makes
		// getChildAt return null and the click throw.
		games.getChildAt(Integer.parseInt(System.getProperty("game", "1")) - 1).performClick();
		Intent sent = shadowOf(menu).getNextStartedActivity();
		System.out.println("Started " + sent.getComponent().getShortClassName() + ", gamenumber " + sent.getStringExtra("gamenumber"));
		Activity game = Robolectric.buildActivity(LetsCreateActivityG.class, sent).setup().get();
		// Three seconds of main-looper time lets the game screen's posted and timed steps run
		// before it is printed and drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		print("Game", game.findViewById(R.id.vg), "");
		write(game.findViewById(R.id.vg), "game.png");
	}

	/**
	 * Recurses with two more spaces per level, labelling each child by its item number tag, else
	 * its id's resource name, else "view"; a TextView also shows its text.
	 */
	private static void print(String what, View view, String indent) {
		System.out.println(indent + what + ": " + view.getClass().getSimpleName() + " at " + view.getLeft() + "," + view.getTop()
				+ ", " + view.getWidth() + "x" + view.getHeight() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View child = ((ViewGroup) view).getChildAt(i);
			Object item = child.getTag(R.id.imagenumber);
			print(item != null ? "item " + item : child.getId() != View.NO_ID ? child.getResources().getResourceEntryName(child.getId()) : "view", child, indent + "  ");
		}
	}

	private static void write(View view, String name) throws Exception {
		// A view that has not been laid out has zero width or height, which createBitmap rejects.
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		// The path is relative to the working directory, and target must already exist there.
		try (FileOutputStream out = new FileOutputStream("target/" + name)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/" + name);
	}
}
