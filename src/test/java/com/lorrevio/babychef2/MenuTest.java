/*
 * Runs the menu under Robolectric and checks what its onCreate builds: the dialog the licence
 * check raises, one numbered button per game, the intent a button sends, and the dialog's OK
 * closing the menu. The LicenseChecker here answers every check with dontAllow, so each launch
 * ends with the dialog showing.
 */
package com.lorrevio.babychef2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * setup() takes the activity through create, start and resume, so the dialog and the buttons
	 * are in place on return.
	 */
	private LetsCreateMenuG launch() {
		return Robolectric.buildActivity(LetsCreateMenuG.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	@Test
	public void menuIsRefusedAndStartsTheChosenGameBehindTheDialog() {
		LetsCreateMenuG menu = launch();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(menu.getString(R.string.not_licensed), shadowOf(dialog).getMessage().toString());

		GridLayout games = menu.findViewById(R.id.games);
		assertEquals(12, games.getChildCount());
		for (int i = 0; i < 12; i++) {
			assertEquals(String.valueOf(i + 1), ((Button) games.getChildAt(i)).getText().toString());
		}
		// Child 2 is the third button, labelled "3"; the intent is only recorded, not started.
		games.getChildAt(2).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(LetsCreateActivityG.class.getName(), started.getComponent().getClassName());
		assertEquals("3", started.getStringExtra("gamenumber"));
	}

	@Test
	public void refusalDialogClosesTheMenu() {
		LetsCreateMenuG menu = launch();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's button hands its click to the main looper, so finish() runs only once the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}
}
