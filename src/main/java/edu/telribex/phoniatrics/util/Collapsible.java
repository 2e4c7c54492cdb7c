package edu.telribex.phoniatrics.util;

/**
 * Interface for something, that can be collapsed.
 * 
 */
public interface Collapsible {

    /**
     * Tells to hide components of this object
     */
    public abstract void collapse();

    /**
     * Tells to show compoenents of this object
     */
    public abstract void expand();

}
