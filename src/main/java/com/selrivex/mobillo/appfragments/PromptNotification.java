/*
 * Shows a push prompt whose title, message and image URL are read from shared preferences when the
 * layout is created. Each part is shown only when its stored value is non-null and non-empty;
 * otherwise its view is hidden. After a value is displayed, its preference is overwritten with
 * null: message and title inside setMessage and setTitle, and the image URL right after Picasso is
 * given it. Pressing OK calls dismiss.
 */
package com.selrivex.mobillo.appfragments;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.squareup.picasso.Picasso;

@SuppressLint("ValidFragment")
public class PromptNotification extends BaseFragment implements
		android.view.View.OnClickListener {

	private TextView titleTV;
	private TextView messageTV;
	private ImageView imageDefault;
	private ImageView imageFromUrl;
	private Button ok;
	/**
	 * This private field hides BaseFragment's baseActivity inside this class; onLayoutCreated
	 * reassigns it from getActivity, so it is set even when the no-argument constructor was used.
	 */
	private BaseActivity baseActivity;
	private String img_url;

	/** The system re-creates the shown prompt with this one after a configuration change. */
	public PromptNotification() {
	}

	@SuppressLint("ValidFragment")
	public PromptNotification(BaseActivity baseActivity) {
		this.baseActivity =baseActivity;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.dialogok)
		{
			dismiss();
			}
		}


	/**
	 * The text is written and then the stored prompt_message is set to null; this only happens
	 * once init has found messageTV.
	 */
	public void setMessage(String message) 
	{
		if (messageTV != null) 
		{
			messageTV.setText(message);
			AppConstant.insertIntoSharedPref(baseActivity,"prompt_message", null);
		}
	}

	public void setTitle(String title) 
	{
		if (titleTV != null) {
			titleTV.setText(title);
			AppConstant.insertIntoSharedPref(baseActivity,"title", null);
		}
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	@Override
	public void onLayoutCreated(View view) {
		baseActivity = (BaseActivity) getActivity();
		init(view);
	}

	private void init(View view)
	{
		titleTV = (TextView) view.findViewById(R.id.title);
		messageTV = (TextView) view.findViewById(R.id.primarytext);
		imageFromUrl= (ImageView) view.findViewById(R.id.image_notification_prompt);
		ok = (Button) view.findViewById(R.id.dialogok);
		ok.setOnClickListener(this);
		// The push handler stores the prompt in these preferences; they are the one source.
		String promptMessage = AppConstant.getSharedPrefData(baseActivity, "prompt_message");
		String titleMessage = AppConstant.getSharedPrefData(baseActivity, "title");
		String imageUrl = AppConstant.getSharedPrefData(baseActivity, "image_url");
		// A null value and "" are treated the same: the view is hidden and the preference is left
		// as it is.
		if (promptMessage != null)
		{
			if (!promptMessage.equalsIgnoreCase(""))
			{
				messageTV.setVisibility(View.VISIBLE);
				String prompt_message=AppConstant.getSharedPrefData(baseActivity,"prompt_message");
				setMessage(prompt_message);
			}else{
				messageTV.setVisibility(View.GONE);

			} 
	   }else
		{
			messageTV.setVisibility(View.GONE);
		}
		if (titleMessage != null)
		{
			if (!titleMessage.equalsIgnoreCase(""))
			{
				titleTV.setVisibility(View.VISIBLE);
				String title=AppConstant.getSharedPrefData(baseActivity,"title");
				setTitle(title);
			}else
				{
				titleTV.setVisibility(View.GONE);
			    }
	    }else
		{
			titleTV.setVisibility(View.GONE);
		}
		if (imageUrl != null) 
		{
			if (!imageUrl.isEmpty())
			{
			    imageFromUrl.setVisibility(View.VISIBLE);
				// Picasso loads the image asynchronously, with only_logo shown while loading and
				// on failure; the URL string is passed first, so clearing the preference right
				// after does not affect this load.
				Picasso.get().load(AppConstant.getSharedPrefData(baseActivity,"image_url")).placeholder(R.drawable.only_logo)
						.error(R.drawable.only_logo).into(imageFromUrl);
				AppConstant.insertIntoSharedPref(baseActivity,"image_url", null);
			 }else
				 {
					 imageFromUrl.setVisibility(View.GONE);
				 }

	     }else
	    	{
	    		imageFromUrl.setVisibility(View.GONE);
	    	}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_push_prompt;
	}


}
