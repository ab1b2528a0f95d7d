/*
 * Holds the serializable description of one content table: source type and subject codes, table
 * name and UI label, the key, id, name and description column names, a page number, and a list of
 * downstream content filters. Filters are added one at a time and looked up by code, ignoring
 * case. The copy constructor gives the copy its own filter list but shares the FilterMetaItem
 * objects in it.
 */
package com.ralnoro.analytics.mfg.pam.martmeta.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentMetaItem implements Serializable
{
	/**
	 * This class is serializable.  Change the serialVersionUID if other attributes are added to the class
	 */
	private static final long serialVersionUID = 16448L;

	/**
	 * Leaves every string null, the page number 0 and the filter list empty.
	 */
	public ContentMetaItem()
	{
		//no-op
	}

	/**
	 * The page number starts at 0 and the filter list starts empty; add filters with
	 * addDownstreamContentFilter.
	 */
	public ContentMetaItem(String contentSourceTypeCode, String subjectCode, String tableName, String tableUILabel,
		String retainedKeyColumn, String idColumn, String nameColumn, String descriptionColumn)
	{
		this.contentSourceTypeCode = contentSourceTypeCode;
		this.subjectCode = subjectCode;
		this.tableName = tableName;
		this.tableUILabel = tableUILabel;
		this.retainedKeyColumn = retainedKeyColumn;
		this.idColumn = idColumn;
		this.nameColumn = nameColumn;
		this.descriptionColumn = descriptionColumn;
	}
	
	/**
	 * The copy keeps its own list, so adding filters to it leaves the source unchanged, but each
	 * FilterMetaItem is shared by both.
	 */
	public ContentMetaItem(ContentMetaItem in)
	{
		this.contentSourceTypeCode = in.contentSourceTypeCode;
		this.subjectCode = in.subjectCode;
		this.tableName = in.tableName;
		this.tableUILabel = in.tableUILabel;
		this.retainedKeyColumn = in.retainedKeyColumn;
		this.idColumn = in.idColumn;
		this.nameColumn = in.nameColumn;
		this.descriptionColumn = in.descriptionColumn;
		this.pageNumber = in.pageNumber;
		this.downstreamContentFilters.clear();
		this.downstreamContentFilters.addAll(in.downstreamContentFilters);
	}	

	/**
	 * Appends without a duplicate check, so the same code can appear more than once.
	 */
	public void addDownstreamContentFilter(FilterMetaItem filterMetaItem)
	{
		this.downstreamContentFilters.add(filterMetaItem);
	}
	
	public boolean hasDownstreamContentFilters()
	{
		return this.downstreamContentFilters.size() > 0;
	}
	
	/**
	 * Scans in insertion order and stops at the first filter whose code equals the target,
	 * ignoring case. Returns false for an empty list or a null target.
	 */
	public boolean hasDownstreamContentFilterRelationship(String targetContentCode)
	{
		boolean found = false;
		
		for(FilterMetaItem testContentFilter: this.downstreamContentFilters)
		{
			if(testContentFilter.getCode().equalsIgnoreCase(targetContentCode))
			{
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	/**
	 * Returns the live list, so changes made by the caller change this item.
	 */
	public  List<FilterMetaItem> getDownstreamContentFilters()
	{
		return this.downstreamContentFilters;
	}
	
	public void setPageNumber(int pageNumber)
	{
		this.pageNumber = pageNumber;
	}
		 
	public int getPageNumber()
	{
		return this.pageNumber;
	}
	
	public String getContentSourceTypeCode()
	{
		return this.contentSourceTypeCode;
	}
	
	public String getSubjectCode()
	{
		return this.subjectCode;
	}
	
	public String getTableName()
	{
		return this.tableName;
	}
	
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}	
	
	public String getTableUILabel()
	{
		return this.tableUILabel;
	}
	
	public void setTableUILabel(String tableUILabel)
	{
		this.tableUILabel = tableUILabel;
	}	
	
	public String getRetainedKeyColumn()
	{
		return this.retainedKeyColumn;
	} 
	
	public void setRetainedKeyColumn(String retainedKeyColumn)
	{
		this.retainedKeyColumn = retainedKeyColumn;
	} 	
	
	public String getIdColumn()
	{
		return this.idColumn;
	} 
	
	public void setIdColumn(String idColumn)
	{
		this.idColumn = idColumn;
	} 	
	
	public String getNameColumn()
	{
		return this.nameColumn; 
	} 
	
	public void setNameColumn(String nameColumn)
	{
		this.nameColumn = nameColumn;
	} 	
	
	public String getDescriptionColumn()
	{
		return this.descriptionColumn;
	} 	
	
	public void setDescriptionColumn(String descriptionColumn)
	{
		this.descriptionColumn = descriptionColumn;
	} 

	private String contentSourceTypeCode;
	private String subjectCode;
	private String tableName; 
	private String tableUILabel; 
 	private String retainedKeyColumn; 
	private String idColumn; 
	private String nameColumn; 
	private String descriptionColumn;
	 
	private int pageNumber;	
	 
	/**
	 * Initialized at declaration, so it is never null, even in the copy constructor before addAll.
	 */
	private List<FilterMetaItem> downstreamContentFilters = new ArrayList<FilterMetaItem>();
}
