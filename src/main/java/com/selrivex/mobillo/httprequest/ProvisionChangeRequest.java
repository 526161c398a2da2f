package com.selrivex.mobillo.httprequest;

/** Declared as a field type by FragmentDialer; nothing else of it is used. */
public class ProvisionChangeRequest {
}
