/*
 * ArrayList of Integer whose get returns 0 instead of throwing, so get(3) on three items gives 0.
 */
package com.selrivex.mobillo.apputils;

import java.util.ArrayList;

public class LimeIntList extends ArrayList<Integer> {

    @Override
    public Integer get(int index) {
        try {
            return super.get(index);
        }catch (Exception ignore){
            return 0;
        }
    }
}
