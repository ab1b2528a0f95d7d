/* Stand-in for the analytics server's tree-engine client API (not available here): the engine's PropBadOther error. */
package com.ralnoro.iom.SASArbor.IArbor2004Package;

public class PropBadOther extends RuntimeException {
    public PropBadOther() {
        super();
    }

    public PropBadOther(String message) {
        super(message);
    }
}
