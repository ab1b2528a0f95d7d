/*
 * Shared base for risk factor variables and curves: currency, from currency, category names and
 * name-pair mappings.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.List;

public interface RiskFactorVarBase extends Variable
{
	String  getCurrency();
	void    setCurrency(String value);
	
	String  getFromCurrency();
	void    setFromCurrency(String value);
	
	List<String> getCategories();
	void		 setCategories(List<String> value);
	
	/**
	 * Mappings use arrays, while categories above use a List.
	 */
	NamePair[] getMappings();
	void setMappings(NamePair[] value);
}
