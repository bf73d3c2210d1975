/* Part of the CPU stand-in for gpuimage-library: see GPUImage.java. */
package jp.co.cyberagent.android.gpuimage;

/** Rounds each channel to one of a few levels. */
public class GPUImagePosterizeFilter extends GPUImageFilter {

    /**
     * Fixed here; the real filter's level count can be set.
     */
    private static final int LEVELS = 10;

    @Override
    float map(float channel) {
        return Math.round(channel * LEVELS) / (float) LEVELS;
    }
}
