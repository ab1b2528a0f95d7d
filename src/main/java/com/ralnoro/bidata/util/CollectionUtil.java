package com.ralnoro.bidata.util;

import com.ralnoro.bidata.query.NamedColumnInterface;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers only. A null list or map argument makes most of them do nothing.
 */
public class CollectionUtil
{
    private CollectionUtil()
    {
    }

    
    /**
     * This method sets the depth in the map if the depth is greater than
     * the depth currently set in the map.  This method does nothing if 
     * the map is null. It is also possible to  
     * have the depth parameter set to be less than 1, this function will 
     * not check for this.  Alternatively, if there is no depth set in the 
     * map, but the depths is < 1, this function will set it in the map.
     * @param Map<String,Integer> map, the map that holds the depths for each data item
     * @param String multidimensionalDataItemIdentifier, the data item identifier of the
     * data item whose depth is wanting to be set
     * @param int depth, the depth to be set if it is greater than the current depth 
     */
    public static void addDepthIfDeeper(Map<String,Integer> map, String multidimensionalDataItemIdentifier, int depth)
    {
        if(map != null)
        {
            // An existing depth is only ever raised. Example: with {a=2}, depth 3 stores 3 and
            // depth 1 keeps 2. A new key is stored with any depth, including values below 1. Map
            // values must be non-null.
            if(map.containsKey(multidimensionalDataItemIdentifier))
            {
                Integer existingDepth = map.get(multidimensionalDataItemIdentifier);
                if(existingDepth.intValue() < depth)
                {
                    map.put(multidimensionalDataItemIdentifier, depth);
                }
            }
            else
            {
                map.put(multidimensionalDataItemIdentifier, depth);
            }
        }
    }


    /**
     * This method takes in two maps of <code>String</code> identifiers to 
     * depth. This method iterates through the second map, and places the 
     * data item identifier and depth into the first map, iff it is a deeper
     * depth (or if there is no depth for that data item).
     * 
     * @param Map<String,Integer> combinedMap, the map to hold all of the values 
     * @param Map<String,Integer> addMap, the map with the items to place into the
     * other map.
     */
    public static void putAllIfDeeper(Map<String,Integer> combinedMap, Map<String,Integer> addMap)
    {
        if(combinedMap != null && addMap != null)
        {
           // Merges each entry through addDepthIfDeeper, so combinedMap keeps the per-key maximum.
           // addMap is not modified, and its values must be non-null.
           Iterator<String> dataItemIterator = addMap.keySet().iterator();
           while(dataItemIterator.hasNext())
           {
            String dataItemIdentifier = dataItemIterator.next();
            Integer depth = addMap.get(dataItemIdentifier);
            CollectionUtil.addDepthIfDeeper(combinedMap, dataItemIdentifier, depth.intValue());
           }
        }
    }
    
    
    /**
     * This method will search through a list of NamedColumnInterface objects 
     * looking for a data item that matches the passed in String dataItemIdentifier.
     * dataItemIdentifier should correspond to the qualified-identifier of the data 
     * item to look for in the List of NamedColumnInterface objects.
     * @param dataItemIdentifier, the identifier of the data item
     * @param namedColumnList, the list to search through
     * @return the NamedColumnInterface object that matches the String, or null
     * if no match is found.
     */
    public static NamedColumnInterface getNamedColumn(String dataItemIdentifier, List<NamedColumnInterface> namedColumnList)
    {
        // Linear scan that returns the first entry whose name matches. Null entries are skipped,
        // and null arguments give null.
        if(dataItemIdentifier != null && namedColumnList != null)
        {
            Iterator<NamedColumnInterface> namedColumnListIterator = namedColumnList.iterator();
            while(namedColumnListIterator.hasNext())
            {
                NamedColumnInterface namedColumnPotentialMatch = namedColumnListIterator.next();
                if (namedColumnPotentialMatch != null)
                {
                    if(EqualsUtil.areEquals(namedColumnPotentialMatch.getName(),dataItemIdentifier))
                    {
                        return namedColumnPotentialMatch;
                    }
                }
            }
        }
        return null;
    }
    
    
    /**
     * Appends every element of newAdditionList in order, duplicates included.
     */
    public static <T> void addAll(List<T> targetList, List<T> newAdditionList)
	{
		if (targetList != null &&
			newAdditionList != null)
		{
			Set<T> existingListObjects = new HashSet<T>();
			existingListObjects.addAll(targetList);
			
			Iterator<T> newAdditionListIterator = newAdditionList.iterator();
			
			while(newAdditionListIterator.hasNext())
			{
				T newAddition = newAdditionListIterator.next();
				targetList.add(newAddition);
				existingListObjects.add(newAddition);	
			}
		}	
	}
    
    /**
	 * Compare the object to each object in the search list for equals
	 */
	public static <T> boolean isItemList(Object item, List<T> searchList)
	{
		boolean result = false;

		// A null item always gives false, even if the list holds nulls.
		if(item != null &&
		   searchList != null)
		{
			Iterator<T> searchListIterator = searchList.iterator();
			while(searchListIterator.hasNext())
			{
				T searchItem = searchListIterator.next();
				
				if(EqualsUtil.areEquals(item, searchItem))
				{
					return true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Adds a item to a list if it is not already in that list
	 */
	public static <T> void addIfNotInList(List<T> targetList, T newAddition)
	{
		if (targetList != null &&
			newAddition != null)
		{
			// Membership is checked through a HashSet of the current contents, so T must keep
			// hashCode consistent with equals. A null addition is ignored.
			Set<T> existingListObjects = new HashSet<T>();
			existingListObjects.addAll(targetList);
			
			if (!existingListObjects.contains(newAddition))
			{
				targetList.add(newAddition);
				existingListObjects.add(newAddition);
			}
			
		}	
	}
	
    /**
	 * Adds a list of items to a list if it is not already in that list. Works like addAll but checking for multiple entries.
	 */
	public static <T> void addAllNotInList(List<T> targetList, List<T> newAdditionList)
	{
		if (targetList != null &&
            newAdditionList != null)
		{
			// The set also grows with each addition, so repeats inside newAdditionList are added
			// once. Example: target [a] with additions [b, a, b] gives [a, b].
			Set<T> existingListObjects = new HashSet<T>();
			existingListObjects.addAll(targetList);
			
			Iterator<T> newAdditionListIterator = newAdditionList.iterator();
			
			while(newAdditionListIterator.hasNext())
			{
				T newAddition = newAdditionListIterator.next();
				if (!existingListObjects.contains(newAddition))
				{
					targetList.add(newAddition);
					existingListObjects.add(newAddition);
				}	
			}
			
		}	
	}
	
	/**
	 * Same as isItemList, restricted to strings. A null identifier gives false.
	 */
	public static boolean isIdentifierInList(String identifier, List<String> identifierList)
    {
        boolean result = false;
        
        if(identifier != null &&
           identifierList != null)
        {
            Iterator<String> searchListIterator = identifierList.iterator();
            while(searchListIterator.hasNext())
            {
                String identifierInList = searchListIterator.next();
                
                if(EqualsUtil.areEquals(identifier, identifierInList))
                {
                    return true;
                }
            }
        }
        return result;
    }
	
	public static int[] toIntArray(List<Integer> list)
	{
		// The list and every element must be non-null, or a NullPointerException is thrown.
		int[] ret = new int[list.size()];
		 
		for (int i=0;i<ret.length;i++)
		{
			ret[i] = list.get(i).intValue();
		}
		return ret;
	}
	
	public static String[] toStringArray(List<String> list)
	{
		 String[] ret = new String[list.size()];
		 
		 for (int i=0;i<ret.length;i++)
		 {
			 // Null elements are copied as null.
			 ret[i] = list.get(i);
		 }
		 return ret;
	}
	
	public static byte[] toByteArray(List<Byte> list)
	{
		 // The list and every element must be non-null.
		 byte[] ret = new byte[list.size()];
		 
		 for (int i=0;i<ret.length;i++)
		 {
			 ret[i] = list.get(i).byteValue();
		 }
		 return ret;
	}

}
