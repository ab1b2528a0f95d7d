package com.ralnoro.svcs.validation.client;

/** Stand-in for the platform's SystemValidationServiceInterface: the licence validation service. */
public interface SystemValidationServiceInterface {
    SASProduct getProductInformation(String productId);
    SASSite getSiteInformation();
}
