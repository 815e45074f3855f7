/*
 * Holds the integer resource ID of the no-background theme style in this package, used for
 * platform lookups.
 */
package com.elmedex.game.towers.debug;

public final class R$style {
	public static final int Theme_NoBackground = 2131099648;
}
