/*
 * Pairs each constant with a fixed id string and a display name, read through two getters.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

/**
 * Product ids and names.
 */

public enum Product {
	
	ModelManager("531", "SAS Model Manager"),
	DataMining("1014", "DMMLVISSET SAS Data Mining and Machine Learning");
	
	/**
	 * Assigned only in the constructor.
	 */
	private String productId;
	private String productName;
	
	Product(String id, String name){
		this.productId = id;
		this.productName = name;
	}
	
	public String getProductId() {
		return productId;
	}
	
	public String getProductName() {
		return productName;
	}
}
