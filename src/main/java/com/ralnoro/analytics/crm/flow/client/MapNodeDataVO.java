package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * Transfer form for map nodes. validSubjects lists the subjects that can feed the mapping.
 */
public class MapNodeDataVO extends NodeDataVO
{
	public String fromSubjectId;
	/**
	 * The set of subjects that can feed this mapping
	 */
	public List<MapToSubjectVO> validSubjects;
	public boolean refineOutput;
	public String subjectRule;
	public int recordLimit;
	/**
	 * The fields to map over
	 */
	public List<BaseVO> mappingCriteria;
	public boolean restrictOutput;
	public String restrictOutputRule;
	public InputNodeDescriptorVO restrictOutputNode;
}
