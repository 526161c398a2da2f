/*
 * Carries the tunnel reply: tunnel IPs, integer ports, a media port, a key and an error text. Gson
 * can fill it, or code can build it through the four-argument constructor or the chained with*
 * setters. The getNotNullable methods copy the raw lists into LimeStringList and LimeIntList for
 * callers that use those types.
 */
package com.selrivex.mobillo.volleyresponse.tunnel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.apputils.LimeIntList;
import com.selrivex.mobillo.apputils.LimeStringList;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

import java.util.List;

public class TunnelResponse implements BaseResponseModel {

    @SerializedName("tunnel_ip")
    @Expose
    private List<String> tunnelIp = null;
    @SerializedName("ports")
    @Expose
    private List<Integer> ports = null;
    /**
     * Defaults to "". Because a no-args constructor exists, Gson runs this initializer, so a reply
     * without error gives getError() "" rather than null.
     */
    @SerializedName("error")
    @Expose
    private String error = "";
    /**
     * A primitive int, so an absent MediaPort leaves 0. The JSON key is capitalised, unlike
     * tunnel_ip and ports.
     */
    @SerializedName("MediaPort")
    @Expose
    private int mediaPort;
    @SerializedName("key")
    @Expose
    private String key;

    /**
     * Zero-args constructor
     */
    public TunnelResponse() {
    }

    /**
     * Takes no error argument, so error keeps its "" default.
     */
    public TunnelResponse(List<String> tunnelIp, List<Integer> ports,
                          int mediaPort, String key) {
        this.tunnelIp = tunnelIp;
        this.ports = ports;
        this.mediaPort = mediaPort;
        this.key = key;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<String> getTunnelIp() {
        return tunnelIp;
    }

    public void setTunnelIp(List<String> tunnelIp) {
        this.tunnelIp = tunnelIp;
    }

    /**
     * Each with* method sets its field and returns this, so calls chain, for example new
     * TunnelResponse().withTunnelIp(ips).withPorts(ports).withMediaPort(5060).
     */
    public TunnelResponse withTunnelIp(List<String> tunnelIp) {
        this.tunnelIp = tunnelIp;
        return this;
    }

    public List<Integer> getPorts() {
        return ports;
    }

    public void setPorts(List<Integer> ports) {
        this.ports = ports;
    }

    public TunnelResponse withPorts(List<Integer> ports) {
        this.ports = ports;
        return this;
    }

    public int getMediaPort() {
        return mediaPort;
    }

    public void setMediaPort(int mediaPort) {
        this.mediaPort = mediaPort;
    }

    public TunnelResponse withMediaPort(int mediaPort) {
        this.mediaPort = mediaPort;
        return this;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public TunnelResponse withKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * return not nullable ips
     */
    public LimeStringList getNotNullableIpsList() {
        // Builds a new LimeStringList on every call and fills it through addAll with tunnelIp's
        // entries in order. Any handling of a null tunnelIp rests with LimeStringList.addAll.
        LimeStringList notNullableList = new LimeStringList();
        notNullableList.addAll(tunnelIp);
        return notNullableList;
    }

    /**
     * return not nullable ports
     */
    public LimeIntList getNotNullablePortList() {
        // Same pattern for ports: a new LimeIntList per call, filled through its addAll.
        LimeIntList notNullablePortList = new LimeIntList();
        notNullablePortList.addAll(ports);
        return notNullablePortList;
    }
}
