package com.ralnoro.iquery.dataretrieval.convenience;

/**
 * Hands out the support that turns queries into their kept text and back (one, shared: it holds no state).
 */
public class HiddenValueSupportFactory {

    private static final HiddenValueSupport INSTANCE = new HiddenValueSupport();

    private HiddenValueSupportFactory() {
    }

    public static HiddenValueSupport getInstance() {
        return INSTANCE;
    }
}
