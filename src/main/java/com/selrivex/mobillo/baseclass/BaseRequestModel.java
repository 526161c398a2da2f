/*
 * Contract for a request model that is given its presenter, starts work through executeForData,
 * and listens for responses typed to its response model.
 */
package com.selrivex.mobillo.baseclass;

import com.selrivex.mobillo.network.LimeResponse;

public interface BaseRequestModel <T extends BaseResponseModel, D extends BasePresenter> extends LimeResponse.Listener<T> {

    void executeForData();
    void setPresenter(D basePresenter);

}
