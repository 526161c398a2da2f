/*
 * A plain Dialog with a title, message, image and OK button for success or error results. Its
 * views are looked up only in onCreate, so setMessage, setTitle and setDialogtype's image changes
 * do nothing until the dialog has been shown. setImg_url must be called before setDialogtype for
 * the URL image to be used. On OK, a SUCCESS dialog whose message contains "success" in any case
 * publishes FLOATING and finishes the host activity; every other case just dismisses.
 */
package com.selrivex.mobillo.appfragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.views.EventBus;

public class GenaricDilaog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView titleTV;
	private TextView messageTV;
	private ImageView imageDefault;
	private ImageView imageFromUrl;
	private Button ok;
	private BaseActivity baseActivity;
	private GenType type;
	private String img_url;

	public enum GenType {
		SUCCESS, ERROR
	}

	public GenaricDilaog(BaseActivity baseActivity) {
		super(baseActivity);
		this.baseActivity = baseActivity;
		// A transparent window background keeps the default dialog frame from showing behind the
		// layout.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.genaric_dialog);
		
		init();
	}


	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.dialogok)
		{
			// The match is on the lowercased message: "Payment Successful" contains "success", so
			// the activity finishes, while "Payment pending" only dismisses.
			if (type == GenType.SUCCESS)
			{
				if (messageTV.getText().toString().toLowerCase()
						.contains("success"))
				{
						EventBus.getInstance().publish(AppConstant.FLOATING, "");
						baseActivity.finish();
				} else {
					this.dismiss();
				}
			} else {
				this.dismiss();
			}

		}
	}

	public void init() {
		titleTV = (TextView) findViewById(R.id.title);
		messageTV = (TextView) findViewById(R.id.primarytext);
		imageDefault= (ImageView) findViewById(R.id.imagegenric);
		imageFromUrl= (ImageView) findViewById(R.id.imagegenricFromUrl);
		ok = (Button) findViewById(R.id.dialogok);
		ok.setOnClickListener(this);
	}

	public void setMessage(String message) {
		if (messageTV != null) {
			messageTV.setText(message);
		}
	}

	public void setTitle(String title) {
		if (titleTV != null) {
			titleTV.setText(title);
		}
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	/**
	 * ERROR always shows the casefail drawable. Any other type, including null, shows the bitmap
	 * from img_url when that is set, or else casesuccess.
	 */
	public void setDialogtype(GenType type) {
		this.type = type;
		if (type == GenType.ERROR) {
			if (imageDefault != null) {
				imageDefault.setImageResource(R.drawable.casefail);
				imageDefault.setVisibility(View.VISIBLE);
				imageFromUrl.setVisibility(View.GONE);
			}
		} else {
			if (img_url != null)
			{
				imageFromUrl.setImageBitmap(AppConstant.getBitmapFromURL(img_url));
				imageFromUrl.setVisibility(View.VISIBLE);
				imageDefault.setVisibility(View.GONE);
			} else {
				if (imageDefault != null) {
					imageDefault.setImageResource(R.drawable.casesuccess);
					imageDefault.setVisibility(View.VISIBLE);
					imageFromUrl.setVisibility(View.GONE);
				}
			}
		}
	}
}
