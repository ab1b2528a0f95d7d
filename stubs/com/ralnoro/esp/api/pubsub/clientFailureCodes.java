// Stand-in for the event stream processing client API (com.ralnoro.esp.api.pubsub.clientFailureCodes): the codes of a client failure.
package com.ralnoro.esp.api.pubsub;

public enum clientFailureCodes { pubsubCode_CLIENTEVENTSQUEUED }
