package com.selrivex.mobillo.appservice;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selrivex.mobillo.HomeActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.flowdb.TableProvisionsList;
import com.selrivex.mobillo.httprequest.AppConstant;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShukranNotificationService extends FirebaseMessagingService {
    public static final String TAG = "GRPRMesssage";

    private NotificationCompat.Builder builder;
    private static Class<?> aClass;
    private static NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> hand = remoteMessage.getData();
        checkForValid(hand);

        // The toast is shown for every data message, including ones that change nothing.
        showToast("mobillo Settings Updated please re-register application.");

    }

    private void checkForValid(Map<String, String> hand) {


        if (hand.containsKey("provision")) {

            String json = hand.get("provision");

            // The single provision value is wrapped as a one-element string array under "url", for
            // example "abc" becomes {"url":["abc"]}.
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(json);
                jsonObject.put("url", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppConstant.insertIntoSharedPref(this, "SIGN_UP_URL2", jsonObject.toString());
        }

        if (hand.containsKey("provision_array")) {

            String jsonarray = hand.get("provision_array");
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = null;
            try {

                // If the payload is not a valid JSON array, the exception is swallowed and an
                // empty object "{}" is still saved and the broadcast still sent.
                jsonArray = new JSONArray(jsonarray);
                jsonObject.put("provision_array", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            TableProvisionsList provisionsList = new TableProvisionsList();
            provisionsList.setProvisionUrls(jsonObject.toString()).save();
            // Removed so the generic loop at the end does not also write the raw array string into
            // TableProvion; the provision key above is not removed and so does reach that loop.
            hand.remove("provision_array");

            Intent intent = new Intent();
            intent.setAction("com.selrivex.mobillo.provision_array");
            sendBroadcast(intent);

        }
        if (hand.containsKey("array_proxies")) {

            String proxyJsonArray = hand.get("array_proxies");
            JSONArray jsonArray;
            try {
                // The payload is expected to be a JSON object that itself holds an "array_proxies"
                // array; if that member is missing, optJSONArray returns null and the stored value
                // becomes "{}".
                jsonArray = new JSONObject(proxyJsonArray).optJSONArray("array_proxies");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("proxy", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Nothing is stored and no broadcast is sent when the outer payload fails to
                // parse, because both steps sit inside the outer try.
                AppConstant.insertIntoSharedPref(this, "array_proxies", jsonObject.toString());


                Intent intent = new Intent();
                intent.setAction("com.selrivex.mobillo.proxy_change");
                sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Removed so the generic loop does not write the raw text into TableProvion, where a
            // list is expected.
            hand.remove("array_proxies");

        }
        // Each block checks a NotificationKeys constant but reads and removes a literal string;
        // the two must stay equal or the value is stored under one key while the other is left for
        // the generic loop.
        if (hand.containsKey(NotificationKeys.PTIME)) {

            TableProvion.updateMyDataOnNotificationArrive("ptime", hand.get("ptime"));
            hand.remove("ptime");

        }
        if (hand.containsKey(NotificationKeys.DOMAIN)) {

            TableProvion.updateMyDataOnNotificationArrive("domain", hand.get("domain"));
            hand.remove("domain");

        }
        if (hand.containsKey(NotificationKeys.RANDOM_PING_ENABLE)) {

            TableProvion.updateMyDataOnNotificationArrive("random_ping_enable", hand.get("random_ping_enable"));
            hand.remove("random_ping_enable");

        }
        if (hand.containsKey(NotificationKeys.RANDOM_PUBLISH_ENABLE)) {

            // The push keys here use mixed case, as in "random_Publish_enable", and map lookups
            // are case-sensitive, so the sender must use exactly this spelling; each value is
            // stored under the name SignupResponse reads.
            TableProvion.updateMyDataOnNotificationArrive("random_Publish_enable", hand.get("random_Publish_enable"));
            hand.remove("random_Publish_enable");

        }
        if (hand.containsKey(NotificationKeys.RANDOM_REGISTER_ENABLE)) {

            TableProvion.updateMyDataOnNotificationArrive("random_register_enable", hand.get("random_Register_enable"));
            hand.remove("random_Register_enable");

        }
        if (hand.containsKey(NotificationKeys.RANDOM_INVITE_ENABLE)) {

            TableProvion.updateMyDataOnNotificationArrive("random_invite_enable", hand.get("random_invite_enable"));
            hand.remove("random_invite_enable");

        }
        if (hand.containsKey(NotificationKeys.RANDOM_RESPONSEOK_ENABLE)) {

            TableProvion.updateMyDataOnNotificationArrive("random_responseOK_enable", hand.get("random_responseOK_enable"));
            hand.remove("random_responseOK_enable");

        }
        if (hand.containsKey(NotificationKeys.RANDOM_PING_TIME)) {

            TableProvion.updateMyDataOnNotificationArrive("random_ping_time", hand.get("random_ping_time"));
            hand.remove("random_ping_time");

        }
        if (hand.containsKey(NotificationKeys.RANDOM_PING_SIZE)) {

            TableProvion.updateMyDataOnNotificationArrive("random_ping_size", hand.get("random_ping_size"));
            hand.remove("random_ping_size");

        }
        if (hand.containsKey(NotificationKeys.SIP_PROXY)) {

            TableProvion.updateMyDataOnNotificationArrive("sip_proxy", hand.get("sip_proxy"));
            hand.remove("sip_proxy");

        }
        if (hand.containsKey(NotificationKeys.CODEC)) {

            TableProvion.updateMyDataOnNotificationArrive("codec", hand.get("codec"));
            hand.remove("codec");

        }
        if (hand.containsKey(NotificationKeys.TRANSPORT)) {

            TableProvion.updateMyDataOnNotificationArrive("transport", hand.get("transport"));
            hand.remove("transport");

        }
        if (hand.containsKey(NotificationKeys.EVENT_POLLING_TIME)) {

            TableProvion.updateMyDataOnNotificationArrive("event_polling_time", hand.get("event_polling_time"));
            hand.remove("event_polling_time");

        }
        if (hand.containsKey(NotificationKeys.RANDOM_CALL_ENABLE)) {

            TableProvion.updateMyDataOnNotificationArrive("random_call_enable", hand.get("random_call_enable"));
            hand.remove("random_call_enable");

        }
        if (hand.containsKey(NotificationKeys.TUNNEL_IP)) {

            TableProvion.updateMyDataOnNotificationArrive("tunnel_ip", hand.get("tunnel_ip"));
            hand.remove("tunnel_ip");

        }
        if (hand.containsKey(NotificationKeys.RAW_RTP_RESEND)) {

            TableProvion.updateMyDataOnNotificationArrive("raw_rtp_resend", hand.get("raw_rtp_resend"));
            hand.remove("raw_rtp_resend");

        }

        if (hand.containsKey(NotificationKeys.PORT_GENERATE_URL)) {

            TableProvion.updateMyDataOnNotificationArrive("port_generate_url", hand.get("port_generate_url"));
            hand.remove("port_generate_url");

        }

        if (hand.containsKey(NotificationKeys.EC_OPTION)) {

            TableProvion.updateMyDataOnNotificationArrive("ec_option", hand.get("ec_option"));
            hand.remove("ec_option");

        }
        if (hand.containsKey(NotificationKeys.NOISE_RED)) {

            TableProvion.updateMyDataOnNotificationArrive("noise_red", hand.get("noise_red"));
            hand.remove("noise_red");

        }
        if (hand.containsKey(NotificationKeys.RX_LEVEL)) {

            TableProvion.updateMyDataOnNotificationArrive("rx_level", hand.get("rx_level"));
            hand.remove("rx_level");

        }
        if (hand.containsKey(NotificationKeys.EC_TAIL)) {

            TableProvion.updateMyDataOnNotificationArrive("ec_tail", hand.get("ec_tail"));
            hand.remove("ec_tail");

        }

        if (hand.containsKey(NotificationKeys.NO_VAD)) {

            TableProvion.updateMyDataOnNotificationArrive("no_vad", hand.get("no_vad"));
            hand.remove("no_vad");

        }

        if (hand.containsKey(NotificationKeys.C2T)) {

            TableProvion.updateMyDataOnNotificationArrive("c2t", hand.get("c2t"));
            hand.remove("c2t");

        }

        if (hand.containsKey(NotificationKeys.T2C)) {

            TableProvion.updateMyDataOnNotificationArrive("t2c", hand.get("t2c"));
            hand.remove("t2c");

        }

        if (hand.containsKey(NotificationKeys.TRANSPORT_TYPE)) {

            TableProvion.updateMyDataOnNotificationArrive("transport_type", hand.get("transport_type"));
            hand.remove("transport_type");

        }
        if (hand.containsKey(NotificationKeys.NO_OF_SOCKETS)) {

            TableProvion.updateMyDataOnNotificationArrive("no_of_sockets", hand.get("no_of_sockets"));
            hand.remove("no_of_sockets");

        }

        if (hand.containsKey(NotificationKeys.JBINIT)) {

            TableProvion.updateMyDataOnNotificationArrive("jbinit", hand.get("jbinit"));
            hand.remove("jbinit");

        }

        if (hand.containsKey(NotificationKeys.JBMAX)) {

            TableProvion.updateMyDataOnNotificationArrive("jbmax", hand.get("jbmax"));
            hand.remove("jbmax");

        }
        if (hand.containsKey(NotificationKeys.JBMINPRE)) {

            TableProvion.updateMyDataOnNotificationArrive("jbminpre", hand.get("jbminpre"));
            hand.remove("jbminpre");

        }
        if (hand.containsKey(NotificationKeys.JBMAXPRE)) {

            TableProvion.updateMyDataOnNotificationArrive("jbmaxpre", hand.get("jbmaxpre"));
            hand.remove("jbmaxpre");

        }


        if (hand.containsKey(NotificationKeys.TX_LEVEL)) {

            TableProvion.updateMyDataOnNotificationArrive("tx_level", hand.get("tx_level"));
            hand.remove("tx_level");

        }
        if (hand.containsKey(NotificationKeys.ALLOWED_COUNTRY)) {

            TableProvion.updateMyDataOnNotificationArrive("allowed_country", hand.get("allowed_country"));
            hand.remove("allowed_country");

        }


        if (hand.containsKey(NotificationKeys.REGISTER_ENABLE)) {

            TableProvion.updateMyDataOnNotificationArrive("Register_enable", hand.get("Register_enable"));
            hand.remove("Register_enable");

        }
        if (hand.containsKey(NotificationKeys.RANDOM_PING_DELAY)) {

            TableProvion.updateMyDataOnNotificationArrive("random_ping_delay", hand.get("random_ping_delay"));
            hand.remove("random_ping_delay");

        }
        if (hand.containsKey(NotificationKeys.RANDOM_CALL_DELAY)) {

            TableProvion.updateMyDataOnNotificationArrive("random_call_delay", hand.get("random_call_delay"));
            hand.remove("random_call_delay");

        }
        if (hand.containsKey(NotificationKeys.DOMAIN_NEW)) {

            TableProvion.updateMyDataOnNotificationArrive("domain_new", hand.get("domain_new"));
            hand.remove("domain_new");

        }
        if (hand.containsKey(NotificationKeys.LOG_URL)) {

            TableProvion.updateMyDataOnNotificationArrive("log_url", hand.get("log_url"));
            hand.remove("log_url");

        }


        if (hand.containsKey(NotificationKeys.BALANCE_LINK)) {

            TableProvion.updateMyDataOnNotificationArrive("balance_link", hand.get("balance_link"));
            hand.remove("balance_link");

        }

        if (hand.containsKey(NotificationKeys.PAYMENT_HISTORY)) {

            TableProvion.updateMyDataOnNotificationArrive("payment_history", hand.get("payment_history"));
            hand.remove("payment_history");

        }

        if (hand.containsKey(NotificationKeys.FUND_TRANSFER)) {

            TableProvion.updateMyDataOnNotificationArrive("fund_transfer", hand.get("fund_transfer"));
            hand.remove("fund_transfer");

        }

        if (hand.containsKey(NotificationKeys.RECHARGE_NO)) {

            TableProvion.updateMyDataOnNotificationArrive("recharge_no", hand.get("recharge_no"));
            hand.remove("recharge_no");

        }

        if (hand.containsKey(NotificationKeys.PROMO_CODE)) {

            TableProvion.updateMyDataOnNotificationArrive("promo_code", hand.get("promo_code"));
            hand.remove("promo_code");

        }
        if (hand.containsKey(NotificationKeys.OTP_VERIFICATION)) {

            TableProvion.updateMyDataOnNotificationArrive("otp_verification", hand.get("otp_verification"));
            hand.remove("otp_verification");

        }
        if (hand.containsKey(NotificationKeys.NUMBER_SEND_OTP)) {

            TableProvion.updateMyDataOnNotificationArrive("number_send_otp", hand.get("number_send_otp"));
            hand.remove("number_send_otp");

        }

        if (hand.containsKey(NotificationKeys.CREDIT_TIME)) {

            TableProvion.updateMyDataOnNotificationArrive("credit_time", hand.get("credit_time"));
            hand.remove("credit_time");

        }

        if (hand.containsKey(NotificationKeys.CHECK_RATES)) {

            TableProvion.updateMyDataOnNotificationArrive("check_rates", hand.get("check_rates"));
            hand.remove("check_rates");

        }

        if (hand.containsKey(NotificationKeys.CHANGE_NUMBER)) {

            TableProvion.updateMyDataOnNotificationArrive("change_number", hand.get("change_number"));
            hand.remove("change_number");

        }

        if (hand.containsKey(NotificationKeys.CHANGE_NUMBER_OTP)) {

            TableProvion.updateMyDataOnNotificationArrive("change_number_otp", hand.get("change_number_otp"));
            hand.remove("change_number_otp");

        }

        if (hand.containsKey(NotificationKeys.EMERGENCY_URL)) {

            TableProvion.updateMyDataOnNotificationArrive("emergency_url", hand.get("emergency_url"));
            hand.remove("emergency_url");

        }


        if (hand.containsKey(NotificationKeys.PROMPT_MESSAGE)) {

            if (hand.containsKey(NotificationKeys.IMAGE_URL)) {

                // A present but blank image_url skips the notification and all shared-preference
                // writes in this branch.
                if (!hand.get(NotificationKeys.IMAGE_URL).trim().isEmpty()) {

                    // The picture notification is built later on the main thread after the
                    // download finishes; the map is cleared of prompt_message, title and
                    // image_url right after this block, so the task copies them up front.
                    new generatePictureStyleNotification(this, hand).execute();
                    AppConstant.insertIntoSharedPref(this, "image_url", hand.get("image_url"));

                    if (hand.containsKey(NotificationKeys.PROMPT_MESSAGE))
                        AppConstant.insertIntoSharedPref(this, "prompt_message", hand.get("prompt_message"));
                    if (hand.containsKey("title"))
                        AppConstant.insertIntoSharedPref(this, "title", hand.get("title"));
                }


            } else {

                // Without an image_url key, a plain big-text notification is shown and the message
                // and title are stored, even if the title is absent.
                showNewNotification(hand);

                AppConstant.insertIntoSharedPref(this, "prompt_message", hand.get("prompt_message"));
                AppConstant.insertIntoSharedPref(this, "title", hand.get("title"));


            }
            // The three removals here run whether or not a notification was shown, so a blank
            // image_url paired with prompt_message is dropped without being stored and the later
            // image_url block never sees it.
            hand.remove("prompt_message");
            hand.remove("title");
            hand.remove("image_url");
        }

        // This handles an image_url sent without prompt_message; with a blank URL the key stays in
        // the map and reaches the generic loop.
        if (hand.containsKey(NotificationKeys.IMAGE_URL)) {


            if (!hand.get(NotificationKeys.IMAGE_URL).trim().isEmpty()) {

                new generatePictureStyleNotification(this, hand).execute();
                AppConstant.insertIntoSharedPref(this, "image_url", hand.get("image_url"));
                hand.remove("image_url");

            }
        }

        // Every key not removed above falls through to the generic loop below, so removing a key
        // after handling it is what stops it from being written to TableProvion a second time.
        if (hand.size() == 0) {
            return;
        }
        try {
            // Exceptions from any single write abort the rest of the loop, so later keys are
            // skipped once one update fails.
            for (String key : hand.keySet()) {

                TableProvion.updateMyDataOnNotificationArrive(key, hand.get(key));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This check runs after the generic loop, but random_ping_delay is removed earlier
        // whenever NotificationKeys.RANDOM_PING_DELAY holds the same string, in which case this
        // branch is never reached.
        if (hand.containsKey("random_ping_delay")) {

            AppConstant.insertIntoSharedPref(this, "random_ping_delay", hand.get("random_ping_delay"));


        }
    }


    /**
     * Requires showNotification to have set builder first; otherwise builder is null. Both
     * branches post with id 1, so each call replaces the previous notification from this method.
     */
    public void addNotificationImage(Map<String, String> hand) {
if(!hand.containsKey("image_url")){
    NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

    // Builds the notification and issues it.
    mNotifyMgr.notify(1, this.builder.build());
}else {

    // The bitmap is fetched synchronously on the calling thread.
    Bitmap bitmapContact = AppConstant.getBitmapFromURL(hand.get("image_url"));

    NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();

    pictureStyle.bigPicture(bitmapContact);

    pictureStyle.setSummaryText(hand.get("prompt_message"));
    this.builder.setStyle(pictureStyle);


    NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

    // Builds the notification and issues it.
    mNotifyMgr.notify(1, this.builder.build());
}

    }

    private void showNotification(final String message, Map<String, String> hand) {
        // The current time is truncated to int so each call gets a distinct request code, which
        // keeps FLAG_UPDATE_CURRENT from overwriting the extras of an earlier pending intent.
        int requestCode = (int) System.currentTimeMillis();

        this.builder = new NotificationCompat.Builder(getApplicationContext());

        builder.setSmallIcon(R.drawable.app_icon);

        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("messageToshow", message);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.builder.setContentIntent(pendingIntent);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon));
        builder.setContentTitle("mobillo Notification.");
        builder.setContentText(message);
        builder.setAutoCancel(true);
        addNotificationImage(hand);
    }


    /**
     * Show a toast message.
     *
     * @param message The message to display in a toast.
     */
    public void showToast(final String message) {
        // Posting to the main looper is needed because onMessageReceived runs on a background
        // thread where a Toast cannot be shown directly.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showNewNotification(Map<String, String> map) {

        String notificationTitle = "Mobillo Notification";
        if (!map.containsKey("title")) {

            notificationTitle = "Mobillo Notification";

        } else {
            notificationTitle = map.get("title");
        }
        // The channel id must match the one created below on Android O and later, or the
        // notification is not displayed there.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext(), "notify_001");
        Intent notificationIntent = new Intent(getApplicationContext(), HomeActivity.class);
        PendingIntent pendingIntent;
        // Request code 0 with no flags reuses any existing matching pending intent, so all these
        // notifications open the same HomeActivity intent.
        pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(map.get("prompt_message"));

        bigText.setBigContentTitle(notificationTitle);

        bigText.setSummaryText(map.get("prompt_message"));

        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.only_nimbu);
        builder.setContentTitle(notificationTitle);
        builder.setContentText(map.get("prompt_message"));
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setStyle(bigText);


        NotificationManager mNotificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // createNotificationChannel with an existing id does not create a duplicate, so calling it
        // on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "notify_001";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        // The time-based id makes each notification separate instead of replacing the last one.
        mNotificationManager.notify((int) System.currentTimeMillis() /* ID of notification */, builder.build());
    }

    /**
     * Downloads the image in the background and posts a big-picture notification on the main
     * thread.
     */
    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private Context mContext;
        private String title, message, imageUrl;
        private final Map<String, String> data;

        public generatePictureStyleNotification(Context context, Map<String, String> data) {
            super();
            this.mContext = context;
            this.data = data;
            // Copied now: the caller removes these keys from the map before onPostExecute runs.
            this.imageUrl = data.get(NotificationKeys.IMAGE_URL);
            this.title = data.get("title");
            this.message = data.get(NotificationKeys.PROMPT_MESSAGE);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // On any download failure the result is null and a notification is still posted, with
            // an empty picture.
            return AppConstant.getBitmapFromURL(this.imageUrl);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            String notificationTitle = "Mobillo Notification";
            try {

                // Map.get returns null rather than throwing for a missing key, so the default
                // title is replaced with null when title is absent.
                notificationTitle = title;
            } catch (Exception e) {

            }

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(getApplicationContext(), "notify_001");
            Intent notificationIntent = new Intent(getApplicationContext(), HomeActivity.class);
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    notificationIntent, 0);

            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(message);

            bigText.setBigContentTitle(notificationTitle);

            bigText.setSummaryText(message);

            builder.setContentIntent(pendingNotificationIntent);
            builder.setSmallIcon(R.drawable.only_nimbu);
            builder.setContentTitle(notificationTitle);
            builder.setContentText(message);
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setStyle(bigText);

            // This picture style replaces the big-text style set just above, so only the picture
            // layout is used.
            NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(result);

            pictureStyle.setSummaryText(message);
            builder.setStyle(pictureStyle);

            NotificationManager mNotificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "notify_001";
                NotificationChannel channel = new NotificationChannel(
                        channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
            }

            mNotificationManager.notify((int) System.currentTimeMillis() /* ID of notification */, builder.build());


        }
    }
}
