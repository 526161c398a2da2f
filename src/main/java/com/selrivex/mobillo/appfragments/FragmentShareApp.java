/*
 * Shows the invite screen: init fills the description from the stored provisioning data and the
 * promo code from the OTP table's reference code. The share button sends the referral message
 * through the system chooser, then reports completion through fragmentWorkDone. Both tables are
 * read again at share time, so the sent text is whatever is stored at that moment. The back icon
 * casts baseActivity to ActivityMoreExtands, so this fragment must be hosted there.
 */
package com.selrivex.mobillo.appfragments;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;

public class FragmentShareApp extends BaseFragment implements View.OnClickListener 
{
	
	private void init(View view) 
	{
		Button shareBtn 					= (Button) view.findViewById(R.id.shareapp);
		TextView promocode 				= (TextView)view.findViewById(R.id.promocode);
		TextView descriptionTV 						= (TextView) view.findViewById(R.id.share_message);
		
		ImageView goBack 					=(ImageView) this.view.findViewById(R.id.go_back);
		goBack.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
	    SignupResponse signupResponse=TableProvion.getApplicationData();
		OtpResponse otp                        =TableOtp.getOtpTable();
		// The screen shows getShareMsg, while shareShukranApp sends getReferalMsg, so the shown
		// and the shared text can differ.
		descriptionTV.setText(signupResponse.getShareMsg());
        promocode.setText(otp.getReferenceCode());
    }

	@Override
	public void onLayoutCreated(View view) 
	{
        init(view);
    }

	@Override
	public int getLayoutId() 
	{
		return R.layout.fragment_share;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.shareapp:
				shareShukranApp();
				fragmentWorkDone.onWorkDone();
			break;
		case R.id.go_back:
			((ActivityMoreExtands)baseActivity).onBackPressed();
			break;

		default:
			break;
		}
	}
	private void shareShukranApp() 
	{
		SignupResponse signupResponse=TableProvion.getApplicationData();
		OtpResponse otp                        =TableOtp.getOtpTable();
		// ACTION_SEND with type text/plain lets any app that accepts plain text receive the
		// message; createChooser makes the app picker appear on every share.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
	    String shukranApp  =signupResponse.getReferalMsg();
	    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Invite to Mobillo");
	    shareIntent.putExtra(Intent.EXTRA_TEXT,shukranApp);
	    startActivity(Intent.createChooser(shareIntent, "Sharing via"));
	}

	@Override
	public String getTitle() {
		return "Share App";
	}

}
