/*
 * A dialog of actions for one numbered favourite slot, whose phone number is kept in shared
 * preferences under the slot number plus "_fev". It offers removing the number, which clears the
 * stored value and asks the owner to refresh, and calling it, which opens the call detail screen
 * with the stored number. Both the slot and the refresh callback must be set before an item is
 * tapped.
 */
package com.selrivex.mobillo.appfragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseDialogFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appadapter.ActionAdapter;
import com.selrivex.mobillo.httprequest.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class FragmentActionFav extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private int favNumber;

    private ActionPerformRefreshNeed actionPerformRefreshNeed;

    /**
     * The slot number selects the preference key; slot 3 uses "3_fev".
     */
    public void setFavNumber(int favNumber) {
        this.favNumber = favNumber;

    }

    public void setActionPerformRefreshNeed(ActionPerformRefreshNeed actionPerformRefreshNeed) {
        this.actionPerformRefreshNeed = actionPerformRefreshNeed;
    }

    private void init(View v) {

        List<String> list = new ArrayList<>();
        // Positions 0 and 1 here match the cases in onItemClick.
        list.add("Remove Number");
        list.add("Call");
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

                // Removal writes an empty string instead of deleting the key, so later reads of
                // this slot get "" and not a missing value.
                AppConstant.insertIntoSharedPref(baseActivity, favNumber + "_fev", "");

                // The callback lets the owning screen redraw its favourites after the slot is
                // cleared.
                actionPerformRefreshNeed.onRefreshNeeded();
                break;
            case 1:
                String data = AppConstant.getSharedPrefData(baseActivity, favNumber + "_fev");

                baseActivity.openCallDetailActivity(data);
                break;

        }

        dismiss();
    }

    /**
     * Implemented by the screen that shows favourites, so it can reload after a removal.
     */
    public interface ActionPerformRefreshNeed {
        void onRefreshNeeded();
    }
}
