package com.belrofen.tgsuite.retrofitwebservice;

import com.belrofen.tgsuite.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the MCK calls (paths mcall/...), on the app's server, Utils.BASE_URL.
 */
public class MCKApiClient {

    public Retrofit getMCKClient() {
        return new Retrofit.Builder()
                .baseUrl(Utils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
