/*
 * Handles Firebase data-only pushes that reconfigure the app and can also show a message.
 * onMessageReceived passes the payload map to checkForValid, which works through it in a fixed
 * order. A few keys go to shared preferences or TableProvisionsList, followed by a broadcast. A
 * long run of known keys is written one by one to TableProvion and removed, prompt_message and
 * image_url become a text or picture notification, and any keys still left are written to
 * TableProvion under their own names. Picture notifications come from the inner AsyncTask, which
 * downloads the image off the main thread and posts the notification when it finishes.
 */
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

    /**
     * Shared between showNotification, which creates and fills it, and addNotificationImage, which
     * issues it. Because this field starts null, addNotificationImage depends on showNotification
     * having run first.
     */
    private NotificationCompat.Builder builder;
    private static Class<?> aClass;
    private static NotificationManager mNotificationManager;

    /**
     * Called by Firebase for each incoming message. The toast is requested after checkForValid
     * returns, whatever keys the payload held, even an empty one.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        checkForValid(data);

        showToast("mobillo Settings Updated please re-register application.");

    }

    /**
     * Consumes the payload in place: each handled key is removed from the map so the generic loop
     * at the end sees only keys that no earlier block claimed. Order matters, because a key left
     * in the map is written to TableProvion again under its raw name.
     */
    private void checkForValid(Map<String, String> data) {


        // The provision value is kept as a plain string, not parsed, and wrapped as the only
        // element of an array under "url". For a value p1 the stored preference is {"url":["p1"]}.
        // This key is not removed, so the generic loop later also writes it to TableProvion.
        if (data.containsKey("provision")) {

            String json = data.get("provision");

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

        // Unlike provision, this value is parsed as a JSON array. If it is not valid array text,
        // the exception is swallowed, jsonObject stays empty, and "{}" is still saved and the
        // broadcast still sent.
        if (data.containsKey("provision_array")) {

            String jsonarray = data.get("provision_array");
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = null;
            try {

                jsonArray = new JSONArray(jsonarray);
                jsonObject.put("provision_array", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Each payload carrying this key creates and saves a new TableProvisionsList row
            // holding the wrapped array, in the shape {"provision_array":[...]}.
            TableProvisionsList provisionsList = new TableProvisionsList();
            provisionsList.setProvisionUrls(jsonObject.toString()).save();
            data.remove("provision_array");

            // The broadcast carries only the action and no extras, so a receiver has to read the
            // saved row to get the new list.
            Intent intent = new Intent();
            intent.setAction("com.selrivex.mobillo.provision_array");
            sendBroadcast(intent);

        }
        // The value here is the text of a JSON object whose own array_proxies member holds the
        // list, as in {"array_proxies":[...]}. The list is rewrapped under "proxy" before being
        // saved.
        if (data.containsKey("array_proxies")) {

            String proxyJsonArray = data.get("array_proxies");
            JSONArray jsonArray;
            try {
                // optJSONArray returns null when the member is missing or is not an array.
                // org.json's put then removes the name, so "{}" is stored and the broadcast is
                // still sent.
                jsonArray = new JSONObject(proxyJsonArray).optJSONArray("array_proxies");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("proxy", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The saved shape is {"proxy":[...]}, kept under the preference name
                // array_proxies.
                AppConstant.insertIntoSharedPref(this, "array_proxies", jsonObject.toString());


                // Reached only when the outer text parsed. Malformed text skips both the save and
                // the broadcast, and the key is still removed below.
                Intent intent = new Intent();
                intent.setAction("com.selrivex.mobillo.proxy_change");
                sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Removed so the generic loop does not write the raw text into TableProvion, where a
            // list is expected.
            data.remove("array_proxies");

        }
        // From here on, each known key is copied to TableProvion under a fixed name and then
        // removed. Values pass through as the received strings, with no parsing or range check in
        // this method. The removal is what keeps the generic loop from writing the same key a
        // second time.
        if (data.containsKey(NotificationKeys.PTIME)) {

            TableProvion.updateMyDataOnNotificationArrive("ptime", data.get("ptime"));
            data.remove("ptime");

        }
        if (data.containsKey(NotificationKeys.DOMAIN)) {

            TableProvion.updateMyDataOnNotificationArrive("domain", data.get("domain"));
            data.remove("domain");

        }
        if (data.containsKey(NotificationKeys.RANDOM_PING_ENABLE)) {

            TableProvion.updateMyDataOnNotificationArrive("random_ping_enable", data.get("random_ping_enable"));
            data.remove("random_ping_enable");

        }
        if (data.containsKey(NotificationKeys.RANDOM_PUBLISH_ENABLE)) {

            // The push keys here use mixed case, as in "random_Publish_enable", and map lookups
            // are case-sensitive, so the sender must use exactly this spelling; each value is
            // stored under the name SignupResponse reads.
            TableProvion.updateMyDataOnNotificationArrive("random_Publish_enable", data.get("random_Publish_enable"));
            data.remove("random_Publish_enable");

        }
        if (data.containsKey(NotificationKeys.RANDOM_REGISTER_ENABLE)) {

            TableProvion.updateMyDataOnNotificationArrive("random_register_enable", data.get("random_Register_enable"));
            data.remove("random_Register_enable");

        }
        if (data.containsKey(NotificationKeys.RANDOM_INVITE_ENABLE)) {

            TableProvion.updateMyDataOnNotificationArrive("random_invite_enable", data.get("random_invite_enable"));
            data.remove("random_invite_enable");

        }
        if (data.containsKey(NotificationKeys.RANDOM_RESPONSEOK_ENABLE)) {

            TableProvion.updateMyDataOnNotificationArrive("random_responseOK_enable", data.get("random_responseOK_enable"));
            data.remove("random_responseOK_enable");

        }
        if (data.containsKey(NotificationKeys.RANDOM_PING_TIME)) {

            TableProvion.updateMyDataOnNotificationArrive("random_ping_time", data.get("random_ping_time"));
            data.remove("random_ping_time");

        }
        if (data.containsKey(NotificationKeys.RANDOM_PING_SIZE)) {

            TableProvion.updateMyDataOnNotificationArrive("random_ping_size", data.get("random_ping_size"));
            data.remove("random_ping_size");

        }
        if (data.containsKey(NotificationKeys.SIP_PROXY)) {

            TableProvion.updateMyDataOnNotificationArrive("sip_proxy", data.get("sip_proxy"));
            data.remove("sip_proxy");

        }
        if (data.containsKey(NotificationKeys.CODEC)) {

            TableProvion.updateMyDataOnNotificationArrive("codec", data.get("codec"));
            data.remove("codec");

        }
        if (data.containsKey(NotificationKeys.TRANSPORT)) {

            TableProvion.updateMyDataOnNotificationArrive("transport", data.get("transport"));
            data.remove("transport");

        }
        if (data.containsKey(NotificationKeys.EVENT_POLLING_TIME)) {

            TableProvion.updateMyDataOnNotificationArrive("event_polling_time", data.get("event_polling_time"));
            data.remove("event_polling_time");

        }
        if (data.containsKey(NotificationKeys.RANDOM_CALL_ENABLE)) {

            TableProvion.updateMyDataOnNotificationArrive("random_call_enable", data.get("random_call_enable"));
            data.remove("random_call_enable");

        }
        if (data.containsKey(NotificationKeys.TUNNEL_IP)) {

            TableProvion.updateMyDataOnNotificationArrive("tunnel_ip", data.get("tunnel_ip"));
            data.remove("tunnel_ip");

        }
        if (data.containsKey(NotificationKeys.RAW_RTP_RESEND)) {

            TableProvion.updateMyDataOnNotificationArrive("raw_rtp_resend", data.get("raw_rtp_resend"));
            data.remove("raw_rtp_resend");

        }

        if (data.containsKey(NotificationKeys.PORT_GENERATE_URL)) {

            TableProvion.updateMyDataOnNotificationArrive("port_generate_url", data.get("port_generate_url"));
            data.remove("port_generate_url");

        }

        if (data.containsKey(NotificationKeys.EC_OPTION)) {

            TableProvion.updateMyDataOnNotificationArrive("ec_option", data.get("ec_option"));
            data.remove("ec_option");

        }
        if (data.containsKey(NotificationKeys.NOISE_RED)) {

            TableProvion.updateMyDataOnNotificationArrive("noise_red", data.get("noise_red"));
            data.remove("noise_red");

        }
        if (data.containsKey(NotificationKeys.RX_LEVEL)) {

            TableProvion.updateMyDataOnNotificationArrive("rx_level", data.get("rx_level"));
            data.remove("rx_level");

        }
        if (data.containsKey(NotificationKeys.EC_TAIL)) {

            TableProvion.updateMyDataOnNotificationArrive("ec_tail", data.get("ec_tail"));
            data.remove("ec_tail");

        }

        if (data.containsKey(NotificationKeys.NO_VAD)) {

            TableProvion.updateMyDataOnNotificationArrive("no_vad", data.get("no_vad"));
            data.remove("no_vad");

        }

        if (data.containsKey(NotificationKeys.C2T)) {

            TableProvion.updateMyDataOnNotificationArrive("c2t", data.get("c2t"));
            data.remove("c2t");

        }

        if (data.containsKey(NotificationKeys.T2C)) {

            TableProvion.updateMyDataOnNotificationArrive("t2c", data.get("t2c"));
            data.remove("t2c");

        }

        if (data.containsKey(NotificationKeys.TRANSPORT_TYPE)) {

            TableProvion.updateMyDataOnNotificationArrive("transport_type", data.get("transport_type"));
            data.remove("transport_type");

        }
        if (data.containsKey(NotificationKeys.NO_OF_SOCKETS)) {

            TableProvion.updateMyDataOnNotificationArrive("no_of_sockets", data.get("no_of_sockets"));
            data.remove("no_of_sockets");

        }

        if (data.containsKey(NotificationKeys.JBINIT)) {

            TableProvion.updateMyDataOnNotificationArrive("jbinit", data.get("jbinit"));
            data.remove("jbinit");

        }

        if (data.containsKey(NotificationKeys.JBMAX)) {

            TableProvion.updateMyDataOnNotificationArrive("jbmax", data.get("jbmax"));
            data.remove("jbmax");

        }
        if (data.containsKey(NotificationKeys.JBMINPRE)) {

            TableProvion.updateMyDataOnNotificationArrive("jbminpre", data.get("jbminpre"));
            data.remove("jbminpre");

        }
        if (data.containsKey(NotificationKeys.JBMAXPRE)) {

            TableProvion.updateMyDataOnNotificationArrive("jbmaxpre", data.get("jbmaxpre"));
            data.remove("jbmaxpre");

        }


        if (data.containsKey(NotificationKeys.TX_LEVEL)) {

            TableProvion.updateMyDataOnNotificationArrive("tx_level", data.get("tx_level"));
            data.remove("tx_level");

        }
        if (data.containsKey(NotificationKeys.ALLOWED_COUNTRY)) {

            TableProvion.updateMyDataOnNotificationArrive("allowed_country", data.get("allowed_country"));
            data.remove("allowed_country");

        }


        // The value is read from, and stored under, the capitalized name Register_enable.
        if (data.containsKey(NotificationKeys.REGISTER_ENABLE)) {

            TableProvion.updateMyDataOnNotificationArrive("Register_enable", data.get("Register_enable"));
            data.remove("Register_enable");

        }
        if (data.containsKey(NotificationKeys.RANDOM_PING_DELAY)) {

            TableProvion.updateMyDataOnNotificationArrive("random_ping_delay", data.get("random_ping_delay"));
            data.remove("random_ping_delay");

        }
        if (data.containsKey(NotificationKeys.RANDOM_CALL_DELAY)) {

            TableProvion.updateMyDataOnNotificationArrive("random_call_delay", data.get("random_call_delay"));
            data.remove("random_call_delay");

        }
        if (data.containsKey(NotificationKeys.DOMAIN_NEW)) {

            TableProvion.updateMyDataOnNotificationArrive("domain_new", data.get("domain_new"));
            data.remove("domain_new");

        }
        if (data.containsKey(NotificationKeys.LOG_URL)) {

            TableProvion.updateMyDataOnNotificationArrive("log_url", data.get("log_url"));
            data.remove("log_url");

        }


        if (data.containsKey(NotificationKeys.BALANCE_LINK)) {

            TableProvion.updateMyDataOnNotificationArrive("balance_link", data.get("balance_link"));
            data.remove("balance_link");

        }

        if (data.containsKey(NotificationKeys.PAYMENT_HISTORY)) {

            TableProvion.updateMyDataOnNotificationArrive("payment_history", data.get("payment_history"));
            data.remove("payment_history");

        }

        if (data.containsKey(NotificationKeys.FUND_TRANSFER)) {

            TableProvion.updateMyDataOnNotificationArrive("fund_transfer", data.get("fund_transfer"));
            data.remove("fund_transfer");

        }

        if (data.containsKey(NotificationKeys.RECHARGE_NO)) {

            TableProvion.updateMyDataOnNotificationArrive("recharge_no", data.get("recharge_no"));
            data.remove("recharge_no");

        }

        if (data.containsKey(NotificationKeys.PROMO_CODE)) {

            TableProvion.updateMyDataOnNotificationArrive("promo_code", data.get("promo_code"));
            data.remove("promo_code");

        }
        if (data.containsKey(NotificationKeys.OTP_VERIFICATION)) {

            TableProvion.updateMyDataOnNotificationArrive("otp_verification", data.get("otp_verification"));
            data.remove("otp_verification");

        }
        if (data.containsKey(NotificationKeys.NUMBER_SEND_OTP)) {

            TableProvion.updateMyDataOnNotificationArrive("number_send_otp", data.get("number_send_otp"));
            data.remove("number_send_otp");

        }

        if (data.containsKey(NotificationKeys.CREDIT_TIME)) {

            TableProvion.updateMyDataOnNotificationArrive("credit_time", data.get("credit_time"));
            data.remove("credit_time");

        }

        if (data.containsKey(NotificationKeys.CHECK_RATES)) {

            TableProvion.updateMyDataOnNotificationArrive("check_rates", data.get("check_rates"));
            data.remove("check_rates");

        }

        if (data.containsKey(NotificationKeys.CHANGE_NUMBER)) {

            TableProvion.updateMyDataOnNotificationArrive("change_number", data.get("change_number"));
            data.remove("change_number");

        }

        if (data.containsKey(NotificationKeys.CHANGE_NUMBER_OTP)) {

            TableProvion.updateMyDataOnNotificationArrive("change_number_otp", data.get("change_number_otp"));
            data.remove("change_number_otp");

        }

        if (data.containsKey(NotificationKeys.EMERGENCY_URL)) {

            TableProvion.updateMyDataOnNotificationArrive("emergency_url", data.get("emergency_url"));
            data.remove("emergency_url");

        }


        // A prompt message leads to one of three outcomes. With a non-blank image_url, a picture
        // notification is started. With a blank image_url, nothing is shown or stored. With no
        // image_url, a text notification is shown. In every case prompt_message, title and
        // image_url are then removed, so the image-only block and the generic loop below skip
        // them.
        if (data.containsKey(NotificationKeys.PROMPT_MESSAGE)) {

            if (data.containsKey(NotificationKeys.IMAGE_URL)) {

                // Because of trim, a URL made only of spaces counts as blank and produces no
                // notification.
                if (!data.get(NotificationKeys.IMAGE_URL).trim().isEmpty()) {

                    // The picture notification is built later on the main thread after the
                    // download finishes; the map is cleared of prompt_message, title and
                    // image_url right after this block, so the task copies them up front.
                    new generatePictureStyleNotification(this, data).execute();
                    // The latest image URL, message and title are also saved to preferences. Here
                    // title is written only when present, while the text-only branch passes
                    // whatever get returns, which is null when title is absent.
                    AppConstant.insertIntoSharedPref(this, "image_url", data.get("image_url"));

                    if (data.containsKey(NotificationKeys.PROMPT_MESSAGE))
                        AppConstant.insertIntoSharedPref(this, "prompt_message", data.get("prompt_message"));
                    if (data.containsKey("title"))
                        AppConstant.insertIntoSharedPref(this, "title", data.get("title"));
                }


            } else {

                // showNewNotification receives the whole map and reads title and prompt_message
                // itself, before the removals below.
                showNewNotification(data);

                AppConstant.insertIntoSharedPref(this, "prompt_message", data.get("prompt_message"));
                AppConstant.insertIntoSharedPref(this, "title", data.get("title"));


            }
            data.remove("prompt_message");
            data.remove("title");
            data.remove("image_url");
        }

        // image_url can still be present here only when no prompt_message came, since the block
        // above removes it; the picture notification then has a null message. A blank image_url
        // stays in the map and falls through to the generic loop, which stores it in TableProvion.
        if (data.containsKey(NotificationKeys.IMAGE_URL)) {


            if (!data.get(NotificationKeys.IMAGE_URL).trim().isEmpty()) {

                new generatePictureStyleNotification(this, data).execute();
                AppConstant.insertIntoSharedPref(this, "image_url", data.get("image_url"));
                data.remove("image_url");

            }
        }

        // Returns early when every key was consumed; for example, a payload with only ptime and
        // domain ends here.
        if (data.size() == 0) {
            return;
        }
        // The try wraps the whole loop, so an exception on one key ends the loop and any later
        // keys are not written.
        try {
            for (String key : data.keySet()) {

                // Any key not claimed above, including provision or a key this method does not
                // know, becomes a TableProvion update with the key itself as the name.
                TableProvion.updateMyDataOnNotificationArrive(key, data.get(key));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data.containsKey("random_ping_delay")) {

            AppConstant.insertIntoSharedPref(this, "random_ping_delay", data.get("random_ping_delay"));


        }
    }


    /**
     * Issues the builder prepared by showNotification under the fixed ID 1, so each call replaces
     * the previous notification instead of adding another. With image_url present, the bitmap is
     * fetched by AppConstant.getBitmapFromURL on the calling thread and shown as a big picture,
     * with prompt_message as the summary.
     */
    public void addNotificationImage(Map<String, String> data) {
if(!data.containsKey("image_url")){
    NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

    // Builds the notification and issues it.
    mNotifyMgr.notify(1, this.builder.build());
}else {

    Bitmap bitmapContact = AppConstant.getBitmapFromURL(data.get("image_url"));

    NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();

    pictureStyle.bigPicture(bitmapContact);

    pictureStyle.setSummaryText(data.get("prompt_message"));
    this.builder.setStyle(pictureStyle);


    NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

    // Builds the notification and issues it.
    mNotifyMgr.notify(1, this.builder.build());
}

    }

    /**
     * Prepares this.builder so that a tap opens HomeActivity with the message as the messageToshow
     * extra, then hands over to addNotificationImage to post it. This builder uses the constructor
     * that takes no channel ID.
     */
    private void showNotification(final String message, Map<String, String> data) {
        // The millisecond clock truncated to int gives a request code that differs between calls,
        // so each PendingIntent is distinct; FLAG_UPDATE_CURRENT only refreshes extras if two
        // codes collide.
        int requestCode = (int) System.currentTimeMillis();

        this.builder = new NotificationCompat.Builder(getApplicationContext());

        builder.setSmallIcon(R.drawable.app_icon);

        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        // If HomeActivity is already in the task, the activities above it are closed and the
        // existing instance receives this intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("messageToshow", message);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.builder.setContentIntent(pendingIntent);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon));
        builder.setContentTitle("mobillo Notification.");
        builder.setContentText(message);
        builder.setAutoCancel(true);
        addNotificationImage(data);
    }


    /**
     * Show a toast message.
     *
     * @param message The message to display in a toast.
     */
    public void showToast(final String message) {
        // onMessageReceived runs on a Firebase worker thread, so the toast is posted to the main
        // thread's Looper, which a Toast needs.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a text notification from title and prompt_message, falling back to the fixed default
     * when title is missing. On Android O and later, a notification on an unknown channel is not
     * shown, so channel notify_001 is created before notify.
     */
    private void showNewNotification(Map<String, String> map) {

        String notificationTitle = "Mobillo Notification";
        if (!map.containsKey("title")) {

            notificationTitle = "Mobillo Notification";

        } else {
            notificationTitle = map.get("title");
        }
        // The two-argument builder records the channel ID; before O the ID has no effect.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext(), "notify_001");
        Intent notificationIntent = new Intent(getApplicationContext(), HomeActivity.class);
        PendingIntent pendingIntent;
        // Request code 0 and no flags mean every notification from this method shares one
        // PendingIntent, which opens HomeActivity with no extras.
        pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(map.get("prompt_message"));

        bigText.setBigContentTitle(notificationTitle);

        bigText.setSummaryText(map.get("prompt_message"));

        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.only_nimbu);
        builder.setContentTitle(notificationTitle);
        builder.setContentText(map.get("prompt_message"));
        // PRIORITY_MAX applies before O; from O onward, the channel's IMPORTANCE_DEFAULT decides
        // how the notification is presented.
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setStyle(bigText);


        NotificationManager mNotificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not reset its importance, so repeating this
        // on every message leaves an existing channel's settings as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "notify_001";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        // The cast applies to currentTimeMillis and keeps its low 32 bits. With a new ID on each
        // call, every message adds a notification instead of replacing the last one.
        mNotificationManager.notify((int) System.currentTimeMillis() /* ID of notification */, builder.build());
    }

    /**
     * A non-static inner AsyncTask: it calls the enclosing service's getApplicationContext and so
     * holds a reference to the service until it finishes. execute is called with no params, and
     * doInBackground does not read them.
     */
    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private Context mContext;
        private String title, message, imageUrl;
        private final Map<String, String> data;

        /**
         * Runs on the caller's thread when the task is created, before checkForValid removes the
         * keys. The map reference is kept as well, but the callbacks read only the copied fields.
         */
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
            // Runs on the AsyncTask worker thread, so the image download does not hold up the main
            // thread, where onPostExecute later runs.
            return AppConstant.getBitmapFromURL(this.imageUrl);
        }

        /**
         * Runs on the main thread with the downloaded bitmap. It builds the same text notification
         * as showNewNotification, then swaps in a picture style.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            String notificationTitle = "Mobillo Notification";
            try {

                // The copied title replaces the default whether or not the payload carried one.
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

            // setStyle keeps only the last style set, so this picture style supersedes the
            // BigTextStyle above; its summary still shows the message.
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

            // Uses the same time-based ID as showNewNotification, so picture and text
            // notifications both stack instead of replacing each other.
            mNotificationManager.notify((int) System.currentTimeMillis() /* ID of notification */, builder.build());


        }
    }
}
