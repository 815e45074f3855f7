/*
 * Sorted list accessor that returns the element at an index, cast to IntRect.
 */
package unnamed;

public final class BoxList extends SortedList {
	public final IntRect getBox(int idx) {
		return (IntRect) get(idx);
	}

}
