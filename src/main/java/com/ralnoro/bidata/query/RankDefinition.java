package com.ralnoro.bidata.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RankDefinition
{
	private List<RankForGroupBy> _rankForGroupByList = new ArrayList<RankForGroupBy>();

	public RankDefinition()
	{
		
	}

	/**
	 * Generates a String of the contents of the object
	 */
	@Override
	public String toString()
	{
		StringBuilder stringBuilder = new StringBuilder();

		if( _rankForGroupByList != null )
		{
			stringBuilder.append(_rankForGroupByList.toString());
		}
		return stringBuilder.toString();
	}

	/**
	 * Returns true if multiple rank definition items are defined for the query
	 */
	public boolean multipleRanksDefined()
	{
		boolean result = false;
		if( _rankForGroupByList.size() > 1 )
		{
			result = true;
		}
		return result;
	}

	/**
	 * Returns true if a detail rank is included in the rank definition.
	 */
	public boolean hasDetailRank()
	{
		boolean result = false;
		
		if( _rankForGroupByList != null )
		{
			for( RankForGroupBy rankForGroupBy : _rankForGroupByList )
			{
				// No short-circuit: every item is evaluated, and the result is true if any item is
				// a detail rank.
				result |= rankForGroupBy != null && rankForGroupBy.isDetailRank();
			}
		}
		return result;
	}

	/**
	 * Returns the detail rank from the definition. If no detail rank is
	 * defined then null is returned.
	 */
	public RankForGroupBy getDetailRank()
	{
		if( _rankForGroupByList != null )
		{
			// Returns the first detail rank in list order when several are present.
			Iterator<RankForGroupBy> detailRankIterator = _rankForGroupByList.iterator();
			while( detailRankIterator.hasNext() )
			{
				RankForGroupBy rankForGroupBy = detailRankIterator.next();
				if( rankForGroupBy != null && rankForGroupBy.isDetailRank() )
				{
					return rankForGroupBy;
				}
			}
		}
		return null;
	}

	/**
	 * Creates a copy of another RankDefinition. Each non-null
	 * RankForGroupBy item is copied.
	 */
	public RankDefinition(RankDefinition otherRankDefinition)
	{
		// Each non-null item is copied through its copy constructor and nulls are dropped, so
		// positions can shift. The copies still share their filter holder with the originals.
		_rankForGroupByList = new ArrayList<RankForGroupBy>();
		if( otherRankDefinition != null )
		{
			for( RankForGroupBy rankOnItem : otherRankDefinition._rankForGroupByList )
			{
				if( rankOnItem != null )
				{
					RankForGroupBy copyOfRankOnItem = new RankForGroupBy(rankOnItem);
					this._rankForGroupByList.add(copyOfRankOnItem);
				}
			}
		}
	}
	/**
	 * Obtains a List<RankForGroupBy> containing all member RankForGroupBy that
	 * have a group that is a single identifier. 
	 * @return A List<RankForGroupBy> of rank with groups of a single identifier
	 */
	public List<RankForGroupBy> getRanksForIndividualGroupBys()
	{
		List<RankForGroupBy> groupByListWithSingleItems = new ArrayList<RankForGroupBy>();
				
		for( RankForGroupBy rankForGroupBy : _rankForGroupByList )
		{
			if( rankForGroupBy != null )
			{
				//A grouping with a single identifier was requested
				if( rankForGroupBy.isGroupByASingleIdentifier() == true )
				{
					groupByListWithSingleItems.add(rankForGroupBy);
				}
			}
		}
		return groupByListWithSingleItems;
	}

	public List<RankForGroupBy> getRankForAllGroupBys()
	{
		List<RankForGroupBy> groupByListAcrossAllItems = new ArrayList<RankForGroupBy>();

		for( RankForGroupBy rankForGroupBy : _rankForGroupByList )
		{
			if( rankForGroupBy != null )
			{
				if( rankForGroupBy.isGroupAcrossAllIdentifiers() == true )
				{
					groupByListAcrossAllItems.add(rankForGroupBy);
				}
			}		
		}
		return groupByListAcrossAllItems;
	}
	/**
	 * Returns the first item in the list. If the list is empty
	 * a new, undefined RankForGroupBy is returned.
	 */
	public RankForGroupBy getFirstRankItem()
	{
		// The new item is not added to the list. Its count is 0 and its measure is null, so its
		// isRankRequested is false.
		if( _rankForGroupByList.size() > 0 )
		{
			return _rankForGroupByList.get(0);
		}
		else
		{
			//Return an empty rank item
			return new RankForGroupBy();
		}

	}
	public void addRankForItem(RankForGroupBy rankOnItem)
	{
		// No null check. Most readers here skip null entries, and multipleRanksDefined counts
		// them.
		_rankForGroupByList.add(rankOnItem);
	}

	public List<RankForGroupBy> getRankForGroupByList()
	{
		// Returns the live list, so changes made by callers alter this definition.
		return _rankForGroupByList;
	}
	/**
	 * Returns true if at least one rank item is defined, otherwise false.
	 */
	public boolean isRankRequested()
	{
		boolean result = false;
		
		if( _rankForGroupByList != null )
		{
			if( _rankForGroupByList.size() > 0 )
			{
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Each RankForGroupBy replaces only its measure identifier; group-by entries are left
	 * unchanged.
	 */
	public void replaceIdentifierWithNewIdentifier(
			String replaceThisDataItemIdentifier, String withThisIdentifier)
	{
		if( _rankForGroupByList != null )
		{
			for( RankForGroupBy rankItem : _rankForGroupByList )
			{
				if( rankItem != null )
				{
					rankItem.replaceIdentifierWithNewIdentifier(replaceThisDataItemIdentifier,withThisIdentifier);
				}
			}
		}

	}


	/*
	 * Returns true if this RankDefinition object contains an item
	 * that computes an "Other" value otherwise false is returned.
	 */
    public boolean hasRankWithOther()
    {
    	boolean result = false;
    	
    	//The RankDefinition object must be defined to perform this check
    	if( this.isRankRequested() )
    	{
    		//Loop over the list of rank items looking for a RankForGroupBy
    		//that computes an other value
    		if( _rankForGroupByList != null )
    		{
    			for( RankForGroupBy rankForGroupBy : _rankForGroupByList )
    			{
    				//Rank with an other value returns true
    				if( (rankForGroupBy != null) && (rankForGroupBy.computeOther()) )
    				{
    					return true;
    				}
    			}
    		}
    	}
    	return result;
    }

    /*
     * Returns true if any of the RankForGroupBy items define a rank that should be computed
     * across all identifiers, otherwise false is returned.
     */
    public boolean hasRankAcrossAllIdentifiers()
    {
    	boolean result = false;
    	
    	//Rank must be requested and defined
    	if( this.isRankRequested() == true )
    	{
    		if( _rankForGroupByList != null )
    		{
    			for( RankForGroupBy rankForGroupBy : _rankForGroupByList )
    			{
    				if( rankForGroupBy != null )
    				{
    					if( rankForGroupBy.isGroupAcrossAllIdentifiers() == true )
    					{
    						//Nothing more needs to be computed
    						return true;
    					}
    				}		
    			}
   			
    		}
    	}

    	return result;
    }
}
