/* Stand-in for the VR library's camera director (not served): it only keeps the pitch it is built with. */
package com.asha.vrlib;

public class MD360Director {
    /**
     * This stub stores the pitch but never reads it. In the library the director's pitch tilts the
     * camera, so setPitch has no visible effect here.
     */
    private final float pitch;

    private MD360Director(float pitch) {
        this.pitch = pitch;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private float pitch;

        public Builder setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public MD360Director build() {
            return new MD360Director(pitch);
        }
    }
}
