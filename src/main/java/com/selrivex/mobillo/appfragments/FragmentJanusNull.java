/*
 * Full-screen dialog whose only button closes it and restarts the app at the registration screen.
 */
package com.selrivex.mobillo.appfragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.selrivex.mobillo.BaseDialogFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.RegisterUserActivity;

/**
 * Dialog that sends the user back to the registration screen
 */

public class FragmentJanusNull extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_janusnull;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);

    }

    private void init(View view) {
        Button okButton = (Button) view.findViewById(R.id.dialogok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialogok:
                // The dialog is dismissed first, so it is closed before the task that hosts it is
                // cleared.
                dismiss();
                Intent intent = new Intent(baseActivity, RegisterUserActivity.class);
                // CLEAR_TASK combined with NEW_TASK removes every activity already in the task, so
                // Back from registration cannot return to the screens that were behind this
                // dialog.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        return dialog;
    }
}
