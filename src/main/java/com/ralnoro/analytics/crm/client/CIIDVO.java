package com.ralnoro.analytics.crm.client;

/**
 * Base Value Object class for all CI objects.
 */
public class CIIDVO extends BaseVO
{
	private static final long serialVersionUID = 1L;

	/**
	 * Plain public field with no accessor; null is accepted.
	 */
	public String id;
}
