package com.lorrevio.common;

import android.app.Activity;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * The game's sounds, played through one SoundPool. tick and bad are raw resource ids.
 */
public class Sound {

	public static final int tick = R.raw.tick;
	public static final int bad = R.raw.bad;

	private static SoundPool pool;
	// raw resource id -> SoundPool sound id
	private static final SparseIntArray sounds = new SparseIntArray();

	public static void Play(Activity activity, int sound) {
		if (pool == null) {
			// Both are loaded at once, so that each is ready before it is first needed.
			pool = new SoundPool.Builder().setMaxStreams(8).build();
			sounds.put(tick, pool.load(activity.getApplicationContext(), tick, 1));
			sounds.put(bad, pool.load(activity.getApplicationContext(), bad, 1));
		}
		pool.play(sounds.get(sound), 1f, 1f, 1, 0, 1f);
	}
}
