/*
 * Holds the user's signup details in a DBFlow table that the code reads as a single row.
 * getUserDetails and isUserLoggedIn take the first row querySingle returns,
 * getUserDetailsToSaveOrUpdate gives callers that row or a blank instance to fill, and
 * saveOrUpdate chooses between update and save by reading referenceBy from the stored row, not
 * from the instance being saved.
 */
package com.selrivex.mobillo.flowdb;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class TableUserDetails extends BaseModel {

    private String userName;

    private String otp;

    private String oldPromoCode;

    private String referenceBy;

    private String userCountry;

    private int id;

    private String userFullNumber;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOldPromoCode() {
        return oldPromoCode;
    }

    public void setOldPromoCode(String oldPromoCode) {
        this.oldPromoCode = oldPromoCode;
    }

    public String getReferenceBy() {
        return referenceBy;
    }

    public void setReferenceBy(String referenceBy) {
        this.referenceBy = referenceBy;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserFullNumber() {
        return userFullNumber;
    }

    public void setUserFullNumber(String userFullNumber) {
        this.userFullNumber = userFullNumber;
    }

    public static boolean isUserLoggedIn() {
        TableUserDetails userDetails = getUserDetails();
        // Example: no row, a null name or an empty name each give false; a name such as "a" gives
        // true.
        if (userDetails != null && userDetails.getUserName() != null && !userDetails.getUserName().isEmpty()) {
            return true;
        }
        return false;
    }


    public static TableUserDetails getUserDetails() {

        return SQLite.select()
                .from(TableUserDetails.class)
                .querySingle();
    }


    /**
     * An empty table yields a new instance with id 0, so saving it inserts a row with that id;
     * otherwise callers get the stored first row, and saving it after changes targets that row's
     * id.
     */
    public static TableUserDetails getUserDetailsToSaveOrUpdate(){
        TableUserDetails userDetails = TableUserDetails.getUserDetails();
        if(userDetails==null){
            return new TableUserDetails();
        }else{
            // This repeats the same query as getUserDetails and returns the same first row.
            return SQLite.select()
                    .from(TableUserDetails.class)
                    .querySingle();
        }
    }


    public void saveOrUpdate(){
        // Each getUserDetails() call runs its own query; the stored row is read from the
        // database, not from this object.
        if(getUserDetails()!=null){
            // Example: a stored referenceBy of "x" leads to update(); an empty or null value, or
            // no stored row, leads to save(), which inserts or updates by id on its own.
            if(getUserDetails().getReferenceBy()!=null){
                if(!getUserDetails().getReferenceBy().isEmpty()){
                    update();
                }else{
                    save();
                }
            }else {
                save();
            }
        }else {
            save();
        }

    }

}
