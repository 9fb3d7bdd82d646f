/*
 * Menu base that forwards onCreate unchanged to MenuActivity.
 */
package com.lorrevio.basebabychef;

import android.os.Bundle;

import com.lorrevio.common.MenuActivity;

public class BaseBabyChefMenu extends MenuActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
