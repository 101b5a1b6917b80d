/*
 * Single callback, updateVisibility, that implementers use to recompute what is shown.
 */
package com.asha.vrlib;

public interface IControllerViewHandler {

    void updateVisibility();
}
