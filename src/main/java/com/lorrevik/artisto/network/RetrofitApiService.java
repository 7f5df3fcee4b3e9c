/*
 * Declares one Retrofit GET of image.json whose body is parsed into a Configuration and emitted
 * through an RxJava Observable.
 */
package com.lorrevik.artisto.network;

import com.lorrevik.artisto.models.Configuration;

import retrofit2.http.GET;

import rx.Observable;

public interface RetrofitApiService {

    String BaseURL = "http://paint.example/";
    String configurationJson = "/image.json";

    @GET(configurationJson)
    Observable<Configuration> requestConfiguration();
}
