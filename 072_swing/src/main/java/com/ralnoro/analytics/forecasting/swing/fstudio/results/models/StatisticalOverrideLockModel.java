/*
 * Builds a sorted list holding one StatisticalOverrideRootLockTableModel per override conflict
 * root, ordered by RootLockModelComparator. Each root model receives the root, its derived limits
 * and its conflicting descendant points. The list shows each entry by its time label, adding the
 * path when neighbouring labels match. applyOverrideChanges passes the call on to every root
 * model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflictRoot;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.Iterator;
import java.util.SortedSet;

public class StatisticalOverrideLockModel extends CustomSortedListModel
{
    public StatisticalOverrideLockModel(OverrideConflicts conflicts, ForecastingSessionHolder session)
    {
        super(new RootLockModelComparator());
        // A null conflicts object leaves the list empty.
        if (conflicts == null) {
        	return;
        }
        Iterator iter = conflicts.getConflictRoots().iterator();
        while (iter.hasNext())
            {
            StatisticalOverrideRootLockTableModel newTableModel = new StatisticalOverrideRootLockTableModel(session);
            OverrideConflictRoot ocr = (OverrideConflictRoot) iter.next();
            // Root values must be set before addElement, because the comparator reads the root
            // path to place the model.
            newTableModel.setRootValues(ocr);
            super.addElement(newTableModel);
            SortedSet descendents = ocr.getConflictingDescendents ();
            // Derived equality and limits are copied only when the root has conflicting
            // descendants.
            if (descendents.size() > 0 )
                {
                newTableModel.setDerivedEquality (ocr.getDerivedEquality());
                newTableModel.setDerivedLowerLimit (ocr.getDerivedLowerLimit());
                newTableModel.setDerivedUpperLimit (ocr.getDerivedUpperLimit());
                }
            Iterator iter1 = descendents.iterator ();
            while ( iter1.hasNext() )
               {
               OverrideConflictPoint ocp = (OverrideConflictPoint) iter1.next();
               // Each descendant point is added together with its root.
               newTableModel.addConflictPoint( ocp, ocr);
               }
            }
    }
    
    public Object getElementAt(int arg0)
    {
        StatisticalOverrideRootLockTableModel rootModel = (StatisticalOverrideRootLockTableModel)super.getElementAt(arg0);
        String timeRepresentation = rootModel.getTimeRepresentation(); 
        boolean changed = false;
        // Because the list is sorted, equal labels are adjacent: for labels A, A, B, index 0
        // matches its next neighbour and becomes "A (path0)", index 1 matches its previous one and
        // becomes "A (path1)", and B stays as is.
        if ( arg0 > 0 )
        {
            String previousTimeRepresentation = ((StatisticalOverrideRootLockTableModel)super.getElementAt(arg0-1)).getTimeRepresentation();
            if ( timeRepresentation.equals(previousTimeRepresentation) )
               {
               timeRepresentation += (" (" + rootModel.getRootValues().getPath() + ")");
               changed = true;
               }
        }
        // The changed flag stops the path from being appended twice when the label matches both
        // neighbours.
        if (!changed && arg0 < super.getSize() - 1)
        {
            String nextTimeRepresentation = ((StatisticalOverrideRootLockTableModel)super.getElementAt(arg0+1)).getTimeRepresentation();
            if ( timeRepresentation.equals(nextTimeRepresentation) )
                timeRepresentation += (" (" + rootModel.getRootValues().getPath() + ")");
        }
        return timeRepresentation;
    }
        
    public StatisticalOverrideRootLockTableModel getRootTableModel(int index)
    {
    	// Returns the model itself, without the label adjustment done in getElementAt.
    	return (StatisticalOverrideRootLockTableModel) super.getElementAt(index);
    }
    
    public void applyOverrideChanges()
    {
        Iterator itr = super.iterator();
        while(itr.hasNext())
        {
           StatisticalOverrideRootLockTableModel model = (StatisticalOverrideRootLockTableModel)itr.next();
           // Each root model applies its own changes; this list holds no edit state of its own.
           model.applyOverrideChanges();
        }
    }

}
