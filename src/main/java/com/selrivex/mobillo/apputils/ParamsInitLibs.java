/*
 * Carries start-up parameters: a media port, a key, and lists of ports and tunnel addresses. It
 * also holds a three-slot soft-phone port array, which the constructor leaves at zeros until
 * setSoftPhonePort is called.
 */
package com.selrivex.mobillo.apputils;

import java.util.List;

public class ParamsInitLibs {

    private int[] softPhonePort = {0,0,0};
    private int mediaPort = 0;
    private String key = "";
    private List<Integer> ports = null;
    private List<String> tunnelIp = null;

    /**
     * Stores the given lists by reference without checks, so a null list stays null.
     */
    public ParamsInitLibs(int mediaPort, String key, List<Integer> ports, List<String> tunnelIp) {
        this.mediaPort = mediaPort;
        this.key = key;
        this.ports = ports;
        this.tunnelIp = tunnelIp;
    }

    /**
     * Returns the stored array itself, so a caller's writes to it change this object's ports too.
     */
    public int[] getSoftPhonePort() {
        return softPhonePort;
    }

    public void setSoftPhonePort(int[] softPhonePort) {
        this.softPhonePort = softPhonePort;
    }

    public int getMediaPort() {
        return mediaPort;
    }

    public void setMediaPort(int mediaPort) {
        this.mediaPort = mediaPort;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<Integer> getPorts() {
        return ports;
    }

    public void setPorts(List<Integer> ports) {
        this.ports = ports;
    }

    public List<String> getTunnelIp() {
        return tunnelIp;
    }

    public void setTunnelIp(List<String> tunnelIp) {
        this.tunnelIp = tunnelIp;
    }
}
