/*
 * Sends each GET with a new loopj AsyncHttpClient and reports to the single listener given at
 * construction. Success and both kinds of failure all call the same onHttpGetResponse, so the
 * listener tells them apart only by the JSONObject it gets, which may be null, and by the URL
 * passed back.
 */
package com.torsavex.bf.movie.videos.httprequest;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * GETs a URL and hands its JSON answer, or null, to the caller on the thread that sent it.
 */
public class GetRequestFragment {

    /**
     * httpurl is the url given to sendRequest, unchanged, so one listener can tell its requests
     * apart.
     */
    public interface HttpGetResponsable {
        void onHttpGetResponse(JSONObject jsonObject, String httpurl);
    }

    private final HttpGetResponsable httpGetResponsable;

    public GetRequestFragment(HttpGetResponsable httpGetResponsable) {
        this.httpGetResponsable = httpGetResponsable;
    }

    public void sendRequest(final String url, RequestParams params) {
        new AsyncHttpClient().get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                httpGetResponsable.onHttpGetResponse(response, url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A JSON error body is passed on just like a success; it may be null.
                httpGetResponsable.onHttpGetResponse(errorResponse, url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Reached when the body isn't JSON, as with AppServer's plain-text 404, so the
                // listener gets null.
                httpGetResponsable.onHttpGetResponse(null, url);
            }
        });
    }
}
