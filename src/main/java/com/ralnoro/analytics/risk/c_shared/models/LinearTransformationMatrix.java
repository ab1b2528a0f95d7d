package com.ralnoro.analytics.risk.c_shared.models;

/**
 * LinearTransformationMatrix. Represents a data structure that may be used
 * to transform one set of vectorized values to another. 
 */
public interface LinearTransformationMatrix 
extends 
    MarketDataSource 
{
}
