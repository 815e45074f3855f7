/*
 * A list kept in Orderable order. add puts each value at its binary-search position, and
 * ListHandle cursors hold an index plus the value found there. When the list changes under a
 * cursor, moveBy and removeCursor find the value again by equality, or fall back to its sorted
 * position, before they act. The cursor methods are synchronized on the list.
 */
package unnamed;

public class OrderedList extends SortedList {
  // Returns the index of a matching element, or the position that keeps the list ordered.
  private int binarySearch(Object value, int offset, int lastIndex) {
    // Callers pass size() - 1, so the search covers the whole list. Elements must be Orderable.
    int lo = -1, hi = lastIndex + 1, mid = 0, c = 0;
    
    // Invariant: items up to lo compare below value, and items from hi compare above it. The loop
    // ends when no index lies between them.
    while (lo + 1 != hi) {
      mid = (lo + hi) >> 1;
      c = ((Orderable) get(mid)).compareTo(value);
      if (c > 0) {
        hi = mid;
      } else if (c == 0) {
        return mid;
      } else {
        lo = mid;
      }
    }
    
    // For [1,3,5] and value 4 this returns 2, giving [1,3,4,5]. On an equal value, the new item
    // goes before the match.
    return ((c > 0) ? mid : mid + 1);
  }
  
  /**
   * Inserts a value into the list. The value is inserted so that the order of the list is kept. Duplicates are preserved. The method always returns true.
   * 
   * @param value The value the add
   * @return always true
   */
  @Override
  public boolean add(Object value) {
    if (size() > 0) {
      // An empty list skips the search, because the search reads get(mid).
      insertElementAt(value, binarySearch(value, 0, size() - 1));
    } else {
      addElement(value);
    }
    
    return true;
  }
  
  public final ListHandle cursor(int index, int direction) {
    return new ListHandle(this, index, direction);
  }
  
  /**
   * The value is cleared first, so an invalid index leaves the cursor empty.
   */
  private synchronized boolean loadCursor(ListHandle cursor) {
    cursor.value = null;
    
    if (!isValidIndex(cursor.index)) {
      return false;
    }
    
    cursor.value = elementAt(cursor.index);
    return true;
  }
  
  public final boolean isValidIndex(int index) {
    return (index >= 0 && index < size());
  }
  
  /**
   * Fails when the cursor has no value or its index is out of range.
   */
  public final synchronized boolean moveBy(ListHandle cursor, int stepCount) {
    if (!isValidIndex(cursor.index) || cursor.value == null) {
      return false;
    }
    
    int index = cursor.index;
    
    // If the list changed, the cursor is found again by value. If the value is gone, its sorted
    // position is used.
    if (!isValidIndex(cursor.index) || cursor.value != elementAt(cursor.index)) {
      // indexOf matches by equality, while the check above compares by identity.
      index = indexOf(cursor.value);
      
      if (index == -1) {
        if (size() > 0) {
          index = binarySearch(cursor.value, 0, size() - 1);
        } else {
          return false;
        }
      }
    }
    
    // Example: a cursor on b at index 1 of [a, b, c]; after a is removed, b is found at 0, and a
    // step of 1 lands on c.
    cursor.set(null, index + stepCount);
    return loadCursor(cursor);
  }
  
  public final synchronized boolean removeCursor(ListHandle cursor, int direction) {
    // Relocates a stale cursor before removing. If the value is gone, it only re-syncs and returns
    // false.
    if (!isValidIndex(cursor.index) || cursor.value != elementAt(cursor.index)) {
      int i = indexOf(cursor.value);
      
      if (i == -1) {
        moveBy(cursor, 0);
        return false;
      }
      
      cursor.set(null, i);
    }
    
    // After the removal, the index already points at the element that followed.
    removeElementAt(cursor.index);
    
    if (direction < 0) {
      // Example: removing b from [a, b, c] leaves the cursor on c going forward, or on a going
      // back. Removing the last element going forward leaves the index past the end and the value
      // null, yet true is still returned.
      cursor.index += direction;
    }
    
    loadCursor(cursor);
    return true;
  }
  
  public final synchronized ListHandle first() {
    return cursor(0, 1);
  }
  
  public final synchronized ListHandle last() {
    // On an empty list this gives a handle at index -1.
    return cursor(size() - 1, -1);
  }
  
  /**
   * Out of range clears the cursor to null and -1.
   */
  public final synchronized boolean moveTo(ListHandle cursor, int index) {
    if (index >= 0 && index < size()) {
      cursor.set(elementAt(index), index);
      
      return true;
    } else {
      cursor.set(null, -1);
      
      return false;
    }
  }
}
