package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.custdata.client.SubjectVO;

/**
 * A subject a map node can map to, with its relationship to the node's FROM subject (such as
 * "OneToOne").
 */
public class MapToSubjectVO extends SubjectVO
{
	private static final long serialVersionUID = 1L;
	public String subjectRelationship;
}
