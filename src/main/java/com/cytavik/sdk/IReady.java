package com.cytavik.sdk;

public interface IReady {
    void onReady();
}
