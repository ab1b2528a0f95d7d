package com.ralnoro.bidata.query;

import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.FilterSharedInstance;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

public class RankForGroupBy
{
	private String _measureIdentifier; // Measure to compute
	private int _count; // The number of unique keys in each group
	private boolean _detailRank = false; // True for a detail rank
	private String _direction = "ascending"; // Rank direction
	private boolean _formatted; // Return formatted values
	private boolean _computeOther; // return the computed result for the other
	private boolean _includeTies; // Include tied values
	private List<HierarchyCategoryColumnIdentifier> _groupByList = new ArrayList<HierarchyCategoryColumnIdentifier>(); //Contains group by details
	private FilterSharedInstance _filterSharedInstance = new FilterSharedInstance();
	//Result used for a detail rank request
	private InternalResultInterface _detailRankResult = null;
	
	//Key used when the rank applies across all group by identifiers
	public static final String ALL_GROUP_BY_KEY = "ALL_GROUP_BY_KEY";

	public RankForGroupBy()
	{
		
	}
	
	public boolean isTop()
	{
		// Any direction other than "ascending" counts as top, so the default direction makes a
		// bottom rank.
		return ( EqualsUtil.areEquals(_direction, "ascending") == false);
	}
	public boolean isBottom()
	{
		return (isTop() == false);
	}
	
	/**
	 * Returns true if the rank is a detail rank.
	 */
	public boolean isDetailRank()
	{
		return _detailRank;
	}
	public String getLevelIdentifier()
	{
		StringBuilder stringBuilder = new StringBuilder();
		
		// Level identifiers are joined without a separator, for example "A" and "B" give "AB".
		// This means different groupings can produce the same string.
		if( (_groupByList != null) && (_groupByList.size() > 0 ))
		{
			for( HierarchyCategoryColumnIdentifier hierarchyCategoryColumnIdentifier : _groupByList  )
			{
				String identifier = hierarchyCategoryColumnIdentifier.getLevelIdentifier();
				stringBuilder.append(identifier);
			}
		}
		else
		{
			//Rank applies to all unique identifiers
			stringBuilder.append(ALL_GROUP_BY_KEY);
		}
		return stringBuilder.toString();
	}
	/**
	 * Generates a String of the contents of the object
	 */
	@Override
	public String toString()
	{
		StringBuilder stringBuilder = new StringBuilder();

		if( _measureIdentifier != null )
		{
			stringBuilder.append("Measure:");
			stringBuilder.append(_measureIdentifier);
			stringBuilder.append(" ");
		}
		stringBuilder.append(_count);
		stringBuilder.append(" ");
		if( _direction != null )
		{
			stringBuilder.append(_direction);
			stringBuilder.append(" ");
		}
		if( _computeOther )
		{
			stringBuilder.append("other");
			stringBuilder.append(" ");
		}
		if( _includeTies )
		{
			stringBuilder.append("ties");
			stringBuilder.append(" ");
		}
		if( _groupByList != null )
		{
			stringBuilder.append(_groupByList.toString());
		}
		_filterSharedInstance.toString();

		return stringBuilder.toString();
	}
	/**
	 * Creates a copy of another RankForGroupBy. The group by list is copied
	 * and the shared filter instance is shared with the original.
	 */
	public RankForGroupBy(RankForGroupBy otherRankForGroupBy)
	{
		this._measureIdentifier = otherRankForGroupBy._measureIdentifier;
		this._count = otherRankForGroupBy._count;
		this._direction = otherRankForGroupBy._direction;
		this._formatted = otherRankForGroupBy._formatted;
		this._computeOther = otherRankForGroupBy._computeOther;
		this._includeTies = otherRankForGroupBy._includeTies;
		this._detailRank = otherRankForGroupBy._detailRank;
		// The detail result is shared by reference, not copied.
		this._detailRankResult = otherRankForGroupBy._detailRankResult;
		
		this._groupByList = new ArrayList<HierarchyCategoryColumnIdentifier>();
		if( otherRankForGroupBy._groupByList != null )
		{
			for( int i = 0; i < otherRankForGroupBy._groupByList.size(); i++ )
			{
				// The list is new but its entries are shared with the original.
				this._groupByList.add(otherRankForGroupBy._groupByList.get(i));
			}
		}
			
		//A shared Filter has been passed to this copy if one existed
		this._filterSharedInstance = otherRankForGroupBy._filterSharedInstance;
	}

	private RankForGroupBy(String measureIdentifier, int topCount,
			String direction, boolean formatted, boolean computeOther, boolean includeTies,
			List<HierarchyCategoryColumnIdentifier> groupByList,boolean detailRank)
	{
		this._measureIdentifier = measureIdentifier;
		this._count = topCount;
		this._direction = direction;
		this._formatted = formatted;
		this._computeOther = computeOther;
		this._includeTies = includeTies;
		this._detailRank = detailRank;

		// A null or empty group-by is replaced by a single ALL_GROUP_BY_KEY placeholder. A
		// non-empty list is stored as given, not copied, so later changes by the caller show
		// through.
		if( (groupByList == null) || (groupByList.size() == 0) )
		{
			//The group by list can be null or empty
			groupByList = new ArrayList<HierarchyCategoryColumnIdentifier>();

			//With no group by columns this identifier marks the rank
			//as applying across all identifiers.
			HierarchyCategoryColumnIdentifier hierarchyCategoryColumnIdentifier = new HierarchyCategoryColumnIdentifier(ALL_GROUP_BY_KEY,ALL_GROUP_BY_KEY);
			groupByList.add(hierarchyCategoryColumnIdentifier);

		}
		this._groupByList = groupByList;
	}
	
	public List<HierarchyCategoryColumnIdentifier> getByGroupList()
	{
		return _groupByList;
	}

	public static RankForGroupBy getInstanceForRankWithGroupBys(String measureIdentifier, int topCount, String direction, boolean formatted, boolean computeOther, boolean includeTies, List<HierarchyCategoryColumnIdentifier> groupByList)
	{
		RankForGroupBy rankForGroupBy = new RankForGroupBy(measureIdentifier, topCount, direction, formatted, computeOther, includeTies,groupByList,false );
		return rankForGroupBy;
	}
	public static RankForGroupBy getInstanceForDetailRank(String measureIdentifier, int topCount, String direction, boolean formatted, boolean computeOther, boolean includeTies)
	{
		//A detail rank has no group by list
		RankForGroupBy rankForGroupBy = new RankForGroupBy(measureIdentifier, topCount, direction, formatted, computeOther, includeTies, null,true);
		return rankForGroupBy;
	}
	/**
	 * Returns true if a positive count and a measure are defined,
	 * otherwise false is returned
	 */
	public boolean isRankRequested()
	{
		boolean result = false;
		// Both a positive count and a non-null measure are required. The direction is not checked.
		if( (_count > 0) && (_measureIdentifier != null ))
		{
			result = true;
		}
		return result;
	}

	public void replaceIdentifierWithNewIdentifier(
			String replaceThisDataItemIdentifier, String withThisIdentifier)
	{
		if( EqualsUtil.areEquals(_measureIdentifier, replaceThisDataItemIdentifier) )
		{
			this._measureIdentifier = withThisIdentifier;
		}
	}
	public String getMeasureDataItemIdentifier()
	{
		return _measureIdentifier;
	}
	public int getTopCount()
	{
		return _count;
	}
	public String getDirection()
	{
		return _direction;
	}
	public boolean getFormatted()
	{
		return _formatted;
	}
	public boolean computeOther()
	{
		return _computeOther;
	}
	public boolean includeTies()
	{
		return _includeTies;
	}


		
	/**
	 * Provides a String that can be used to identify the Rank and RankGroupBy combination requested
	 */
	public String getKey()
	{

		StringBuilder key = new StringBuilder();
		
		if( _groupByList != null )
		{
			if( _groupByList.size() == 0 )
			{
				//Explicit indication that the rank applies across all identifiers
				key.append(ALL_GROUP_BY_KEY);
			}
			else
			{
				// Each entry is followed by a space, for example two entries give "A B ".
				for( HierarchyCategoryColumnIdentifier groupBy : _groupByList )
				{
					key.append(groupBy.toString());
					key.append(" ");
				}
			}
		}
		else
		{
			//Group by not defined
			key.append(ALL_GROUP_BY_KEY);
		}
		
		return key.toString();
	}
	/**
	 * Returns true if the RankForGroupBy object is defined in
	 * a manner that requires grouping by a single column
	 */
	public boolean isGroupByASingleIdentifier()
	{
		if( (_groupByList != null) && (_groupByList.size() == 1) )
		{
			return true;
		}
		
		return false;
	}

	public boolean isGroupAcrossAllIdentifiers()
	{
		//A null list means the rank applies to all identifiers.
		if( _groupByList == null )
		{
			return true;
		}
		
		//An empty list means the rank applies to all identifiers.
		if( _groupByList.size() == 0 )
		{
			return true;
		}
		
		if( _groupByList.size() > 0 )
		{
			//As part of initializing the RankForGroupBy the key "ALL_GROUP_BY_KEY" is used to flag the special processing
			HierarchyCategoryColumnIdentifier hierarchyCategoryColumnIdentifier = _groupByList.get(0);
			if( hierarchyCategoryColumnIdentifier != null )
			{
				if( EqualsUtil.areEquals(hierarchyCategoryColumnIdentifier.getHierarchyIdentifier(), ALL_GROUP_BY_KEY) ) 
				{
					return true;
				}
			}
		}

		return false;
	}

	public boolean hasFilterDefined()
	{
		// True for any non-null filter, even one whose isFilterDefined is false.
		// hasFunctioningRankFilter also requires that.
		return _filterSharedInstance.getFilter() != null;
	}

	public boolean hasFunctioningRankFilter()
	{
		boolean result = false;

		Filter filter = _filterSharedInstance.getFilter();
		//If a Filter is defined but the Filter object does not define a usable filter a result of false is produced.
		if( (filter != null) && (filter.isFilterDefined()) )
		{
			result = true;
		}
		return result;
	}

	/**
	 * Stores the definition of the filter.
	 */
	public void defineFilter(Filter filter)
	{
		_filterSharedInstance.setFilter(filter);
	}


	/**
	 * @return The rank Filter, or null if none is defined.
	 */
	
	public Filter getFilter()
	{
		return _filterSharedInstance.getFilter();
	}


	/**
	 * Returns a Filter that is the converse of the rank filter
	 */
	public Filter getAllOtherFilter()
	{
		Filter originalRankFilter = this.getFilter();
		// Built from the filter current at call time; a later defineFilter does not change the
		// returned filter.
		Filter allOtherFilter = Filter.getNegatedInstance(originalRankFilter);

		return allOtherFilter;
	}
	public boolean getWasDataTruncatedForRank()
	{
		boolean result = false;

		Filter filter = this.getFilter();
		if( (filter != null) && (filter.isFilterDefined()) )
		{
			/*
			 * A rank filter is defined, so the data may have been truncated.
			 * The result is only false if nothing is defined.
			 */
			result = true;
		}

		return result;
	}

	/**
	 * Updates the top count.
	 * @param count The new count
	 */
	public void setTopCount(int count)
	{
		// No range check; a count of 0 or below makes isRankRequested false.
		_count = count; 
	}
	/**
	 * Add the detail set after obtaining it.
	 * @param internalResult
	 */
	public void setDetailResultSet(InternalResultInterface internalResult)
	{
		_detailRankResult = internalResult;
	}


	public InternalResultInterface getDetailRankResult()
	{
		return _detailRankResult;
	}

	public boolean hasDetailRankResult()
	{
		if( _detailRankResult != null )
		{
			return true;
		}

		return false;
	}
}
