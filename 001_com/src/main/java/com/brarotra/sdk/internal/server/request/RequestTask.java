/*
 * Runs one JSON HTTP exchange on a background path for a subclass that supplies the URL, the body,
 * the HTTP method and the parsing. doInBackground opens the connection, adds the api_version and
 * sdk_version fields to any body, writes the body and reads the status. For a success status it
 * then calls obtainSuccessResponse, parse and saveResult in that order, sets REQUEST_SUCCESS and
 * hands itself to the request manager. Other statuses and any thrown failure call error with the
 * raw response text. mRequestId, mResponse, mResponseStatus and mRequestManager come from
 * BaseRequestTask.
 */
package com.brarotra.sdk.internal.server.request;

import android.os.Build;
import android.os.Parcelable;

import com.brarotra.sdk.internal.server.ServerConstants;
import com.brarotra.sdk.internal.server.response.BaseResponse;
import com.brarotra.sdk.internal.utils.BraroTraLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestTask <S extends BaseResponse, D extends Parcelable> extends BaseRequestTask<D> {

    public RequestTask(RequestManager requestManager, D data, int requestId) {
        super(requestManager, data, requestId);
    }

    public abstract String getUrlPath();
    /**
     * Returning null sends the request with no body and skips the version fields.
     */
    public abstract JSONObject getRequestJson() throws JSONException;
    /**
     * Turns the raw body into a typed response, and any exception thrown here sends the task down
     * the error path.
     */
    public abstract S obtainSuccessResponse(String response) throws JSONException, InvalidResponseExeption;
    public abstract void saveResult();

    /**
     * POST is used unless a subclass overrides this method.
     */
    public RequestMethods getRequestMethod() {
        return RequestMethods.POST;
    }

    @Override
    public void doInBackground() {
        // HTTP keep-alive is switched off on platform versions older than FROYO.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
        // Starts empty, so a failure before the body is read calls error with "".
        String responseStr = "";
        String urlStr = getUrlPath();
        // Gives each log line a prefix of the URL followed by the request id.
        String logTag = urlStr + " " + mRequestId + ": ";
        BraroTraLog.log(logTag);

        HttpURLConnection connection = null;
        InputStream inputStream;
        boolean isError;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();

            BraroTraLog.log(logTag + "connection opened");

            // The body is built after the connection is open, and a JSONException goes to the
            // catch below, where the connection is closed.
            JSONObject request = getRequestJson();

            connection.setRequestMethod(getRequestMethod().name());
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");

            connection.setDoInput(true);

            if (request != null) {
                request.put("api_version", ServerConstants.API_VERSION);
                request.put("sdk_version", ServerConstants.SDK_VERSION);
                if (BraroTraLog.isLogEnabled()) {
                    try {
                        JSONObject log = getJsonObjectForLog(request);
                        BraroTraLog.log(logTag + "request = " + log.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Output is enabled before getOutputStream is called, and only when there is a
                // body.
                connection.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(request.toString());
                writer.close();
            }

            // The status is read after the body has been written and the stream closed.
            int status = connection.getResponseCode();

            BraroTraLog.log(logTag + "status = " + status);

            isError = false;
            // Codes from 200 to 300, both included, are read as success; for example 204 reads the
            // input stream and 404 reads the error stream.
            if (status < 200 || status > 300) {
                // getErrorStream can return null, in which case streamToString yields "".
                inputStream = connection.getErrorStream();
                isError = true;
            } else {
                inputStream = connection.getInputStream();
            }

            responseStr = streamToString(inputStream);
            BraroTraLog.log(logTag + "response = " + responseStr);

            if (isError) {
                // Returns without setting a success status, and the finally block still
                // disconnects.
                error(responseStr);
                return;
            } else {
                // If obtainSuccessResponse, parse or saveResult throws, the status is not set to
                // success and error receives the full body text.
                mResponse = obtainSuccessResponse(responseStr);
                mResponse.parse();
                saveResult();

                mResponseStatus = ResponseStatus.REQUEST_SUCCESS;
                mRequestManager.handleState(RequestTask.this);
            }
        } catch (Exception e) {
            BraroTraLog.log(logTag + e.getMessage());
            e.printStackTrace();
            error(responseStr);
        } catch (OutOfMemoryError e) {
            BraroTraLog.log(logTag + e.getMessage());
            e.printStackTrace();
            error(responseStr);
        } finally {
            // The connection is still null if building the URL or opening the connection failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
        BraroTraLog.log(logTag + "response status = " + mResponseStatus);
    }

    // Copy of the request for logging, without the device data block
    private JSONObject getJsonObjectForLog(JSONObject jsonObject) {
        try {
            // Copies the request by reparsing its string, so that removing device.data leaves the
            // body that is sent unchanged; if parsing fails, the original object is returned.
            JSONObject log = new JSONObject(jsonObject.toString());
            if (log.has("device")) {
                JSONObject device = log.getJSONObject("device");
                device.remove("data");
                log.put("device", device);
            }
            return log;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private String streamToString(InputStream inputStream) throws IOException {
        // A missing stream is read as an empty body.
        if (inputStream == null) {
            return "";
        }
        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuffer = new StringBuilder("");
        String line;
        // readLine removes line endings, so a body with several lines is joined into one line.
        while ((line = rd.readLine()) != null) {
            stringBuffer.append(line);
        }

        return stringBuffer.toString();
    }

    private InputStream getGZIPInputStream(InputStream inputStream) {
        GZIPInputStream gzipInputStream = null;
        try {
            // If the GZIP header cannot be read, the exception is printed and null is returned.
            gzipInputStream = new GZIPInputStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gzipInputStream;
    }

    /**
     * Joins the entries as key=value pairs separated by &, in the map's iteration order; for
     * example {a=1, b=2} can give "a=1&b=2", with values inserted as given.
     */
    protected String makeGetString(Map<String, String> paramsMap) {
        StringBuilder postData = new StringBuilder();
        int i = 0;
        for (String key : paramsMap.keySet()) {
            if (i != 0) {
                postData.append("&");
            }
            postData.append(String.format("%s=%s", key, paramsMap.get(key)));
            i++;
        }
        return postData.toString();
    }
}
