/* Part of the CPU stand-in for gpuimage-library: see GPUImage.java. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {

    @Override
    float map(float channel) {
        return 1 - channel;
    }
}
