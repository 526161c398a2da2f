/*
 * Maps a drawer menu position to a newly built fragment through one shared factory instance.
 * Callers get the factory from getInstance, then pass the chosen position and the host activity to
 * getAppropriateFragment, which builds a new fragment object on every call.
 */
package com.selrivex.mobillo.apputils;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.appfragments.FragmentChangeNumber;
import com.selrivex.mobillo.appfragments.FragmentCheckRates;
import com.selrivex.mobillo.appfragments.FragmentMessageCenter;
import com.selrivex.mobillo.appfragments.FragmentRechargCoupon;
import com.selrivex.mobillo.appfragments.FragmentShareApp;
import com.selrivex.mobillo.appfragments.FragmentShowPassword;
import com.selrivex.mobillo.appfragments.FragmentTransferCreadit;
import com.selrivex.mobillo.appfragments.SendLogsDilaog;

public class DrawerFragmentsFactory {

    /**
     * The shared instance, created on the first getInstance call and reused after that.
     */
    private static DrawerFragmentsFactory drawerFragmentsFactory;

    /**
     * Private, so instances come only from getInstance.
     */
    private DrawerFragmentsFactory() {

    }

    public static DrawerFragmentsFactory getInstance() {
        if (drawerFragmentsFactory == null) {
            drawerFragmentsFactory = new DrawerFragmentsFactory();
        }

        return drawerFragmentsFactory;
    }

    /**
     * Positions 0 to 3 and 5 to 8 each build a new fragment. Position 4, negative values and
     * anything above 8 match no case and return null, so callers must check the result.
     */
    public BaseFragment getAppropriateFragment(int position, ActivityMoreExtands activity) {
        BaseFragment fragment = null;

        switch (position) {
            case 0:
                fragment = new FragmentChangeNumber();
                break;

            case 1:
                fragment = new FragmentRechargCoupon();
                break;

            case 2:
                fragment = new FragmentCheckRates();
                break;

            case 3:
                fragment = new FragmentTransferCreadit();
                break;

            case 5:
                fragment = new FragmentShowPassword();
                break;

            case 6:
                fragment = new FragmentShareApp();
                // Only the share-app fragment is handed the activity, and that happens before it
                // is returned.
                fragment.setFragmentWorkDone(activity);
                break;

            case 7:
                fragment = new SendLogsDilaog();
                break;

            case 8:
                fragment = new FragmentMessageCenter();
                break;
        }
        return fragment;
    }

}
