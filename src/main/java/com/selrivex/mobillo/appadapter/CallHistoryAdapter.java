/*
 * Fills a call history row from the TableCall at the position, showing its number, readable time
 * and duration. A click on the row's contact area opens the call detail screen for that number.
 * Each item in the inherited list is cast to TableCall.
 */
package com.selrivex.mobillo.appadapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.flowdb.TableCall;

public class CallHistoryAdapter extends AppBaseAdapter {

    public CallHistoryAdapter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.call_history_item;
    }

    @Override
    public void getConvertView(View v, int position) {

        TextView number, time, duration;
        number = v.findViewById(R.id.call_number);
        time = v.findViewById(R.id.call_time);
        duration = v.findViewById(R.id.call_duration);

        LinearLayout contactView = v.findViewById(R.id.callcontact);

        // An item that is not a TableCall throws ClassCastException here.
        final TableCall plCall = (TableCall) eArrayList.get(position);
        number.setText(plCall.getNumber());
        time.setText(plCall.getReadableTime());
        duration.setText(plCall.getCallDuration());
        // plCall is final, so each listener calls its own row's number.
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.openCallDetailActivity(plCall.getNumber());
            }
        });
    }
}
