package com.lornemex.teachersms.model;

import android.os.Handler;
import android.os.Looper;

import com.lornemex.teachersms.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the school server. Constant.URL has no trailing slash, and Retrofit
 * needs one on its base URL.
 */
public class ApiClient {
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.URL + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views: they run on the main thread, as Retrofit does on a
                    // device, also where it can't tell it is on Android.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
