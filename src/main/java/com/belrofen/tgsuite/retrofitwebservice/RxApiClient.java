package com.belrofen.tgsuite.retrofitwebservice;

import android.os.Handler;
import android.os.Looper;

import com.belrofen.tgsuite.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the app's server, Utils.BASE_URL, read anew for each call. Replies are handed to
 * the main thread, as Retrofit does on Android, also where it does not see Android (Robolectric).
 */
public class RxApiClient {

    public Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(Utils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
