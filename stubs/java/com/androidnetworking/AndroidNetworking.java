/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), which no package
 * registry here serves: only the members that the app calls. Requests go through OkHttp.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
