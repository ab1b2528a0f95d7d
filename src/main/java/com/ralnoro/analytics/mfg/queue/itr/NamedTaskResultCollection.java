package com.ralnoro.analytics.mfg.queue.itr;

import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A collection of NamedTaskResult objects.
 */
public class NamedTaskResultCollection
{
	/**
	 * Kept in insertion order. Inserts keep one holder per name (case-insensitive), but imported
	 * holders are appended without merging.
	 */
	private List<NamedTaskResult> _interTaskResults = new ArrayList();

	/**
	 * Insert a NamedTaskResult to this collection.
	 * NO_SYNC
	 */
	public void insertInterTaskResult(String name, Object itrNewValue) throws QueuingException
	{
		try
		{
			// Name matching ignores case and needs a non-null name. A null name fails inside the
			// try and is rethrown as QueuingException.
			NamedTaskResult itrCurrentHolder = findInterTaskResult(name);
			if (itrCurrentHolder != null) 
			{
				if (itrCurrentHolder instanceof NamedTaskResultList)
				{
					NamedTaskResultList resultCollection = (NamedTaskResultList)itrCurrentHolder;
					resultCollection.addValue(itrNewValue);
				}
				else
				{
					//if the value to be inserted is the same string (ignoring case) as the already
					//inserted value, only retain the singular value in ITR
					boolean skipSpecialCaseOfMatchingString = false;
					Object itrCurrentValue = itrCurrentHolder.getValue();
					if ((itrCurrentValue instanceof String) && (itrNewValue instanceof String))
					{
						if (((String)itrCurrentValue).equalsIgnoreCase((String)itrNewValue))
						{
							skipSpecialCaseOfMatchingString = true;
						}
					}
					
					// A second value turns the single holder into a list of old then new. For
					// example, inserting "a" then 5 gives a list of [a, 5]. Inserting "Abc" then
					// "abc" keeps only "Abc". Once a list exists, matching strings are appended
					// anyway.
					if (!skipSpecialCaseOfMatchingString)
					{
						NamedTaskResultList itrCollectionHolder = new NamedTaskResultList(name);
						// The new list holder goes to the end of the collection, not to the old
						// holder's position.
						_interTaskResults.remove(itrCurrentHolder);
						_interTaskResults.add(itrCollectionHolder);
						itrCollectionHolder.addValue(itrCurrentValue);
						itrCollectionHolder.addValue(itrNewValue);
					}
				}
			}
			else
			{
				_interTaskResults.add(new NamedTaskResult(name, itrNewValue));
			}
		}
		catch (Exception e)
		{
			QueuingException qe = new QueuingException("Failed to insert ["+itrNewValue+"] into named slot ["+name+"]",e);
			throw qe;
		}
	}

	/**
	 * Insert all the values in the provided map to this collection.
	 */
	public void insertInterTaskResults(Map<String, Object> results) throws QueuingException
	{
		// Entries are inserted in the map's iteration order. That order decides the value order
		// inside any list built for a name.
		Set keySet = results.keySet();
		Iterator<String> keys = keySet.iterator();
		if (keys.hasNext()) 
		{
			while (keys.hasNext())
			{
				String key = keys.next();
				Object value = results.get(key);
				insertInterTaskResult(key, value);
			}
		}
	}

	/**
	 * Insert all the values in the provided {@link NamedTaskResultCollection} to this collection.
	 * @param copyResultsFrom {@link NamedTaskResultCollection} which is to be combined with this collection
	 * @param clearFirst set to true to clear all current values in current collection before combining
	 * NO_SYNC
	 */
	public void importInterTaskResults(NamedTaskResultCollection copyResultsFrom, boolean clearFirst)
	{
		if (clearFirst)
			_interTaskResults.clear();
		// Holder objects are shared with the source, so a NamedTaskResultList changed through
		// either collection changes in both. Names already present are not merged; lookups return
		// the first holder.
		_interTaskResults.addAll(copyResultsFrom._interTaskResults);
	}

	/**
	 * Retrieve a value from this collection.
	 * @return the object that was inserted with the given name. If multiple objects have been inserted
	 *         a single {@link NamedTaskResultList} is returned which contains an ordered list of the objects.
	 * NO_SYNC
	 */
	public Object getInterTaskResult(String name) throws QueuingException
	{
		Object result = null;
		NamedTaskResult previousResult = findInterTaskResult(name);
		if (previousResult != null)
		{
			// With several values the caller gets the NamedTaskResultList itself, not a value, so
			// it must check the type.
			if (previousResult instanceof NamedTaskResultList)
			{
				result = previousResult;
			}
			else
			{
				result = previousResult.getValue();
			}
		}

		// Null both when the name is absent and when the stored value is null.
		return result;
	}

	/**
	 * Remove all values currently associated with the given name.
	 * NO_SYNC
	 */
	public void removeInterTaskResult(String name) throws QueuingException
	{
		NamedTaskResult previousResult = findInterTaskResult(name);
		// Only the first holder matching the name is removed.
		if (previousResult != null)
			_interTaskResults.remove(previousResult);
	}

	private NamedTaskResult findInterTaskResult(String name)
	{
		NamedTaskResult previousResult = null;
		int cnt = _interTaskResults.size();
		// Linear, case-insensitive search that stops at the first match.
		for (int i = 0; (previousResult == null) && (i < cnt); i++ )
		{
			NamedTaskResult itr = _interTaskResults.get(i);
			String itrName = itr.getName();
			if (name.equalsIgnoreCase(itrName))
				previousResult = itr;
		}

		return previousResult;
	}
   

}
