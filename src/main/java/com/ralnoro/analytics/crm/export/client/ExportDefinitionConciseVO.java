package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.List;

/**
 * Value object of an export definition as lists show it: its folder, subject, output type and
 * fields (the name, id and saved state come from LockableVO).
 */
public class ExportDefinitionConciseVO extends LockableVO {

    private static final long serialVersionUID = 1L;

    public FolderVO folder;
    public String subjectId;
    public int outputType;
    public String outputTypeLabel;
    public List<ExportFieldVO> exportFields;
}
