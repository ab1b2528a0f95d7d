/* Stand-in for the analytics server's tree-engine client API (not available here): the engine's PropBadVar error. */
package com.ralnoro.iom.SASArbor.IArbor2004Package;

public class PropBadVar extends RuntimeException {
    public PropBadVar() {
        super();
    }

    public PropBadVar(String message) {
        super(message);
    }
}
