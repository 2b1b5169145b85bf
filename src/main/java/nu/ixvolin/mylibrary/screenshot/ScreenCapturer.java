/*
 * Captures one screen image through a media projection. A virtual display mirrors the screen onto
 * an ImageReader surface, and the first frame whose bytes are not all 0x00 or 0xFF becomes a
 * Bitmap handed to the listener. One shared instance keeps the projection, reader and display
 * between calls. setSize must run before start, because start sizes the reader and the display
 * from those fields. After a delivered frame or a failed setup, release tears all three down, so
 * the next start builds them anew.
 */
package nu.ixvolin.mylibrary.screenshot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import java.nio.ByteBuffer;

import rating.CrashLogger;

public class ScreenCapturer implements ImageReader.OnImageAvailableListener {
    private CaptureListener callback;
    private MediaProjection mediaProjection;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    private int screenWidth, screenHeight;

    /**
     * Made on the first getInstance call, with no locking.
     */
    private static ScreenCapturer instance = null;
    private ScreenCapturer() {

    }

    public static ScreenCapturer getInstance() {
        if (instance == null) instance = new ScreenCapturer();

        return instance;
    }

    public interface CaptureListener {
        public void onCaptured(Bitmap b);
    }

    /**
     * Nulls each resource after releasing it, so a second call does nothing.
     */
    private void release() {
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    public ScreenCapturer setSize(int w, int h) {
        screenWidth = w;
        screenHeight = h;

        return this;
    }

    public ScreenCapturer start(Context context, int resultCode, Intent data, CaptureListener callback) {
        this.callback = callback;
        // Holds up to 20 images. RGBA_8888 gives 4 bytes per pixel, which matches the ARGB_8888
        // bitmap the bytes are copied into below.
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 20);
        MediaProjectionManager projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // An existing projection is reused, and a new one is made from the consent result only
        // when none is held.
        if (mediaProjection == null && projectionManager != null) {
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        }

        try {
            virtualDisplay = mediaProjection.createVirtualDisplay(
                    "Screenshotter",
                    screenWidth, screenHeight, 50,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    imageReader.getSurface(), null, null);
            // A null handler makes the listener run on the calling thread's looper.
            imageReader.setOnImageAvailableListener(this, null);
        } catch (Exception e) {
            CrashLogger.logNonFatal(e);
            // Without a display no image arrives, so the caller hears of the failure here.
            release();
            if (callback != null) callback.onCaptured(null);
        }

        return this;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // Takes only the newest queued frame and drops older ones.
        Image image = reader.acquireLatestImage();
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();

            // skip frames whose bytes are all 0x00 or 0xFF
            for (int k = 0; k < buffer.capacity(); k++) {
                final byte val = buffer.get(k);
                // Read as a signed byte, 0xFF is -1.
                if (val != 0 && val != -1) {

                    buffer.rewind();
                    final int pixelStride = planes[0].getPixelStride();

                    int rowStride;
                    rowStride = planes[0].getRowStride();

                    int rowPadding;
                    // Rows can be padded. For example, width 1080, pixel stride 4 and row stride
                    // 4352 give 32 bytes of padding, so the first bitmap is 1080 + 32/4 = 1088
                    // pixels wide, and the crop back to 1080 removes the padding.
                    rowPadding = rowStride - pixelStride * width;

                    Bitmap bitmap = null;
                    try {
                        // create bitmap
                        bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height,
                                Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(buffer);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                    } catch (Exception exc) {
                    } catch (Error exc) {
                    }

                    // Tearing down before the callback means capture stops after a single
                    // delivered frame; the bitmap passed on may be null if creation failed.
                    release();
                    image.close();
                    if (callback != null) callback.onCaptured(bitmap);
                    return;
                }
            }
            // Blank frames are closed so the reader has room for later ones.
            image.close();
        }
    }
}
