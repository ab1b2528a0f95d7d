/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

public class InvalidLName extends Exception {
    public InvalidLName() {
    }

    public InvalidLName(String message) {
        super(message);
    }
}
