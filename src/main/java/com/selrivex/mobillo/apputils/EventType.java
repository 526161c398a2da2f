/*
 * Lists event kinds as lower-case constants whose text form equals their name.
 */
package com.selrivex.mobillo.apputils;

public enum EventType {

    registering,
    registered,
    calling,
    proceeding,
    accepted,
    hangup,
    hangingup,
    registration_failed;

    @Override
    public String toString() {
        return name();
    }

    public boolean EqualsString(String s){
        return this.toString().equals(s);
    }

    public static EventType fromString(String s) {
        // Lower-cases the text first, so "CALLING" maps to calling; unknown text throws
        // IllegalArgumentException.
        return Enum.valueOf(EventType.class, s.toLowerCase());
    }

}
