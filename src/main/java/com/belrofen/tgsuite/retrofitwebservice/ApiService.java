/*
 * Declares one Retrofit form-encoded POST that sends seven login fields to the server's login
 * script and returns the reply as a Gson JSON tree.
 */
package com.belrofen.tgsuite.retrofitwebservice;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("allApp/svcall_loginall.php?")
    Call<JsonElement> login(
            @Field("oausername") String oausername,
            @Field("oauserpw") String oauserpw,
            @Field("phid") String phid,
            @Field("phdevid") String phdevid,
            @Field("devtype") String devtype,
            @Field("adduser") String adduser,
            @Field("app2check") String app2check
    );

}
