package com.lorrevio.common;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Base of the menu and the game screens: sets the screen figures in Utils from the display.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The art is drawn for 800x480: the game area is the largest 5:3 area centred on the display.
		DisplayMetrics screen = getResources().getDisplayMetrics();
		Utils.GameArea.width = Math.min(screen.widthPixels, screen.heightPixels * 5 / 3);
		Utils.GameArea.height = Utils.GameArea.width * 3 / 5;
		Utils.GameArea.horizontalMargin = (screen.widthPixels - Utils.GameArea.width) / 2;
		Utils.GameArea.verticalMargin = (screen.heightPixels - Utils.GameArea.height) / 2;
		// 60 px buttons 5 px from the edges at 480 px, just clear of the top and bottom item slots.
		Utils.cornerBtnSize = Utils.GameArea.height / 8;
		Utils.cornerBtnMargins = Utils.GameArea.height / 96;
	}
}
