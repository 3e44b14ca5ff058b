package com.cytavik.sdk;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Config {

    JSONObject appConfig = null;
    IReady readyListener = null;
    Context context = null;

    public void Init(Context context, IReady listener) {
        this.readyListener = listener;
        this.context = context;
        _Init();
    }

    public void _Init() {
        ApiService apiService = ApiService.retrofit.create(ApiService.class);
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(
                    Call<ResponseBody> call,
                    Response<ResponseBody> response
            ) {
                if (response.isSuccessful()) {
                    try {
                        String responseBody = response.body().string();
                        appConfig = new JSONObject(responseBody);
                        Log.i("===============", responseBody);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("Config", "Error getting app configuration:" + response.errorBody().toString());
                }

                if (readyListener != null) {
                    readyListener.onReady();
                }
            }

            @Override
            public void onFailure(
                    Call<ResponseBody> call,
                    Throwable t
            ) {
                t.printStackTrace();
                if (readyListener != null) {
                    readyListener.onReady();
                }
            }
        };

        apiService
                .getAppConfig(context.getPackageName())
                .enqueue(callback);
    }

    public boolean isValid() {
        return (appConfig != null);
    }

    public boolean getIncentivation() {
        boolean result = true;
        try {
            try {
                result = appConfig.getBoolean("incentivation");
            } catch (JSONException e) {
                result = false;
                e.printStackTrace();
            }
        } catch (Throwable e) {
            // No configuration loaded yet: default to incentivized flow
            result = true;
        }

        return result;
    }
}
