/* Stand-in for the analytics server's tree-engine client API (not available here): the engine's MethodBad error. */
package com.ralnoro.iom.SASArbor.IArbor2004Package;

public class MethodBad extends RuntimeException {
    public MethodBad() {
        super();
    }

    public MethodBad(String message) {
        super(message);
    }
}
