/*
 * Defines the license check together with constants for the licenses service root, its products
 * link relation and the product id query parameter.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

public interface LicenseHelper {

    String LICENSE_SERVICE_NAME = "licenses";
    String LICENSE_SERVICE_URI = "/" + LICENSE_SERVICE_NAME;
    String LICENSED_PRODUCTS_REL = "products";
    String PRODUCT_ID_PARAMETER = "productId";

    boolean isLicensed(Product product) throws ServerErrorException;
}
