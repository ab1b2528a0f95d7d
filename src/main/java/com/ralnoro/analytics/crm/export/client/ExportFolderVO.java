package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * A folder of the export tree (data items, custom details ...): its name and what it holds (folders
 * and fields).
 */
public class ExportFolderVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String name;
    public List<BaseVO> children;
}
