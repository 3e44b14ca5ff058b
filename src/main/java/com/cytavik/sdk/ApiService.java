package com.cytavik.sdk;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {
    Retrofit retrofit = new  Retrofit.Builder()
            .baseUrl(System.getProperty("cytavik.api", "https://api.sdk-backend.example/api/"))
            .build();

    @FormUrlEncoded
    @POST("v1/apps/")
    Call<Void> registerInstall(
            // Field names as they are sent in the form-encoded request body
            @Field("developerId") String developerId,
            @Field("packageName") String packageName,
            @Field("isTesting") int isTesting
    );

    @GET("v1/apps/appConfig/{packageName}")
    Call<ResponseBody> getAppConfig(
            @Path("packageName") String packageName
    );
}
