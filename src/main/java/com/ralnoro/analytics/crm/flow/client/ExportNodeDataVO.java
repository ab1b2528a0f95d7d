package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.export.client.ExportVO;
import com.ralnoro.analytics.crm.ma.client.TableConciseVO;

import java.util.List;

/**
 * Client value object of an export node's data: its input node with the nodes that refine it, the
 * fields it can export, its exports and the tables of the last preview.
 */
public class ExportNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public InputNodeDescriptorVO inputNode;

    public List<BaseVO> availableFields;

    public List<ExportVO> exportList;

    public List<TableConciseVO> exportPreviewTables;
}
