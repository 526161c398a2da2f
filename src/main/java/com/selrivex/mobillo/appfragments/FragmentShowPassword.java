/*
 * Displays the stored username and password from the OTP table and lets the user copy the password
 * to the clipboard. The back icon casts baseActivity to ActivityMoreExtands, so the fragment must
 * run inside that activity.
 */
package com.selrivex.mobillo.appfragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.views.textviews.OtfBoldTextView;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;

public class FragmentShowPassword extends BaseFragment implements View.OnClickListener {
	

	TextView userPassword,input_user;
	@Override
	public void onLayoutCreated(View view) 
	{
		userPassword =(TextView) view.findViewById(R.id.user_password);
		input_user	 =(TextView) view.findViewById(R.id.input_user);
		
		((OtfBoldTextView) view.findViewById(R.id.copy)).setOnClickListener(this);
		((ImageView)view.findViewById(R.id.go_back)).setOnClickListener(this);
		// If reading the table throws, the exception is only printed and the fields keep their
		// layout text.
		try {
			OtpResponse enityOtp        = TableOtp.getOtpTable();
			input_user.setText(enityOtp.getUsername());
			userPassword.setText(enityOtp.getPassword());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.copy:
			// The copied text is taken from the displayed TextView, so it is whatever was set in
			// onLayoutCreated; the ClipData label is "password".
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    	    ClipData clip = ClipData.newPlainText("password",userPassword.getText().toString());
    	    clipboard.setPrimaryClip(clip);
    	    showToast("Copied...");
			break;
		case R.id.go_back:
			((ActivityMoreExtands)baseActivity).onBackPressed();
			break;
		default:
			break;
		}

		
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_show_password;
	}

	@Override
	public String getTitle() {
		return "My Password";
	}

}
