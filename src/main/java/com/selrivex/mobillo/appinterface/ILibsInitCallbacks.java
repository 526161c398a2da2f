package com.selrivex.mobillo.appinterface;

/**
 * Reports each library setup stage; the boolean flags say whether that stage succeeded.
 */
public interface ILibsInitCallbacks {

    /**
     * status is true if libava is initialize and ready to use.
     */
    void onLibsCreate(boolean status);

    /**
     * status is true if libava login process execute and ready to use.
     */
    void onLibsInit(boolean status);

    /**
     * when libava network initialize done.
     */
    void onLibsInitized();

    /**
     * if basic data differ from old configured basic data.
     */
    void onEditBasicData();
}
