package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.flow.client.FlowDetailsVO;

import java.util.List;

/**
 * 
 * A page document VO for the diagram of strategies & MA Flows
 */
public class DiagramDocumentVO extends BaseVO {
    private static final long serialVersionUID = 1L;

    /**
     * The diagram model
     */
    public List diagramModel;
    /**
     * Annotations travel as an XML string, separate from the diagram model list.
     */
    public String annotationsXml;

    public FlowDetailsVO flowDetails;
}
