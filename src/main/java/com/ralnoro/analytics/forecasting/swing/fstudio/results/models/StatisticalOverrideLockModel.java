/*
 * Builds a sorted list with one StatisticalOverrideRootLockTableModel per override conflict root,
 * and each holds that root's conflicting descendants as rows. The list shows each root by its time
 * text, adding the root path when a neighbour has the same text. applyOverrideChanges walks every
 * root model so that edited values are pushed to their holders.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictRoot;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.SortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.Iterator;
import java.util.SortedSet;

public class StatisticalOverrideLockModel extends SortedListModel {
	
	public StatisticalOverrideLockModel(OverrideConflicts conflicts, ForecastingSessionHolder session) {
		super(new RootLockModelComparator());
		// A null conflicts object leaves the list empty.
		if (conflicts == null) return;
		Iterator iter = conflicts.getConflictRoots().iterator();
		while (iter.hasNext()) {
			StatisticalOverrideRootLockTableModel newTableModel = new StatisticalOverrideRootLockTableModel(session);
			OverrideConflictRoot ocr = (OverrideConflictRoot)iter.next();
			// Root values are set before the model is added, so getElementAt never meets a null
			// time representation.
			newTableModel.setRootValues(ocr);
			super.addElement(newTableModel);
			SortedSet descendents = ocr.getConflictingDescendents();
			// With no descendants the derived limits stay NaN, so getExpectedValue returns NaN and
			// allChildrenLocked returns true.
			if(descendents.size()>0) {
				newTableModel.setDerivedEquality(ocr.getDerivedEquality());
				newTableModel.setDerivedLowerLimit(ocr.getDerivedLowerLimit());
				newTableModel.setDerivedUpperLimit(ocr.getDerivedUpperLimit());
			}
			Iterator descendentIter = descendents.iterator();
			while (descendentIter.hasNext()) {
				OverrideConflictPoint ocp = (OverrideConflictPoint)descendentIter.next();
				newTableModel.addConflictPoint(ocp, ocr);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	public Object getElementAt(int index) {
		// The stored model is turned into display text. Only the entries just before and after are
		// compared.
		StatisticalOverrideRootLockTableModel rootModel =  (StatisticalOverrideRootLockTableModel)super.getElementAt(index);
		//See if this is a duplicate
		String timeRepresentation = rootModel.getTimeRepresentation();
		// The flag stops the path being appended twice when both neighbours match. If entries 1
		// and 2 both read "T1", each shows as "T1 (its path)".
		boolean changed = false;
		if(index>0) {
			String previousTimeRepresentation = ((StatisticalOverrideRootLockTableModel)super.getElementAt(index-1)).getTimeRepresentation();
			if(timeRepresentation.equals(previousTimeRepresentation)) {
				timeRepresentation += " ("+rootModel.getRootValues().getPath()+")";
				changed = true;
			}
		}
		if(!changed && (index<super.getSize()-1)) {
			String nextTimeRepresentation = ((StatisticalOverrideRootLockTableModel)super.getElementAt(index+1)).getTimeRepresentation();
			if(timeRepresentation.equals(nextTimeRepresentation)) {
				timeRepresentation += " ("+rootModel.getRootValues().getPath()+")";
			}
		}
		return timeRepresentation;
	}

  	/**
     * Returns the table model for the specified index
     * @param index Which table model to return
     * @return The <code>StatisticalOverrideRootLockTableModel</code> at index
     */
	public StatisticalOverrideRootLockTableModel getRootTableModel(int index) {
		// Returns the stored model itself, not the display string that getElementAt builds.
		StatisticalOverrideRootLockTableModel rootModel = (StatisticalOverrideRootLockTableModel)super.getElementAt(index);
		return rootModel;
	}
	
	/**
	 * Calls the <code>StatisticalOverrideRootLockTableModel.applyOverrideChanges</code>
	 * for all of the tables in this model. 
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.results.models.StatisticalOverrideRootLockTableModel#applyOverrideChanges()
	 */
	public void applyOverrideChanges() {
		
		// Each root model applies its root value first and then its descendants, but only the ones
		// that were modified.
		for(Iterator itr = super.iterator();itr.hasNext();) {
			StatisticalOverrideRootLockTableModel model = (StatisticalOverrideRootLockTableModel)itr.next();
			model.applyOverrideChanges();
		}
	}
}
