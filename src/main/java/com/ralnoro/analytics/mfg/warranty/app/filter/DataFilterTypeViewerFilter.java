/*
 * Accepts viewer elements that are DataFilterDescriptors not flagged as hidden in the workspace
 * and whose type matches one of a held list of DataFilterTypes. The list is fixed at construction:
 * either one type, with that type's string as the label, or a given list with an explicit label.
 * Non-descriptor elements, and any element when the list is empty, are rejected.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.commons.LabeledViewerFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;

/**
 * Display data filters by type.
 */
public class DataFilterTypeViewerFilter extends LabeledViewerFilter {

	private List _typeList = new ArrayList();
	
	public DataFilterTypeViewerFilter(DataFilterType type) {
		super(type.toString());
		_typeList.add(type);
	}
	
	public DataFilterTypeViewerFilter(List types, String label) {
		super(label);
		_typeList.addAll(types);
	}
	
	/**
	 * Returns the live list rather than a copy, so changing it changes what select accepts.
	 */
	public List getDataFilterTypes() {
		return _typeList;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean rval = false;
		if (element instanceof DataFilterDescriptor) {
			DataFilterDescriptor df = (DataFilterDescriptor)element;
			Iterator iter = _typeList.iterator();
			while (iter.hasNext()) {
				DataFilterType type = (DataFilterType)iter.next();
				// Hidden filters are never shown
				if (!WorkspaceFlag.FILTER_WORKSPACE_HIDDEN.equals(df.getWorkspaceFlag())) {
					// Data selection types match as a family: any such type in the list accepts
					// any descriptor whose type is also a data selection type, even when the two
					// types differ.
					if (DataFilterType.isDataSelectionType(type) && DataFilterType.isDataSelectionType(df.getType())) {
						rval = true;
						break;
					} else if (DataFilterType.SIMPLE.equals(type) && DataFilterType.SIMPLE.equals(df.getType())) {
						rval = true;
						break;
					} else if (DataFilterType.COMPLEX.equals(type) && DataFilterType.COMPLEX.equals(df.getType())) {
						rval = true;
						break;
					}
				}
			}
		}
		return rval;
	}
}
