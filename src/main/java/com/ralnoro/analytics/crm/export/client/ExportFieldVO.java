package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * Value object of a field that an export can hold, or holds: its id (its key as text), the labels
 * the client shows, the output column's name and format, its position and sort, and what may be
 * done with it.
 */
public class ExportFieldVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String fieldId;
    public String nodeLabel;
    public String iconType;
    public boolean fieldNameEditable;
    public boolean allowMultiple;
    public String fieldName;
    public String outputName;
    public String format;
    public int position;
    public String typeLabel;
    public boolean allowSort;
    public int sortType;
    public int sortOrder;
    public List validSubjects;
    public String level;
    public List<String> filters;
}
