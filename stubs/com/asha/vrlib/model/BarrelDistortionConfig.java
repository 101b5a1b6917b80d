/* Stand-in for the VR library's barrel distortion settings (not served): it takes the values and does nothing. */
package com.asha.vrlib.model;

public class BarrelDistortionConfig {
    public BarrelDistortionConfig setDefaultEnabled(boolean enabled) {
        return this;
    }

    public BarrelDistortionConfig setScale(float scale) {
        return this;
    }
}
