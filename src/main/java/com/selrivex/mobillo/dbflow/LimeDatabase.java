/*
 * Declares the DBFlow database named by NAME at schema VERSION, which table models such as
 * TableCall attach to.
 */
package com.selrivex.mobillo.dbflow;

import com.raizlabs.android.dbflow.structure.BaseModel;

@com.raizlabs.android.dbflow.annotation.Database(name = LimeDatabase.NAME, version = LimeDatabase.VERSION)
public class LimeDatabase extends BaseModel {

    public final static String NAME = "mobillodb";
    public final static int VERSION = 1;
}
