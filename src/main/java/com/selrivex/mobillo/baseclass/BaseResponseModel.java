/*
 * Marker interface with no methods, used as the bound on response types for views and request
 * models.
 */
package com.selrivex.mobillo.baseclass;

public interface BaseResponseModel {
}
