package unnamed;

/**
 * Forwards update and dispose to every child that implements Updatable2 and skips other items.
 */
public class Container extends ItemGroup implements Updatable2 {
    public Container() {}

    @Override
    public final void update(float time) {
        ListHandle handle = items.first();
        while(handle.isLinked()) {
            Object item = handle.value;
            if(item instanceof Updatable2)
                ((Updatable2) item).update(time);
            handle.moveUp();
        }
    }

    @Override
    public final void dispose() {
        ListHandle handle = items.first();
        while(handle.isLinked()) {
            Object item = handle.value;
            if(item instanceof Updatable2)
                ((Updatable2) item).dispose();
            handle.moveUp();
        }
    }
}
