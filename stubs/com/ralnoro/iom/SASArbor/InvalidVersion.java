/* Stand-in for the analytics server's tree-engine client API (not available here): the engine's InvalidVersion error. */
package com.ralnoro.iom.SASArbor;

public class InvalidVersion extends RuntimeException {
    public InvalidVersion() {
        super();
    }

    public InvalidVersion(String message) {
        super(message);
    }
}
