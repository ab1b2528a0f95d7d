package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Client value object for one attribute of a diagram node (see NodeVO.nodeAttributes).
 */
public class NodeAttributeVO extends BaseVO {
}
