/*
 * Declares one method, deepEquals, through which implementing types compare themselves with
 * another object.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

public interface DeepEqualsInterface
{
	public boolean deepEquals( Object obj );
}
