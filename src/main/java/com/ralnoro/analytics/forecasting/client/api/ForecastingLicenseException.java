/*
 * Signals that a product is not licensed. The message names the product, key 125 carries it as the
 * only argument, and getFailedProduct returns the same value.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public class ForecastingLicenseException extends ForecastingException {
  private static final long serialVersionUID = 1L;
  String failedProduct;

  public ForecastingLicenseException(String product) {
    super(
      "The product " + product + " is not licensed",
      125,
      new String[] {product});
    failedProduct = product;
  }
  
  /**
   * Returns the product code of the missing product
   * @return
   */
  public String getFailedProduct(){
    return failedProduct;
  }
}
