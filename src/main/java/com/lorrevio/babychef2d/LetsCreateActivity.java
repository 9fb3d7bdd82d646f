/*
 * Passes creation straight to BaseBabyChefActivity, where the whole drag-and-drop game is
 * implemented.
 */
package com.lorrevio.babychef2d;

import android.os.Bundle;

import com.lorrevio.basebabychef.BaseBabyChefActivity;

public class LetsCreateActivity extends BaseBabyChefActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
