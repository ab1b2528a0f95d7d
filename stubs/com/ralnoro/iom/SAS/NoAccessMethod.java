/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

public class NoAccessMethod extends Exception {
    public NoAccessMethod() {
    }

    public NoAccessMethod(String message) {
        super(message);
    }
}
