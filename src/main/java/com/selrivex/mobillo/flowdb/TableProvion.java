/*
 * Keeps one JSON document in a DBFlow table and returns it, from the first row querySingle finds,
 * either parsed by Gson into a SignupResponse or as a raw JSONObject.
 * updateMyDataOnNotificationArrive reads it through the JSONObject path, sets one key and writes
 * the whole text back with save.
 */
package com.selrivex.mobillo.flowdb;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.signup.SignupResponse;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TableProvion extends BaseModel {
    private int id;
    private String data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    public static SignupResponse getApplicationData() {
        // An empty table gives null here; a null data string also yields null from Gson, and
        // malformed text throws from fromJson.
        TableProvion tableProvion = SQLite.select().from(TableProvion.class).querySingle();
        Gson gson = new GsonBuilder().create();
        if (tableProvion != null) {
            return gson.fromJson(tableProvion.getData(), SignupResponse.class);
        }

        return null;

    }

    /**
     * Returns null when the table has no row, as getApplicationData does.
     */
    public static JSONObject getApplicationDataJson() {
        TableProvion tableProvion = SQLite.select().from(TableProvion.class).querySingle();
        JSONObject signupResponse = null;
        try {
            if (tableProvion != null) {
                signupResponse = new JSONObject(tableProvion.getData());
            }
        } catch (JSONException e) {
            // Malformed text is only logged, so callers see null just as for an empty table.
            e.printStackTrace();
        }

        return signupResponse;

    }


    public static void updateMyDataOnNotificationArrive(String key, String data) {
        JSONObject document = TableProvion.getApplicationDataJson();
        // With no stored document there is nothing to update yet; provisioning writes a whole one.
        if (document == null) {
            return;
        }
        try {
            // A null data value removes the key; if put throws, the unchanged document is still
            // written below.
            document.put(key, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The new object has id 0; save updates the row with that id if one exists, otherwise it
        // inserts.
        TableProvion tableProvion = new TableProvion();
        tableProvion.setData(document.toString());
        tableProvion.save();
    }
}
