/*
 * STAND-IN for the Play licensing client's callback (see LicenseChecker): how a check answers.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
