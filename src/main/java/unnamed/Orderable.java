package unnamed;

/**
 * Order of the elements of a SortedList.
 */
public interface Orderable {
    /**
     * Negative when this comes before the other object, 0 when equal, positive when after.
     */
    public int compareTo(Object other);
}
