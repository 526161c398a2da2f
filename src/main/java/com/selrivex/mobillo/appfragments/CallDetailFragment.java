/*
 * Lists the saved calls for one phone number, newest first by reversing the stored order, and
 * shows an empty view when there are none. The number comes from the "id" argument or from a later
 * setPhoneNumber call. Either path normalises it, queries TableCall and rebinds the adapter. The
 * fragment listens on the EventBus for added or deleted calls and re-runs the same query. A long
 * press on a row opens the FragmentAction dialog for that call.
 */
package com.selrivex.mobillo.appfragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appadapter.CallHistoryDetailAdapter;
import com.selrivex.mobillo.flowdb.TableCall;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.views.EventBus;

import java.util.Collections;
import java.util.List;

public class CallDetailFragment extends BaseFragment implements EventBus.PookieEventReceiver, AdapterView.OnItemLongClickListener {

    private ListView callDetail;
    private CallHistoryDetailAdapter callHistoryAdapter;
    private View empty;
    private FragmentAction fragmentAction;
    private List<TableCall> callHistory = null;
    private String phoneNumber;

    /**
     * Subscribing to ADDCALL and DELETECALL keeps the list current when calls are recorded or
     * removed elsewhere, such as by FragmentAction's delete.
     */
    @Override

    public void onLayoutCreated(View v) {
        init(v);
        EventBus.getInstance().subscribe(this, AppConstant.ADDCALL, AppConstant.DELETECALL);
    }


    private void init(View v) {

        callDetail = v.findViewById(R.id.calldetail);
        empty = v.findViewById(R.id.empty_view);
        callDetail.setEmptyView(empty);
        callHistoryAdapter = new CallHistoryDetailAdapter(baseActivity);
        callDetail.setOnItemLongClickListener(this);


        Bundle bundle = getArguments();

        if (bundle != null) {
            String number = bundle.getString("id");


            setPhoneNumber(number);

        }
        // Publishes "getNumber" with an empty payload, which asks other EventBus receivers for the
        // number to show.
        EventBus.getInstance().publish("getNumber", "");
    }


    /**
     * A null number leaves the current list and adapter untouched.
     */
    public void setPhoneNumber(String number) {

        if (number == null) {
            return;
        }
        // Signs, dashes, brackets and spaces are dropped, as from the numbers calls are saved under.
        number = number.replace("+", "");
        number = number.replace("-", "");
        number = number.replace("(", "");
        number = number.replace(")", "");
        // For example, "+1 (23) 45-6" becomes "123456".
        phoneNumber = number.replace(" ", "");


        List<TableCall> list = getAllCalls();
        if (list != null) {
            callHistoryAdapter.setList(list);
        }

        callDetail.setAdapter(callHistoryAdapter);
    }


    /**
     * The stored list is emptied first, so an old result is not shown if no number is set. It then
     * re-queries and reverses the order from TableCall. The empty view is updated before the list
     * is returned.
     */
    private List<TableCall> getAllCalls() {

        if (callHistory != null && callHistory.size() > 0) {
            callHistory.clear();
        }

        if (phoneNumber != null) {
            baseActivity = (BaseActivity) getActivity();
            callHistory = TableCall.getCallListByNumber(phoneNumber);
            Collections.reverse(callHistory);

        }
        setEmptyView();
        return callHistory;


    }


    /**
     * Both views are hidden first, then exactly one is shown: the empty view for a null or empty
     * list, otherwise the list.
     */
    private void setEmptyView() {

        callDetail.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        if (callHistory == null || callHistory.isEmpty()) {

            empty.setVisibility(View.VISIBLE);

        } else {
            callDetail.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onEvent(String type, Object data) {
        // Event names are compared without regard to case, and any other event is ignored.
        if (type.equalsIgnoreCase(AppConstant.ADDCALL) || type.equalsIgnoreCase(AppConstant.DELETECALL)) {
            final List<TableCall> list = getAllCalls();

            callHistoryAdapter.setList(list);

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's own list, which setList and onEvent keep in line with
        // the displayed rows.
        TableCall call = (TableCall) callHistoryAdapter.getList().get(position);

        fragmentAction = new FragmentAction();
        fragmentAction.setPlCall(call);
        fragmentAction.show(getChildFragmentManager(), "");


        // Returning true consumes the long press, so a normal item click does not also fire.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_detail;
    }

    @Override
    public String getTitle() {
        return "Call Record";
    }
}
