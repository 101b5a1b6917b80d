/* Stand-in for the VR library's pinch settings (not served): it takes the values and does nothing. */
package com.asha.vrlib.model;

public class MDPinchConfig {
    /**
     * Each setter here discards its value; the library's setters store it.
     */
    public MDPinchConfig setMin(float min) {
        return this;
    }

    public MDPinchConfig setMax(float max) {
        return this;
    }

    public MDPinchConfig setDefaultValue(float defaultValue) {
        return this;
    }
}
