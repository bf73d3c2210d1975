/* Part of the CPU stand-in for gpuimage-library: see GPUImage.java. */
package jp.co.cyberagent.android.gpuimage;

/** Pushes each channel away from its four neighbours' mean by the sharpness: 0 keeps the image. */
public class GPUImageSharpenFilter extends GPUImageFilter {

    private final float sharpness;

    public GPUImageSharpenFilter() {
        // Defaults to 0.5 here; the real no-argument constructor uses 0, which leaves the image
        // unchanged.
        this(0.5f);
    }

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    int[] apply(int[] pixels, int width, int height) {
        int[] result = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                int left = pixels[index(width, height, x - 1, y)], right = pixels[index(width, height, x + 1, y)];
                int up = pixels[index(width, height, x, y - 1)], down = pixels[index(width, height, x, y + 1)];
                result[y * width + x] = pack(pixel, shift -> channel(pixel, shift) * (1 + 4 * sharpness)
                        - sharpness * (channel(left, shift) + channel(right, shift) + channel(up, shift) + channel(down, shift)));
            }
        }
        return result;
    }
}
