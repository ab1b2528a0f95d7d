package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A column of a library table as the client lists it: name, description, type and length.
 */
public class ColumnConciseVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String name;

    public String description;

    public String type;

    public int length;
}
