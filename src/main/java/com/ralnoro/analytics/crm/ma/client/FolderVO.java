package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Value object of a folder: its name, its full path and its path below the business context's
 * root data folder.
 */
public class FolderVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String name;

    public String pathName;

    public String fullPathName;

    public String getFullPathName() {
        return fullPathName;
    }
}
