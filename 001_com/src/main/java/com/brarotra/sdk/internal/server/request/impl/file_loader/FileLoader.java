/*
 * Downloads a url into a new file in a given directory and reports progress and completion to
 * registered listeners. downloadFromUrl connects, names the file from the start time, the url path
 * and any image Content-Type, then streams the body to disk in 1 KB reads. cancel sets a flag that
 * the read loop checks on each chunk; when set, the loop deletes the partial file and returns
 * null. The static copy duplicates a file through file channels.
 */
package com.brarotra.sdk.internal.server.request.impl.file_loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brarotra.sdk.internal.utils.BraroTraLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Java class responsible for loading files by url
 */
public class FileLoader {

    private static final String MIME_TYPE_HEADER = "Content-Type";

    /**
     * Nothing in this class resets this flag, so after a cancel every later download on this
     * loader also stops at its first chunk.
     */
    boolean mCanceled = false;

    /**
     * This is a HashSet, so a listener added twice is notified once, and listeners are notified in
     * no set order.
     */
    private Set<IFileLoaderListener> listeners = new HashSet<IFileLoaderListener>();

    /**
     * Creates or overwrites dst with a single channel transfer. Both streams close in finally,
     * even when opening dst fails.
     */
    public static void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(dst);
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            inStream.close();
            if (outStream != null) {
                outStream.close();
            }
        }
    }

    public void addListener(IFileLoaderListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IFileLoaderListener listener) {
        listeners.remove(listener);
    }

    /**
     * Downloads asset by url to the file storage
     *
     * @param urlString file url
     * @param path      path where asset should be downloaded
     * @return the absolute path of the downloaded file, or null if the download was canceled
     * @throws Exception
     */
    public String downloadFromUrl(String urlString, String path, Context context) throws Exception {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }

        File dir = new File(path);
        if(!dir.exists()) {
            dir.mkdirs();
        }

        URL url = new URL(urlString);
        URI uri = new URI(urlString);
        long startTime = System.currentTimeMillis();
        BraroTraLog.log("download begin url: " + url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // Reading a header makes the connection connect. A Location value only changes the file
        // name; the body still comes from this connection.
        String redirectLocation = connection.getHeaderField("Location");
        if (!TextUtils.isEmpty(redirectLocation)) {
            uri = URI.create(redirectLocation);
        }
        // If the helper returns null, string concatenation puts the text null after the
        // underscore.
        String fileName = startTime + "_" + getFileNameForUriAndHeaders(uri, connection.getHeaderFields());
        BraroTraLog.log("downloaded file name: " + fileName);
        File file = new File(dir, fileName);

        // getContentLength returns -1 when the length is unknown, and progress is then measured
        // against 5 MB.
        int fileSize = connection.getContentLength();
        if (fileSize <= 0) {
            fileSize = 5 * 1024 * 1024;
        }

        InputStream is = null;
        FileOutputStream fous = null;
        int count;
        int bytesLoaded = 0;
        int counter = 0;
        // Reports fire every max(100 KB, 1% of size) bytes. For a 50 MB file, 524,288 replaces
        // 102,400. For a 1 MB file the value is 10,485, so the 102,400 step stays.
        int progressStep = 100 * 1024; // Examine only each 100 kilobytes
        int onePercent = fileSize / 100;  // Examine only each 1% of whole file (for big files)
        if (onePercent > progressStep) {
            progressStep = onePercent;
        }
        byte[] data = new byte[1024];
        try {
            is = connection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            fous = new FileOutputStream(file.getAbsolutePath());
            BufferedOutputStream bous = new BufferedOutputStream(fous);
            while ((count = bis.read(data)) != -1) {
                if (mCanceled) {
                    file.delete();
                    return null;
                }
                // bytesLoaded advances only when a report fires, so bytes read after the last
                // report never appear in progress.
                counter += count;
                bous.write(data, 0, count);
                if (counter >= progressStep) {
                    bytesLoaded += counter;
                    notifyProgress((float) bytesLoaded / fileSize, bytesLoaded);
                    counter = 0;
                }
            }

            // Closing the buffered stream flushes its last bytes before the path is returned.
            bous.close();
            BraroTraLog.log("download ready in " + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
        } catch (OutOfMemoryError e) {
            // The error becomes a plain Exception with no message, and finally still runs.
            throw new Exception();
        } finally {
            // Also reached on cancel and on failure, so neither leaves the file, stream or
            // connection open.
            if (is != null) {
                is.close();
            }
            if (fous != null) {
                fous.close();
            }
            connection.disconnect();
        }
        // Reached only after a full copy, so a cancel or a failure notifies no listener of
        // finishing.
        notifyFinished(file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    public void notifyProgress(float progress, int bytesLoaded) {
        for (IFileLoaderListener l : listeners) {
            // The fraction becomes a whole percent by truncation: 0.257 gives 25.
            l.progress((int) (progress * 100), bytesLoaded);
        }
    }

    public void notifyFinished(String path) {
        for (IFileLoaderListener l : listeners) {
            l.finished(path);
        }
    }

    /**
     * Takes the last segment of the uri path and adds an image extension from Content-Type when
     * the name lacks one. A null path or null headers give null.
     */
    private String getFileNameForUriAndHeaders(URI uri, Map<String, List<String>> headers) {
        final String path = uri.getPath();
        if (path == null || headers == null) {
            return null;
        }
        String filename = new File(path).getName();
        // Header names are case-insensitive: a server may send "Content-type".
        List<String> mimeTypeHeaders = null;
        // The loop has no break, so if several keys match, the last one wins and only its first
        // value is used.
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (MIME_TYPE_HEADER.equalsIgnoreCase(header.getKey())) {
                mimeTypeHeaders = header.getValue();
            }
        }
        if (mimeTypeHeaders == null || mimeTypeHeaders.isEmpty() || mimeTypeHeaders.get(0) == null) {
            return filename;
        }

        // Parameters such as charset are split off. The first field containing image/ gives the
        // extension: image/jpeg adds .jpeg to photo but not to photo.jpeg.
        final String fields[] = mimeTypeHeaders.get(0).split(";");
        for (String field : fields) {
            if (!field.contains("image/"))
                continue;
            final String extension = "." + field.split("/")[1];
            if (!filename.endsWith(extension)) {
                filename += extension;
            }
            break;
        }

        return filename;
    }

    public void cancel() {
        mCanceled = true;
    }
}
