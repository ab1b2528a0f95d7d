/* Stand-in for the analytics server's tree-engine client API (not available here): the engine's InvalidMemberType error. */
package com.ralnoro.iom.SASArbor;

public class InvalidMemberType extends RuntimeException {
    public InvalidMemberType() {
        super();
    }

    public InvalidMemberType(String message) {
        super(message);
    }
}
