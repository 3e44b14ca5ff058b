package com.cytavik.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CytaVikSDK {
    public final String PREFS_GROUP = "PDSDK";
    public final String DEVICE_ID_KEY = "dik";
    static String logTag = "CytaVikSDK";

    Config configuration = null;
    IReady readyListener = null;
    boolean testing = true;

    public void Init(
            final Context context,
            final String developerKey,
            IReady listener,
            boolean testing
    ) {
        this.readyListener = listener;
        this.testing = testing;

        registerInstallIfNeeded(context, developerKey);
        initConfiguration(context);
    }

    public Config getConfiguration() {
        return configuration;
    }

    private void registerInstallIfNeeded(
            final Context context,
            final String developerKey
    ) {
        final SharedPreferences prefs = context.getSharedPreferences(
                PREFS_GROUP,
                Context.MODE_PRIVATE
        );
        String deviceKey = prefs.getString(DEVICE_ID_KEY, null);
        if (deviceKey != null) {
            return;
        }

        String packageName = context.getPackageName();
        ApiService apiService = ApiService.retrofit.create(ApiService.class);
        apiService.registerInstall(developerKey, packageName, testing ? 1 : 0)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(
                            Call<Void> call,
                            Response<Void> response
                    ) {
                        if (response.isSuccessful()) {
                            String deviceId = UUID.randomUUID().toString();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(DEVICE_ID_KEY, deviceId);
                            editor.apply();
                        } else {
                            Log.e(
                                    logTag,
                                    "Error registering new install:" +
                                            response.code()
                            );
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.remove(DEVICE_ID_KEY);
                            editor.apply();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.remove(DEVICE_ID_KEY);
                        editor.apply();
                        t.printStackTrace();
                    }
                });
    }

    private void initConfiguration(Context context) {
        configuration = new Config();
        configuration.Init(context, new IReady() {
            @Override
            public void onReady() {
                if (readyListener != null) {
                    readyListener.onReady();
                }
            }
        });
    }
}
