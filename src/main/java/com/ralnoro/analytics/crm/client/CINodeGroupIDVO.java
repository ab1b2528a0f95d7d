package com.ralnoro.analytics.crm.client;

/**
 * Transfer form of the id of a diagram's node group, as the client sends it in a selection.
 */
public class CINodeGroupIDVO extends CIIDVO
{
	private static final long serialVersionUID = 1L;
}
