/*
 * These tests feed data messages to ShukranNotificationService.onMessageReceived and check where
 * each key ends up. Keys can land in the stored application data, the provision list,
 * shared-preference proxies and prompts, notifications, or the requests later screens make.
 * provision signs the user up, creates the service and starts a second loopback HTTP server. That
 * server records each path it serves, answers .png paths with a small picture and answers any
 * other path with a JSON minutes reply. send builds a message, runs the looper and requires the
 * settings-updated toast, then returns the map so a test can see which keys the handler removed.
 * JUnit runs stopOther before the base class's teardown.
 */
package com.selrivex.mobillo.calling;

import static com.selrivex.mobillo.testutil.MainLooper.await;
import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.selrivex.mobillo.GmailOptionActvity;
import com.selrivex.mobillo.HomeActivity;
import com.selrivex.mobillo.InCallActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appfragments.PromptNotification;
import com.selrivex.mobillo.appservice.ShukranFirbaseIdServices;
import com.selrivex.mobillo.appservice.ShukranNotificationService;
import com.selrivex.mobillo.httprequest.SipProxyUpi;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.flowdb.TableProvisionsList;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Pushed data messages handed to ShukranNotificationService after a provisioning. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends CallingTestBase {
    private HomeActivity home;
    /**
     * Created once per test, outside any activity.
     */
    private ShukranNotificationService push;
    /** Another loopback server: a pushed minutes address and a prompt picture. */
    private HttpServer other;
    /**
     * The paths the second server received, in order.
     */
    private final List<String> otherPaths = new ArrayList<>();

    @Before
    public void provision() throws Exception {
        home = start(HomeActivity.class, null).get();
        signUp(home);
        push = Robolectric.buildService(ShukranNotificationService.class).create().get();
        // A 4 by 4 RGB PNG, encoded once with ImageIO and served for every .png path.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, and otherUrl reads it back.
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            otherPaths.add(exchange.getRequestURI().getPath());
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? png.toByteArray()
                    : "{\"status\":\"success\",\"message\":\"ok\",\"credit_time\":\"7\"}".getBytes("UTF-8");
            // The exact length is sent, so the body goes out with a fixed length rather than
            // chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        other.start();
    }

    @After
    public void stopOther() {
        other.stop(0);
    }

    private String otherUrl(String path) {
        return "http://127.0.0.1:" + other.getAddress().getPort() + path;
    }

    /** Sends a data message; returns its map, from which the handler removes what it handled. */
    private Map<String, String> send(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        ShadowToast.reset();
        push.onMessageReceived(new RemoteMessage(data));
        idle();
        // Every message sent through this helper must show the settings-updated toast.
        assertTrue(ShadowToast.showedToast("mobillo Settings Updated please re-register application."));
        return data;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void pushedSettingIsTheOneTheNextRequestUses() throws Exception {
        send("credit_time", otherUrl("/minutes"));
        // The pushed address replaces credit_time in the stored application data.
        assertEquals(otherUrl("/minutes"), TableProvion.getApplicationData().getCreditTime());
        // The call screen's minutes request now goes to the pushed address.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The call screen is started directly with the number in the "nhumb" extra, skipping the
        // dialer.
        InCallActivity call = start(InCallActivity.class, new Intent(app, InCallActivity.class).putExtra("nhumb", "14155550123")).get();
        TextView balance = call.findViewById(R.id.callbal);
        await(() -> "you have 7 Minutes".equals(balance.getText().toString()));
        // The second server got exactly one request, at the pushed path.
        assertEquals(Arrays.asList("/minutes"), otherPaths);
    }

    @Test
    public void provisionListReplacedAndOpenGmailScreenAsksForNewSettings() throws Exception {
        final List<String> events = new ArrayList<>();
        EventBus.getInstance().subscribe((name, data) -> events.add(name), "settingsChange");
        // An open GmailOptionActvity must close when the settings change.
        GmailOptionActvity gmail = start(GmailOptionActvity.class, null).get();
        Map<String, String> data = new HashMap<>();
        data.put("provision_array", "[\"" + backend.url("/provision") + "?list=2\"]");
        // Sent directly rather than through send, which would require the settings-updated toast.
        push.onMessageReceived(new RemoteMessage(data));
        // The new provision address is stored during onMessageReceived, before any idle.
        assertEquals(backend.url("/provision") + "?list=2", TableProvisionsList.getProvisionUrlToHit());
        // The dialer page re-provisions on "settingsChange".
        await(() -> ShadowToast.showedToast("please re-start Application to get new settings!"));
        assertEquals(Arrays.asList("settingsChange"), events);
        assertTrue(gmail.isFinishing());
    }

    @Test
    public void pushedProxiesAreTheOnesSipProxyUpiReads() {
        // The value is a JSON object holding an array_proxies array, not a bare array.
        Map<String, String> data = send("array_proxies", "{\"array_proxies\":[\"10.0.0.1:5060\"]}");
        assertEquals("10.0.0.1:5060", SipProxyUpi.getSipProxy(app));
        // Handled, so the provisioning document is not spoilt by the raw text.
        assertTrue(data.isEmpty());
        // The domain keeps the backend's provisioned value.
        assertEquals("127.0.0.1:5060", TableProvion.getApplicationData().getDomain());
    }

    @Test
    public void textPromptNotifiesAndIsShownOnceWhenTheAppIsOpened() {
        // A prompt without image_url is posted at once, with no download.
        send("prompt_message", "Calls to +1 are half price today", "title", "Offer");
        Notification posted = notifications().get(0);
        assertEquals("Offer", shadowOf(posted).getContentTitle().toString());
        assertEquals("Calls to +1 are half price today", shadowOf(posted).getContentText().toString());
        // Tapping the notification opens HomeActivity.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());

        // Starting the home screen with the tap intent shows the prompt dialog.
        ActivityController<HomeActivity> shown = start(HomeActivity.class, tap);
        PromptNotification prompt = findPrompt(shown.get());
        assertNotNull(prompt);
        assertEquals("Offer", ((TextView) prompt.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("Calls to +1 are half price today", ((TextView) prompt.getView().findViewById(R.id.primarytext)).getText().toString());
        // The stored prompt is cleared once it is shown, so a second launch with the same intent
        // shows nothing.
        assertNull(AppConstant.getSharedPrefData(app, "prompt_message"));
        // Turned, the screen brings the shown prompt back.
        assertNotNull(findPrompt(shown.recreate().get()));
        assertNull(findPrompt(start(HomeActivity.class, tap).get()));
    }

    @Test
    public void picturePromptDownloadsItsImageAndNotifiesWithTitleAndText() throws Exception {
        // With image_url the picture is fetched first, so the notification appears only after the
        // download; await polls for it.
        send("prompt_message", "See the new rates", "title", "Rates", "image_url", otherUrl("/offer.png"));
        await(() -> !notifications().isEmpty());
        Notification posted = notifications().get(0);
        assertEquals("Rates", shadowOf(posted).getContentTitle().toString());
        assertEquals("See the new rates", shadowOf(posted).getContentText().toString());
        // The downloaded picture is carried as the big-picture extra.
        assertNotNull(posted.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(Arrays.asList("/offer.png"), otherPaths);
        // The picture address is kept in shared preferences.
        assertEquals(otherUrl("/offer.png"), AppConstant.getSharedPrefData(app, "image_url"));
    }

    // Key rules and malformed values.

    @Test
    public void eachBlockKindRemovesItsKeyAndBadJsonTakesTheCodesPath() {
        // Several provisioning keys in one message. Each handled key is removed, leaving an empty
        // map.
        Map<String, String> data = send("ptime", "30", "domain", "10.0.0.2:5060", "allowed_country", "GB",
                "random_Register_enable", "true");
        assertTrue(data.isEmpty());
        assertEquals(30, TableProvion.getApplicationData().getPtime());
        // The string "true" is stored as 1.
        assertEquals(1, TableProvion.getApplicationData().getRandomRegisterEnable());
        assertEquals("10.0.0.2:5060", TableProvion.getApplicationData().getDomain());

        // An unknown key is stored by the generic loop and stays in the map.
        data = send("greeting", "hello");
        assertEquals("hello", TableProvion.getApplicationDataJson().optString("greeting"));
        assertTrue(data.containsKey("greeting"));

        // Not a JSON array: "{}" is stored, so the provision address falls back to the default.
        send("provision_array", "not json");
        assertEquals("https://provision-server.example/", TableProvisionsList.getProvisionUrlToHit());
        // Not a JSON object: the proxy list is kept.
        String proxies = AppConstant.getSharedPrefData(app, "array_proxies");
        // A bare array is not a JSON object, so this message changes neither the proxy list nor
        // the domain.
        send("array_proxies", "[\"10.0.0.9:5060\"]");
        assertEquals(proxies, AppConstant.getSharedPrefData(app, "array_proxies"));
        assertEquals("10.0.0.2:5060", TableProvion.getApplicationData().getDomain());

        // A blank picture address with a prompt: nothing shown or stored.
        send("prompt_message", "x", "image_url", " ");
        // No notification was posted.
        assertTrue(notifications().isEmpty());
        assertNull(AppConstant.getSharedPrefData(app, "prompt_message"));
    }

    @Test
    public void tokenRefreshReachesTheService() {
        // Only checks that onTokenRefresh completes without throwing on a freshly created service.
        Robolectric.buildService(ShukranFirbaseIdServices.class).create().get().onTokenRefresh();
    }

    /**
     * Returns the first PromptNotification among the activity's support fragments, or null.
     */
    private static PromptNotification findPrompt(HomeActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PromptNotification) return (PromptNotification) fragment;
        }
        return null;
    }
}
