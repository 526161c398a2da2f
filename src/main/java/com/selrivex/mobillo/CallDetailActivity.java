/*
 * Detail screen for one phone number taken from the launching intent. It shows the number, passes
 * it to the embedded detail fragment once the backend is connected, and offers menu actions to add
 * the number as a contact or copy it to the clipboard. It marks itself as the last activity in
 * AppConstant, and it listens on the event bus for the edit-number event and closes itself when
 * that arrives.
 */
package com.selrivex.mobillo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivex.mobillo.appfragments.CallDetailFragment;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.views.EventBus;

public class CallDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, EventBus.PookieEventReceiver {

    private String phoneNumber;

    @Override
    void onBackendConnected() {
        // Hands the number to the detail fragment declared in the layout; this is skipped if that
        // fragment is not present.
        CallDetailFragment detailFragment = (CallDetailFragment) getSupportFragmentManager().findFragmentById(R.id.detaillistfrag);
        if (detailFragment != null) detailFragment.setPhoneNumber(phoneNumber);
    }

    @Override
    void onLayoutCreated() {
        AppConstant.lastActivity = AppConstant.Activities.CALL_DETAIL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_detail);
        // Read before init, which writes the number into its text view; a missing extra leaves it
        // null, and the view then shows empty text.
        phoneNumber = getIntent().getStringExtra(AppConstant.PHONE);
        init();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Subscribes for the edit-number event that onEvent uses to close this screen.
        EventBus.getInstance().subscribe(this, AppConstant.EDITNUMBER);
    }

    private void init() {
        LinearLayout detailnumber = (LinearLayout) findViewById(R.id.detailcallcontact);
        TextView numberText = (TextView) findViewById(R.id.detailcall_number);
        numberText.setText(phoneNumber);
        detailnumber.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menuhistorydetail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_add:
                // SHOW_OR_CREATE_CONTACT with a tel: URI opens the contacts app on this number,
                // and FORCE_CREATE skips the confirmation prompt before creating a new contact
                // when no contact matches.
                Intent intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT,
                        Uri.parse("tel:" + phoneNumber));
                intent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
                startActivity(intent);
                break;
            case R.id.action_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is labelled with AppConstant.PHONE and holds the bare number as plain
                // text.
                ClipData clip = ClipData.newPlainText(AppConstant.PHONE, phoneNumber);
                clipboard.setPrimaryClip(clip);
                showToast(phoneNumber + " saved in clipboard!");
                break;

        }
        // Every item, including the ones handled above, is also passed on to the base
        // implementation.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detailcallcontact:
                // Tapping the number row passes the same number to BaseActivity's
                // openCallDetailActivity.
                openCallDetailActivity(phoneNumber);
                break;

        }
    }

    @Override
    public void onEvent(String eventName, Object data) {
        // The base handler runs first, so shared event handling still happens before the
        // edit-number check closes this screen.
        super.onEvent(eventName, data);
        if (eventName.equalsIgnoreCase(AppConstant.EDITNUMBER)) {
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the parent from intercepting the rest of this gesture; returning false leaves the
        // touch to the view's normal handling.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
