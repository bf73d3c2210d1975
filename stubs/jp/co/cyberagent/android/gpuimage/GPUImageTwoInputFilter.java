/* Part of the CPU stand-in for gpuimage-library: see GPUImage.java. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Blends the image (the base layer) with a second input, taken at the same place as each pixel and
 * scaled to the image's size where they differ.
 */
public abstract class GPUImageTwoInputFilter extends GPUImageFilter {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** One channel of the result, from the base's and the second input's, all 0 to 1. */
    abstract float blend(float base, float blend);

    @Override
    int[] apply(int[] pixels, int width, int height) {
        Bitmap second = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] blends = new int[pixels.length];
        second.getPixels(blends, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i], other = blends[i];
            pixels[i] = pack(pixel, shift -> blend(channel(pixel, shift), channel(other, shift)));
        }
        return pixels;
    }
}
