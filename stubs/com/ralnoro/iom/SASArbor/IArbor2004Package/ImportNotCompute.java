/* Stand-in for the analytics server's tree-engine client API (not available here): the engine's ImportNotCompute error. */
package com.ralnoro.iom.SASArbor.IArbor2004Package;

public class ImportNotCompute extends RuntimeException {
    public ImportNotCompute() {
        super();
    }

    public ImportNotCompute(String message) {
        super(message);
    }
}
