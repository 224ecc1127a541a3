/*
 * Callbacks for one request's outcome, typed separately for success, progress and error responses.
 */
package com.brarotra.sdk.internal.server.listeners;

import com.brarotra.sdk.internal.server.response.BaseResponse;

public interface IServerListener <S extends BaseResponse, P extends BaseResponse, E extends BaseResponse>{
    void success(S response);
    void progress(P response);
    void error(E response);
    void canceled();
}
