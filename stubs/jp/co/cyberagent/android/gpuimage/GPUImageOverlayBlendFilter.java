/* Part of the CPU stand-in for gpuimage-library: see GPUImage.java. */
package jp.co.cyberagent.android.gpuimage;

/** Overlay blend: multiply where the base is dark, screen where it is light. */
public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {

    @Override
    float blend(float base, float blend) {
        return base < 0.5f ? 2 * base * blend : 1 - 2 * (1 - base) * (1 - blend);
    }
}
