/*
 * Holds the integer resource ID of the no-background theme style, used for platform resource
 * lookups.
 */
package com.elmedex.game.towers;

public final class R$style {
	public static final int Theme_NoBackground = 2131099648;
}
