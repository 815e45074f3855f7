/*
 * Level-end tally screen. initialize loads the stats layout, fades in the "total" score and plays
 * a sound. spawnFlyLabel sends a score label flying to a named row and schedules that row's total
 * and the grand total to grow. Type 1025 events carry an amount in index and add it to their Score
 * source, so every component they target must be a Score. A type 0 event banks the tally into the
 * owning play screen and starts the next level.
 */
package unnamed;

public final class FlyLevelScreen
        extends GameScene
{
    /**
     * Example: points 50 and multiplier 3 put a label reading 50 at point and fly it to the
     * component called name, which gets 50 from the animation's event. The call shows "x3" on
     * "r"+name and, after the fly time, adds 150 to both "t"+name and "total".
     */
    public final void spawnFlyLabel(final int points, final int multiplier, final Point3D point, final String name) {
        final Widget component = this.findComponent(name);
        final BaseGameEvent event = new BaseGameEvent(component, 1025, points);
        final Score score = new Score();
        score.loadAttributes(this.model.getAttributes("flylabel"), this.model);
        score.copyFrom(point);
        score.setValue(points);
        this.addChild(score);
        this.startAnimation(this.getProperties().getInt("flytime", 0), 0L, event, new PositionTween(score, component), new WidgetAnimation(score, 1.0f, 0.5f));
        ((TextLabel)this.findComponent("r" + name)).setText("x" + multiplier);
        final Score rowTotal = (Score)this.findComponent("t" + name);
        this.scheduleEvent(this.getProperties().getInt("flytime", 0), new BaseGameEvent(rowTotal, 1025, points * multiplier));
        this.scheduleEvent(this.getProperties().getInt("flytime", 0), new BaseGameEvent(this.findComponent("total"), 1025, points * multiplier));
    }
    
    @Override
    public final boolean handleEvent(final BaseGameEvent event) {
        switch (event.getType()) {
            case 1025: {
                ((Score)event.getSource()).addValue(event.index);
                return true;
            }
            case 0: {
                // The tally is read before any scene switch, and the owner is cast to PlayScreen,
                // so this screen must be opened from one.
                final int total = ((Score)this.findComponent("total")).getValue();
                ((PlayScreen)this.owner).scoreLabel.addValue(total);
                ((PlayScreen)this.owner).saveProgress();
                Settings.setBoolean("play", "saved", false);
                // The level is incremented before the message panel below reads it back, so the
                // panel shows the new number, for example 4 after 3.
                Settings.setInt("play", "level", Settings.getInt("play", "level", 0) + 1);
                ScreenManager.getInstance().clearScreens();
                GameScene.switchScene(new PlayScreen(), false, true);
                this.switchScene(new PlayPanel("msg.level", new Object[] { new Integer(Settings.getInt("play", "level", 0)) }, 2000), false, false);
                return true;
            }
            default: {
                return super.handleEvent(event);
            }
        }
    }
    
    @Override
    public final void initialize() {
        this.model.addPath("common");
        this.board.addSoundPath("sounds/game");
        this.loadSceneFile("screen/play.stats.xml");
        final long flyTime = this.getProperties().getInt("flytime", 0);
        final Score score = (Score)this.findComponent("total");
        this.startAnimation(flyTime, new WidgetAnimation(score, 0.0f, 1.0f));
        this.getBoard().play("flytoscore");
    }
}
