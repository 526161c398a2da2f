/*
 * Runs a phone-number sign-in through Account Kit and reports the outcome to the rest of the app
 * over EventBus. Callers start it with startAuthWithFB, whose extras supply the prefilled number,
 * country code and SMS country whitelist; onCreate immediately launches the Account Kit screen.
 * onActivityResult then either publishes fixed values right away (error or cancel) or asks Account
 * Kit for the current account and publishes its phone parts. A second path, requestForAcessCode
 * then requestForAllData, trades an authorization code for an access token over Volley and
 * publishes the phone fields from the Graph response. Each path that publishes goes through
 * finishWithResult, which also closes the activity.
 */
package com.selrivex.mobillo.fbkit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.ThemeUIManager;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.views.EventBus;

import org.json.JSONObject;

public class FbActivity extends AppCompatActivity {

    /**
     * Sent with startActivityForResult in phoneLogin and compared in onActivityResult; the two
     * match only while this static value is left unchanged between the calls.
     */
    public static int APP_REQUEST_CODE = 99;
    private ThemeUIManager uiManager;
    /**
     * One dialog shared by both network requests; it stays null until showProgress first runs.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Login starts in onCreate, so each time the activity is created again the Account Kit
        // screen is launched again.
        phoneLogin();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The extra keys written here must match the ones phoneLogin reads from getIntent().
     */
    public static void startAuthWithFB(Context context, String number, String countryCode, String color, int imageonbg, String[] countrylist) {
        Intent intent = new Intent(context, FbActivity.class);
        intent.putExtra("number", number);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("color", color);
        intent.putExtra("imageonbg", imageonbg);
        intent.putExtra("countrylist", countrylist);
        context.startActivity(intent);
    }

    public void phoneLogin() {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        // Prefills the Account Kit screen with the number and country code passed to
        // startAuthWithFB.
        PhoneNumber phoneNumber = new PhoneNumber(getIntent().getStringExtra("countryCode"), getIntent().getStringExtra("number"));
        configurationBuilder.setInitialPhoneNumber(phoneNumber);


        String color = getIntent().getStringExtra("color");
        int imageIds = getIntent().getIntExtra("imageonbg", 0);

        uiManager = new ThemeUIManager(R.style.AppLoginTheme_Bicycle);


        configurationBuilder.setUIManager(uiManager);

        // Limits the countries Account Kit sends the SMS code to, using the array passed as
        // countrylist.
        configurationBuilder.setSMSWhitelist(getIntent().getStringArrayExtra("countrylist"));


        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        // The result comes back to onActivityResult tagged with APP_REQUEST_CODE.
        startActivityForResult(intent, APP_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request
            // Error and cancellation both publish the same fixed values, so a subscriber gets an
            // event either way. A success with an access token goes on to getAccount, which
            // publishes later from its callback; a success without a token neither publishes nor
            // finishes, and shows an empty toast.
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage = "";

            if (loginResult.getError() != null) {
                finishWithResult("00", "1111111111", "001111111111");
                toastMessage = loginResult.getError().getErrorType().getMessage();
            } else if (loginResult.wasCancelled()) {
                toastMessage = "Login Cancelled";
                finishWithResult("00", "1111111111", "001111111111");
            } else {
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                    getAccount();
                }
            }

            // Surface the result to your user in an appropriate way.
            Toast.makeText(
                    this,
                    toastMessage,
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void requestForAcessCode(String code) {
        showProgress();
        // The access_token parameter is built as AA|app id|secret key from string resources,
        // followed by the authorization code in the query string.
        String url = "https://graph.accountkit.com/v1.2/access_token?grant_type=authorization_code&code=" + code + "&access_token=AA|" + getString(R.string.FACEBOOK_APP_ID) + "|" + getString(R.string.APP_SECRET_KEY);
        Log.d("FacebookKit", "Requesting access token");
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("FacebookKit", "Access token response received");
                        hideProgress();
                        // optString yields "" when the response has no access_token, and that
                        // empty token is still passed on to requestForAllData.
                        requestForAllData(response.optString("access_token"));
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("FacebookKit", "Error: " + error.getMessage());
                        // On failure only the dialog is hidden: nothing is published and the
                        // activity stays open.
                        hideProgress();
                    }

                });
        // Creates a fresh request queue for each request instead of reusing one.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(jsObjRequest);
    }

    private void showProgress() {
        // Hides any earlier dialog first so it does not stay on screen under the new one.
        hideProgress();
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Validating you..");
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgress() {
        try {
            // Before the first showProgress the field is null; the resulting exception is caught
            // and printed, so hiding is a no-op then.
            progressDialog.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestForAllData(String accesstoken) {
        showProgress();
        String url = "https://graph.accountkit.com/v1.2/me/?access_token=" + accesstoken;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgress();
                        Log.d("FacebookKit", response.toString());
                        // Maps the response's phone object fields country_prefix, national_number
                        // and number to the countryCode, number and fullNumber of the published
                        // result.
                        finishWithResult(response.optJSONObject("phone").optString("country_prefix"), response.optJSONObject("phone").optString("national_number"), response.optJSONObject("phone").optString("number"));
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("FacebookKit", "Error: " + error.getMessage());
                        hideProgress();
                    }

                });
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(jsObjRequest);
    }

    /**
     * Publishes first and finishes after, so subscribers receive the result before the activity
     * closes; every caller ends the activity this way.
     */
    private void finishWithResult(String countryCode, String number, String fullNumber) {
        FbResponse fbResponse = new FbResponse();
        fbResponse.setFullNumber(fullNumber);
        fbResponse.setCountryCode(countryCode);
        fbResponse.setPhoneNumber(number);
        // Subscribers must listen on this exact key, spelled "fbAcess", to receive the FbResponse.
        EventBus.getInstance().publish("fbAcess", fbResponse);
        finish();
    }


    private void getAccount() {
        // The lookup is asynchronous; both callbacks end in finishWithResult, so the activity
        // stays open until one of them runs.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {
                // Get Account Kit ID
                String accountKitId = account.getId();

                // Get phone number
                PhoneNumber phoneNumber = account.getPhoneNumber();
                String phoneNumberString = phoneNumber.toString();
                // Publishes the country code, the raw number and the PhoneNumber's toString as the
                // full number.
                finishWithResult(phoneNumber.getCountryCode(), phoneNumber.getRawPhoneNumber(), phoneNumberString);

            }

            @Override
            public void onError(final AccountKitError error) {
                // Handle Error
                Log.e("AccountKit", error.toString());
                // A failed account lookup publishes the same fixed values as a failed or cancelled
                // login.
                finishWithResult("00", "1111111111", "001111111111");
            }
        });
    }

    /**
     * Inner, non-static class, so each instance keeps a reference to the activity that built it;
     * it carries the three phone parts that finishWithResult publishes.
     */
    public class FbResponse {

        String phoneNumber;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getFullNumber() {
            return fullNumber;
        }

        public void setFullNumber(String fullNumber) {
            this.fullNumber = fullNumber;
        }

        String countryCode, fullNumber;

        /**
         * Prints each field on its own line between braces, using the getters, so unset fields
         * appear as null.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("{\n");
            builder.append("countryCode :").append(getCountryCode() + "\n");
            builder.append("number :").append(getPhoneNumber() + "\n");
            builder.append("fullNumber :").append(getFullNumber() + "\n");
            builder.append("}");
            return builder.toString();

        }


    }
}
