/*
 * STAND-IN for the Play licensing client (com.google.android.vending.licensing). Neither the
 * client library nor Google Play's licensing server can be had here, so this checker asks no one
 * and always refuses: every check ends in dontAllow(Policy.NOT_LICENSED). It holds only the
 * members that the menu calls, and reads nothing from the key it is given.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow(Policy.NOT_LICENSED);
	}

	public synchronized void onDestroy() {
	}
}
