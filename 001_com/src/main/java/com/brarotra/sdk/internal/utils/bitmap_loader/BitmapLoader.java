/*
 * Downloads images over HTTP on a two-thread pool and decodes them into bitmaps, reporting each
 * outcome to a caller-supplied listener. One shared instance is created lazily by getInstance, and
 * each loadImage call queues one download task. Results and errors are posted through mHandler, so
 * listener callbacks run on the looper of the thread that first created the instance, not on a
 * pool thread.
 */
package com.brarotra.sdk.internal.utils.bitmap_loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;

import com.brarotra.sdk.internal.utils.BraroTraLog;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BitmapLoader {

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly constructed
     * instance to another thread.
     */
    private static volatile BitmapLoader instance;

    private Context mContext;

    private final BlockingQueue<Runnable> mBlockingQueue;
    private final ThreadPoolExecutor mThreadPool;

    public static BitmapLoader getInstance(final Context context) {
        BitmapLoader localInstance = instance;
        if (localInstance == null) {
            synchronized (BitmapLoader.class) {
                localInstance = instance;
                if (localInstance == null) {
                    // The application context is kept so the singleton does not hold an Activity;
                    // contexts passed on later calls are ignored.
                    instance = localInstance = new BitmapLoader(context.getApplicationContext());
                }
            }
        }
        return localInstance;
    }

    private BitmapLoader(Context context) {
        mContext = context;

        mBlockingQueue = new LinkedBlockingQueue<>();
        // Core and maximum size are both 2 and the queue is unbounded, so at most two downloads
        // run at once and the rest wait in submission order.
        mThreadPool = new ThreadPoolExecutor(
                2,
                2,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                mBlockingQueue
        );

        // Handler's no-argument constructor binds to the current thread's looper, which decides
        // where listener callbacks run.
        mHandler = new InnerHandler(this);
    }

    public void loadImage(final String imageUrl, final IBitmapLoaderListener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Disable connection reuse on pre-Froyo platforms
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                    System.setProperty("http.keepAlive", "false");
                }

                HttpURLConnection connection = null;
                try {
                    URL url = new URL(imageUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    final InputStream inputStream = connection.getInputStream();
                    // decodeStream returns null when the data cannot be decoded, and in that case
                    // loaded still receives null instead of failed being called.
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.loaded(bitmap);
                        }
                    });
                } catch (final Exception e) {
                    final String error = e.getMessage();
                    BraroTraLog.log(error);
                    e.printStackTrace();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.failed(error);
                        }
                    });
                } catch (final OutOfMemoryError e) {
                    final String error = e.getMessage();
                    BraroTraLog.log(error);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.failed(error);
                        }
                    });
                } finally {
                    // Runs on success and on both failure paths, so the connection is released
                    // even when the listener is told of an error.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };

        mThreadPool.execute(runnable);
    }

    public Context getContext() {
        return mContext;
    }

    InnerHandler mHandler;

    private static class InnerHandler extends Handler {
        private final WeakReference<BitmapLoader> weakTarget;

        public InnerHandler(BitmapLoader target) {
            weakTarget = new WeakReference<>(target);
        }
    }

    private final static int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
}
