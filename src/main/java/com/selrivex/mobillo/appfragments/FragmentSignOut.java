/*
 * Confirmation dialog for logging out: cancel only dismisses, while accept starts logout through
 * the host activity's connection service, closes the dialog and shows progress on the activity.
 * onClick ignores every view but accept because cancel has its own listener.
 */
package com.selrivex.mobillo.appfragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selrivex.mobillo.BaseDialogFragment;
import com.selrivex.mobillo.R;

public class FragmentSignOut extends BaseDialogFragment implements View.OnClickListener 
{	

	private void init(View view)
	{
		TextView accept=(TextView) view.findViewById(R.id.accept);
		TextView cancle=(TextView) view.findViewById(R.id.cancle);
		accept.setOnClickListener(this);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_sign_out;
	}

	@Override
	public void onLayoutCreated(View view) {
		init(view);
	}
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Removes the title bar so only the custom layout shows; Window.requestFeature has to be
		// called before any content is set on the window.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.accept)
		{
			baseActivity.connectionService.logout(baseActivity);
			dismiss();
			// The progress indicator belongs to the activity, so it stays visible after this
			// dialog has been dismissed.
			baseActivity.showProgress("Logging Out...");
		}
		
	}

}
