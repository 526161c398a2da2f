/*
 * Contract for a presenter that is started by execute, receives a request model's result through a
 * success or error callback, and exposes its view.
 */
package com.selrivex.mobillo.baseclass;

import com.selrivex.mobillo.network.LimeException;

public interface BasePresenter <T, D extends BaseView> {

    void execute();

    void onSuccessFromRequestModel(T response);

    void onErrorFromRequestModel(LimeException e);

    D getView();
}
