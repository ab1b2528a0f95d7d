/*
 * Serializable header that groups OrphanedDataItem entries under a title, a type and a flag that
 * are all set at construction; items are appended one at a time and read back together as a single
 * list.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.queue.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrphanedDataHeader implements Serializable
{
	private static final long serialVersionUID = 0x00004040L;

	private String title;
	private String type;
	private boolean isForOMR;
    /**
     * Starts empty and grows only through addItem, which accepts duplicates and does no null
     * check; getItems hands out this same list, so callers see later additions and can change it
     * themselves.
     */
    private List items = new ArrayList();
	
	public OrphanedDataHeader(String title, String type, boolean isForOMR)
	{
		this.title = title;
		this.type = type;
		this.isForOMR = isForOMR;
	}

	public String getTitle() 
	{
		return title;
	}
	public void setTitle(String title) 
	{
		this.title = title;
	}

	public String getType() 
	{
		return type;
	}
	public void setType(String type) 
	{
		this.type = type;
	}
	
	public boolean isForOMR() 
	{
		return isForOMR;
	}
	public void setForOMR(boolean isForOMR) 
	{
		this.isForOMR = isForOMR;
	}
		
	public void addItem(OrphanedDataItem item)
	{
		items.add(item);
	}
	public List getItems() 
	{
		return items;
	}
		
}
