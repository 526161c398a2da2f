/*
 * Dialog telling the user there is no network connection; its OK button closes it only once the
 * activity reports the network as connected. A static field holds the instance most recently made
 * by getInstance, and getFragmentInterNetConnection returns it.
 */
package com.selrivex.mobillo.appfragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.selrivex.mobillo.BaseDialogFragment;
import com.selrivex.mobillo.R;

public class FragmentInterNetConnection extends BaseDialogFragment implements View.OnClickListener {
    static FragmentInterNetConnection fragmentInterNetConnection;

    public FragmentInterNetConnection() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_internet;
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
        Button oKButton = (Button) view.findViewById(R.id.dialogok);
        oKButton.setOnClickListener(this);

    }

    /**
     * Makes a new dialog on every call and replaces the stored reference with it.
     */
    public static FragmentInterNetConnection getInstance() {
        fragmentInterNetConnection = new FragmentInterNetConnection();
        return fragmentInterNetConnection;
    }

    public static FragmentInterNetConnection getFragmentInterNetConnection() {
        // Null until getInstance has been called.
        return fragmentInterNetConnection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // DialogFragment.onCreate may recompute whether this fragment shows as a dialog. On a
        // first creation the value held before that call is put back, while a restored instance
        // keeps what super restored.
        boolean setShowsDialog = savedInstanceState == null;
        boolean oldValue = getShowsDialog();
        super.onCreate(savedInstanceState);
        if (setShowsDialog) {
            setShowsDialog(oldValue);
        }
    }

    /**
     * Requests garbage collection on stop
     */
    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialogok:
                // While offline the tap is ignored and the dialog stays open.
                if (baseActivity.isNetConnected()) {
                    dismiss();
                }
                break;
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme);
        return dialog;
    }
}
