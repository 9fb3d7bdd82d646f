/*
 * Menu screen that adds nothing to BaseBabyChefMenu and only forwards onCreate to it.
 */
package com.lorrevio.babychef2d;

import android.os.Bundle;

import com.lorrevio.basebabychef.BaseBabyChefMenu;

public class LetsCreateMenu extends BaseBabyChefMenu{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
