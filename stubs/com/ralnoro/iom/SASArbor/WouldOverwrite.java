/* Stand-in for the analytics server's tree-engine client API (not available here): the engine's WouldOverwrite error. */
package com.ralnoro.iom.SASArbor;

public class WouldOverwrite extends RuntimeException {
    public WouldOverwrite() {
        super();
    }

    public WouldOverwrite(String message) {
        super(message);
    }
}
