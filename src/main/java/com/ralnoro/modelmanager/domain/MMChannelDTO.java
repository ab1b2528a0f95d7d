/*
 * Metadata transfer object for a channel, carrying a subject and a raw list of subscribers.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.services.information.metadata.ChannelInterface;

import java.util.List;

public class MMChannelDTO extends MetadataDTO 
{

	private static final long serialVersionUID = 9182725576276021022L;
	
	private String subject;
	private List subscribers;
	
	/**
	 * Copies into the dto argument, not this object; a null channel leaves it unchanged, and any
	 * exception, including one from a null dto, is rethrown as RuntimeException.
	 */
	public void fillInDTO( ChannelInterface metadata, MMChannelDTO dto)
	{
		try
		{
			if ( metadata == null) return;
			dto.setSubject( metadata.getSubject());
			dto.setSubscribers( metadata.subscriberNameList( 1));
		}
		catch( Exception e)
		{
			throw new RuntimeException( "getDTO() failed.", e);
		}
	}
	public String getSubject()
	{
		return subject;
	}
	public List getSubscribers()
	{
		return subscribers;
	}
	public void setSubject( String subject)
	{
		this.subject = subject;
	}
	public void setSubscribers( List subscribers)
	{
		this.subscribers = subscribers;
	}
}
