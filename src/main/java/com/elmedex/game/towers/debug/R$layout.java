/*
 * Holds the integer resource ID of the main layout in this package, used for platform lookups.
 */
package com.elmedex.game.towers.debug;

public final class R$layout {
	public static final int main = 2130903040;
}
