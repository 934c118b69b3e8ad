/*
 * Inflates a surface view from a scan layout into the parent and tracks its surface's lifecycle,
 * its size and a rotation-dependent transform. The SurfaceHolder callback registered in the
 * constructor drives the class. Creation sets a flag; each size change stores the size, rebuilds
 * the matrix and notifies the Callback; destruction zeroes the size. A Callback must be set before
 * the first surface change, because notifyReady calls it directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.common.R;

public class CameraPreview {
    public final SurfaceView surfaceView;
    public final SurfaceHolder surfaceHolder;
    public int width;
    public int height;
    /**
     * Screen width over height from display metrics at construction, for example 1080 by 2400
     * gives 0.45; surface changes do not update it.
     */
    public float aspectRatio;
    /**
     * Read only by configureMatrix; stays 0 unless set from outside.
     */
    public int rotation;
    public Callback callback;
    public boolean surfaceCreated = false;

    public interface Callback {
        void onReady();
    }

    public Class<?> getHolderClass() {
        return SurfaceHolder.class;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public float getAspectRatio() {
        return this.aspectRatio;
    }

    public boolean isSurfaceCreated() {
        return this.surfaceCreated;
    }

    public SurfaceHolder getSurfaceHolder() {
        return this.surfaceHolder;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public CameraPreview(Context context, ViewGroup parent) {
        // Passing the parent attaches the layout and returns the parent, so the lookup searches
        // inside it.
        View view = View.inflate(context, R.layout.ajx_ocr_scan_layout, parent);
        this.surfaceView = view.findViewById(R.id.ocr_surfaceView);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Multiplying by 1.0f forces float division; integer division would give 0 for any
        // portrait screen.
        this.aspectRatio = (displayMetrics.widthPixels * 1.0f) / displayMetrics.heightPixels;
        this.surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                CameraPreview.this.surfaceCreated = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // The size is stored first because configureMatrix reads width and height.
                CameraPreview.this.setSurfaceSize(width, height);
                CameraPreview.this.configureMatrix();
                CameraPreview.this.notifyReady();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                CameraPreview.this.setSurfaceSize(0, 0);
                CameraPreview.this.surfaceCreated = false;
            }
        });
    }

    public final void configureMatrix() {
        Matrix matrix = new Matrix();
        int degrees = this.rotation;
        // Quarter turns (90 or 270) map the view's four corners to rotated corners; 180 rotates
        // about the centre; 0 leaves the identity.
        if (degrees % 180 == 90) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            float[] viewSize = {0.0f, 0.0f, viewWidth, 0.0f, 0.0f, viewHeight, viewWidth, viewHeight};
            // For 90 on a 1080 by 1920 view, corners (0,0), (1080,0), (0,1920) and (1080,1920) map
            // to (0,1920), (0,0), (1080,1920) and (1080,0).
            float[] rotatedSize = this.rotation == 90 ? new float[]{0.0f, viewHeight, 0.0f, 0.0f, viewWidth, viewHeight, viewWidth, 0.0f} : new float[]{viewWidth, 0.0f, viewWidth, viewHeight, 0.0f, 0.0f, 0.0f, viewHeight};
            matrix.setPolyToPoly(viewSize, 0, rotatedSize, 0, 4);
        } else if (degrees == 180) {
            // The centre uses integer division, so a width of 1081 gives 540.
            matrix.postRotate(180.0f, getWidth() / 2, getHeight() / 2);
        }
    }

    public final void setSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void notifyReady() {
        this.callback.onReady();
    }
}
