/* Stand-in for the analytics server's tree-engine client API (not available here): the engine's InvalidLibname error. */
package com.ralnoro.iom.SASArbor;

public class InvalidLibname extends RuntimeException {
    public InvalidLibname() {
        super();
    }

    public InvalidLibname(String message) {
        super(message);
    }
}
