/*
 * Turns library-load events into busy-status text shown on the given component. Only non-final
 * load statuses produce a message, and starting events rotate through numbered message variants.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.app.UIUtilities;
import com.ralnoro.analytics.cmpfunceditor.data.FunctionLoadEvent;
import com.ralnoro.analytics.cmpfunceditor.datamodel.NavigationDataModel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens for load metadata event(s) and updates the UI with a status message.
 */

public class LoadEventListener implements PropertyChangeListener {
	
	Component _comp = null;
	/**
	 * Variant counter for starting messages, kept across events.
	 */
	int acount = 0;
	NavigationDataModel _ndm = null;

	public LoadEventListener(Component c, NavigationDataModel ndm) {
		_ndm = ndm;
		_comp = c;
	}
	
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The data model is only checked for null; with none, every event is ignored.
        if(_ndm == null)
            return;
        if(evt instanceof FunctionLoadEvent){
                FunctionLoadEvent.LIBRARY_LOAD_STATUS status = ((FunctionLoadEvent)evt).getCurrentState();
                // Completion events, whether failed or successful, show no message.
                if(FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOAD_COMPLETE_FAILED.equals(status) || FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOAD_COMPLETE_SUCCESS.equals(status))
                    return;
                String libname = ((FunctionLoadEvent)evt).getLibraryName();
                try{
                	String message = "", key = "FCmp.loadElementSummaryTask." + status.toString()+ ".statusMsg.txt";
                	if(FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOAD_STARTING.equals(status)){
                		// cycle through message variants 1 to 3
                		if(acount>3 || acount<1)acount=1;
                		// Worked example: the counter starts at 0, so the first starting event
                		// uses variant 1; after variant 3 it becomes 4 and the next one resets to
                		// 1.
                		key = "FCmp.loadElementSummaryTask." + status.toString() + acount + ".statusMsg.fmt.txt";
                    	message = ResourceManager.getString(key, new Object[]{libname});
                        acount++;
                    }else{
                    	// Other statuses use a key with no variant number and no library-name
                    	// argument.
                    	message = ResourceManager.getString("FCmp.loadElementSummaryTask." + status.toString()+ ".statusMsg.txt");
                    }
                	UIUtilities.updateBusyMessage(_comp, message +  "\n");
                }catch(Exception e){
                    //errors while showing the status message are ignored
                }
        }
    }

}
