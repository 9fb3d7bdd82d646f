package com.lorrevio.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.StrictPolicy;

/**
 * The menu: one button per game, and the licence check. Subclasses set gameClass and encoded
 * before calling onCreate.
 */
public class MenuActivity extends BaseActivity {

	/** The game screen that a game button starts. */
	protected Class<?> gameClass;
	/** The licensing key, handed to the licensing client as it is. */
	protected String encoded;

	private LicenseChecker checker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		ViewGroup games = findViewById(R.id.games);
		for (int i = 1; i <= getResources().getInteger(R.integer.num_of_games); i++) {
			final String gameNumber = String.valueOf(i);
			Button gameBtn = new Button(this);
			gameBtn.setText(gameNumber);
			gameBtn.setTextSize(32);
			gameBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(MenuActivity.this, gameClass).putExtra("gamenumber", gameNumber));
				}
			});
			games.addView(gameBtn);
		}

		checker = new LicenseChecker(this, new StrictPolicy(), encoded);
		checker.checkAccess(new LicenseCheckerCallback() {
			public void allow(int reason) {
			}

			public void dontAllow(int reason) {
				// The client may answer on another thread.
				runOnUiThread(new Runnable() {
					public void run() {
						new AlertDialog.Builder(MenuActivity.this)
								.setMessage(R.string.not_licensed)
								.setCancelable(false)
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).show();
					}
				});
			}

			public void applicationError(int errorCode) {
				dontAllow(errorCode);
			}
		});
	}

	@Override
	protected void onDestroy() {
		checker.onDestroy();
		super.onDestroy();
	}
}
