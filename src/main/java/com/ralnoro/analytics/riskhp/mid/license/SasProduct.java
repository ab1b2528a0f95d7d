/*
 * Lists the licensable SAS products, each with a product number that getProdNumValue turns into a
 * code string such as "PRODNUM968" for STRESS; getProductFromIndex maps an ordinal back to its
 * constant.
 */
package com.ralnoro.analytics.riskhp.mid.license;

public enum SasProduct
{
	STRESS(968);
	
	private final int _productNumber;
    SasProduct(int prodnum)
	{
    	_productNumber = prodnum;
	}

    public static SasProduct getProductFromIndex(int index)
    {
    	SasProduct[] vals = SasProduct.values();
    	// With one constant, only index 0 is valid; 1 or -1 throws.
    	if (index >= 0 && index < vals.length)
    	{
    		return vals[index];
    	}
    	throw new IllegalArgumentException("Product index " + index + " does not correspond to any product in the SasProduct class");
    }
    
    public String getProdNumValue()
    {
    	return "PRODNUM" + _productNumber;
    }

    public String toString()
    {
    	return getProdNumValue();
    }
}
