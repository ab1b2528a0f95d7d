package com.ralnoro.bidata.query;

import com.ralnoro.bireport.models.rom.data.live.RomAxes;
import com.ralnoro.bireport.models.rom.data.live.RomAxis;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItemFolder;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.bireport.models.rom.iface.data.live.RomBusinessItemFolderContentInterface;
import com.ralnoro.bireport.models.rom.iface.data.live.definition.RomBusinessItemsContentInterface;

import java.util.List;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public final class QueryRunnerHelper
{
	private QueryRunnerHelper()
	{
		
	}

	/**
	 * Returns the item itself when it is already relational. Otherwise it looks up a relational
	 * data item whose name equals the item's reference, and the first match in list order wins.
	 * Returns null when there is no content list, no reference or no match. A null romBusinessItem
	 * fails instanceof and reaches getReference, which throws NullPointerException.
	 */
	public static RomRelationalDataItem getRelationalDataItem(RomDataDefinition romDataDefinition,RomBusinessItem romBusinessItem)
	{
		RomRelationalDataItem result = null;
		if( romBusinessItem instanceof RomRelationalDataItem )
		{
			result = (RomRelationalDataItem)romBusinessItem;
		}
		else
		{
			String searchBusinessItemName = romBusinessItem.getReference();
			List<RomBusinessItemsContentInterface> romBusinessItemsContentList = romDataDefinition.getBusinessItems().getBusinessItemsContentList();
			if( romBusinessItemsContentList != null )
			{
				if( searchBusinessItemName != null )
				{
					for( RomBusinessItemsContentInterface businessItemsContent : romBusinessItemsContentList )
					{
						if( businessItemsContent instanceof RomRelationalDataItem )
						{
							String relationalDataItemName = ((RomRelationalDataItem)businessItemsContent).getName();
							// Items whose name is null never match.
							if( searchBusinessItemName.equals(relationalDataItemName))
							{
								result = (RomRelationalDataItem)businessItemsContent;
								break;
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Same lookup as getRelationalDataItem, but only multidimensional data items match by name.
	 */
	public static RomMultidimensionalDataItem getMultidimensionalDataItem( RomDataDefinition romDataDefinition,RomBusinessItem romBusinessItem)
	{
		RomMultidimensionalDataItem result = null;

		if( romBusinessItem instanceof RomMultidimensionalDataItem )
		{
			result = (RomMultidimensionalDataItem)romBusinessItem;
		}
		else
		{
			String searchBusinessItemName = romBusinessItem.getReference();
			List<RomBusinessItemsContentInterface> romBusinessItemsContentList = romDataDefinition.getBusinessItems().getBusinessItemsContentList();
			if( romBusinessItemsContentList != null )
			{
				if( searchBusinessItemName != null )
				{
					for( RomBusinessItemsContentInterface businessItemsContent : romBusinessItemsContentList )
					{
						if( businessItemsContent instanceof RomMultidimensionalDataItem )
						{
							String relationalDataItemName = ((RomMultidimensionalDataItem)businessItemsContent).getName();
							if( searchBusinessItemName.equals(relationalDataItemName))
							{
								result = (RomMultidimensionalDataItem)businessItemsContent;
								break;
							}
						}
					}
				}
			}
		}

		return result;
	}


	/**
	 * Resolution order: the item itself, then its base object, then its base identifier looked up
	 * by name in the data source folder tree. A plain business item is first mapped to its
	 * relational data item by reference, and that result is resolved again.
	 */
	public static RomDataItem getRomDataItem(RomDataDefinition romDataDefinition, RomBusinessItem romBusinessItem)
	{
		RomDataItem result = null;

		if( romBusinessItem instanceof RomDataItem )
		{
			result = (RomDataItem)romBusinessItem;
		}
		else
		{
			if( romBusinessItem instanceof RomRelationalDataItem )
			{
				RomBusinessItem baseObject = ((RomRelationalDataItem)romBusinessItem).getBaseObject();
				if( baseObject instanceof RomDataItem )
				{
					result = (RomDataItem)baseObject;
				}
				else
				{
					// The base identifier is matched against data item names in the folder
					// hierarchy.
					String dataItemIdentifer = ((RomRelationalDataItem)romBusinessItem).getBase();
					result = getRomDataItem(romDataDefinition,dataItemIdentifer);
				}
			}
			else if( romBusinessItem instanceof RomMultidimensionalDataItem )
			{
				RomBusinessItem baseObject = ((RomMultidimensionalDataItem)romBusinessItem).getBaseObject();
				if( baseObject instanceof RomDataItem )
				{
					result = (RomDataItem)baseObject;
				}
				else
				{
					String dataItemIdentifer = ((RomMultidimensionalDataItem)romBusinessItem).getBase();
					result = getRomDataItem(romDataDefinition,dataItemIdentifer);
				}
			}
			else
			{
				RomRelationalDataItem romRelationalDataItem = getRelationalDataItem(romDataDefinition, romBusinessItem);
				result = (romRelationalDataItem != null) ? getRomDataItem(romDataDefinition,romRelationalDataItem) : null;
			}
		}

		return result;
	}
	/**
	 * For a specified data item identifier the associated RomDataItem object is located.
	 * This is done by searching recursively through the RomBusinessItemFolder hierarchy.
	 * @param romBusinessItemFolder A specific folder to search for the base RomDataItem.
	 * @param dataItemIdentifier An identifier that corresponds to a RomDataItem.
	 * @return The correct RomDataItem.  If a match is not found null is returned.
	 */
	public static RomDataItem getRomDataItem(RomBusinessItemFolder romBusinessItemFolder,String dataItemIdentifier)
	{
		RomDataItem result = null;
		
		if( romBusinessItemFolder != null )
		{
			List<RomBusinessItemFolderContentInterface> businessFolderItems = romBusinessItemFolder.getBusinessItemFolderContentList();
			if( businessFolderItems != null )
			{
				for(RomBusinessItemFolderContentInterface romBusinessItemFolderContent : businessFolderItems )
				{
					if( romBusinessItemFolderContent instanceof RomDataItem )
					{
						RomDataItem romDataItem = (RomDataItem)romBusinessItemFolderContent;
						String romDataItemName = romDataItem.getName();
						// Entries with a null name are skipped, and a null identifier never
						// matches.
						if(  (romDataItemName != null) && (romDataItemName.equals(dataItemIdentifier)) )
						{
							result = romDataItem;
							break;
						}
					}
					else if( romBusinessItemFolderContent instanceof RomBusinessItemFolder )
					{
						//Recursive search
						RomBusinessItemFolder childRomBusinessItemFolder = (RomBusinessItemFolder)romBusinessItemFolderContent;
						// A miss in the child leaves result null, and the loop goes on to the next
						// entry.
						result = getRomDataItem(childRomBusinessItemFolder,dataItemIdentifier);
						if( result != null )
						{
							//Match found
							break;
						}
					}
				}//for each RomBusinessItemFolderContentInterface
			}//businessFolderItems != null
			
		}//romBusinessItemFolder != null
		
		return result;
	}

	/**
	 * For a specified data item identifier the associated RomDataItem object is located.
	 * This is done by searching through the RomBusinessItemFolder hierarchy. This hierarchy
	 * is obtained from the RomDataDefinition via the call getDataSource().getBusinessItemFolder().
	 * @param romDataDefinition The object that contains the RomBusinessItemFolder that contains the base RomDataItem.
	 * @param dataItemIdentifier An identifier that corresponds to a RomDataItem.
	 * @return The correct RomDataItem.  If a match is not found null is returned.
	 */
	public static RomDataItem getRomDataItem(RomDataDefinition romDataDefinition,String dataItemIdentifier)
	{
		RomDataItem result = null;
		
		// romDataDefinition must be non-null. A data source without a folder yields null from the
		// folder overload.
		RomDataSource romDataSource = romDataDefinition.getDataSource();
		if( romDataSource != null )
		{
			RomBusinessItemFolder romBusinessItemFolder = romDataSource.getBusinessItemFolder();
			result = getRomDataItem(romBusinessItemFolder, dataItemIdentifier);
		}
		return result;
	}


	/**
	 * Provides a List of RomAxis child objects for a particular RomDataDefinition parent
	 * @param romDataDefinition The parent object that contains the RomAxes
	 * @return A List of RomAxis objects or null
	 */
	public static final List<RomAxis> getRomAxisList(RomDataDefinition romDataDefinition)
	{
		List<RomAxis> romAxisList = null;
		RomAxes romAxes = getRomAxes(romDataDefinition);
		if( romAxes != null )
		{
			romAxisList = romAxes.getAxisList();
		}
		return romAxisList;
	}

	/**
	 * Provides a RomAxes child object for a particular RomDataDefinition. The parent will be the 1st
	 * RomRelationalQuery or 1st RomMultidimensionalQuery
	 * @param romDataDefinition The parent object that contains the RomAxes
	 * @return The correct RomAxes or null
	 */
	public static final RomAxes getRomAxes(RomDataDefinition romDataDefinition)
	{
		if( romDataDefinition != null )
		{
			// Relational queries take priority. Multidimensional axes are used only when there is
			// no relational query, and in either case only the first query's axes count.
			if( (romDataDefinition.getRelationalQueryList() != null) && (romDataDefinition.getRelationalQueryList().size() > 0) )
			{
				RomRelationalQuery romRelationalQuery = romDataDefinition.getRelationalQueryList().get(0);
				RomAxes romAxes = romRelationalQuery.getAxes();
				
				return romAxes;
			}
			else if( (romDataDefinition.getMultidimensionalQueryList() != null) && (romDataDefinition.getMultidimensionalQueryList().size() > 0) )
			{
				RomMultidimensionalQuery romMultidimensionalQuery = romDataDefinition.getMultidimensionalQueryList().get(0);
				RomAxes romAxes = romMultidimensionalQuery.getAxes();
				return romAxes;
			}
		}
		
		return null;
	}


	/**
	 * Based on the romAxis.getType() value of "column" or "row" this method
	 * returns true otherwise it returns false.
	 */
	public static final boolean isAxisVisible(com.ralnoro.bireport.models.rom.data.live.RomAxis romAxis)
	{
		boolean result = false;
		
		// The literal comes first, so a null type gives false. The match is case-sensitive; only
		// exact "column" or "row" are visible.
		if(("column").equals(romAxis.getType()) )
		{
			result = true;
		}
		else if( ("row").equals(romAxis.getType()) )
		{
			result = true;
		} 
		return result;
	}
	
	/**
	 * Removes whitespace at the end of a String.
	 * @param source  The value to have its trailing whitespace trimmed.
	 * @return      The trimmed source.  If all of the characters in source are whitespace the return value is " "
	 */ 
	public static String rightTrim(String source)
	{
		String result = "";
		if( source != null )
		{
			int startLength = source.length();
			// \s+$ removes only trailing whitespace and leaves leading and inner spaces. For
			// example, " a b \t\n" becomes " a b".
			result = source.replaceAll("\\s+$", "");//Right side trim
			// Only input made entirely of whitespace reaches this, for example "   " becomes " ".
			// An empty input stays "", and a null input returns "".
			if( result.length() < 1 && startLength > 0 )
			{
				//Since the caller provided a non-empty String but the end result
				//is an empty String a single space is used.
				result = " ";
			}
		}
		return result;
	}

}
