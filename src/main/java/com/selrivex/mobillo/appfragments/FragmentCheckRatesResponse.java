/*
 * Title-less dialog that shows a rates message from its "SdpA" argument and closes itself from its
 * cancel text.
 */
package com.selrivex.mobillo.appfragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selrivex.mobillo.BaseDialogFragment;
import com.selrivex.mobillo.R;

public class FragmentCheckRatesResponse extends BaseDialogFragment implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_response;
    }

    private void init(View view) {
        TextView textrates = (TextView) view.findViewById(R.id.textrates);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        // The arguments bundle must be set before the dialog's layout is built, or getArguments
        // returns null here.
        textrates.setText(getArguments().getString("SdpA"));
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentCheckRatesResponse.this.dismiss();
            }
        });

    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    /**
     * Left empty; the cancel text uses its own listener set in init.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStop() {

        super.onStop();
        // Only a request to the runtime, which may ignore it.
        System.gc();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window feature has to be requested before content is set, so it is done on the new
        // dialog before it is returned.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
