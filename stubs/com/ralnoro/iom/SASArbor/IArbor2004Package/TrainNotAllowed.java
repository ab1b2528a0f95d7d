/* Stand-in for the analytics server's tree-engine client API (not available here): the engine's TrainNotAllowed error. */
package com.ralnoro.iom.SASArbor.IArbor2004Package;

public class TrainNotAllowed extends RuntimeException {
    public TrainNotAllowed() {
        super();
    }

    public TrainNotAllowed(String message) {
        super(message);
    }
}
