package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * A data pattern (a folder of data items) as the client shows it in a tree: its name and
 * description, its parent and its children (data items and patterns).
 */
public class DataPatternVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public String description;

    public boolean isCalculatedItemFolder;

    public DataPatternVO parent;

    public List<BaseVO> children;
}
