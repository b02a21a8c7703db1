package com.belrofen.tgsuite.retrofitwebservice;

import com.belrofen.tgsuite.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the app's server, Utils.BASE_URL, read anew for each call.
 */
public class RxApiClient {

    public Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(Utils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
