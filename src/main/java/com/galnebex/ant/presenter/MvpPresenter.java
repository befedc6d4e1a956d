/*
 * Lifecycle and response-dispatch contract that each presenter implements.
 */
package com.galnebex.ant.presenter;

public interface MvpPresenter {
    void onMvpCreate();

    void onMvpStop();


    void onMvpNetWorkDataReceived( String result, int requestType );


}
