package com.selrivex.mobillo.baseclass;

import com.selrivex.mobillo.network.LimeException;

/**
 * Presenter that runs a request and passes its result or error on to the view it returns.
 */
public interface BasePresenter <T, D extends BaseView> {

    public void execute();

    public void onSuccessFromRequestModel(T response);

    public void onErrorFromRequestModel(LimeException e);

    public D getView();
}
