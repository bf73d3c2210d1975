/* Part of the CPU stand-in for gpuimage-library: see GPUImage.java. */
package jp.co.cyberagent.android.gpuimage;

/**
 * The base filter, which leaves pixels as they are. A subclass changes each colour channel in
 * map(), or the whole image in apply().
 */
public class GPUImageFilter {

    /** One colour channel of a result, 0 to 1, by the channel's bit shift (16 red, 8 green, 0 blue). */
    interface Channel {
        float of(int shift);
    }

    /** Filters the ARGB pixels of a width x height image, row by row; may change them in place. */
    int[] apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            pixels[i] = pack(pixel, shift -> map(channel(pixel, shift)));
        }
        return pixels;
    }

    float map(float channel) {
        return channel;
    }

    static float channel(int pixel, int shift) {
        return (pixel >> shift & 0xFF) / 255f;
    }

    /** The pixel's alpha with the three colour channels, each clamped to 0 to 1. */
    static int pack(int pixel, Channel channel) {
        return pixel & 0xFF000000 | toByte(channel.of(16)) << 16 | toByte(channel.of(8)) << 8
                | toByte(channel.of(0));
    }

    private static int toByte(float channel) {
        return Math.round(Math.max(0f, Math.min(1f, channel)) * 255);
    }

    /** The index of (x, y), clamped to the image's edges. */
    static int index(int width, int height, int x, int y) {
        return Math.max(0, Math.min(height - 1, y)) * width + Math.max(0, Math.min(width - 1, x));
    }
}
