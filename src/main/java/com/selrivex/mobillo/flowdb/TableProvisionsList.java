/*
 * Stores a JSON list of provisioning URLs in a DBFlow table and picks one of them at random.
 * getProvisionsList parses the first stored row into an EmergancyResponse, and
 * getProvisionUrlToHit draws an index into its provision list, returning a fixed default URL
 * whenever any exception occurs.
 */
package com.selrivex.mobillo.flowdb;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.volleyresponse.emergancy.EmergancyResponse;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class TableProvisionsList extends BaseModel {


    private int id;


    private String provisionUrls;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvisionUrls() {
        return provisionUrls;
    }

    /**
     * Returns this so the call can be chained, for example straight into save.
     */
    public TableProvisionsList setProvisionUrls(String provisionUrls) {
        this.provisionUrls = provisionUrls;
        return this;
    }

    public static EmergancyResponse getProvisionsList() {

        TableProvisionsList tableProvisionsList = SQLite.select()
                .from(TableProvisionsList.class)
                .querySingle();

        Gson gson = new GsonBuilder().create();
        return gson.fromJson(tableProvisionsList.getProvisionUrls(), EmergancyResponse.class);
    }

    public static String getProvisionUrlToHit(){
        try {
            EmergancyResponse emergancyResponse = getProvisionsList();
            // An empty table, null stored text or an empty list each end in an exception on this
            // path, which the catch turns into the default URL.
            int random = AppConstant.getRandomInt(0,emergancyResponse.getProvision().size()-1);
            return emergancyResponse.getProvision().get(random);
        }catch(Exception e){
            return "https://provision-server.example/";
        }
    }
}
