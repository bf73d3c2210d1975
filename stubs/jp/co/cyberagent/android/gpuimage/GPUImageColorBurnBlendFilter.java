/* Part of the CPU stand-in for gpuimage-library: see GPUImage.java. */
package jp.co.cyberagent.android.gpuimage;

/** Colour burn blend: darkens the base by the inverse of the blend. */
public class GPUImageColorBurnBlendFilter extends GPUImageTwoInputFilter {

    @Override
    float blend(float base, float blend) {
        return blend == 0 ? 0 : 1 - (1 - base) / blend;
    }
}
