/*
 * Stand-in for the VR rendering library, which no registry serves; a renderer is not rebuilt here,
 * so this one draws nothing. It holds only the members that the app calls: build() asks the
 * director factory for its director, hands the player a Surface through the asVideo callback
 * (posted to the main thread, as a GL thread would), reports a missing motion sensor through
 * ifNotSupport, and turns a tap on the GL view into updateVisibility(). Every other setting is
 * kept and does nothing.
 */
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.View;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;

public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_MOTION = 1;

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    private IControllerViewHandler controllerViewHandler;
    private final MD360Director director;

    private MDVRLibrary(final Builder builder, int glViewId) {
        // Only index 0 is requested, once, at build time.
        director = builder.directorFactory == null ? null : builder.directorFactory.createDirector(0);
        View glView = builder.activity.findViewById(glViewId);
        glView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controllerViewHandler != null) {
                    controllerViewHandler.updateVisibility();
                }
            }
        });
        if (builder.surfaceReadyCallback != null) {
            glView.post(new Runnable() {
                @Override
                public void run() {
                    // This texture has no GL context behind it, so frames the player writes to the
                    // Surface are never drawn.
                    builder.surfaceReadyCallback.onSurfaceReady(new Surface(new SurfaceTexture(0)));
                }
            });
        }
        SensorManager sensorManager = (SensorManager) builder.activity.getSystemService(Context.SENSOR_SERVICE);
        if (builder.interactiveMode == INTERACTIVE_MODE_MOTION && builder.notSupportCallback != null
                && sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null) {
            builder.notSupportCallback.onNotSupport(INTERACTIVE_MODE_MOTION);
        }
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public void setControllerViewHandler(IControllerViewHandler controllerViewHandler) {
        this.controllerViewHandler = controllerViewHandler;
    }

    /**
     * The body is empty here, so a change of player has no effect on this stub.
     */
    public void notifyPlayerChanged() {
    }

    /**
     * The body is empty here, so the frame size never changes how anything is projected.
     */
    public void onTextureResize(float width, float height) {
    }

    public static class Builder {
        private final Activity activity;
        private int interactiveMode;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private INotSupportCallback notSupportCallback;
        private MD360DirectorFactory directorFactory;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The display mode is dropped, so choosing between single and side-by-side rendering has
         * no effect in this stub.
         */
        public Builder displayMode(int displayMode) {
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            this.surfaceReadyCallback = callback;
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            this.notSupportCallback = callback;
            return this;
        }

        public Builder pinchConfig(MDPinchConfig config) {
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory factory) {
            this.directorFactory = factory;
            return this;
        }

        public Builder projectionFactory(IMDProjectionFactory factory) {
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            return this;
        }

        public MDVRLibrary build(int glViewId) {
            return new MDVRLibrary(this, glViewId);
        }
    }
}
