/*
 * Holds the integer resource ID of the raw config resource, used for platform resource lookups.
 */
package com.elmedex.game.towers;

public final class R$raw {
	public static final int config = 2130968576;
}
