/*
 * Options screen for audio and language. initialize binds the sound and music checkboxes and the
 * volume indicator to the current AudioPlayer state, or swaps the media panel for a no-media panel
 * when audio is inactive. handleEvent then maps event types to volume steps, slider values, mute
 * toggles and locale changes.
 */
package unnamed;

public final class MediaMenu extends PaymentScreen {
    private Checkbox music = null;
    private Checkbox sound = null;
    private Animatable volume = null;

    public MediaMenu(String filename) {
        super(filename);
    }

    /**
     * The indicator shows the volume read back from AudioPlayer, not the requested level, and the
     * beep gives audible feedback at the new level.
     */
    private void applyVolume(float level) {
        AudioPlayer.setVolume(level);
        if(this.volume != null) 
            volume.update(AudioPlayer.getVolume());
        board.beep(300);
    }

    private void adjustVolume(int steps) {
        // With a frame-based indicator one step is one frame, e.g. 10 frames give 0.1, so volume
        // 0.5 raised once becomes 0.6; otherwise the step is a fixed 0.1.
        float step = (this.volume != null && this.volume instanceof SpriteSheetAnimation) ? 1.0F / ((SpriteSheetAnimation)this.volume).getFrameCount() : 0.1F;
        applyVolume(step * steps + AudioPlayer.getVolume());
    }

    @Override
    public final boolean handleEvent(BaseGameEvent event) {
        boolean handled = false;
        
        switch(event.getType()) {
            case 0:
                // Settings are saved before the base class handles type 0.
                AudioPlayer.saveSettings();
                handled = super.handleEvent(event);
                break;
            case 4:
                adjustVolume(-1);
                handled = true;
                break;
            case 5:
                adjustVolume(1);
                handled = true;
                break;
            case 6:
                Object source = event.getSource();
                if(source instanceof Slider) {
                    Slider slider = (Slider)source;
                    applyVolume(slider.getValue());
                }
                handled = true;
                break;
            case 1:
                // With a checkbox, the muted state follows its check mark; without one, the
                // current muted state is flipped.
                AudioPlayer.setSoundMuted(this.sound != null ? !this.sound.isChecked() : !AudioPlayer.isSoundMuted());
                handled = true;
                break;
            case 2:
                AudioPlayer.setTrackMuted(this.music != null ? !this.music.isChecked() : !AudioPlayer.isTrackMuted());
                handled = true;
                break;
            case 3:
                // With more than two locales a selection screen opens; with exactly two, the other
                // one is selected and the screen is rebuilt by reset.
                if(LocaleManager.count() > 2)
                    GameScene.switchScene(new LanguageSelectScreen(), true, true);
                else {
                    LocaleManager.selectNext();
                    reset();
                }
                handled = true;
                break;
            default:
                handled = super.handleEvent(event);
        }
        return handled;
    }

    @Override
    public final void initialize() {
        super.initialize();
        
        if(AudioPlayer.isActive()) {
            sound = (Checkbox)findComponent("sound");
            music = (Checkbox)findComponent("music");
            volume = (Animatable)findComponent("volume");
            
            if(sound != null) 
                sound.setChecked(!AudioPlayer.isSoundMuted());
            if(music != null) 
                music.setChecked(!AudioPlayer.isTrackMuted());
            if(volume != null) 
                volume.update(AudioPlayer.getVolume());
        } 
        else {
            if(findComponent("media") != null) 
                findComponent("media").hide();
            if(findComponent("nomedia") != null)
                findComponent("nomedia").show();
        }
        
        // With fewer than two locales there is nothing to switch to.
        if(LocaleManager.count() < 2) {
            Widget languageButton = findComponent("language");
            if(languageButton != null)
                languageButton.hide();
        }
    }
}
