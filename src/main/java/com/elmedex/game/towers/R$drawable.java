/*
 * Holds the integer resource ID that the platform uses to look up the icon drawable.
 */
package com.elmedex.game.towers;

public final class R$drawable {
	public static final int icon = 2130837504;
}
