/*
 * Sends a fixed unblock request by mail from the user's own Google account through the Gmail API,
 * then waits for new settings. onLayoutCreated builds an OAuth credential and calls
 * getResultsFromApi, which checks Play Services, then the selected account, and then runs
 * MakeRequestTask. Each missing piece is handled through a dialog, a permission request or an
 * activity whose result calls getResultsFromApi again. The task mails the Firebase instance token,
 * shows the returned message id and schedules finish after 30 seconds. The provision broadcast can
 * end the screen sooner, after it publishes "settingsChange" on EventBus.
 */
package com.selrivex.mobillo;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.repackaged.org.apache.commons.codec.binary.Base64;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.Message;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.views.textviews.OtfHeadingTextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class GmailOptionActvity extends BaseActivity
{

	/**
	 * Shared by the account helpers and MakeRequestTask; whether it has a selected account name
	 * decides if an account must still be chosen.
	 */
	private GoogleAccountCredential mCredential;
	private OtfHeadingTextView progress_text;

	/**
	 * Key in this activity's private preferences under which the chosen account name is kept
	 * across launches.
	 */
	private static final String PREF_ACCOUNT_NAME = "accountName";
	/**
	 * All of these scopes are requested together by usingOAuth2 in onLayoutCreated.
	 */
	private static final String[] SCOPES =
	{ "https://www.googleapis.com/auth/gmail.labels", "https://www.googleapis.com/auth/gmail.compose", "https://www.googleapis.com/auth/gmail.insert", "https://www.googleapis.com/auth/gmail.modify", "https://www.googleapis.com/auth/gmail.readonly", "https://mail.google.com/", };
	/**
	 * Request codes that route results back into onActivityResult and onRequestPermissionsResult.
	 */
	public static final int REQUEST_ACCOUNT_PICKER = 1000;
	public static final int REQUEST_AUTHORIZATION = 1001;
	public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
	public static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;
	/**
	 * Registered at the first onResume and unregistered in onDestroy.
	 */
	private SettingsUpdateBroadCast settingsUpdateBroadCast;

	@Override
	void onBackendConnected()
	{
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Only a progress layout is shown; its text view reports each stage.
		setContentView(R.layout.progress);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (settingsUpdateBroadCast == null)
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.selrivex.mobillo.provision_array");
			settingsUpdateBroadCast = new SettingsUpdateBroadCast();
			registerReceiver(settingsUpdateBroadCast, filter);
		}
	}

	public class SettingsUpdateBroadCast extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Subscribers learn of the new settings through the "settingsChange" event, with an
			// empty payload, before this screen closes.
			EventBus.getInstance().publish("settingsChange", "");
			finish();
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Guards against destruction before any onResume has registered a receiver.
		if (settingsUpdateBroadCast != null)
		{
			unregisterReceiver(settingsUpdateBroadCast);
		}
	}

	@Override
	void onLayoutCreated()
	{
		progress_text = (OtfHeadingTextView) findViewById(R.id.progress_text);
		// ExponentialBackOff lets the credential retry failed token requests with growing delays.
		mCredential = GoogleAccountCredential.usingOAuth2(
				getApplicationContext(), Arrays.asList(SCOPES))
				.setBackOff(new ExponentialBackOff());

		getResultsFromApi();
	}

	private void getResultsFromApi()
	{
		// The checks run in this order, and each fix ends by calling this method again, so the
		// task only starts once services and an account are in place.
		if (!isGooglePlayServicesAvailable())
		{
			acquireGooglePlayServices();
		} else if (mCredential.getSelectedAccountName() == null)
		{
			chooseAccount();
		} else
		{
			new MakeRequestTask(GmailOptionActvity.this, mCredential)
					.execute();
		}
	}

	/**
	 * Check that Google Play services APK is installed and up to date.
	 * 
	 * @return true if Google Play Services is available and up to
	 *         date on this device; false otherwise.
	 */
	private boolean isGooglePlayServicesAvailable()
	{
		GoogleApiAvailability apiAvailability = GoogleApiAvailability
				.getInstance();
		final int connectionStatusCode = apiAvailability
				.isGooglePlayServicesAvailable(this);
		// Any status other than SUCCESS counts as unavailable.
		return connectionStatusCode == ConnectionResult.SUCCESS;
	}

	/**
	 * Attempt to resolve a missing, out-of-date, invalid or disabled Google
	 * Play Services installation via a user dialog, if possible.
	 */
	private void acquireGooglePlayServices()
	{
		GoogleApiAvailability apiAvailability = GoogleApiAvailability
				.getInstance();
		final int connectionStatusCode = apiAvailability
				.isGooglePlayServicesAvailable(this);
		// An error the user cannot resolve shows nothing, leaving the screen on its progress text.
		if (apiAvailability.isUserResolvableError(connectionStatusCode))
		{
			showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
		}
	}

	/**
	 * Display an error dialog showing that Google Play Services is missing
	 * or out of date.
	 * 
	 * @param connectionStatusCode code describing the presence (or lack of)
	 *                             Google Play Services on this device.
	 */
	void showGooglePlayServicesAvailabilityErrorDialog(
			final int connectionStatusCode)
	{
		GoogleApiAvailability apiAvailability = GoogleApiAvailability
				.getInstance();
		// The outcome of the dialog returns to onActivityResult under
		// REQUEST_GOOGLE_PLAY_SERVICES.
		Dialog dialog = apiAvailability.getErrorDialog(this,
				connectionStatusCode,
				REQUEST_GOOGLE_PLAY_SERVICES);
		dialog.show();
	}

	/**
	 * Starts an activity in Google Play Services so the user can pick an
	 * account.
	 */
	private void chooseAccount()
	{
		if (checkPermission(getApplicationContext(),
				Manifest.permission.GET_ACCOUNTS))
		{

			// A previously picked account is reused without showing the picker again.
			SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
			String accountName = settings.getString(PREF_ACCOUNT_NAME, null);
			if (accountName != null)
			{
				mCredential.setSelectedAccountName(accountName);
				getResultsFromApi();
			} else
			{
				// Start a dialog from which the user can choose an account
				startActivityForResult(mCredential.newChooseAccountIntent(),
						REQUEST_ACCOUNT_PICKER);
			}
		} else
		{
			// Without GET_ACCOUNTS on API 23 and later, the permission is requested and the answer
			// comes back to onRequestPermissionsResult.
			ActivityCompat
					.requestPermissions(
							this,
							new String[]
							{ Manifest.permission.GET_ACCOUNTS },
							REQUEST_PERMISSION_GET_ACCOUNTS);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults)
	{
		switch (requestCode)
		{
		case REQUEST_PERMISSION_GET_ACCOUNTS:
		{

			// chooseAccount runs again only when the permission was granted; a refusal leaves the
			// screen on its progress text instead of asking again at once.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				chooseAccount();
			}
		}
			break;

		}
	}

	public static boolean checkPermission(Context context, String permission)
	{
		// Below API 23, permissions are granted at install time, so true is returned without a
		// check.
		if (isMarshmallow())
		{
			int result = ContextCompat.checkSelfPermission(context, permission);
			if (result == PackageManager.PERMISSION_GRANTED)
			{
				return true;
			} else
			{
				return false;
			}
		} else
		{
			return true;
		}
	}

	public static boolean isMarshmallow()
	{
		// True from API 23 upward, since LOLLIPOP_MR1 is API 22.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
	}

	/**
	 * Called when an activity launched here (specifically, AccountPicker
	 * and authorization) exits, giving you the requestCode you started it with,
	 * the resultCode it returned, and any additional data from it.
	 * 
	 * @param requestCode  code indicating which activity result is incoming.
	 * @param resultCode   code indicating the result of the incoming
	 *                     activity result.
	 * @param data         Intent (containing result data) returned by
	 *                     incoming
	 *                     activity result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case REQUEST_GOOGLE_PLAY_SERVICES:
		{
			if (resultCode != RESULT_OK)
			{
				// On refusal, the screen stays on its progress layout and no request is sent.
				showToast(
						"This app requires Google Play Services. Please install "
								+ "Google Play Services on your device and relaunch this app.");
			} else
			{
				getResultsFromApi();
			}
		}
			break;
		case REQUEST_ACCOUNT_PICKER:
		{
			// A cancelled picker, or one without extras, leaves no account set, so nothing further
			// happens.
			if (resultCode == RESULT_OK && data != null
					&& data.getExtras() != null)
			{
				String accountName = data
						.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				if (accountName != null)
				{
					SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// The name is saved before retrying so that later launches skip the picker.
					editor.putString(PREF_ACCOUNT_NAME, accountName);
					editor.apply();
					mCredential.setSelectedAccountName(accountName);
					getResultsFromApi();
				}
			}
		}
			break;
		case REQUEST_AUTHORIZATION:
		{
			// After the user grants access, the whole chain runs again, which sends the mail.
			if (resultCode == RESULT_OK)
			{
				getResultsFromApi();
			}
		}
			break;
		}
	}

	private class MakeRequestTask extends AsyncTask<Void, Void, String>
	{
		private Gmail mService = null;
		/**
		 * Set only when doInBackground fails; onCancelled uses it to choose how to recover.
		 */
		private Exception mLastError = null;
		private GmailOptionActvity activity;

		MakeRequestTask(GmailOptionActvity activity,
				GoogleAccountCredential credential)
		{
			HttpTransport transport = AndroidHttp.newCompatibleTransport();
			JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
			// The client is built on the calling thread with the passed credential, which is
			// mCredential, so the account and token come from it.
			mService = new Gmail.Builder(
					transport, jsonFactory, credential)
							.setApplicationName(
									getResources().getString(R.string.app_name))
							.build();
			this.activity = activity;
		}

		/**
		 * Background task to call Gmail API.
		 * 
		 * @param params no parameters needed for this task.
		 */
		@Override
		protected String doInBackground(Void... params)
		{
			try
			{
				return getDataFromApi();
			} catch (Exception e)
			{
				mLastError = e;
				// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, and
				// onCancelled handles mLastError.
				cancel(true);
				return null;
			}
		}

		/**
		 * Sends the unblock request mail from the selected account.
		 * 
		 * @return id of the sent message, or an empty string if the mail
		 *         could not be built.
		 * @throws IOException
		 */
		private String getDataFromApi() throws IOException
		{
			// Reads the outer activity's credential rather than a field of the task.
			String user = mCredential.getSelectedAccountName();

			// The Firebase instance token becomes the body of the mail.
			String token = FirebaseInstanceId.getInstance().getToken();
			String trackId = "";

			MimeMessage mimeMessage;

			try
			{

				mimeMessage = createEmail("support@unblock.example",
						user,
						"Please Unblock Mobillo",
						token);

				Message message = sendMessage(mService,
						"me",
						mimeMessage);

				trackId = message.getId();
			} catch (MessagingException e)
			{
				// A MessagingException while building or sending leaves trackId empty, which
				// onPostExecute reports as no results; an IOException instead propagates and
				// cancels the task.
				e.printStackTrace();
			}

			return trackId;
		}

		private Message sendMessage(Gmail service,
				String userId,
				MimeMessage email)
				throws MessagingException, IOException
		{
			Message message = createMessageWithEmail(email);
			// "me" is the Gmail API alias for the authenticated account; send blocks, which is why
			// it runs inside doInBackground.
			message = service.users().messages()
					.send(userId, message)
					.execute();

			System.out.println("Message id: " + message.getId());
			System.out.println(message.toPrettyString());
			return message;
		}

		private MimeMessage createEmail(String to,
				String from,
				String subject,
				String bodyText)
				throws MessagingException
		{
			Properties props = new Properties();
			// An empty Properties object is enough because the message is only built and
			// serialized here, not sent over SMTP.
			Session session = Session.getDefaultInstance(props, null);

			MimeMessage email = new MimeMessage(session);

			InternetAddress tAddress = new InternetAddress(to);

			email.setFrom(new InternetAddress(from));
			email.addRecipient(javax.mail.Message.RecipientType.TO, tAddress);
			email.setSubject(subject);

			// The body is a multipart that holds a single plain-text part.
			Multipart multipart = new MimeMultipart();

			BodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setText(bodyText);
			multipart.addBodyPart(messageBodyPart);

		
			email.setContent(multipart);
			return email;
		}

		private Message createMessageWithEmail(MimeMessage emailContent)
				throws MessagingException, IOException
		{
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// Gmail's raw field takes the full serialized message as URL-safe Base64 without
			// padding; for example, bytes 0xFB 0xFF encode as "-_8" rather than "+/8".
			emailContent.writeTo(buffer);
			byte[] bytes = buffer.toByteArray();
			String encodedEmail = Base64.encodeBase64URLSafeString(bytes);
			Message message = new Message();
			message.setRaw(encodedEmail);
			return message;
		}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected void onPostExecute(String output)
		{
			// An empty id means no message id came back from the send.
			if (output == null || output.length() == 0)
			{
				progress_text.setText("No results returned.");
				showToast("No results returned.");
			} else
			{
				progress_text.setText(
						"Unblock Request sent. Track Id : " + output
								+ "\nNow Fetching New Settings.\n Please Wait...");
				showToast(output);
				// The activity closes after 30000 ms even if the settings broadcast never arrives;
				// the broadcast can close it earlier.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						finish();
					}
				}, 30000);
			}
		}

		@Override
		protected void onCancelled()
		{
			if (mLastError != null)
			{
				if (mLastError instanceof GooglePlayServicesAvailabilityIOException)
				{
					showGooglePlayServicesAvailabilityErrorDialog(
							((GooglePlayServicesAvailabilityIOException) mLastError)
									.getConnectionStatusCode());
				} else if (mLastError instanceof UserRecoverableAuthIOException)
				{
					// The recovery intent asks the user for consent; an OK result reruns
					// getResultsFromApi through REQUEST_AUTHORIZATION.
					startActivityForResult(
							((UserRecoverableAuthIOException) mLastError)
									.getIntent(),
							GmailOptionActvity.REQUEST_AUTHORIZATION);
				} else
				{
					// Other errors, such as network failures, are shown as text and logged, and no
					// retry is made.
					progress_text.setText("The following error occurred:\n"
							+ mLastError);
					showToast("The following error occurred:\n"
							+ mLastError);
					Log.v("Error", mLastError + "");
				}
			} else
			{
				// Reached when the task was cancelled without a recorded error.
				showToast("Request Cancelled.");
			}
		}
	}

}
