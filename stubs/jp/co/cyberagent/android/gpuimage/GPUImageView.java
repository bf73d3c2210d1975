/* Part of the CPU stand-in for gpuimage-library: see GPUImage.java. */
package jp.co.cyberagent.android.gpuimage;

/** Only declared by the editor, which shows its results in a plain ImageView. */
public class GPUImageView {
}
