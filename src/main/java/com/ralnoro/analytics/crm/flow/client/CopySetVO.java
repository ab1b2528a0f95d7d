package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.CIIDVO;

import java.util.List;

/**
 * The diagram objects the client copies: their ids, and whether the copied cells are grouped
 * automatically.
 */
public class CopySetVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public List<CIIDVO> ids;
    public boolean autoGroupCells;
}
