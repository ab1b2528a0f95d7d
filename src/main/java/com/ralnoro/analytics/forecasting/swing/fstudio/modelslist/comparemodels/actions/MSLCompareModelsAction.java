/*
 * Models-list variant of CompareModelsAction that replaces the event handling without calling the
 * superclass version. Project events set or clear the holders directly through DomainHolderMap,
 * and unit events only refresh the unit holder that is already tracked.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import javax.swing.Icon;

/**
 * An action for initiating the compare models dialog on the models list
 */

public class MSLCompareModelsAction extends CompareModelsAction {

	public MSLCompareModelsAction(Icon icon) {
		super(icon);
		
	}

	public MSLCompareModelsAction() {
		super();
		
	}
	
	public void processEvent (DomainEvent event) {
    	
		// Tags 0, 2 to 6 and 9 look up the project's holder, and a null project or a failed lookup
		// keeps the old holder. Tags 1 and 7 clear both holders, and any other tag is ignored.
		if (event.getID() == 0){
			switch (event.getTag()) {  
  
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 9:
				ForecastingProject project = (ForecastingProject) event.getDomainObject();
				if(project != null) {
					try {
						_projectHolder = DomainHolderMap.getProjectHolder(project);
					} catch (ForecastingException e) {
						//No holder found, so don't set the projectHolder
					}	
				} 
				break;
				
			case 1:
			case 7:
				_projectHolder = null;
				_unitHolder = null;
				break;				
				
			default:
				break;
			}
		}
    	
        if (event.getID() == 2) {

        	ForecastableUnit unit = (ForecastableUnit) (event.getDomainObject());
            try {
            	ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
            	String path = unitHolder.getPathAsTitle();
    			// The tracked holder is replaced only when one exists and its path title equals
    			// the new one. Selecting a different unit leaves it unchanged, and a null unit
    			// holder stays null.
    			if(path != null && _unitHolder != null && path.compareTo(_unitHolder.getPathAsTitle()) == 0)
    				_unitHolder = unitHolder;
            } catch (ForecastingException e) {
            	e.printStackTrace();
            }
        }        
        		
    }
		
}
