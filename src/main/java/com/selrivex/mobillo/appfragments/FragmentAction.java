/*
 * A dialog of actions for one call entry: edit the number before calling, call, save it as a
 * contact, or delete the record. The entry is set with setPlCall, or set with setContactNumber as
 * a new TableCall holding only a number. In contact mode, chosen through isContactDetail, only the
 * first two actions are listed. Every choice closes the dialog.
 */
package com.selrivex.mobillo.appfragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseDialogFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appadapter.ActionAdapter;
import com.selrivex.mobillo.flowdb.TableCall;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.views.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FragmentAction extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private TableCall plCall;

    private boolean isContact;


    public void setPlCall(TableCall plCall) {
        this.plCall = plCall;
    }

    public void setContactNumber(String number) {
        // A fresh record carries just the number, which is enough for the edit, call and save
        // actions.
        plCall = new TableCall();
        plCall.setNumber(number);
    }


    private void init(View v) {

        List<String> list = new ArrayList<>();
        list.add("Edit before call");
        list.add("Call");
        // The switch in onItemClick uses list positions, so this order must match its cases. In
        // contact mode positions 2 and 3 never appear.
        if (!isContact) {
            list.add("Save");
            list.add("Delete");
        }
        ListView action = v.findViewById(R.id.actionlist);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        ActionAdapter actionAdapter = new ActionAdapter(baseActivity);

        actionAdapter.setList(list);
        action.setAdapter(actionAdapter);
        action.setOnItemClickListener(this);
    }

    @Override
    public void onLayoutCreated(View v) {
        init(v);
    }



    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_action;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The whole call record is published, so the receiver can prefill the dialer with
                // its number.
                EventBus.getInstance().publish(AppConstant.EDITNUMBER, plCall);
                break;
            case 1:

                baseActivity.openCallDetailActivity(plCall.getNumber());
                break;
            case 2:
                // The contacts app shows a matching contact or offers to create one; FORCE_CREATE
                // asks it to go straight to creating.
                Intent intent = new Intent(
                        "com.android.contacts.action.SHOW_OR_CREATE_CONTACT",
                        Uri.parse("tel:" + plCall.getNumber()));
                intent.putExtra("com.android.contacts.action.FORCE_CREATE", true);

                startActivity(intent);
                break;
            case 3:
                TableCall.deleteCall(plCall);
                // The delete is published after the database change, so receivers such as
                // CallDetailFragment re-query a list that already excludes the call.
                EventBus.getInstance().publish(AppConstant.DELETECALL, plCall);
                break;

        }

        dismiss();
    }


    /**
     * Must be called before the layout is created, because init reads the flag once when it builds
     * the list.
     */
    public void isContactDetail(boolean b) {
        isContact = b;
    }


}
