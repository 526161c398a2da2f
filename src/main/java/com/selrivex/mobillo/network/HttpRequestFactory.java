/*
 * Declares an empty public class with no fields or methods.
 */
package com.selrivex.mobillo.network;

public class HttpRequestFactory {

}
