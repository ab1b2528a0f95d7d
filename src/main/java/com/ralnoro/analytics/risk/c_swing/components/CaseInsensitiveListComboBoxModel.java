/*
 * A list combo box model whose elements are trimmed strings kept in the list from createList, a
 * CaseInsensitiveList. Constructors and setList copy their input through createTrimmedList, and
 * each add, set and lookup trims its argument first.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.ui.ListComboBoxModel;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CaseInsensitiveListComboBoxModel extends ListComboBoxModel {
	public CaseInsensitiveListComboBoxModel() {
		this((List)null);
	}
	
	public CaseInsensitiveListComboBoxModel(Object[] o) {
		// The array's runtime type must be String[], since it is cast before delegation.
		this((String[])o);
	}
	
	public CaseInsensitiveListComboBoxModel(String[] o) {
		this(Arrays.asList(o == null ? new String[0] : o));
	}
	
	public CaseInsensitiveListComboBoxModel(Collection list) {
		// Calls the superclass setList directly, so the list just built is not copied and trimmed
		// a second time.
		super.setList( createTrimmedList(list) );
	}

	protected List<String> createTrimmedList(Collection list) {
		List newList = createList();
		
		if(list != null) {
			Object[] objects = new Object[list.size()];
			objects = list.toArray(objects);
			
			for(int i = 0; i < objects.length; i++) {
				// A null element is stored as the text "null", whereas trimObject turns null into
				// an empty string.
				newList.add(String.valueOf(objects[i]).trim());
			}
		}
		
		return newList;
	}

	protected String trimObject(Object o) {
		return (o != null) ? String.valueOf(o).trim() : "";
	}
	
	protected List createList() {
		return new CaseInsensitiveList();
	}
	
	public boolean add(Object o) {
		return super.add( trimObject(o));
	}
	
	public void add(int index, Object element) {
		super.add(index, trimObject(element));
	}

	public int indexOf(Object o) {
		return super.indexOf(trimObject(o));
	}
	
	public boolean contains(Object o) {
		return super.contains(trimObject(o));
	}

	public int lastIndexOf(Object o) {
		return super.lastIndexOf( trimObject(o) );
	}
	
	public Object set(int index, Object element) {
		return super.set(index, trimObject(element));
	}
	
	public void setList( List newValue ) {
		super.setList(createTrimmedList(newValue));
	}
}
