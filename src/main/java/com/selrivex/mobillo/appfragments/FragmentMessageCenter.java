package com.selrivex.mobillo.appfragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appadapter.MessageCenterAdapter;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyrequest.VolleyMessageCenter;
import com.selrivex.mobillo.volleyresponse.messagecenter.Datum;
import com.selrivex.mobillo.volleyresponse.messagecenter.MessageCenterResponse;

import java.util.List;

/**
 * Handles UI and data which display on Message Center Window
 */

public class FragmentMessageCenter extends BaseFragment implements LimeResponse.Listener<MessageCenterResponse> {

    private ListView messageCenterList;
    private MessageCenterAdapter adapter;
    private LinearLayout emptyEiew;

    @Override
    public String getTitle() {
        return "Notification Hub";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_center;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    private void init(View view) {
        messageCenterList = (ListView) view.findViewById(R.id.messagecenterlist);
        ImageView goBack = (ImageView) view.findViewById(R.id.go_back);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityMoreExtands) baseActivity).onBackPressed();
            }
        });
        emptyEiew = (LinearLayout)view.findViewById(R.id.empty_view);

        adapter = new MessageCenterAdapter(baseActivity);
        messageCenterList.setAdapter(adapter);

        baseActivity.showProgress();
        // Asks for messages from offset "0" for the stored account; the adapter keeps the request,
        // so it can reuse it.
        VolleyMessageCenter center = new VolleyMessageCenter(TableProvion.getApplicationData().getMessageCenter(),
                FragmentMessageCenter.this, baseActivity);
        center.setAccountId(TableOtp.getOtpTable().getUsername());
        center.addFrom("0");
        center.execute();
        adapter.setRequest(center);

    }


    /**
     * Listens on api response from volley request interface
     *
     * @param response response object from Server.
     * @param object   this is optional and tag to denote the response
     */
    @Override
    public void onResponse(MessageCenterResponse response, Object object) {
        baseActivity.hideProgress();
        // A non-success status adds nothing, but still falls through to the empty-view check
        // below.
        if (response.getStatus().equalsIgnoreCase("success")) {
            List<Datum> data = response.getData();

            adapter.addList(data);
        }
        // Switches to the empty view only when there are no messages at all; otherwise the list
        // stays shown.
        if (adapter.getList() == null || adapter.getList().size() == 0) {
            messageCenterList.setVisibility(View.GONE);
            emptyEiew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Api request fail to execute on server for some reason like internet in active
     *
     * @param error Error object thrown while executing api
     * @param o     this is optional and tag to denote the response
     */
    @Override
    public void onError(LimeException error, Object o) {
        baseActivity.hideProgress();
        if (adapter.getList() == null || adapter.getList().size() == 0) {
            messageCenterList.setVisibility(View.GONE);
            emptyEiew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This callback method on the call finished
     *
     * @param object
     */
    @Override
    public void onFinish(Object object) {

    }
}
