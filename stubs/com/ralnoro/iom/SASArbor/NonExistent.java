/* Stand-in for the analytics server's tree-engine client API (not available here): the engine's NonExistent error. */
package com.ralnoro.iom.SASArbor;

public class NonExistent extends RuntimeException {
    public NonExistent() {
        super();
    }

    public NonExistent(String message) {
        super(message);
    }
}
