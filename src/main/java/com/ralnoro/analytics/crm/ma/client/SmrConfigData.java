package com.ralnoro.analytics.crm.ma.client;

import java.io.Serializable;

/**
 * The application's configuration data that the configuration bean keeps and hands back
 * (MAConfigInterface.getAppConfData / setAppConfData); the callers read no fields of it.
 */
public class SmrConfigData implements Serializable {

    private static final long serialVersionUID = 1L;
}
