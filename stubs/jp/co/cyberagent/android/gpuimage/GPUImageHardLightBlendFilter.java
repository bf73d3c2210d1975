/* Part of the CPU stand-in for gpuimage-library: see GPUImage.java. */
package jp.co.cyberagent.android.gpuimage;

/** Hard light blend: overlay with the layers' roles swapped. */
public class GPUImageHardLightBlendFilter extends GPUImageTwoInputFilter {

    @Override
    float blend(float base, float blend) {
        return blend < 0.5f ? 2 * base * blend : 1 - 2 * (1 - base) * (1 - blend);
    }
}
