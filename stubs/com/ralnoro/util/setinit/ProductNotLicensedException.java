/* Stand-in for the platform's licence check; it always refuses. */
package com.ralnoro.util.setinit;

public class ProductNotLicensedException extends ProductSetinitException {
    public ProductNotLicensedException(String message) {
        super(message);
    }
}
