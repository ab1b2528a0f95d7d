/*
 * Collects subject id values from a map by probing keys built from
 * Constants.XML_ELEMENT_SUBJECT_ID plus 1, 2, 3 and so on, stopping at the first absent key. The
 * shared key list starts with three keys and grows as longer runs appear.
 */
package com.ralnoro.analytics.crm.ccs.common.util;

import com.ralnoro.analytics.crm.ccs.common.Constants;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubjectExtractor {
	
	//keys of the subject id fields; starts with three and
	//grows on demand when more subject ids are present
	public static CopyOnWriteArrayList<String> subjectIdList = new CopyOnWriteArrayList<String>();
	
	static {
		for (int x = 0; x < 3; x++) {
			addElement(x);
		}
	}
	
	public static List<String> retrieveSubjectIds(Map<String,String> dataMap) {
		List<String> subjectList = new LinkedList<String>();
		int index = 0;
		String currentElement = dataMap.get(subjectIdList.get(index));
		while (currentElement != null) {
			subjectList.add(currentElement);
			index++;
			// Extends the key list before the next lookup so that get(index) stays in range.
			// addIfAbsent stops concurrent callers from adding the same key twice.
			if (index == subjectIdList.size()) {
				//add element
				addElement(index);
			}
			currentElement = dataMap.get(subjectIdList.get(index));			
		}
		
		return subjectList;
	}

	private static void addElement(int pos) {
		String element = Constants.XML_ELEMENT_SUBJECT_ID + (pos + 1);
		subjectIdList.addIfAbsent(element);
	}
}
