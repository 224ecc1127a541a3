/*
 * Receives FileLoader's progress percent and byte count, then the finished file path.
 */
package com.brarotra.sdk.internal.server.request.impl.file_loader;

public interface IFileLoaderListener {

    void progress(int progress, int bytesLoaded);

    void finished(String srcPath);

}
