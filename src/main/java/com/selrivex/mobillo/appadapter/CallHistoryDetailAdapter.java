/*
 * Fills a call detail row from the TableCall at the position, showing its readable time and
 * duration.
 */
package com.selrivex.mobillo.appadapter;

import android.view.View;
import android.widget.TextView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.flowdb.TableCall;

public class CallHistoryDetailAdapter extends AppBaseAdapter {

    public CallHistoryDetailAdapter(BaseActivity baseActivity) {
        super(baseActivity);

    }

    @Override
    public int getLayoutId() {
        return R.layout.call_historydetail_item;
    }

    @Override
    public void getConvertView(View v, int position) {

        TextView number, time, duration;
        number = v.findViewById(R.id.detailcall_number);
        time = v.findViewById(R.id.detailcall_time);
        duration = v.findViewById(R.id.detailcall_duration);
        TableCall call=(TableCall) eArrayList.get(position);
        // The number view always shows the fixed text "Outgoing call"; the stored call's number is
        // not shown here.
        number.setText("Outgoing call");
        time.setText(call.getReadableTime());
        duration.setText(call.getCallDuration());
    }
}
