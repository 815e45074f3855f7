/*
 * Game activity subclass whose isDemo override always returns true.
 */
package com.g2m.ge.android.engine;

import unnamed.GameActivity;

public class MainActivityTrial extends GameActivity {
	@Override
	protected final boolean isDemo() {
		return true;
	}
}
