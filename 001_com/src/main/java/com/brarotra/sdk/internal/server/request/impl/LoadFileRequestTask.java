/*
 * The task is its own IFileLoaderListener. FileLoader's progress and finished calls each replace
 * mResponse and mResponseStatus, then broadcast through handleState, so one request id can produce
 * many broadcasts. An exception from downloadFromUrl becomes an error response instead.
 */
package com.brarotra.sdk.internal.server.request.impl;

import com.brarotra.sdk.internal.server.request.BaseRequestTask;
import com.brarotra.sdk.internal.server.request.RequestManager;
import com.brarotra.sdk.internal.server.request.ResponseStatus;
import com.brarotra.sdk.internal.server.request.impl.data.LoadFileData;
import com.brarotra.sdk.internal.server.request.impl.file_loader.FileLoader;
import com.brarotra.sdk.internal.server.request.impl.file_loader.IFileLoaderListener;
import com.brarotra.sdk.internal.server.response.impl.LoadFileProgressResponse;
import com.brarotra.sdk.internal.server.response.impl.LoadFileSuccessResponse;
import com.brarotra.sdk.internal.utils.BraroTraLog;

/**
 * Downloads mData.mUrl into mData.mStoragePath. Progress goes out as it comes, then the saved
 * file's path, or an error.
 */
public class LoadFileRequestTask extends BaseRequestTask<LoadFileData> implements IFileLoaderListener {

    public LoadFileRequestTask(RequestManager requestManager, LoadFileData data, int requestId) {
        super(requestManager, data, requestId);
    }

    @Override
    public void doInBackground() {
        FileLoader fileLoader = new FileLoader();
        // The listener is added before the download starts, so every report from it reaches this
        // task.
        fileLoader.addListener(this);
        try {
            fileLoader.downloadFromUrl(mData.mUrl, mData.mStoragePath, mRequestManager.getContext());
        } catch (Exception ex) {
            BraroTraLog.log("File load error: " + mData.mUrl + " " + ex);
            // String.valueOf turns a null exception message into "null" rather than passing null
            // on.
            error(String.valueOf(ex.getMessage()));
        }
    }

    @Override
    public void progress(int progress, int bytesLoaded) {
        // The counts travel in their own fields, and the body string is left empty.
        mResponse = new LoadFileProgressResponse(progress, bytesLoaded, "", mRequestId);
        mResponseStatus = ResponseStatus.REQUEST_PROGRESS;
        mRequestManager.handleState(this);
    }

    @Override
    public void finished(String srcPath) {
        // srcPath is handed on as the location of the downloaded file.
        mResponse = new LoadFileSuccessResponse(srcPath, "", mRequestId);
        mResponseStatus = ResponseStatus.REQUEST_SUCCESS;
        mRequestManager.handleState(this);
    }
}
