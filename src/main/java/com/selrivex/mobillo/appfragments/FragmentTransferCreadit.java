/*
 * Sends credit from the logged-in user to another mobile number. The number field is watched by
 * EditTextChecker, and its static isError flag drops the click when set. Otherwise both fields
 * must be non-blank after trimming. A VolleyTransferCreditRequest is then built from the
 * provisioning fund-transfer value and the user's stored username and password. On success
 * REFRESH_BAL is published and ActivityMoreExtands is told the work is done; on failure the
 * server's message or the exception message is shown.
 */
package com.selrivex.mobillo.appfragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.views.EditTextChecker;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.volleyrequest.VolleyTransferCreditRequest;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;
import com.selrivex.mobillo.volleyresponse.transfercredit.TransferCreditResponse;

public class FragmentTransferCreadit extends BaseFragment implements View.OnClickListener, LimeResponse.Listener<TransferCreditResponse>
{

	private EditText etMobilenumber;
	private EditText amount;

	@Override
	public void onLayoutCreated(View view) {
		init(view);
	}

	private void init(View view) 
	{
		etMobilenumber 			= (EditText) view.findViewById(R.id.mobilenumber);
		amount 					= (EditText) view.findViewById(R.id.amount);
		((LinearLayout)view.findViewById(R.id.transfer)).setOnClickListener(this);
		EditTextChecker.getInstance().startWatcher(etMobilenumber);
		((LinearLayout)view.findViewById(R.id.cancel)).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() 
	{

		return R.layout.fragment_transfer_credit;
	}
	@Override
	public void onClick(View v)
	{

		switch (v.getId()) 
		{
		case R.id.transfer:
			// EditTextChecker.isError is a static field; when true the click returns without any
			// toast.
			if(EditTextChecker.isError)
				return;
			
			BaseActivity activity	   		 = (BaseActivity)getActivity();
			// The blank checks trim, so "   " counts as empty, but the values are sent untrimmed:
			// an amount typed as " 10" goes out as " 10".
			if(etMobilenumber.getText().toString().trim().length()==0)
			{
				activity.showToast("please provide Mobile Number!");
				break;
			}else if(amount.getText().toString().trim().length()==0)
			{
				activity.showToast("please provide Amount!");
				break;
			}else
			{
				baseActivity.showProgress();
				OtpResponse otpResponse = TableOtp.getOtpTable();
				SignupResponse application_signup  =TableProvion.getApplicationData();
				VolleyTransferCreditRequest transferCredit           = new VolleyTransferCreditRequest(application_signup.getFundTransfer(),this , baseActivity);
				transferCredit.setAmount(amount.getText().toString());
				transferCredit.setToUserName(etMobilenumber.getText().toString());
				transferCredit.setUserName(otpResponse.getUsername());
				transferCredit.setPassword(otpResponse.getPassword());
				transferCredit.execute();
				break;
			}
		// Every path of the transfer case ends in break or return, so it never falls through into
		// cancel.
		case R.id.cancel:
			
			((ActivityMoreExtands)baseActivity).onBackPressed();
			
			break;
			

		case R.id.go_back:
			((ActivityMoreExtands)baseActivity).onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish(Object requestType)
	{

	}

	/**
	 * A null response is reported through showError; success is decided by isScuess, not by the
	 * message text.
	 */
	@Override
	public void onResponse(TransferCreditResponse response, Object requestType) 
	{
		baseActivity.hideProgressDialog();
		if(response!=null)
		{
			if(response.isScuess())
			{
				// REFRESH_BAL is published before onWorkDone, so balance listeners are told before
				// the screen finishes its work.
				EventBus.getInstance().publish(AppConstant.REFRESH_BAL, "");
				baseActivity.showToast(response.getMessage());
				((ActivityMoreExtands)baseActivity).onWorkDone();
			}else
			{
				baseActivity.showToast(response.getMessage());
			}
		}else
		{
			baseActivity.showError();
		}
	
		
	}

	@Override
	public void onError(LimeException limeException, Object requestType)
	{
		baseActivity.hideProgressDialog();
		baseActivity.showToast(limeException.getMessage());
	}

	@Override
	public String getTitle() {
		return "Transfer Credit";
	}
}
