package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.List;

/**
 * A calculated item as the client lists it: its names, expression, type, valid subjects and the
 * category (folder) it is filed under.
 */
public class CalculatedItemConciseVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String description;
    public String expression;
    public int calculatedItemType;
    public List<String> validSubjects;
    public FolderVO category;
}
