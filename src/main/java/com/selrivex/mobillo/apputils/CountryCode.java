package com.selrivex.mobillo.apputils;

import android.graphics.drawable.Drawable;

/** A country as the county.json assets list it (name, code, dial_code), plus its flag. */
public class CountryCode {

    private String name;
    private String code;
    private String dial_code;
    private transient Drawable countryIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDial_code() {
        return dial_code;
    }

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }

    public Drawable getCountryIcon() {
        return countryIcon;
    }

    public void setCountryIcon(Drawable countryIcon) {
        this.countryIcon = countryIcon;
    }

    /**
     * The country lists' search (BaseRecycleAdapter.filter) keeps the entries that equal the
     * lowercased typed text: here, a name or dial code containing it.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            String text = (String) o;
            return (name != null && name.toLowerCase().contains(text)) || (dial_code != null && dial_code.contains(text));
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
