/* Stand-in for CameraX (androidx.camera, not served): only the members that zxing-lite calls. */
package androidx.camera.core;

public final class CameraSelector {

    public static final class Builder {
        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
