/*
 * A Vector used as a stack, with peek and pop at the end returning null when empty, plus an
 * in-place sort by Orderable.compareTo.
 */
package unnamed;

import java.util.Vector;

public class SortedList extends Vector {

	public final synchronized  Object peek() {
		return size() == 0 ? null : lastElement();
	}

    public synchronized final void swap(int i, int j) {
    	Object temp = elementAt(i);
    	setElementAt(elementAt(j), i);
    	setElementAt(temp, j);
    }
    
    @Override
    public boolean add(Object o) {
        addElement(o);        
        return true;
    }
    
    public final synchronized Object pop() {
        if (size() == 0) {
            return null;
        } else {
            Object o = lastElement();
            removeElementAt(size() - 1);
            return o;
        }    
    }

    /**
     * Bubble sort: passes repeat until one makes no swap, so [3,1,2] becomes [1,2,3] in the first
     * pass and the second pass confirms it. Every element must be Orderable, and equal ones keep
     * their order.
     */
    public final synchronized void sort() {
    	boolean sorted = false;
    	while (!sorted) {
    		sorted = true;
    		for (int i = 0; i < size() - 1; i++) {
    			if (((Orderable)elementAt(i)).compareTo(elementAt(i + 1)) > 0) {
    				swap(i, i + 1); 
    				sorted = false;
    			}
    		}
    	}
    }
    
    @Override
    public void clear() {
        removeAllElements();
    }
    
    @Override
    public synchronized Object get(int index) {
        return elementAt(index);
    }
    
    @Override
    public synchronized Object remove(int index) {
        Object o = elementAt(index);
        removeElementAt(index);
        return o;
    }
    
    @Override
    public boolean remove(Object obj) {
    	return removeElement(obj);
    }   
    
}
