package com.ralnoro.analytics.riskhp.mid.license;

/**
 * This interface defines how one requests what SAS products
 * are currently licensed for use.
 *
 */
public interface SasProductLicenseDesk
{
	/**
	 * Tests whether a particular product is licensed.
	 * @param prod - The product to test.
	 */
	public boolean isProductLicensed(SasProduct prod) throws Exception;
	/**
	 * Ensures that a particular product is licensed.
	 * This throws an exception if the product is not licensed.
	 * @param prod - The product to test.
	 */
	public void ensureProductIsLicensed(SasProduct prod) throws Exception;
}
