package com.ralnoro.ci.services.common.storedprocess;

import java.util.ArrayList;
import java.util.List;

public class CILicenseCheck {
	private final List<String> products = new ArrayList<String>();

	/** Adds a product number to the products that the check asks for. */
	public void addProduct(String product) {
		products.add(product);
	}

	/**
	 * Whether the product is licensed. No licence stored process runs here, so the check always
	 * refuses.
	 */
	public boolean isLicensed(String product) {
		return false;
	}
}
