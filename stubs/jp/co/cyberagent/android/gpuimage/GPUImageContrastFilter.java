/* Part of the CPU stand-in for gpuimage-library: see GPUImage.java. */
package jp.co.cyberagent.android.gpuimage;

/** Scales each channel's distance from mid grey by the contrast: 1 keeps the image. */
public class GPUImageContrastFilter extends GPUImageFilter {

    private final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    float map(float channel) {
        return (channel - 0.5f) * contrast + 0.5f;
    }
}
