/*
 * Describes a channel by name, description, subject and raw lists of subscribers, entries and
 * folders, each with a getter and setter, plus getServerObject typed as plain Object. Like
 * Repository, it does not extend ServerObj.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import java.util.List;

public interface MMChannel {

	public String getName();

	public String getDescription();

	public String getSubject();

	public List getSubscribers();

	public List getEntries();

	public List getFolders();

	public void setName(String name);

	public void setDescription(String description);

	public void setSubject(String subject);

	public void setSubscribers(List subscribers);

	public void setEntries(List entries);

	public void setFolders(List folders);

	/**
	 * Returns the underlying server object behind this channel.
	 */
	public Object getServerObject();
}
