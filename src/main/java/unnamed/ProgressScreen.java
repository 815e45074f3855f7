/*
 * Forwards setProgress values to the Animatable component named 'progress', which initialize looks
 * up; before that, or when there is no such component, setProgress does nothing.
 */
package unnamed;

public final class ProgressScreen extends ResourceScreen {
    
    private Animatable progressBar = null;
    
    public ProgressScreen(String name) {
        super(name);
    }
    
    public final void setProgress(float percent) {
        if (progressBar != null) {
            progressBar.update(percent);
        }
    }
    
    @Override
    public final void initialize() {
        super.initialize();
        progressBar = (Animatable) findComponent("progress");
    }
    
}
