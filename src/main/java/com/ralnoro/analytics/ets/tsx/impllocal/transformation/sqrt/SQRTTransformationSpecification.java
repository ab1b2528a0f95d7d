package com.ralnoro.analytics.ets.tsx.impllocal.transformation.sqrt;

/**
 * Represents the specification of the SQRT Transformation that is saved with the specific implementation
 * Empty implementation
 */
public class SQRTTransformationSpecification 
{
		
}
