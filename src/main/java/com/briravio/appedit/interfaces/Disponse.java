package com.briravio.appedit.interfaces;

/**
 * Implemented by classes that hold resources which must be released.
 */

public interface Disponse {
    /**
     * Releases the resources held by the implementing object.
     */
    void dispose();
}
