/* Part of the CPU stand-in for gpuimage-library: see GPUImage.java. */
package jp.co.cyberagent.android.gpuimage;

/** Edges drawn dark on white: the Sobel edge strength, inverted. */
public class GPUImageSketchFilter extends GPUImageSobelEdgeDetection {

    @Override
    float map(float channel) {
        return 1 - channel;
    }
}
