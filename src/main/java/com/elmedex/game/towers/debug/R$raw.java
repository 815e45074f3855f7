/*
 * Holds the integer resource ID of the raw config resource in this package, used for platform
 * lookups.
 */
package com.elmedex.game.towers.debug;

public final class R$raw {
	public static final int config = 2130968576;
}
