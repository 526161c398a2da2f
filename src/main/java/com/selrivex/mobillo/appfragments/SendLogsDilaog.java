/*
 * Shows a support form where the user types an issue, their name and their email, and sends them
 * by email together with device details. There are also buttons to reach support on Facebook or
 * WhatsApp and to go back. init binds the views, sends clicks from four containers to onClick, and
 * keeps a character counter in step with the issue text. onClick picks an action by view id. The
 * OK button runs ShareViaEmail, which checks the three fields before building the mail intent.
 */
package com.selrivex.mobillo.appfragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.httprequest.AppConstant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SendLogsDilaog extends BaseFragment  implements View.OnClickListener {
    private EditText editText;
    private TextView remainWords;
    private EditText user_name;
    private EditText user_email;
    private LinearLayout dialogok;
    private ActivityMoreExtands activityMoreExtands;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The cast requires the host activity to be an ActivityMoreExtands; any other host
            // throws ClassCastException here.
            case R.id.go_back:
                ((ActivityMoreExtands)baseActivity).onBackPressed();
                break;
            case R.id.contact_facebook:
                // Tries the Facebook app's profile scheme first; if no app handles it,
                // startActivity throws and the catch opens the web page instead.
                try {
                    Intent intfb = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000"));
                    startActivity(intfb);

                } catch (Exception e) {
                    Intent intfb = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/zephyrcall"));
                    startActivity(intfb);
                }
                break;
            case R.id.contact_wahstapp:
                openWhatsApp();
                break;
            case R.id.dialogok:
                ShareViaEmail();
                break;
        }
    }
    /**
     * Sends a plain-text share intent limited to the WhatsApp package, with a "jid" extra naming
     * the chat; if the app is missing, startActivity throws and a toast is shown.
     */
    private void openWhatsApp() {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Zephyrcall support");
        sendIntent.putExtra("jid", "10000000000"+"@s.whatsapp.net");
        sendIntent.setPackage("com.whatsapp");
        try {
            startActivity(sendIntent);
        } catch (Exception e) {
            showToast("No whatsapp in Device!");
        }
    }

    public void init(final View view) {
        activityMoreExtands = (ActivityMoreExtands) baseActivity;
        editText = (EditText) view.findViewById(R.id.logscode);
        user_name = (EditText) view.findViewById(R.id.user_name);
        user_email = (EditText) view.findViewById(R.id.user_email);
        remainWords = (TextView) view.findViewById(R.id.remain_words);
        dialogok = (LinearLayout) view.findViewById(R.id.dialogok);
        LinearLayout contact_wahstapp = (LinearLayout) view.findViewById(R.id.contact_wahstapp);
        LinearLayout go_back = (LinearLayout) view.findViewById(R.id.go_back);
        LinearLayout contact_facebook=(LinearLayout)view.findViewById(R.id.contact_facebook);
        contact_wahstapp.setOnClickListener(SendLogsDilaog.this);
        go_back.setOnClickListener(SendLogsDilaog.this);
        contact_facebook.setOnClickListener(this);
        dialogok.setOnClickListener(SendLogsDilaog.this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Shows the current length out of 180, so 25 typed characters read "25/180"; this
                // only displays the count and does not limit input.
                remainWords.setText(s.length() + "/180");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
    }

    private void ShareViaEmail( )
    {
        // Trimming makes whitespace-only input count as empty. Checks run in the order issue,
        // name, email, and only the first empty field gets an error, so the user fixes them one at
        // a time.
        if (editText.getText().toString().trim().equalsIgnoreCase("")){
            editText.setError("please provide issue you are facing!");
            return;
        }else if (user_name.getText().toString().trim().equalsIgnoreCase("")){
            user_name.setError("Please enter name first!");
            return;

        }else if (user_email.getText().toString().trim().equalsIgnoreCase("")){
            user_email.setError("Please enter email first!");

            return;
        }


        try
        {
            // Uses a folder named after the app at the root of external storage and creates it if
            // missing; the result of mkdirs is not checked.
            File sdcard = new File(Environment.getExternalStorageDirectory(),baseActivity.getResources().getString(R.string.app_name));
            if (!sdcard.exists()){
                sdcard.mkdirs();
            }
            // The file name is "file", then the device name, then today's date as yyyy-MM-dd, then
            // ".txt". The file is not written here; the attachment just points at that path.
            File file = new File(sdcard,"file" + AppConstant.getDeviceName()+new SimpleDateFormat("yyyy-MM-dd").format(new Date())+".txt");
            Uri path = Uri.fromFile(file);
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("*/*");
            // The body lists the app name, device name, manufacturer, a fixed version string and
            // the issue text, and ends with the user's name and email as a signature.
            String messageBody = "Hello "+baseActivity.getResources().getString(R.string.app_name)+" ,\n please find attachment of log file \n " +
                    "there is some additional information regarding device.\n\n" + "Device Name :- " + AppConstant.getDeviceName() + "\n" +
                    " Device Manufacture :- " + Build.MANUFACTURER + "\n" +
                    "\n +\n\n Application version :- " + "1.0.8" +
                    "\n\n +\n\n " + editText.getText().toString() +
                    "\n\nThank you.\n"+user_name.getText().toString()+"\n"+user_email.getText().toString();
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,baseActivity.getResources().getString(R.string.app_name)+" Logs File.");
            emailIntent.putExtra(Intent.EXTRA_STREAM, path);
            // These grant flags let the receiving mail app open the attached file URI.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            emailIntent.putExtra(Intent.EXTRA_TEXT,   messageBody);
            emailIntent.setData(Uri.parse("mailto:playstore@zephyrcall.example"));
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(emailIntent);
        }
        catch (Exception e)
        {
            // Any failure, including no email app being present, is printed and told to the user.
            System.out.println("is exception raises during sending mail"+e);
            // Any failure, including no app that can take the mail intent, ends with this toast.
            showToast("Logs could not be sent!");
        }

    }



    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.send_logs_dialog;
    }
    @Override
    public String getTitle() {
        return "Send Logs";
    }
}
