/*
 * Declares an empty class with no fields or methods.
 */
package com.selrivex.mobillo.httprequest;

public class UnblockLogsRequest {
}
