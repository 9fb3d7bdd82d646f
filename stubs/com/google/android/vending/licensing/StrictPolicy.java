/*
 * STAND-IN for the Play licensing client's strict policy (see LicenseChecker); it allows nothing.
 */
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy {
}
