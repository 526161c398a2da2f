/*
 * Shows one contact's name and picture above a view pager that holds a single
 * FragmentContactDetail. That fragment gets the contact id from the launching intent and can send
 * name, image and number back through the public setters. While resumed, the screen listens on the
 * app EventBus: an "edit123" event closes it, and every event dismisses an open action dialog.
 */
package com.selrivex.mobillo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.mobillo.appadapter.FragmentPagerAdapter;
import com.selrivex.mobillo.appfragments.FragmentAction;
import com.selrivex.mobillo.appfragments.FragmentContactDetail;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.views.EventBus;

public class ContactDetailActivity extends BaseActivity implements View.OnClickListener, EventBus.PookieEventReceiver
{
	private ImageView userimage;
	private TextView tName;
	private String phoneNumber;
	private FragmentPagerAdapter pagerAdapter;
	private FragmentAction fragmentAction;

	@Override
	void onBackendConnected()
	{
	}

	@Override
	void onLayoutCreated()
	{
		// Records this screen as the most recent one in the shared AppConstant state.
		AppConstant.lastActivity = AppConstant.Activities.CONTACT_DETAIL;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_detail);
		init();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Subscribed here and released in onStop, so events only arrive between resume and stop.
		EventBus.getInstance().subscribe(this,
				AppConstant.EDITNUMBER,
				"getNumber");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		EventBus.getInstance().unSubscribe(this);
	}

	private void init()
	{
		// A missing "id" extra yields 0, which is still passed on to the detail fragment.
		long id = getIntent().getLongExtra("id", 0l);

		userimage = (ImageView) findViewById(R.id.profileuserimage);
		ImageView gotoBack = (ImageView) findViewById(R.id.gotoback);
		tName = (TextView) findViewById(R.id.name);
		ViewPager mViewPager = (ViewPager) findViewById(R.id.userprofile_pager);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        FragmentContactDetail detailFragment = new FragmentContactDetail();
        detailFragment.addBundleLong("id" , id );
        pagerAdapter.addPage(detailFragment);
		mViewPager.setAdapter(pagerAdapter);
		gotoBack.setOnClickListener(this);
	}

	public void setNumber(String number)
	{
		this.phoneNumber = number;
	}

	public void setName(String name)
	{
		tName.setText(name);
	}

	public void setImage(Bitmap bitmap)
	{

		// A null bitmap leaves the current image in place.
		if (bitmap != null)
		{
			userimage.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onEvent(String event, Object obj)
	{
		switch (event)
		{
		case AppConstant.EDITNUMBER:
		{
			finish();
		}
			break;
		case "getNumber":
		{
			// nothing to do for this event
		}
			break;

		}

		// Runs after every event, whatever its name, closing the action dialog if it is shown and
		// dropping the reference.
		if (fragmentAction != null && fragmentAction.isVisible())
		{
			fragmentAction.dismiss();
			fragmentAction = null;
		}

	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.gotoback)
		{
			finish();
		}

	}
}
