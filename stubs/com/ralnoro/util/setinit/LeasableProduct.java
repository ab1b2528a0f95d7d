/* Stand-in for the platform's licence check; it always refuses. */
package com.ralnoro.util.setinit;

public class LeasableProduct {
    private final String productNumber;

    public LeasableProduct(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getProductNumber() { return productNumber; }
}
