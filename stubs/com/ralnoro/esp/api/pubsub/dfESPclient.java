// Stand-in for the event stream processing client API (com.ralnoro.esp.api.pubsub.dfESPclient): a publisher or subscriber client of a
// window at a URL.
package com.ralnoro.esp.api.pubsub;

public class dfESPclient {
    private final String url;
    private final clientCallbacks callbacks;

    public dfESPclient(String url, clientCallbacks callbacks) {
        this.url = url;
        this.callbacks = callbacks;
    }

    public String getURL() { return url; }

    public clientCallbacks getCallbacks() { return callbacks; }
}
