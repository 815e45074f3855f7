/*
 * Main menu screen. On setup it loads its scene file, registers sound folders, queues background
 * music and starts payment tracking. On each input event it plays a select sound and pushes the
 * matching sub-screen on top of itself.
 */
package com.g2m.game.towers.screen;

import unnamed.PaymentScreen;
import unnamed.HallOfFameScreen;
import unnamed.BaseGameEvent;
import unnamed.Payment;
import unnamed.LevelSelectScreen;
import unnamed.MediaMenu;

public class Menu extends PaymentScreen {
	@Override
	public final boolean handleEvent(BaseGameEvent event) {
		// The click sound plays for every event, including ones passed on to the parent class.
		board.play("select.wav");
		final boolean handled;
		// Type 1 opens level select, 2 options, 3 help and 5 the hall of fame; any other type
		// falls through to PaymentScreen's handling.
		switch (event.getType()) {
		case 2:
			pushScene(new MediaMenu("screen/options.xml"), false);
			handled = true;
			break;
		case 3:
			pushScene(new PaymentScreen("screen/help.xml"), false);
			handled = true;
			break;
		case 5:
			pushScene(new HallOfFameScreen(), false);
			handled = true;
			break;
		case 1:
			pushScene(new LevelSelectScreen(), false);
			handled = true;
			break;
		default:
			handled = super.handleEvent(event);
			break;
		}
		return handled;
	}

	@Override
	public final void initialize() {
		loadSceneFile("screen/menu.xml");
		board.addSoundPath("sounds");
		board.addSoundPath("sounds/menu");
		board.queueTrack("bg.ogg");
		// Caps the hall-of-fame screen at five entries before any score screen can be opened from
		// this menu.
		HallOfFameScreen.setMaxEntries(5);
		Payment.start(1200000L);
		Payment.disableNag(false);
	}
}
