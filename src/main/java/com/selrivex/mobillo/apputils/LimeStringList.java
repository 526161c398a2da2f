/*
 * ArrayList of String whose get returns "" instead of throwing, so get(3) on three items gives "".
 */
package com.selrivex.mobillo.apputils;

import java.util.ArrayList;

public class LimeStringList extends ArrayList<String> {

    @Override
    public String get(int index) {
        try {
            return super.get(index);
        }catch (Exception ignore){
            return "";
        }
    }
}
