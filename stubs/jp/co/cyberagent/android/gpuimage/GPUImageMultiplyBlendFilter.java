/* Part of the CPU stand-in for gpuimage-library: see GPUImage.java. */
package jp.co.cyberagent.android.gpuimage;

/** Multiply blend: base times blend. */
public class GPUImageMultiplyBlendFilter extends GPUImageTwoInputFilter {

    @Override
    float blend(float base, float blend) {
        return base * blend;
    }
}
