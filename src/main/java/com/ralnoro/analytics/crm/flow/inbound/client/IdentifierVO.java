package com.ralnoro.analytics.crm.flow.inbound.client;

import java.util.List;

/**
 * 
 * Identifier is a "variable" that is used to uniquely identify a row (or record) in inbound data.
 * 
 */
public class IdentifierVO extends InboundVO {
    private static final long serialVersionUID = 1L;

    /**
     * Always non-null when built by IdentifierDO.toIdentifierVO, possibly empty.
     */
    public List<DataGridStructureVO> dataGridColumns;
    public DataGridStructureVO dataGridColumn;
}
