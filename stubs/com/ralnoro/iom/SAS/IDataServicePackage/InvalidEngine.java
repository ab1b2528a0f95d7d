/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS.IDataServicePackage;

public class InvalidEngine extends Exception {
    public InvalidEngine() {
    }

    public InvalidEngine(String message) {
        super(message);
    }
}
