/*
 * Dialog asking the user to grant permissions: OK hands over to the activity's permission screen
 * and closes, while Cancel only closes.
 */
package com.selrivex.mobillo.appfragments;

import android.view.View;
import android.widget.Button;

import com.selrivex.mobillo.BaseDialogFragment;
import com.selrivex.mobillo.R;

/**
 * Class to ask persmission from user.
 */
public class FragmentPermission extends BaseDialogFragment implements View.OnClickListener{
    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    /**
     * This method is used to initialise all UI and object
     *
     * @param view
     */
    private void init(View view) {
        Button cancelButton = (Button) view.findViewById(R.id.updatecancel);
        Button oKButton = (Button) view.findViewById(R.id.updateok);;
        cancelButton.setOnClickListener(this);
        oKButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.updatecancel:
                dismiss();
                break;
            case R.id.updateok:
                // The permission screen is opened before dismissing, while the dialog is still
                // showing.
                baseActivity.openPermissionScreen();
                dismiss();
                break;
        }

    }
}
