/* Stand-in for CameraX (androidx.camera, not served): only the members that zxing-lite calls. */
package androidx.camera.core;

/** The stand-in camera has a fixed focus: the action is taken and ignored. */
public final class FocusMeteringAction {

    public static class Builder {
        public Builder(MeteringPoint point) {
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction();
        }
    }
}
