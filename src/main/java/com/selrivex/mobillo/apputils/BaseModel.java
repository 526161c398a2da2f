/*
 * Empty public class with no fields or methods of its own.
 */
package com.selrivex.mobillo.apputils;

public class BaseModel {
}
