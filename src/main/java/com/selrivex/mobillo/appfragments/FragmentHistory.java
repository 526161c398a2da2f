package com.selrivex.mobillo.appfragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.CallDetailActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appadapter.CallHistoryAdapter;
import com.selrivex.mobillo.apputils.PlCall;
import com.selrivex.mobillo.flowdb.TableCall;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.views.EventBus;

import java.util.ArrayList;
import java.util.List;


/**
 * Class the handle all Call History View related operation
 */

public class FragmentHistory extends BaseFragment implements EventBus.PookieEventReceiver
        , AdapterView.OnItemClickListener {

    ListView callList;
    private List<TableCall> callHistoryList;
    private View empty;
    private View progress;
    private FragmentAction fragmentAction;
    private CallHistoryAdapter callHistoryAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragcallhistory;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
        // A page made visible before its view existed loads its history now.
        if (isMenuVisible()) {
            refreshUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && progress != null) {
            // Reloads the call list each time this page becomes the visible menu page, so the
            // history is fresh whenever the user switches to it; before the view exists,
            // onLayoutCreated loads it.
            AllHistoryTask task = new AllHistoryTask();
            task.execute();
        }
    }

    /**
     * This method is used to initialises UI and Data object
     *
     * @param view
     */
    private void init(View view) {
        callList = (ListView) view.findViewById(R.id.call_history_list);
        empty = view.findViewById(R.id.empty_view);
        progress = view.findViewById(R.id.progress);
        callHistoryAdapter = new CallHistoryAdapter(baseActivity);
        // Subscribes for both the add-call and delete-call constants; both reload the list in onEvent,
        // and any event also dismisses an open action dialog.
        EventBus.getInstance().subscribe(this, AppConstant.ADDCALL, AppConstant.DELETECALL);
        callList.setOnItemClickListener(this);
        // Starts with an empty list so the adapter and onItemClick have a non-null list before the
        // first background load finishes.
        callHistoryList = new ArrayList<>();
        callHistoryAdapter.setList(callHistoryList);
        callList.setAdapter(callHistoryAdapter);
    }

    /**
     * This method is used to show empty view if history list is empty
     */
    private void setEmptyView() {
        // Both views are hidden first so that exactly one of them ends up visible, whichever
        // branch runs.
        callList.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        // A null list from the loader is treated the same as an empty one and shows the empty
        // view.
        if (callHistoryList == null || callHistoryList.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            callList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (fragmentAction != null) {
            fragmentAction = null;
        }
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        new AllHistoryTask().execute();
    }

    /**
     * This abstract method is calls when any event published from
     * the event bus.
     *
     * @param action the type of event generate
     * @param data   if any data to be passed during the event publish
     */
    @Override
    public void onEvent(String action, Object data) {

        switch (action) {
            case "makeCall":
                if (data instanceof PlCall) {
                }
                break;

            case AppConstant.ADDCALL:
            case AppConstant.DELETECALL:
                refreshUI();
                break;
        }

        // Runs for every event, matched or not, so an open action dialog is closed and released
        // whenever the bus publishes to this fragment.
        if (fragmentAction != null) {
            if (fragmentAction.isVisible()) {
                fragmentAction.dismiss();

                fragmentAction = null;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(baseActivity, CallDetailActivity.class);
        // Position indexes the list last handed to the adapter, so the list and the adapter must
        // always be replaced together.
        intent.putExtra(AppConstant.PHONE, callHistoryList.get(position).getNumber());
        startActivity(intent);

    }

    private List<TableCall> getAllCalls() {
        return null;
    }

    /**
     * This class is used to fetch all call history from db by using Async Task
     */
    private class AllHistoryTask extends AsyncTask<Void, Void, List<TableCall>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<TableCall> doInBackground(Void... voids) {
            return TableCall.getCallList();
        }

        @Override
        protected void onPostExecute(List<TableCall> callHistories) {
            super.onPostExecute(callHistories);
            progress.setVisibility(View.GONE);
            baseActivity.hideProgress();
            // Keeps the fragment's list and the adapter's list the same object, which onItemClick
            // and setEmptyView rely on.
            callHistoryList = callHistories;
            callHistoryAdapter.setList(callHistoryList);
            setEmptyView();
            callHistoryAdapter.notifyDataSetChanged();


        }
    }
}
