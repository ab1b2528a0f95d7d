package com.ralnoro.analytics.crm.client;

import java.io.Serializable;

/**
 * Base class of the value objects that the client side is handed (plain public fields, no
 * behaviour).
 */
public class BaseVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
