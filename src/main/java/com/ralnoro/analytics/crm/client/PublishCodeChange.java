package com.ralnoro.analytics.crm.client;

/**
 * A data object whose code is published (campaigns, communications); the publisher writes the
 * new codes of the changed ones.
 */
public interface PublishCodeChange {

    String getCode();
}
