/*
 * Checks each layout listed in TABLE in one pass: the resource must exist, it must inflate, and it
 * must hold every listed view with an acceptable type. Each failure is collected as a line of
 * text, so one run reports them all. Each row is split on spaces into the layout name and tokens,
 * which checkView or checkKey judge against the inflated tree. Short type names become classes
 * through className. The inflater carries FragmentPlaceholders, so fragment tags turn into plain
 * views that can be looked up like any other.
 */
package com.selrivex.mobillo;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Every layout the code inflates: it inflates with an AppCompat theme, and each id the code looks
 * up is there with the type the code casts it to. Layouts and ids are found by name, so one that
 * is missing is reported, not a compile error. KEYPAD stands for button0..button9, buttonas and
 * buttonhas: LinearLayouts whose child 0 is a TextView holding the key's character. A
 * {@code <fragment>} tag is inflated as a placeholder that keeps its id and class name.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    // layout, then id:Type for each id the code looks up (Type: a short name below or a full one)
    private static final String[] TABLE = {
        "activity_about_app about_app_text:TextView share_whatsapp:ImageView share_copy:ImageView go_back_about:ImageView",
        "activity_call_detail detailcallcontact:LinearLayout detailcall_number:TextView"
            + " detaillistfrag:fragment=com.selrivex.mobillo.appfragments.CallDetailFragment",
        "activity_contact_detail profileuserimage:ImageView gotoback:ImageView name:TextView userprofile_pager:ViewPager",
        "activity_country_code countrylist:EditText toolbar:View countrylistshow:RecyclerView",
        "activity_country_code_full countrylist:EditText toolbar:View countrylistshow:RecyclerView",
        "activity_enter_number enternumberbutton:Button countrycode:Button countryname:TextView countrylist:LinearLayout"
            + " numberPromocheck:TextView btn_secure_login:Button etnumber:EditText countryflage:ImageView",
        "activity_home home_connecting_status:View home_connecting_text:TextView home_pager:ViewPager home_tabs:ViewGroup",
        "activity_in_call callstatus:TextView hangup_bottom:LinearLayout callee_number:TextView"
            + " callee_number_details:TextView userimage:ImageView speeker_on:LinearLayout speeker_off:LinearLayout"
            + " mute_call:LinearLayout unmute_call:LinearLayout hold_off:LinearLayout hold_on:LinearLayout"
            + " open_dtmf:LinearLayout close_dtmf:LinearLayout call_function_container:LinearLayout callbal:TextView"
            + " dtmfload:View dialer_et:EditText KEYPAD",
        "activity_login home_frame:ViewGroup",
        "activity_more_extands more_extands_frame:ViewGroup",
        "activity_notification gotoback:ImageView notification_frame:ViewGroup offers:View transactions:View",
        "activity_otp_verification otpverify:Button textchange:TextView timeremain:TextView empty_view:View"
            + " resendotp:TextView first:EditText second:EditText third:EditText fourth:EditText",
        "activity_signup signupbutton:Button emergancy:TextView name:TextView",
        "adapter_auto_autocompleet autoText:TextView countycode:TextView flag:ImageView card_country:CardView",
        "adapter_autotext autoText:TextView countycode:TextView flag:ImageView card_country:CardView",
        "adapter_autotext_full autoText:TextView countycode:TextView flag:ImageView card_country:LinearLayout",
        "all_country_code countrylist:EditText toolbar:View countrylistshow:RecyclerView",
        "call_action_item actionname:TextView",
        "call_history_item call_number:TextView call_time:TextView call_duration:TextView callcontact:LinearLayout",
        "call_historydetail_item detailcall_number:TextView detailcall_time:TextView detailcall_duration:TextView",
        "dialog_push_prompt dialogok:Button title:TextView primarytext:TextView image_notification_prompt:ImageView",
        "frag_pop_country_code countrylistshow:RecyclerView",
        "fragallcontact go_settings:Button edit_query:EditText list:RecyclerView",
        "fragcallhistory call_history_list:ListView empty_view:View progress:View",
        "fragcallsettings settingabout:LinearLayout settingchangenuber:LinearLayout settingsharelogs:LinearLayout"
            + " settinreloadsettings:LinearLayout settingscouponrecharg:LinearLayout settingstransfercreadit:LinearLayout"
            + " settingcheckrates:LinearLayout settingssigout:LinearLayout settingshare:LinearLayout"
            + " settingshowpassword:LinearLayout settingnotification:LinearLayout settingmessagecenter:LinearLayout"
            + " settingsignout:TextView unreadmessage:PookieLabelView adView:AdView",
        "fragment_action actionlist:ListView",
        "fragment_call_detail calldetail:ListView empty_view:View header_name:TextView",
        "fragment_change_number chnagenumber:TextView newnumber:EditText go_back:ImageView countrycode:Button header_name:TextView",
        "fragment_check_rates etcountrycode:TextView checkrate_rate:TextView avaliableminues:TextView check:LinearLayout"
            + " ratesview:LinearLayout cancle:LinearLayout header_name:TextView",
        "fragment_change_number_otp changeotp:EditText changeotpverify:View",
        "fragment_check_response textrates:TextView cancle:TextView",
        "fragment_contact_detail list:ListView profile_name:TextView header_name:TextView",
        "fragment_dialer minutes_remaining:TextView connectingstatus:TextView fev_num_one:TextView fev_num_two:TextView"
            + " fev_num_three:TextView fev_num_four:TextView fev_num_five:TextView dialer_et:EditText"
            + " image_one:ImageView image_two:ImageView image_three:ImageView image_four:ImageView image_five:ImageView"
            + " homeconnectingstatus:LinearLayout callcontact:LinearLayout add_fev_one:LinearLayout"
            + " add_fev_two:LinearLayout add_fev_three:LinearLayout add_fev_four:LinearLayout add_fev_five:LinearLayout"
            + " dialerbackpress:ImageView dialerpickcontact:ImageView KEYPAD",
        "fragment_dialogbox dialogok:Button",
        "fragment_getinfo infook:Button infoloout:Button countrycode:Button message:TextView number:EditText",
        "fragment_image_message_center image_message_center:ImageView",
        "fragment_internet dialogok:Button",
        "fragment_janusnull dialogok:Button",
        "fragment_last_call_cdr updatecancel:Button updateok:Button call_cdr:TextView adView:AdView",
        "fragment_message_center messagecenterlist:ListView go_back:ImageView empty_view:LinearLayout header_name:TextView",
        "fragment_offers offerslist:ListView",
        "fragment_permission updatecancel:Button updateok:Button",
        "fragment_promo promocodeenter:EditText promook:Button",
        "fragment_rateus rateus:Button never:Button later:Button ratingBar:RatingBar",
        "fragment_recharge_coupon rechargbutton:TextView calcle:TextView etrechargcode:EditText header_name:TextView",
        "fragment_share shareapp:Button promocode:TextView share_message:TextView go_back:ImageView header_name:TextView",
        "fragment_show_password user_password:TextView input_user:TextView copy:OtfBoldTextView go_back:ImageView"
            + " header_name:TextView",
        "fragment_sign_out accept:TextView cancle:TextView",
        "fragment_transaction transactionslist:ListView empty_view:LinearLayout",
        "fragment_unblock unblockrequest:View unblockmail:View unblockcancel:View",
        "fragment_transfer_credit mobilenumber:EditText amount:EditText transfer:LinearLayout cancel:LinearLayout"
            + " header_name:TextView",
        "genaric_dialog dialogok:Button title:TextView primarytext:TextView imagegenric:ImageView imagegenricFromUrl:ImageView",
        "list_item_contacts display_name:TextView phone_number:TextView contact_image_text:TextView"
            + " contact_parent:LinearLayout contact_image:ImageView",
        "list_item_phone_number label:TextView phone_number:TextView",
        "message_center_item message_heading:TextView messagediscription:TextView messagecreatedate:TextView"
            + " message_image:ImageView",
        "offers_item offerstitle:TextView offersdiscription:TextView offersimage:ImageView",
        "progress progress_text:OtfHeadingTextView",
        "send_logs_dialog go_back:LinearLayout contact_facebook:LinearLayout contact_wahstapp:LinearLayout"
            + " dialogok:LinearLayout logscode:EditText user_name:EditText user_email:EditText remain_words:TextView",
        "transactions_item transactiontitle:TextView transactionsdiscription:TextView transactiontime:TextView",
    };

    /**
     * The twelve keypad characters, in the order they are checked. checkKey turns '*' into
     * buttonas, '#' into buttonhas and a digit such as 5 into button5, and it also expects that
     * character as the key's text.
     */
    private static final String KEYS = "0123456789*#";

    @Test
    public void everyLayoutInflatesWithItsLookedUpViews() {
        // The application context is wrapped in an AppCompat theme so that layouts whose views or
        // attributes refer to AppCompat theme attributes can resolve them.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // A clone of the context's inflater, so installing the factory changes only this copy and
        // not the inflater the context hands out elsewhere.
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        inflater.setFactory2(new FragmentPlaceholders());
        // Failures are appended here rather than failing at once, so one run lists every missing
        // layout, id and wrong type.
        List<String> problems = new ArrayList<>();
        for (String row : TABLE) {
            // Tokens are separated by single spaces. The first names the layout; the rest are
            // id:Type pairs, id:fragment=class pairs or the word KEYPAD.
            String[] parts = row.split(" ");
            String layout = parts[0];
            // Layouts are found by name at run time. getIdentifier answers 0 for an unknown name,
            // which is recorded and the row skipped.
            int layoutId = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
            if (layoutId == 0) {
                problems.add(layout + ": no such layout");
                continue;
            }
            View root;
            try {
                // A throwaway FrameLayout serves as the parent so the root's layout parameters are
                // built, while false keeps the root detached from it.
                root = inflater.inflate(layoutId, new FrameLayout(context), false);
            } catch (Throwable e) {
                // The cause chain is followed to its end, so the report shows the outer
                // exception's message together with the innermost exception that started it.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                problems.add(layout + ": does not inflate: " + e.getMessage() + " <- " + cause);
                continue;
            }
            // Index 0 is the layout name, so the view checks start at 1.
            for (int i = 1; i < parts.length; i++) {
                if (parts[i].equals("KEYPAD")) {
                    for (char key : KEYS.toCharArray()) {
                        checkKey(context, root, layout, key, problems);
                    }
                } else {
                    // Splits on the colon only. For a fragment token, idType[1] is the whole
                    // fragment=class text:
                    // detaillistfrag:fragment=com.selrivex.mobillo.appfragments.CallDetailFragment
                    // gives the id detaillistfrag.
                    String[] idType = parts[i].split(":");
                    checkView(context, root, layout, idType[0], idType[1], problems);
                }
            }
        }
        // The message carries the count and every problem on its own line. It is shown only when
        // the list is not empty.
        assertTrue(problems.size() + " problems:\n" + String.join("\n", problems), problems.isEmpty());
    }

    /**
     * Returns the view for an id name, or null. An id name unknown to the resources and an id
     * absent from this layout are reported the same way, so callers only have to test for null.
     */
    private static View find(Context context, View root, String layout, String id, List<String> problems) {
        int viewId = context.getResources().getIdentifier(id, "id", context.getPackageName());
        View view = viewId == 0 ? null : root.findViewById(viewId);
        if (view == null) problems.add(layout + ": no view with id " + id);
        return view;
    }

    /**
     * For a fragment token, it compares the class name the placeholder stored as its tag, then
     * requires the placeholder's parent to have an id. For any other token, it loads the class
     * that className names and accepts the view if it is an instance, so a subclass passes just as
     * a cast would.
     */
    private static void checkView(Context context, View root, String layout, String id, String type, List<String> problems) {
        View view = find(context, root, layout, id, problems);
        if (view == null) return;
        if (type.startsWith("fragment=")) {
            String fragmentClass = type.substring("fragment=".length());
            if (!fragmentClass.equals(view.getTag())) {
                problems.add(layout + ": " + id + " is not a <fragment> of " + fragmentClass + " (" + view.getTag() + ")");
            } else if (((View) view.getParent()).getId() == View.NO_ID) {
                problems.add(layout + ": the parent of <fragment> " + id + " has no id");
            }
            return;
        }
        Class<?> wanted;
        try {
            // A type with no class behind it is reported rather than thrown, so a misspelt entry
            // in TABLE shows up alongside the other problems.
            wanted = Class.forName(className(type));
        } catch (ClassNotFoundException e) {
            problems.add(layout + ": " + id + ": class " + className(type) + " does not exist");
            return;
        }
        if (!wanted.isInstance(view)) {
            // Reports the real class name, for example android.widget.TextView where the row asked
            // for Button.
            problems.add(layout + ": " + id + " is a " + view.getClass().getName() + ", the code casts it to " + type);
        }
    }

    private static void checkKey(Context context, View root, String layout, char key, List<String> problems) {
        // Maps the key character to its id: '*' gives buttonas, '#' gives buttonhas and '7' gives
        // button7.
        String id = key == '*' ? "buttonas" : key == '#' ? "buttonhas" : "button" + key;
        View view = find(context, root, layout, id, problems);
        if (view == null) return;
        // The first child must exist and be a TextView before its text is compared. The structure
        // and text checks exclude each other, and find returns early on a missing id, so each key
        // adds at most one problem.
        if (!(view instanceof LinearLayout) || ((LinearLayout) view).getChildCount() == 0
                || !(((LinearLayout) view).getChildAt(0) instanceof TextView)) {
            problems.add(layout + ": key " + id + " is not a LinearLayout whose child 0 is a TextView");
        } else if (!String.valueOf(key).equals(((TextView) ((LinearLayout) view).getChildAt(0)).getText().toString())) {
            problems.add(layout + ": key " + id + " does not show " + key);
        }
    }

    /**
     * Any name containing a dot is taken as a full class name. Listed short names are mapped to
     * their package, and any other name falls to android.widget. So EditText becomes
     * android.widget.EditText and CardView becomes android.support.v7.widget.CardView.
     */
    private static String className(String type) {
        if (type.contains(".")) return type;
        switch (type) {
            case "View": case "ViewGroup": return "android.view." + type;
            case "RecyclerView": case "CardView": return "android.support.v7.widget." + type;
            case "ViewPager": return "android.support.v4.view.ViewPager";
            case "AdView": return "com.google.android.gms.ads.AdView";
            case "PookieLabelView": return "com.selrivex.mobillo.views.PookieLabelView";
            case "OtfBoldTextView": case "OtfHeadingTextView": return "com.selrivex.mobillo.views.textviews." + type;
            default: return "android.widget." + type;
        }
    }

    /** A {@code <fragment>} needs a hosting activity: here it becomes a FrameLayout keeping its id, tagged with its class. */
    private static class FragmentPlaceholders implements LayoutInflater.Factory2 {
        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // Returning null for any other tag lets the inflater create that view in the usual
            // way.
            if (!name.equals("fragment")) return null;
            // The class comes from android:name, or from a plain class attribute when that is
            // absent. If neither is set it stays null, and the tag then never matches in
            // checkView.
            String fragmentClass = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
            if (fragmentClass == null) fragmentClass = attrs.getAttributeValue(null, "class");
            // Building the view from attrs keeps the android:id written on the tag, which is what
            // find later looks up.
            FrameLayout placeholder = new FrameLayout(context, attrs);
            placeholder.setTag(fragmentClass);
            return placeholder;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            // The factory entry without a parent gets the same handling, with null passed as the
            // parent.
            return onCreateView(null, name, context, attrs);
        }
    }
}
