/*
 * Metadata transfer object for content that adds no fields of its own.
 */
package com.ralnoro.modelmanager.domain;

public class MMContentDTO extends MetadataDTO
{
	private static final long serialVersionUID = 310L;
	
	public MMContentDTO()
	{
		super();
	}
	
}
