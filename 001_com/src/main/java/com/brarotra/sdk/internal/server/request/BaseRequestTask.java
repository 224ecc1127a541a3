package com.brarotra.sdk.internal.server.request;

import android.os.Parcelable;

import com.brarotra.sdk.internal.server.response.BaseResponse;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;

/**
 * One request run by RequestManager on a worker thread. The task sets its status and response,
 * then hands itself to mRequestManager.handleState to be broadcast.
 */
public abstract class BaseRequestTask<D extends Parcelable> implements IRequestTask {

    protected RequestManager mRequestManager;
    protected D mData;
    protected int mRequestId;
    protected BaseResponse mResponse;
    protected ResponseStatus mResponseStatus;

    public BaseRequestTask(RequestManager requestManager, D data, int requestId) {
        mRequestManager = requestManager;
        mData = data;
        mRequestId = requestId;
    }

    public abstract void doInBackground();

    protected void error(String responseString) {
        mResponse = new ErrorResponse(responseString, mRequestId);
        mResponseStatus = ResponseStatus.REQUEST_ERROR;
        mRequestManager.handleState(this);
    }

    @Override
    public ResponseStatus getResponseStatus() {
        return mResponseStatus;
    }

    @Override
    public BaseResponse getResponse() {
        return mResponse;
    }
}
