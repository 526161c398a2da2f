package com.selrivex.mobillo.signup;

/** The turn_servers part of the provisioning reply; no member of it is read. */
public class TurnServers {
}
