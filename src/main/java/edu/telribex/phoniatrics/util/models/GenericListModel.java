/*
 * Keeps an ordered list of elements for Swing list views and fires the matching AbstractListModel
 * event after each change. Each mutator changes the backing list first and then fires an added,
 * removed or changed event for the index range it touched. Readers go straight to the list.
 * getList hands out a read-only view, so outside code cannot change the contents without an event.
 */
package edu.telribex.phoniatrics.util.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * Generic List Model
 */
public class GenericListModel<T> extends AbstractListModel {

    /**
     * Only this class's mutators change it, which keeps each change paired with an event.
     */
    private final List<T> list= new ArrayList<T>();

    public void fireContentsChanged () {
        // Covers every row; with three elements the range is 0 to 2.
        fireContentsChanged(this, 0, list.size() - 1);
    }

    public void fireContentsChanged (int from, int to) {
        fireContentsChanged(this, from, to);

    }

    public List<T> getList() {
        // The view is live, so later changes here show through it.
        return Collections.unmodifiableList(list);
    }

    public void add(int i, T t) {
        list.add(i, t);
        // Later rows shift up by one, but only the inserted row is reported.
        fireIntervalAdded(this, i, i);
    }

    public void addElement(T t) {
        list.add(t);
        fireIntervalAdded(this, list.size() - 1, list.size() - 1);
    }

    public void addAll(Collection<T> c){
        if (c.isEmpty()) return;
        // The size before appending is the first new index: adding two items to a list of three
        // fires 3 to 4.
        int i = list.size();
        list.addAll(c);
        fireIntervalAdded(this, i, list.size() -1);
    }


    public void clear() {
        if (list.isEmpty()) return;
        // The size is captured before clearing, because the removed range is 0 to size-1.
        int size = list.size();
        list.clear();
        fireIntervalRemoved(this, 0, size - 1);
    }

    public boolean contains(T t) {
        return list.contains(t);
    }

    /**
     * The array must be at least as long as the list; any extra slots keep their old values.
     */
    public void copyInto(T[] tArray ) {
        for (int i = 0; i < list.size(); i++) {
            tArray[i] = list.get(i);
        }
    }

    public T firstElement() {
        return list.get(0);
    }

    public T get(int i) {
        return list.get(i);
    }

    public T getElementAt(int i) {
        return list.get(i);
    }

    public int getSize() {
        return list.size();
    }

    public int indexOf(T t) {
        return list.indexOf(t);
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public T lastElement() {
        return list.get(list.size() - 1);
    }

    public int lastIndexOf(T t) {
        return list.lastIndexOf(t);
    }

    public void remove(int i) {
        list.remove(i);
        fireIntervalRemoved(this, i, i);
    }

    public boolean removeElement(T t) {
        // The index is taken before removal; the first equal element is the one removed.
        int i = list.indexOf(t);
        boolean b =  list.remove(t);
        fireIntervalRemoved(this, i, i);
        return b;
    }

    /**
     * Removes the elements from index i to index j, both inclusive.
     */
    public void removeRange(int i, int j) {
        // Equal bounds remove a single element.
        if (j < i) {
            throw new IllegalStateException("from is larger the to, from = " + i + ", to = " + j);
        }
        // following elements shift down after each removal
        for (int k = i; k <= j; k++){
            // With i=2 and j=4, the elements at 2, 3 and 4 each land in slot 2 in turn and are
            // removed.
            list.remove(i);
        }
        fireIntervalRemoved(this, i, j);
    }

    public void set(int i, T t) {
        list.set(i, t);
        fireContentsChanged(this, i, i);
    }
    
    public void sort(Comparator<T> cmp) {
        if (!list.isEmpty()) {
            Collections.sort(list, cmp);
        }
        // Sorting may move any element, so the whole range is reported as changed.
        fireContentsChanged(this, 0, list.size() - 1);
    }

    @Override
    public String toString(){
        return list.toString();
    }
}
