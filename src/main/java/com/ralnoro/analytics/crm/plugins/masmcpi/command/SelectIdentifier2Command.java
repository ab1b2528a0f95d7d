package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.SelectIdentifier2Dialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Select Identifier Command 
 */
public class SelectIdentifier2Command extends ThreadedCommand 
{
	private Window				_owner;
	private IdentifierDO		_selIdentifier;
	private IBGlobalVariableDO	_currentGV;
	
	public SelectIdentifier2Command(Window owner, IBGlobalVariableDO currentGV)
	{
		_owner = owner;
		_currentGV = currentGV;
		
		// block user input
		WindowManager.setInputBlocked(true, _owner);
	}
	
	public IdentifierDO getIdentifier()
	{
		return _selIdentifier;
	}	
	
	/**
	 * The args must be the IBVariableDO being mapped. _selIdentifier stays null unless the user
	 * confirms a choice.
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		_selIdentifier = null;

		// get a list of identifiers 
		InboundAssetsInterface	mgr = MASession.getInboundAssetsManager();
		List identifiers = mgr.getIdentifiers(MASession.getSID());
		// A null result from the manager is treated as an empty list, so the later steps still
		// run.
		if (identifiers == null)
			identifiers = new ArrayList();  
				
        IBVariableDO	var = (IBVariableDO)args;
		// Identifiers whose type is not compatible with the variable are dropped before any other
		// filtering.
		Iterator iter = identifiers.iterator();
		while (iter.hasNext())
		{
			IdentifierConciseInfoDO ident = (IdentifierConciseInfoDO)iter.next();
			// see if the type matches
			if (var.isCompatibleType(ident.getIdentifierType()) == false)
				iter.remove();
		}
		
        // apply the filtering only when this command is for global variable mapping  
		if(_currentGV != null) {
		    // remove those have been mapped
		    identifiers = doFiltering(identifiers, mgr.getGlobalVariables(MASession.getSID()));
		}

        // sort the results
        if (identifiers != null)
            Collections.sort(identifiers, new IdentifierComparator());
        
        // create dialog
        SelectIdentifier2Dialog dialog = null;
        // The owner must be a Frame or a Dialog. Any other Window fails the cast to Dialog.
        if (_owner instanceof Frame)
        	dialog = new SelectIdentifier2Dialog((Frame)_owner, identifiers, var.getType());
        else
			dialog = new SelectIdentifier2Dialog((Dialog)_owner, identifiers, var.getType());
        // The variable's current identifier is preselected in the dialog.
        dialog.setSelectedIdentifer(var.getIdentifier());
        
        // show it
        if (showDialog(dialog))
		{
			IdentifierConciseInfoDO concise = dialog.getSelectedIdentifier();
			// read the full data
			_selIdentifier = MASession.getInboundAssetsManager().loadIdentifier(MASession.getSID(), concise.getId(), true);
		}
	}
	
	/**
	 * Undoes the input block set in the constructor.
	 */
	protected void cleanup(Object args)
	{
		// reset block
    	WindowManager.setInputBlocked(false, _owner);
	}
    
    // sort class for sorting and keeping Identifiers in same order
    private class IdentifierComparator implements Comparator
    {
        /**
         * Compares two Identifiers to see which is larger
         */
        public int compare(Object o1, Object o2)
        {
            // NOTE: list only contains IdentifierConciseInfoDO 
            // so this is a safe comparison
            IdentifierConciseInfoDO b1 = (IdentifierConciseInfoDO)o1;
            IdentifierConciseInfoDO b2 = (IdentifierConciseInfoDO)o2;

            // Concatenating with an empty string turns a null name into the text "null", so the
            // comparison never sees null.
            String s1 = "" + b1.getName();
            String s2 = "" + b2.getName();
            
            return BaseDO.compareStrings(s1, s2);
        }
    }
    /**
     * This method is used to do filtering, so if the identifier has been mapped we do not show it.
     * The filtering is by name and type makes it unique.
     */
    private List<IdentifierConciseInfoDO> doFiltering(List<IdentifierConciseInfoDO> identifiers, List<IBGlobalVariableConciseInfoDO> globalVars)
    {
        // This is only called when _currentGV is set, so the id comparison below can rely on it.
        List<TrackItem> assigned = new ArrayList<TrackItem>();
        List<IdentifierConciseInfoDO> notAssigned = new ArrayList<IdentifierConciseInfoDO>();

        // iterate over the values and add it to the assignedList
        for(IBGlobalVariableConciseInfoDO gv : globalVars) {
            IdentifierDO identifier = gv.getIdentifier();
            if (identifier != null) {
                // A mapped identifier is matched by name and type together. The same name with
                // another type does not count as taken.
                TrackItem item = new TrackItem(identifier.getName(), identifier.getIdentifierType());
                // Only add items not yet in the assigned list
                // and not mapped by the current global variable
                if (!assigned.contains(item) && 
                    !gv.getId().equals(_currentGV.getId())) {
                    // The current variable's own mapping is never added, so its identifier stays
                    // selectable and can be reselected.
                    assigned.add(item);
                }
            }
        }
        
        Iterator<IdentifierConciseInfoDO> iter = identifiers.iterator();
        while (iter.hasNext()) {
            IdentifierConciseInfoDO identifier = iter.next();
            TrackItem item = new TrackItem(identifier.getName(), identifier.getIdentifierType());
            // contains() relies on TrackItem.equals, which compares name and type.
            if(!assigned.contains(item)) {
                notAssigned.add(identifier);                
            }
        }
        // A new list is returned, and the input list is not modified.
        return notAssigned;
    }
    
    private class TrackItem {
        String _name;
        int _type;
        
        public TrackItem(String name, int type) {
            _name = name;
            _type = type;
        }
        
        protected String getName() {
            return _name;
        }

        protected int getType() {
            return _type;
        }
        
        public boolean equals(Object obj) {
            boolean isSame = false;

            if(obj instanceof TrackItem) {
                TrackItem o = (TrackItem)obj;
                isSame =  _name.equals(o.getName()) && _type==o.getType();
            }

            return isSame;
        }
    }

}
