package com.ralnoro.analytics.crm.flow.client;

import java.io.Serializable;

/**
 * The base of the transfer forms of a node's line items.
 */
public class BaseLineItemVO implements Serializable {
	private static final long serialVersionUID = 1L;
}
