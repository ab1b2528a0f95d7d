/* Stand-in for the platform's licence check; it always refuses. */
package com.ralnoro.util.setinit;

public class ProductSetinitException extends Exception {
    public ProductSetinitException(String message) {
        super(message);
    }
}
