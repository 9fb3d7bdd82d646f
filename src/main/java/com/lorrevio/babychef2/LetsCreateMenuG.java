/*
 * Menu screen for this app package that sets two inherited fields and then hands creation to
 * LetsCreateMenu. gameClass is set to LetsCreateActivityG and encoded to a fixed string, both
 * before super.onCreate, so they already hold these values when the inherited onCreate runs.
 */
package com.lorrevio.babychef2;

import android.os.Bundle;

import com.lorrevio.babychef2d.LetsCreateMenu;

public class LetsCreateMenuG extends LetsCreateMenu{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must stay above the super call, or the inherited onCreate would run before the field is
		// set.
		gameClass = LetsCreateActivityG.class;
		encoded = "kbWuQ+Gv6uhPZhsw6gbSvpFOm2VH6wxnCvs5C+MzZEUkNIFpV163E4CgiBlRXiRSrAlvKZvr0kur0pBe95rt5a63EnutvWp0LVzvxQYU1zcRXyEau9dpofx9rHZPSycuiCO9MeyiAYHxAuJ1b99B6Tz0tzZvDjWNB3+sU/HQgIVu8OXO1ZROcttV9wknjem7DvkeCyWm6aD6YkanEn+Hx+W7x9cqHtGBegquHXim2m1aGw0qkkydn7OLdLkA3PGwEGy3E3vwhPKZwkhd6FfTBAvgaqOy+jHObJWtaPC3+3wrNBWKektChHJ5T7/2W7AOJEh+j8xv5QK9gbrpTT7tNO8Pk6NaPN/rEqNZOvZvXvMhZq8sSRzn5a/Lz+EpmhGQJR2ak73qdkfui7Ktcwv/SOqZG4ZRJijcW7MGQKUYxrqCSofFj1kIEMBDAQ8AQl82T/isHnrK801IP3bKkH4ggVu84Lo6y4MVfGmB+3yodHCRoiVf8o3kkX0l7YD4Ki789BdoE1R7zTFb2N9ho/eHIQ==";
		super.onCreate(savedInstanceState);
	}



}
