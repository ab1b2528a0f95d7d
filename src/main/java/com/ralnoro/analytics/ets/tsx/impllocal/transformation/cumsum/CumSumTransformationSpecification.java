package com.ralnoro.analytics.ets.tsx.impllocal.transformation.cumsum;

/**
 * Class, encapsulating specification of Cumulative Sum transformation.
 * 
 */
public class CumSumTransformationSpecification
{
	/**
	 * Transformation specification constructor
	 * 
	 */
	public CumSumTransformationSpecification()
	{
		// Has no fields, so every cumulative sum transformation has the same settings.
		super();
	}
}
