/* Part of the CPU stand-in for gpuimage-library: see GPUImage.java. */
package jp.co.cyberagent.android.gpuimage;

/** Each pixel becomes grey with its edge strength: the Sobel operator on the luminance. */
public class GPUImageSobelEdgeDetection extends GPUImageFilter {

    private int distance = 1;

    /** The distance in pixels of the sampled neighbours, at least one. */
    public void setLineSize(float size) {
        // Rounds to whole pixels, at least one; the library instead scales its texel step by the
        // size itself, so fractional sizes take effect there.
        distance = Math.max(1, Math.round(size));
    }

    @Override
    int[] apply(int[] pixels, int width, int height) {
        float[] luma = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            luma[i] = 0.299f * channel(pixels[i], 16) + 0.587f * channel(pixels[i], 8) + 0.114f * channel(pixels[i], 0);
        }
        int[] result = new int[pixels.length];
        int d = distance;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float topLeft = luma[index(width, height, x - d, y - d)], top = luma[index(width, height, x, y - d)];
                float topRight = luma[index(width, height, x + d, y - d)], left = luma[index(width, height, x - d, y)];
                float right = luma[index(width, height, x + d, y)], bottomLeft = luma[index(width, height, x - d, y + d)];
                float bottom = luma[index(width, height, x, y + d)], bottomRight = luma[index(width, height, x + d, y + d)];
                float gx = topRight + 2 * right + bottomRight - topLeft - 2 * left - bottomLeft;
                float gy = bottomLeft + 2 * bottom + bottomRight - topLeft - 2 * top - topRight;
                float edge = map((float) Math.sqrt(gx * gx + gy * gy));
                result[y * width + x] = pack(pixels[y * width + x], shift -> edge);
            }
        }
        return result;
    }
}
