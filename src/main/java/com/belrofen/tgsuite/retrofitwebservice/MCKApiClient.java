package com.belrofen.tgsuite.retrofitwebservice;

import retrofit2.Retrofit;

/**
 * Retrofit for the MCK calls (paths mcall/...): the same client as RxApiClient, on the app's
 * server, Utils.BASE_URL.
 */
public class MCKApiClient {

    public Retrofit getMCKClient() {
        return new RxApiClient().getClient();
    }
}
