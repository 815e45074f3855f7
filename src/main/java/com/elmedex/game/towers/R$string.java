/*
 * Holds integer resource IDs of the app's string resources, such as title, description, loading
 * text, locales and buy link, used for platform lookups.
 */
package com.elmedex.game.towers;

public final class R$string {
	public static final int buylink = 2131034117;
	public static final int description = 2131034113;
	public static final int loading = 2131034116;
	public static final int locales = 2131034115;
	public static final int screen = 2131034114;
	public static final int title = 2131034112;
}
