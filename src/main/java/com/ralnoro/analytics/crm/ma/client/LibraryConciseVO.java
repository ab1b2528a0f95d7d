package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * The library fields are public members. Only generateDynamicClass is package-private, so code
 * outside this package cannot read it directly.
 */
public class LibraryConciseVO extends BaseVO {
    private static final long serialVersionUID = 1L;
    /**
     * The flag to indicate whether to generate dynamic class for the library.
     */
    boolean generateDynamicClass;
    /**
     * A string to identify this attribute library.
     */
    public String libref;
    /**
     * The name of attribute library.
     */
    public String name;
    /**
     * The description of attribute library.
     */
    public String description;
    /**
     * The list of attribute library tables.
     */
    public List<TableConciseVO> tables;

}
