// Stand-in for the platform's licence validation service client (com.ralnoro.svcs.validation.client.SystemValidationServiceInterface).
package com.ralnoro.svcs.validation.client;

public interface SystemValidationServiceInterface
{
  /** Whether the product's licence is valid. */
  boolean check(String productName);
    SASProduct getProductInformation(String productId);
    SASSite getSiteInformation();
}
