package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Named results passed between tasks. Names match ignoring case and hold one entry each; a name
 * becomes a list holder once it gets a second value.
 */
public class NamedTaskResultCollection {

	private List _interTaskResults = new ArrayList();
	
	/**
	 * Any failure is rethrown as QueuingException naming the slot and value.
	 */
	public void insertInterTaskResult(String name, Object itrNewValue)
	throws QueuingException
	{
		try {
			NamedTaskResult itrCurrentHolder = findInterTaskResult(name);

			if (itrCurrentHolder != null) {
				// Conditions:
				//   either a list of values has been started, or
				//   we need to transition from singular value to a list of values
				
				if (itrCurrentHolder instanceof NamedTaskResultList) {
					// second or later instance of a multi-valued result
					NamedTaskResultList resultCollection = (NamedTaskResultList) itrCurrentHolder;
					// Once a list exists, every value is appended; the case-insensitive string
					// match below applies only to the single-to-list step.
					resultCollection.addValue(itrNewValue);

				} else {
					// singular value has been recorded previously under this
					// name, and now a second value is being added, necessitating a NamedTaskResultList
					boolean skipSpecialCaseOfMatchingString = false;
					Object itrCurrentValue = itrCurrentHolder.getValue();

					// if the prior value and the new one are strings that match
					// (ignoring case), no duplicate is added and the single
					// value is kept
					if (itrCurrentValue instanceof String && itrNewValue instanceof String) {
						if (((String) itrCurrentValue).equalsIgnoreCase((String) itrNewValue)) {
							skipSpecialCaseOfMatchingString = true;
						}
					}
					
					// The list keeps the old value first, then the new one, and takes the holder's
					// place at the end of the collection.
					if (skipSpecialCaseOfMatchingString == false) {
						NamedTaskResultList itrCollectionHolder = new NamedTaskResultList(name);
						_interTaskResults.remove(itrCurrentHolder);
						_interTaskResults.add(itrCollectionHolder);
						itrCollectionHolder.addValue(itrCurrentValue);
						itrCollectionHolder.addValue(itrNewValue);
					}
				}
			} else {
				// no preexisting value for the slot, so we'll stick with a NamedTaskResult
				// until someone wants to add a second value
				_interTaskResults.add(new NamedTaskResult(name, itrNewValue));
			}
			
		} catch (Exception e) {
			throw new QueuingException("Failed to insert [" + itrNewValue + "] into named slot [" + name + "]", e);
		}
	}

	/**
	 * Keys must be Strings or the cast fails. Insertion follows the map's iteration order, and a
	 * failure leaves earlier keys already inserted.
	 */
	public void insertInterTaskResults(Map results)
	throws QueuingException
	{
		Set keySet = results.keySet();
		Iterator keys = keySet.iterator();
		String key = null;
		Object value = null;
		if (keys.hasNext() == true) {
			while (keys.hasNext() == true) {
				key = (String) keys.next();
				value = results.get(key);
				insertInterTaskResult(key, value);
			}
		}
	}
	
	/**
	 * Shares the source's holders rather than merging by name; if a name then appears twice,
	 * lookups find only the first.
	 */
	public void importInterTaskResults(NamedTaskResultCollection copyResultsFrom, boolean clearFirst) {
		if (clearFirst == true) {
			_interTaskResults.clear();
		}
		_interTaskResults.addAll(copyResultsFrom._interTaskResults);
	}
	
	/**
	 * For a multi-valued name this returns the list holder itself, not a value. Null means absent
	 * or a stored null.
	 */
	public Object getInterTaskResult(String name)
	throws QueuingException
	{
		Object result = null;
		
		NamedTaskResult previousResult = findInterTaskResult(name);
		if (previousResult != null) {
			if (previousResult instanceof NamedTaskResultList) {
				result = previousResult;
			} else {
				result = previousResult.getValue();
			}
		}

		return result;
	}

	public void removeInterTaskResult(String name)
	throws QueuingException
	{
		NamedTaskResult previousResult = findInterTaskResult(name);
		if (previousResult != null) {
			_interTaskResults.remove(previousResult);
		}
	}
	
	/**
	 * The name must not be null. The first case-insensitive match wins.
	 */
	private NamedTaskResult findInterTaskResult(String name) {
		NamedTaskResult previousResult = null;
		int cnt = _interTaskResults.size();
		for (int i=0; previousResult == null && i<cnt; i++) {
			NamedTaskResult itr = (NamedTaskResult) _interTaskResults.get(i);
			String itrName = itr.getName();
			if (name.equalsIgnoreCase(itrName)) {
				previousResult = itr;
			}
		}

		return previousResult;
	}
	
}
