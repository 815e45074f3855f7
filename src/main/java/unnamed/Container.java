/*
 * Composite group that drives its Animatable children. Both update and dispose walk the item list
 * from its first handle while the handle stays linked, so children are reached in list order and
 * every other kind of item is left alone.
 */
package unnamed;

/**
 * Forwards update and dispose to every child that implements Animatable and skips other items.
 */
public class Container extends ItemGroup implements Animatable {
    public Container() {}

    @Override
    public final void update(float time) {
        ListHandle handle = items.first();
        while(handle.isLinked()) {
            Object item = handle.value;
            if(item instanceof Animatable)
                ((Animatable) item).update(time);
            handle.moveUp();
        }
    }

    @Override
    public final void dispose() {
        ListHandle handle = items.first();
        while(handle.isLinked()) {
            Object item = handle.value;
            if(item instanceof Animatable)
                ((Animatable) item).dispose();
            handle.moveUp();
        }
    }
}
