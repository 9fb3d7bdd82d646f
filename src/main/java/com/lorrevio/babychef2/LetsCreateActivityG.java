/*
 * Game screen for this app package; it adds nothing to LetsCreateActivity and only forwards
 * onCreate to it.
 */
package com.lorrevio.babychef2;

import android.os.Bundle;

import com.lorrevio.babychef2d.LetsCreateActivity;

public class LetsCreateActivityG extends LetsCreateActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
