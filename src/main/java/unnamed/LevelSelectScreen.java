/*
 * A level map screen. It loads screen/map.xml, finds the actors l1 to l16, and links each
 * consecutive pair with progress decor. It locks levels the player has not reached, and it updates
 * the description and the start or resume buttons when a level is picked. The actors' event types
 * are renumbered from levelOffset, which is l1's type, so an event id maps back to a level number.
 * Level picks arrive through both handleEvent and accept, and the selectedLevel they set is the
 * level that event 1 stores before play starts.
 */
package unnamed;

import com.g2m.game.towers.screen.Menu;

public final class LevelSelectScreen extends PaymentScreen {
    private ItemGroup levels;
    private Widget startActor;
    private Widget resumeActor;
    private int selectedLevel;
    private int levelOffset = 1;
    private LocalizedLabel description = null;

    private void selectLevel(int level) {
        selectedLevel = level;
        // The description receives the level, the time limit converted from milliseconds to
        // seconds, and the level bonus.
        description.formatWith(new Object[] {
            new Integer(level),
        	new Long(PlayScreen.timeLimit(level)/1000L),
            new Integer(PlayScreen.bonusForLevel(level))
            } );
        // Resume is shown only when the selected level is the stored one and the saved flag is
        // true. For example, with a saved level of 3, picking 3 shows resume and any other level
        // shows start.
        if (level == Settings.getInt("play", "level", 0) && Settings.getBoolean("play", "saved", false)) {
        	startActor.hide();
        	resumeActor.show();
        	fadeIn(findComponent("btn.new"),0);
        	fadeIn(findComponent("btn.resume"),200);
        } else {
        	startActor.show();
        	fadeIn(startActor,0);
        	resumeActor.hide();
        }
    }
    private void fadeIn(Widget actor, long delay) {
    	startAnimation(400, delay, null, new WidgetAnimation(actor, 0, 1)).setTiming(3, 5);
    }

    @Override
    public final  boolean handleEvent(final BaseGameEvent event) {
        final int id = event.getType();
        boolean consumed;
        switch( id ) {
            // After pushing Menu when no screen remains, control falls into the default branch, so
            // id 0 is still checked as a level id.
            case( 0 ):
            	// back to the menu when no screen is left, then falls through
            	if (ScreenManager.getInstance().getScreenCount() == 0) {
                    pushScene(new Menu());
            	}
            default :
                // Ids at or above levelOffset are level picks; with levelOffset 10, id 12 selects
                // level 3. Ids 1 and 2 match their own cases and never reach this branch.
                if (id >= levelOffset) {
                    selectLevel(id - levelOffset + 1);
                    consumed = true;
                } else {
                    consumed = super.handleEvent(event);
                }
                break;
            // Event 1 resets the saved play state to the selected level with a score of 0, then
            // falls into case 2, which clears all screens and starts a PlayScreen.
            case( 1 ):
            	// reset game, then falls through
            	Settings.setBoolean("play", "saved", false);
            	Settings.setInt("play", "level", selectedLevel);
            	Settings.setInt("play", "score", 0);
            case( 2 ):
                ScreenManager.getInstance().clearScreens();
                pushScene(new PlayScreen());
                consumed = true;
                break;
        }
    	return consumed;
    }

    @Override
    public final boolean accept(final FocusEvent message) {
        boolean consumed = false;
        if (message.getType() == 3) {
            // The tag must be an Object array whose index 1 holds the focused target.
            final Object target = ((Object[])message.getTag())[1];
            if (target instanceof EventActor) {
                final int id = ((EventActor)target).getEvent().getType();
                if (id >= levelOffset) {
                    selectLevel(id - levelOffset + 1);
                    consumed = true;
                }
            }
        }
        if (!consumed) {
            consumed = super.accept(message);
        }
        return consumed;
    }

    @Override
    public final  void initialize() {
    	loadSceneFile("screen/map.xml");
        board.addSoundPath("sounds");
        board.addSoundPath("sounds/menu");
        final ConfigTable params = model.getAttributes("p");
        EventActor level = (EventActor)findComponent("l1");
        levelOffset = level.getEvent().getType();
        description = (LocalizedLabel)findComponent("desc");
        levels = (ItemGroup)findComponent("levels");
        startActor = findComponent("start");
        resumeActor = findComponent("resume");
        // maxLevel is one past the highest stored level, so a stored 5 opens level 6. Time-limited
        // play caps it at 4 and forces the selection to level 1.
        selectedLevel = Settings.getInt("play", "level", 1);
        int maxLevel = Settings.getInt("play", "maxlevel", 0) +1;
        if (isTimeLimited()) {
        	maxLevel = Math.min(maxLevel, 4);	// not unlocked after level 4
        	selectedLevel = 1;
        }
        if (selectedLevel == 1) {
            level.trySelect();
        }
        // level always holds the previous actor. Once a name is not found, level becomes null and
        // every later pair is skipped.
        for (int index = 2; index <= 16; index++) {
            final String name = "l"+index;
            final EventActor next = (EventActor)(levels.findByName(name));
            if (level != null && next != null) {
            	float progress = 0;
            	// Progress is .5 for levels below maxLevel, 1 for maxLevel itself and 0 beyond it.
            	if (index < maxLevel) {
            		progress = .5f;	// already reached
            	} else
            	if (index == maxLevel) {
            		progress = 1f;	// latest opened
            	}
                final int dx = level.x - next.x;
                final int dy = level.y - next.y;
                Widget decor = WidgetFactory.createWidget(
                                    params,
                                    model
                                );
                // The first decor goes 60% of the way from next toward the previous level in the
                // group's coordinates. The second, a child of next, sits at 40% of the same
                // offset, so with dx=100 they land at +60 and +40.
                decor.setPosition( (double)(next.x + dx*.6f), (double)(next.y + dy*.6f) );
                levels.addChild( decor );
                ((Animatable)(decor)).update(progress);
                decor = WidgetFactory.createWidget(
                                    params,
                                    model
                                );
                decor.setPosition( (double)(dx*.4f), (double)(dy*.4f) );
                next.addChild( decor );
                // Renumbering to levelOffset+index-1 lets selectLevel(id - levelOffset + 1)
                // recover index.
                next.getEvent().setType(levelOffset + index -1);
                ((Animatable)(decor)).update(progress);
                // Levels past maxLevel are deactivated unless they are the selected level.
                if (index > maxLevel && index != selectedLevel) {
                	next.deactivate();
                }
                if (index == selectedLevel) {
                	next.trySelect();
                }
            }
            level = next;
        }
    }
}
