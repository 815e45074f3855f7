/*
 * Holds the integer resource ID of the main layout, used for platform resource lookups.
 */
package com.elmedex.game.towers;

public final class R$layout {
	public static final int main = 2130903040;
}
