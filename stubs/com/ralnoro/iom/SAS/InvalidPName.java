/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

public class InvalidPName extends Exception {
    public InvalidPName() {
    }

    public InvalidPName(String message) {
        super(message);
    }
}
