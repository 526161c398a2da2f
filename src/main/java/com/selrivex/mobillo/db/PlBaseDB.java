/*
 * Keeps the app's local SQLite store: one helper, shared through getInstance, creates four tables
 * and offers methods to read, write and clear a call log, one user record, one saved provisioning
 * JSON string and one credentials row whose schema and row mapping come from ShukranCredentials.
 * Each method that queries or changes a table opens it with getWritableDatabase, closes the handle
 * in a finally block, and catches and logs exceptions instead of throwing them, so callers see
 * failures only as empty, null or unset results. The save paths for user, provision and
 * credentials delete old rows before inserting, so one row stays current. The call log keeps every
 * inserted row, and its readers look rows up by phone number.
 */
package com.selrivex.mobillo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selrivex.mobillo.apputils.PlCall;
import com.selrivex.mobillo.apputils.ShukranCredentials;

import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper, so onCreate runs only when the database file is first made, and the
 * version constant decides whether onUpgrade runs on a later open.
 */
public class PlBaseDB extends SQLiteOpenHelper {

    /**
     * Filled lazily by getInstance; it is package-private and not final, so other code in this
     * package can also read or replace it.
     */
    static PlBaseDB plBaseDB;
    /**
     * Passed to SQLiteOpenHelper; a value above the version stored in the file makes the helper
     * call onUpgrade the next time the database is opened.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "mobillodb";


    //KEYS FOR THE CALL HISTORY TABLE
    private static final String KEY_ID = "id";
    /**
     * Call log columns other than the id are all created as TEXT, so times and the picked flag are
     * stored and read back as strings.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_PH_NO = "phone_number";
    private static final String KEY_PICKED = "picked";
    private static final String KEY_TIME = "call_time";
    private static final String KEY_CALL_ID = "call_id";
    private static final String KEY_HANGUP_TIME = "hangup_time";


    //THE CALL HISTORY TABLE
    private static final String TABLE_CALL_HISTORY = "callhistory";

    //KEYS FOR THE USER TABLE
    private static final String USERNAME = "username";
    /**
     * User table columns; the phone number column is the primary key, so inserting a second row
     * with the same number is rejected and insert returns -1.
     */
    private static final String PASSWORD = "password";
    private static final String RATESHEET_ID = "ratesheet_id";
    private static final String BALANCE = "balance";
    private static final String BALANCE_LINK = "balance_link";
    private static final String SENT_OTP = "otp";
    private static final String REF_CODE = "ref_code";
    private static final String PHONE_NUMBER = "phonenumber";


    //USER DATA TABLE
    private static final String USER_TABLE = "UserData";

    //SAVE JSON RESPONSE IN A DATABASE
    private static final String JSONRSPONSE = "jsonresponse";
    /**
     * Holds an id plus the raw JSON text; saveProvisonResponse empties it before each insert.
     */
    private static final String TABLE_PROVISION = "provision";


    /**
     * Building the helper does not open the file; it is opened by the first getWritableDatabase
     * call.
     */
    public PlBaseDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns the shared helper, creating it with the given context on the first call; the context
     * passed on later calls is not used.
     */
    public static PlBaseDB getInstance(Context context)
    {
        if (plBaseDB == null) {
            plBaseDB = new PlBaseDB(context);
        }

        return plBaseDB;


    }

    /**
     * Creates all four tables in one pass; the credentials table uses the statement held by
     * ShukranCredentials, so its columns match what getContentValues and parseFromCursor expect.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE " + USER_TABLE + "(" + USERNAME + " TEXT," + PASSWORD + " TEXT," + RATESHEET_ID + " TEXT," + BALANCE + " TEXT," + BALANCE_LINK + " TEXT," + SENT_OTP + " TEXT," + REF_CODE + " TEXT," + PHONE_NUMBER + " TEXT PRIMARY KEY" + ")"
        );

        // KEY_ID is INTEGER PRIMARY KEY, so SQLite fills it with a new row id when addCall leaves
        // it out.
        db.execSQL(
                "CREATE TABLE " + TABLE_CALL_HISTORY + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_HANGUP_TIME + " TEXT," + KEY_PICKED + " TEXT," + KEY_TIME + " TEXT," + KEY_CALL_ID + " TEXT," + KEY_PH_NO + " TEXT" + ")"
        );

        db.execSQL(
                "CREATE TABLE " + TABLE_PROVISION + "(" + KEY_ID + " INTEGER PRIMARY KEY," + JSONRSPONSE + " TEXT)"
        );

        db.execSQL(ShukranCredentials.CREATE_TABLE);
    }

    /**
     * Upgrading drops the calls, user, provision and credentials tables and recreates them, so
     * their stored data is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 42) {
            db.execSQL("DROP TABLE IF EXISTS " +TABLE_CALL_HISTORY);
            db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROVISION);
            db.execSQL("DROP TABLE IF EXISTS " + ShukranCredentials.TABLE_NAME);

            // Recreating through onCreate gives the upgraded database the same schema as a fresh
            // install.
            onCreate(db);
        }
    }

    /**
     * Inserts one row built by ShukranCredentials.getContentValues without removing existing rows;
     * saveAppCredentials clears the table first when a row is present.
     */
    private void addAppCredentials(ShukranCredentials credentials) {
        SQLiteDatabase db = null;
        try{
            db = this.getWritableDatabase();

            ContentValues cv = ShukranCredentials.getContentValues(credentials);

            db.insert(ShukranCredentials.TABLE_NAME,null, cv);

        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            try {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }catch (Exception ex) {

            }
        }
    }

    /**
     * getAppCredentials returns null only when the table is empty or the read fails, so an
     * existing row is deleted before the new one is added, leaving one credentials row.
     */
    public void saveAppCredentials(ShukranCredentials credentials) {
        if (getAppCredentials() != null) {
            clearAppCredentials();
        }

        addAppCredentials(credentials);
    }

    /**
     * Reads only the first row of the table and returns null when there is none or an exception
     * occurs.
     */
    public ShukranCredentials getAppCredentials() {
        SQLiteDatabase db = null;
        ShukranCredentials myCreds = null;
        Cursor cursor = null;
        try{

            db = this.getWritableDatabase();
            cursor = db.query(ShukranCredentials.TABLE_NAME,null, null,null,null,null,null);

            if (cursor.moveToFirst()) {
                myCreds = ShukranCredentials.parseFromCursor(cursor);

            }
            // Closing here means the finally block finds the handle already closed and only has
            // the cursor left to close.
            db.close();

        }catch (Exception ex){
            ex.printStackTrace();
        } finally {

            try {

                if (cursor != null && !cursor.isClosed())
                    cursor.close();

                if (db != null && db.isOpen())
                    db.close();

            } catch (Exception ex) {

            }
        }

        return myCreds;
    }

    /**
     * A null where clause removes every credentials row.
     */
    public void clearAppCredentials() {
        SQLiteDatabase db = null;
        try{
            db = this.getWritableDatabase();

            db.delete(ShukranCredentials.TABLE_NAME, null,null);

        }catch (Exception ex){
            ex.printStackTrace();
        } finally {

            try {


                if (db != null && db.isOpen())
                    db.close();

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Appends a new row each time, even for a call id or number already stored; the row id is left
     * for SQLite to assign.
     */
    public void addCall(PlCall call) {
        SQLiteDatabase db = null;
        try{
            db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(KEY_NAME ,call.getName());
            cv.put(KEY_CALL_ID,call.getCallId());
            cv.put(KEY_PH_NO,call.getNumber());
            cv.put(KEY_TIME,call.getTime());
            cv.put(KEY_HANGUP_TIME,call.getHangup_time());
            cv.put(KEY_PICKED,call.getPicked());

            db.insert(TABLE_CALL_HISTORY,null, cv);

        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            try {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }catch (Exception ex) {

            }
        }
    }


    /**
     * Deletes every row whose call_id matches, so all rows sharing that id are removed together.
     */
    public void removeCall(PlCall call) {
        SQLiteDatabase db = null;
        try{
            db = this.getWritableDatabase();
            db.delete(TABLE_CALL_HISTORY,KEY_CALL_ID + " = ?", new String[] {call.getCallId()});

        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            try {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }catch (Exception ex) {

            }
        }
    }

    /**
     * Builds one entry per distinct phone number: the DISTINCT query yields each number once, and
     * getCallFromNumber fills the entry from that number's first row. Example: rows for numbers A,
     * B, A give a list of two calls, one for A and one for B.
     */
    public ArrayList<PlCall> getAllCallHistory()
    {
        ArrayList<PlCall> argList = new ArrayList<>();
        String selectQuery = "SELECT "+ " DISTINCT " + KEY_PH_NO +" FROM " + TABLE_CALL_HISTORY;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{

         db = this.getWritableDatabase();
         cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do {
                // getCallFromNumber opens and closes its own database handle while this cursor is
                // still being read; the helper hands back the same shared database object, so that
                // inner close can end this loop early.
                PlCall call = getCallFromNumber(cursor.getString(cursor.getColumnIndex(KEY_PH_NO)));
                argList.add(call);
            } while (cursor.moveToNext());
        }

        }catch (Exception e)
        {
            // An exception ends the loop, and the list returned below still holds the calls read
            // before it.
            Log.d("DBERROR" , e.toString());
        }finally {

            try{

                if (cursor != null && !cursor.isClosed())
                    cursor.close();

                if (db != null && db.isOpen())
                    db.close();

            }catch (Exception ex){

            }
        }

        return argList;
    }

    /**
     * Looks up by phone number. It always returns a PlCall:
     * on no match or on error its fields are left unset rather than null being returned. Only the
     * first matching row is read.
     */
    public PlCall getCallFromNumber(String number)
    {
        PlCall call = new PlCall();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

             // The number is passed as a bound argument, so it is matched literally rather than
             // spliced into the SQL.
             cursor = db.query(TABLE_CALL_HISTORY, null, KEY_PH_NO + "=?", new String[]{number}, null, null, null);


            if (cursor.moveToFirst())
            {

                call.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                call.setNumber(cursor.getString(cursor.getColumnIndex(KEY_PH_NO)));
                call.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME)));
                call.setCallId(cursor.getString(cursor.getColumnIndex(KEY_CALL_ID)));
                call.setPicked(cursor.getString(cursor.getColumnIndex(KEY_PICKED)));
                call.setHangup_time(cursor.getString(cursor.getColumnIndex(KEY_HANGUP_TIME)));

            }


        }catch (Exception e)
        {
            Log.d("DBERROR" , e.toString());

        }finally {

            try {

                if (cursor != null && !cursor.isClosed())
                    cursor.close();

                if (db != null && db.isOpen())
                    db.close();

            } catch (Exception ex) {

            }
        }
        return call;

    }

    /**
     * Returns every row for the number as its own PlCall, where getCallFromNumber reads only the
     * first; an empty list means no rows or an error.
     */
    public ArrayList<PlCall> getCallFromPhone(String number)
    {

        ArrayList<PlCall> arrayList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
             db = this.getWritableDatabase();
             cursor = db.query(TABLE_CALL_HISTORY, null, KEY_PH_NO + "=?", new String[]{number}, null, null, null);


            if (cursor.moveToFirst())
            {
                do {
                    PlCall call = new PlCall();
                    call.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    call.setNumber(cursor.getString(cursor.getColumnIndex(KEY_PH_NO)));
                    call.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME)));
                    call.setCallId(cursor.getString(cursor.getColumnIndex(KEY_CALL_ID)));
                    call.setPicked(cursor.getString(cursor.getColumnIndex(KEY_PICKED)));
                    call.setHangup_time(cursor.getString(cursor.getColumnIndex(KEY_HANGUP_TIME)));

                    arrayList.add(call);
                } while (cursor.moveToNext());

            }


        }catch (Exception e)
        {
            Log.d("DBERROR" , e.toString());
        }finally {

            try {

                if (cursor != null && !cursor.isClosed())
                    cursor.close();

                if (db != null && db.isOpen())
                    db.close();

            } catch (Exception ex) {

            }
        }

        return arrayList;

    }



    /**
     * Empties the whole call log; the null where clause matches every row.
     */
    public void clearCalls()
    {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.delete(TABLE_CALL_HISTORY,null,null);



        }catch (Exception e)
        {
            e.printStackTrace();

        }finally {
            try
            {
                if (db != null && db.isOpen())
                db.close();
            }catch (
                    Exception ex
            )
            {

            }

        }

    }

    /**
     * getUserData never returns null, so clearUser runs on each call, and addUserData also deletes
     * all rows itself before inserting.
     */
    public void saveCurrentUser(PlUser plUser)
    {
        if(getUserData() != null)
            clearUser();
        addUserData(plUser);

    }

    public void addUserData(PlUser plUser)
    {
        SQLiteDatabase db = null;
        try {

            db = this.getWritableDatabase();
            // Deleting first keeps a single user row and avoids a primary-key clash when the same
            // phone number is saved again.
            db.delete(USER_TABLE, null, null);

            ContentValues values = new ContentValues();
            values.put(USERNAME, plUser.getUsername());
            values.put(PASSWORD,plUser.getPassword());
            values.put(RATESHEET_ID,plUser.getRatesheet_id());
            values.put(BALANCE,plUser.getBalance());
            values.put(BALANCE_LINK,plUser.getBalance_link());
            values.put(SENT_OTP,plUser.getOtp());
            values.put(REF_CODE,plUser.getReferralCode());
            values.put(PHONE_NUMBER,plUser.getPhonenumber());

            db.insert(USER_TABLE,null,values);


        }catch (Exception e)
        {
            e.printStackTrace();

        }finally {
            try
            {
                if (db != null && db.isOpen())
                    db.close();
            }catch (
                    Exception ex
            )
            {

            }

        }
    }

    /**
     * After this, getUserData returns a PlUser with no fields set rather than null.
     */
    public void clearUser()
    {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.delete(USER_TABLE,null,null);


        }catch (Exception e)
        {
            e.printStackTrace();

        }finally {
            try
            {
                if (db != null && db.isOpen())
                    db.close();
            }catch (
                    Exception ex
            )
            {

            }

        }
    }

    /**
     * Never returns null: with no stored row, or on an exception, the PlUser comes back with
     * nothing set, so callers must check its fields rather than the reference. Only the first row
     * is read.
     */
    public PlUser getUserData()
    {
        PlUser user = new PlUser();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            cursor = db.query( USER_TABLE, null,null,null,null,null,null);


            if (cursor.moveToFirst())
            {
                user.setUsername(cursor.getString(cursor.getColumnIndex( USERNAME)));
                user.setPassword(cursor.getString(cursor.getColumnIndex(PASSWORD)));
                user.setPhonenumber(cursor.getString(cursor.getColumnIndex( PHONE_NUMBER)));
                user.setBalance(cursor.getString(cursor.getColumnIndex( BALANCE)));
                user.setBalance_link(cursor.getString(cursor.getColumnIndex( BALANCE_LINK)));
                user.setRatesheet_id(cursor.getString(cursor.getColumnIndex( RATESHEET_ID)));
                user.setOtp(cursor.getString(cursor.getColumnIndex( SENT_OTP)));
                user.setReferralCode(cursor.getString(cursor.getColumnIndex( REF_CODE)));
            }
            // Closed inside the try, so the finally block skips the database and only closes the
            // cursor.
            db.close();


        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {

            try {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();


                if (db != null && db.isOpen())
                    db.close();
            } catch (Exception ex){

            }
        }
        return user;

    }

    /**
     * Earlier rows are deleted before the insert, so getProvisionFromDb, which reads the first
     * row, gets this response.
     */
    public void saveProvisonResponse(String response)
    {
        SQLiteDatabase db = null;
        try {

            db = this.getWritableDatabase();
            db.delete(TABLE_PROVISION, null, null);

            ContentValues values = new ContentValues();
            values.put(JSONRSPONSE,response);

            db.insert(TABLE_PROVISION,null,values);


        }catch (Exception e)
        {
            e.printStackTrace();

        }finally {
            try
            {
                if (db != null && db.isOpen())
                    db.close();
            }catch (
                    Exception ex
            )
            {

            }

        }

    }

    public String getProvisionFromDb() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // Starts as an empty string, so that is what callers get, not null, when nothing is stored
        // or the read fails.
        String response = "";
        try {
            db = this.getWritableDatabase();
            cursor = db.query(TABLE_PROVISION, null, null, null, null, null, null);


            if (cursor.moveToFirst()) {
                response = cursor.getString(cursor.getColumnIndex(JSONRSPONSE));
            }
            // Closed inside the try, leaving the finally block to close only the cursor.
            db.close();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();


                if (db != null && db.isOpen())
                    db.close();
            } catch (Exception ex) {

            }
        }

        return response;
    }
}
