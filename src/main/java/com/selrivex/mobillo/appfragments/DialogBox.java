/*
 * A one-button dialog that reports a registration timeout. Pressing OK publishes
 * REGISTRATION_TIME_OUT with an empty payload on the EventBus and then closes the dialog, so
 * receivers react only after the user confirms.
 */
package com.selrivex.mobillo.appfragments;

import android.view.View;
import android.widget.Button;

import com.selrivex.mobillo.BaseDialogFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.views.EventBus;

public class DialogBox extends BaseDialogFragment implements View.OnClickListener {


    private void init(View v) {


        Button ok = v.findViewById(R.id.dialogok);

        ok.setOnClickListener(this);

    }

    @Override
    public void onLayoutCreated(View v) {
        init(v);
    }



    @Override
    public void onStop() {
        super.onStop();
        // System.gc only asks the JVM to collect; it may do nothing.
        System.gc();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialogbox;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialogok) {
            EventBus.getInstance().publish(AppConstant.REGISTRATION_TIME_OUT, "");
            dismiss();
        }
    }
}
