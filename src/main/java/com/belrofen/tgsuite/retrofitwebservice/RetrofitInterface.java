/*
 * Generic Retrofit endpoints whose relative path the caller supplies at run time, plus one fixed
 * multipart registration upload; every call returns the response as a Gson JsonElement.
 */
package com.belrofen.tgsuite.retrofitwebservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RetrofitInterface {


    /**
     * With encoded = true the url keeps its slashes unescaped, and the query map's keys and values
     * must already be URL-encoded.
     */
    @GET("{url}")
    @Headers("Content-Type: application/json")
    Call<JsonElement> RequestWithQuery(@Path(value = "url", encoded = true) String url,
                                       @QueryMap(encoded = true) Map<String, String> query);

    @GET("{url}")
    @Headers("Content-Type: application/json")
    Call<JsonElement> RequestGetHeader(@Path(value = "url", encoded = true) String url);


    /**
     * The Retrofit converter serializes the JsonObject to become the request body.
     */
    @POST("{url}")
    @Headers("Content-Type: application/json")
    Call<JsonElement> RequestPostHeader(@Path(value = "url", encoded = true) String url,
                                        @Body JsonObject requestBody);


    /**
     * Sends the image as one multipart part and the five profile fields as named text parts to the
     * fixed uploadimage path.
     */
    @Headers("Accept: application/json")
    @Multipart
    @POST("uploadimage")
    Call<JsonElement> register(
            @Part MultipartBody.Part image,
            @Part("first_name") RequestBody first_name,
            @Part("last_name") RequestBody last_name,
            @Part("email") RequestBody email,
            @Part("password") RequestBody password,
            @Part("gender") RequestBody gender
    );

}
