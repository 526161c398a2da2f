/*
 * Shows the stored application data and the stored OTP response as one block of text, and lets the
 * user copy that text to the clipboard or send it to WhatsApp. When the layout is ready, it wires
 * three image buttons to the shared onClick handler, stores false under the "isvaliduser_app_data"
 * preference key, and reads both records from their tables. The text shown on screen is the same
 * text that the copy and share actions send.
 */
package com.selrivex.mobillo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;

import java.util.ArrayList;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener {
    private TextView aboutText;
    private ArrayList arrayList = new ArrayList<>();

    @Override
    void onLayoutCreated() {
        aboutText = (TextView) findViewById(R.id.about_app_text);
        ImageView sharetowhatsapp = (ImageView) findViewById(R.id.share_whatsapp);
        sharetowhatsapp.setOnClickListener(this);
        ImageView sharetoclipboard = (ImageView) findViewById(R.id.share_copy);
        sharetoclipboard.setOnClickListener(this);
        ImageView goback = (ImageView) findViewById(R.id.go_back_about);
        goback.setOnClickListener(this);
        // This runs on every layout pass before the records are read, so the preference is reset
        // to false each time the screen is shown.
        AppConstant.insertIntoSharedPref(this, "isvaliduser_app_data", false);
        SignupResponse responce = TableProvion.getApplicationData();
        OtpResponse otpResponse = TableOtp.getOtpTable();
        // The text is the two objects' toString results joined by a fixed OTP header with blank
        // lines around it, so any change to either toString changes what is copied and shared.
        aboutText.setText(responce.toString()+"\n \n ------OTP Response------\n \n"+otpResponse.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and any other view falls through to the empty default.
        switch (v.getId()) {
            case R.id.share_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is labelled "mobillo" and holds the current on-screen text, not a fresh
                // read of the tables.
                ClipData clip = ClipData.newPlainText("mobillo", aboutText.getText().toString());
                clipboard.setPrimaryClip(clip);
                showToast("copied...");
                break;
            case R.id.share_whatsapp:
                openWhatsApp(aboutText.getText().toString());
                break;

            case R.id.go_back_about:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent pinned to the WhatsApp package, with the message as
     * EXTRA_TEXT and a "jid" extra made from a fixed digit string.
     */
    private void openWhatsApp(String msgtoSend) {


        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_TEXT, msgtoSend);

        share.putExtra("jid", "910000000000" + "@s.whatsapp.net"); //phone number without "+" prefix
        share.setPackage("com.whatsapp");

        // Because the package is set, there is no chooser. If WhatsApp is not installed,
        // startActivity throws and the user sees a toast instead of a crash.
        try {
            startActivity(share);
        } catch (Exception exception) {
            showToast("No whatsapp in Device!");
        }

    }

    private void getArrayListData() {
    }

    @Override
    void onBackendConnected() {

    }
}
