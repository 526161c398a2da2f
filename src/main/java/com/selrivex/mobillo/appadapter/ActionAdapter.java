/*
 * Shows each item of the inherited list as one text row, putting the item's toString() into the
 * row's actionname view; list handling, paging and search stay in AppBaseAdapter.
 */
package com.selrivex.mobillo.appadapter;

import android.view.View;
import android.widget.TextView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.R;

public class ActionAdapter extends AppBaseAdapter {

    public ActionAdapter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.call_action_item;
    }

    @Override
    public void getConvertView(View v, int position) {

        TextView number;
        number = (TextView) v.findViewById(R.id.actionname);
        number.setText(eArrayList.get(position).toString());
    }
}
