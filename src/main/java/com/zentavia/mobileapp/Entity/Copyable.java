package com.zentavia.mobileapp.Entity;

/**
 * Implementations should keep copy() equivalent to createForCopy() followed by copyTo() on the
 * result.
 */
public interface Copyable<T> {

    /**
     * Creates new object of type T.
     * By implementing this method you'll provide the pseudo constructor for copy.
     */
    T createForCopy();

    /**
     * Copies current entity content into other object.
     *
     * @param destination The object where to copy contents into.
     */
    void copyTo(T destination);

    /**
     * Creates also new object and its copy -
     * all the data and information.
     *
     * @return A new copy of the object.
     */
    T copy();
}
