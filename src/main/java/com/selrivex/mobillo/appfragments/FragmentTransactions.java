/*
 * Lists the user's payment history: init attaches an empty TransactionAdapter, shows progress, and
 * sends a VolleyPaymentHistory request for the stored username with from set to "0". The request
 * object is also handed to the adapter. onResponse appends data only when the status equals
 * "success" ignoring case. Both onResponse and onError hide progress and swap the list for the
 * empty view when the adapter holds nothing.
 */
package com.selrivex.mobillo.appfragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appadapter.TransactionAdapter;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.volleyrequest.VolleyPaymentHistory;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;
import com.selrivex.mobillo.volleyresponse.paymenthistory.Datum;
import com.selrivex.mobillo.volleyresponse.paymenthistory.PaymentHistoryResponse;

import java.util.List;

public class FragmentTransactions extends BaseFragment implements LimeResponse.Listener<PaymentHistoryResponse>
 {

	private ListView transactionsList;
	private TransactionAdapter adapter;
	private LinearLayout emptyEiew;


	static FragmentTransactions fragmentTransactions;

	public static FragmentTransactions getInstance()
	{

		if (fragmentTransactions == null)
			return new FragmentTransactions();
		else
			return fragmentTransactions;
	}

	@Override
    public int getLayoutId() {
		return R.layout.fragment_transaction;
	}

	@Override
	public void onLayoutCreated(View view) 
	{
		init(view);
	}

	private void init(View view) 
	{
		transactionsList=(ListView)view.findViewById(R.id.transactionslist);
		emptyEiew=(LinearLayout)view.findViewById(R.id.empty_view);
		adapter=new TransactionAdapter(baseActivity);
		transactionsList.setAdapter(adapter);
		// Progress is shown before the request is executed; every path back through onResponse or
		// onError hides it.
		baseActivity.showProgress();
		SignupResponse application_signup  =TableProvion.getApplicationData();
		OtpResponse otp                    =TableOtp.getOtpTable();
		VolleyPaymentHistory history        =new VolleyPaymentHistory(application_signup.getPaymentHistory(), this,baseActivity);
		history.setAccountId(otp.getUsername());
		history.addFrom("0");
		history.execute();
		adapter.setRequest(history);
	}

	

	@Override
	public void onFinish(Object requestType) {
		
		
	}

	@Override
	public void onResponse(PaymentHistoryResponse response, Object requestType)
	{
		baseActivity.hideProgress();
		// A non-success status adds nothing but still reaches the emptiness check, so with an
		// empty adapter the empty view is shown.
		if(response.getStatus().equalsIgnoreCase("success"))
		{
			List<Datum> data=response.getData();

			adapter.addList(data);
		}
		if(adapter.getList()==null||adapter.getList().size()==0)
		{
			transactionsList.setVisibility(View.GONE);
			emptyEiew.setVisibility(View.VISIBLE);
			
		}
	}
	
	
	/**
	 * On error, rows already in the adapter stay visible; only an empty or null list switches to
	 * the empty view.
	 */
	@Override
	public void onError(LimeException limeException, Object requestType)
	{
		baseActivity.hideProgress();
		if(adapter.getList()==null||adapter.getList().size()==0)
		{
			transactionsList.setVisibility(View.GONE);
			emptyEiew.setVisibility(View.VISIBLE);
			
		}
		
	}

}
