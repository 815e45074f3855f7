package unnamed;

/**
 * Lets ExpiringList drop an entry once it is both done and removable.
 */
public interface Expirable
{
    public abstract boolean isDone();
    public abstract boolean isRemovable();
}
