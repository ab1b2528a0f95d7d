package com.ralnoro.analytics.crm.cm.client;

import java.io.Serializable;
import java.util.Map;

/**
 * A campaign's diagrams as documents: its root diagram and its subdiagrams by name.
 */
public class CampaignDocumentVO implements Serializable
{
    private static final long serialVersionUID = 1L;

    public DiagramDocumentVO rootDiagramDocumentVO;
    public Map<String, DiagramDocumentVO> subdiagramDocumentVOMap;
}
