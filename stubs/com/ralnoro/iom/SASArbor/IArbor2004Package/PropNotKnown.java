/* Stand-in for the analytics server's tree-engine client API (not available here): the engine's PropNotKnown error. */
package com.ralnoro.iom.SASArbor.IArbor2004Package;

public class PropNotKnown extends RuntimeException {
    public PropNotKnown() {
        super();
    }

    public PropNotKnown(String message) {
        super(message);
    }
}
