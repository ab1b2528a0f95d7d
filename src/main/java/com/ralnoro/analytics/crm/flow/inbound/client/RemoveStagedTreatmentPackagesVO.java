/*
 * Groups the per-cell removal packages under one node and subject; each package may nest further
 * packages for its A/B test cells.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * The cells whose staged treatments a node removes.
 */
public class RemoveStagedTreatmentPackagesVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String nodeId;

    public String nodeName;

    public String subjectId;

    public List<RemoveStagedTreatmentPackageVO> packages;
}
