/*
 * Implements Swing's ListSelectionModel as a selection of at most one row, held as a single index
 * where -1 means nothing is selected. Every setter funnels into set, which records the previous
 * index and notifies each listener with an event spanning the old and new index. Interval methods
 * keep only their first index. The min, max, anchor and lead queries all return that same index.
 */
package edu.telribex.phoniatrics.util.models;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SingleListSelectionModel implements ListSelectionModel {
        
        /**
         * Listeners are kept in registration order; one added twice is notified twice.
         */
        private final List<ListSelectionListener> listeners = new ArrayList();
        /**
         * Holds the previous selection, which becomes one end of the next change event.
         */
        private int oldIndex;
        private int index = -1;
        private int min = 0;
        private int max = 0;
        private boolean valueIsAdjusting;

        private void fireValueChanged () {
            for (ListSelectionListener l : listeners) {
                // Each listener gets a new event whose first index is oldIndex and whose last is
                // index, so moving from 5 to 2 reports first 5 and last 2; an event is sent even
                // when the index does not change.
                l.valueChanged(new ListSelectionEvent(this, oldIndex, index, valueIsAdjusting));
            }
        }

        private void set(int i) {
            // The old value must be saved before it is overwritten, so the event can carry both.
            oldIndex = index;
            index = i;
            fireValueChanged();
        }
            
                
        /**
         * index1 is ignored: selecting rows 3 to 7 selects only row 3.
         */
        public void setSelectionInterval(int index0, int index1) {
            set(index0);
        }

        /**
         * Replaces the current selection with index0 instead of adding to it.
         */
        public void addSelectionInterval(int index0, int index1) {
            set(index0);
        }

        /**
         * Clears the selection whatever range is given.
         */
        public void removeSelectionInterval(int index0, int index1) {
            set(-1);
        }

        public int getMinSelectionIndex() {
            return index;
        }

        public int getMaxSelectionIndex() {
            return index;
        }

        public boolean isSelectedIndex(int index) {
            return index == this.index;
        }

        public int getAnchorSelectionIndex() {
            return index;
        }

        public void setAnchorSelectionIndex(int index) {
            set(index);
        }

        public int getLeadSelectionIndex() {
            return index;
        }

        public void setLeadSelectionIndex(int index) {
            set(index);
        }

        public void clearSelection() {
            set(-1);
        }

        public boolean isSelectionEmpty() {
            return index == -1;
        }

        public void insertIndexInterval(int index, int length, boolean before) {
            max += length;
        }

        public void removeIndexInterval(int index0, int index1) {
            max -= (index1 - index0);
        }

        public void setValueIsAdjusting(boolean valueIsAdjusting) {
            // The flag is only stored and copied into later events; setting it fires nothing.
            this.valueIsAdjusting = valueIsAdjusting;
        }

        public boolean getValueIsAdjusting() {
            return valueIsAdjusting;
        }

        public void setSelectionMode(int selectionMode) {
            // Any mode change is refused, so the mode stays single selection.
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public int getSelectionMode() {
            return SINGLE_SELECTION;
        }

        public void addListSelectionListener(ListSelectionListener x) {
            listeners.add(x);
        }

        public void removeListSelectionListener(ListSelectionListener x) {
            // Removes only the first registration of a listener that was added more than once.
            listeners.remove(x);
        }

    }
