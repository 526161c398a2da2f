/*
 * Contract for a view that shows a typed response or a LimeException error and exposes its
 * BaseActivity.
 */
package com.selrivex.mobillo.baseclass;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeException;

public interface BaseView<T extends BaseResponseModel> {

    void showData(T baseResponseModel);
    void showError(LimeException limeException);
    BaseActivity getBaseActivity();
}
