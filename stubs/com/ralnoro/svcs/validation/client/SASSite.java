package com.ralnoro.svcs.validation.client;

/** Stand-in for the platform's SASSite: the site licence. */
public class SASSite {
    public boolean isExpired() { return false; }
}
