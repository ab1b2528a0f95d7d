// Stand-in for the event stream processing client API (com.ralnoro.esp.api.pubsub.clientFailures): the kinds of client failure.
package com.ralnoro.esp.api.pubsub;

public enum clientFailures { pubsubFail_APIFAIL, pubsubFail_THREADFAIL, pubsubFail_SERVERDISCONNECT }
