/* Stand-in for the analytics server's client API (not available here): an out-parameter holder. */
package com.ralnoro.iom.SASIOMDefs;

public final class ConnectionPointHolder {
    public ConnectionPoint value;

    public ConnectionPointHolder() {
    }

    public ConnectionPointHolder(ConnectionPoint value) {
        this.value = value;
    }
}
