/*
 * Public-field transfer object pairing one node, given by id, name and numeric type, with a
 * channel, a subject id, the available treatment references and the packages.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

public class TreatmentPackagesVO extends BaseVO {
	
	private static final long serialVersionUID = 1;
	public String nodeId;
	public String nodeName;
	public int    nodeType;
    public ChannelDefinitionVO channel;
    public String subjectId;
    public List<TreatmentReferenceVO> availableTreatments;
    public List<TreatmentPackageVO> packages;
}
