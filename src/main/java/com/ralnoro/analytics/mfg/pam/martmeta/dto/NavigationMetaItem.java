/*
 * Holds the serializable description of one navigation table: type code, label, table name, level
 * count, id, retained-key and business-label column names, and a hierarchy column template. It
 * also holds a page number and two filter lists, one naming the navigation items this one limits
 * and one naming the content items. Filters are appended one at a time and looked up by code,
 * ignoring case. The copy constructor builds new lists that share their elements with the source.
 */
package com.ralnoro.analytics.mfg.pam.martmeta.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NavigationMetaItem implements Serializable
{
	/**
	 * This class is serializable.  Change the serialVersionUID if other attributes are added to the class
	 */
	private static final long serialVersionUID = 16448L;

	/**
	 * The dimensionTypeCode argument is stored as navigationTypeCode. The page number starts at 0
	 * and both filter lists start empty.
	 */
	public NavigationMetaItem(String dimensionTypeCode, String tableName, int levelCount, 
		String idColumnName, String rkColumnName, String businessKeyLabelColumnName,
		String hierarchyColumnTemplate, String label)
	{
		this.navigationTypeCode = dimensionTypeCode;
		this.tableName = tableName;
		this.levelCount = levelCount;
		this.idColumnName = idColumnName;
		this.rkColumnName = rkColumnName;
		this.businessKeyLabelColumnName = businessKeyLabelColumnName;
		this.hierarchyColumnTemplate = hierarchyColumnTemplate;
		this.label = label;
	}

	/**
	 * Copies every scalar field. The two lists are refilled here, so the copy owns separate lists
	 * whose FilterMetaItem elements are shared.
	 */
	public NavigationMetaItem(NavigationMetaItem in)
	{
		this.navigationTypeCode = in.navigationTypeCode;
		this.label = in.label;
		this.tableName = in.tableName;
		this.idColumnName = in.idColumnName;
		this.rkColumnName = in.rkColumnName;
		this.businessKeyLabelColumnName = in.businessKeyLabelColumnName;
		this.hierarchyColumnTemplate = in.hierarchyColumnTemplate;
		this.levelCount = in.levelCount;
		this.pageNumber = in.pageNumber;
		this.downstreamNavigationFilters.clear();
		this.downstreamNavigationFilters.addAll(in.downstreamNavigationFilters);
		this.downstreamContentFilters.clear();
		this.downstreamContentFilters.addAll(in.downstreamContentFilters);
	}
	
	/**
	 * Appends without a duplicate check.
	 */
	public void addDownstreamNavigationFilter(FilterMetaItem filterMetaItem)
	{
		this.downstreamNavigationFilters.add(filterMetaItem);
	}
	
	/**
	 * Returns true at the first navigation filter whose code equals the target, ignoring case.
	 * Returns false for an empty list or a null target.
	 */
	public boolean hasDownstreamNavigationFilterRelationship(String targetTypeCode)
	{
		boolean found = false;
		
		for(FilterMetaItem testNavigation: this.downstreamNavigationFilters)
		{
			if(testNavigation.getCode().equalsIgnoreCase(targetTypeCode))
			{
				found = true;
				break;
			}
		}
		
		return found;
	}

	/**
	 * Returns the live list; changes made by the caller change this item.
	 */
	public  List<FilterMetaItem> getDownstreamNavigationFilters()
	{
		return this.downstreamNavigationFilters;
	}

	public void addDownstreamContentFilter(FilterMetaItem filterMetaItem)
	{
		this.downstreamContentFilters.add(filterMetaItem);
	}
	
	/**
	 * Searches only the content list. A code present only among the navigation filters gives false
	 * here.
	 */
	public boolean hasDownstreamContentFilterRelationship(String targetContentCode)
	{
		boolean found = false;
		
		for(FilterMetaItem testContent: this.downstreamContentFilters)
		{
			if(testContent.getCode().equalsIgnoreCase(targetContentCode))
			{
				found = true;
				break;
			}
		}
		
		return found;
	}

	/**
	 * Returns the live list, like getDownstreamNavigationFilters.
	 */
	public  List<FilterMetaItem> getDownstreamContentFilters()
	{
		return this.downstreamContentFilters;
	}
	
	public String getNavigationTypeCode()
	{
		return this.navigationTypeCode;
	}
	
	public String getTableName()
	{
		return this.tableName;
	}
	
	public int getLevelCount()
	{
		return this.levelCount;
	}
	
	public String getIdColumnName()
	{
		return this.idColumnName;
	}
	
	public String getRkColumnName()
	{
		return this.rkColumnName;
	}
	
	public String getBusinessKeyLabelColumnName()
	{
		return this.businessKeyLabelColumnName;
	}
	
	public String getHierarchyColumnTemplate()
	{
		return this.hierarchyColumnTemplate;
	}
	
	public String getLabel()
	{
		return this.label;
	}
	
	public void setPageNumber(int pageNumber)
	{
		this.pageNumber = pageNumber;
	}
		 
	public int getPageNumber()
	{
		return this.pageNumber;
	}
	
	private String navigationTypeCode;
	private String label;
	private String tableName;
	private String idColumnName;
	private String rkColumnName;
	private String businessKeyLabelColumnName;
	private String hierarchyColumnTemplate;
	private List<FilterMetaItem> downstreamNavigationFilters = new ArrayList<FilterMetaItem>();	//if non-empty, list of dimensions that are limited by this dimension
	private List<FilterMetaItem> downstreamContentFilters = new ArrayList<FilterMetaItem>();		//if non-empty, list of contentMetaItems that are limited by this dimension
	
	/**
	 * Set only by the constructors; there is no setter.
	 */
	private int levelCount;
	private int pageNumber;

}
