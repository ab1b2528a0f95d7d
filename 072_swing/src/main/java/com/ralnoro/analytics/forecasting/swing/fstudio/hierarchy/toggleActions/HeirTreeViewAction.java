/*
 * Toggle action for a HierarchyTreeToggleView that starts disabled and turns itself on or off from
 * ProjectEvents. On construction it subscribes to the event types listed by getReceivableEvents.
 * processEvent takes the event's project, looks up its holder in DomainHolderMap and asks the data
 * specification holder whether a hierarchy is present. The answer, kept in isHeir, decides
 * setEnabled. Both getters return the same tree view instance.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleActions;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.HierarchyTreeToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

/** 
 * Action class for showing or hiding the Hierarchy view
 **/

public class HeirTreeViewAction extends AbstractToggleViewAction implements DomainEventReceiver {

    private HierarchyTreeToggleView _heirTreeView = new HierarchyTreeToggleView();
    /**
     * Result of the most recent hierarchy check. It is false until a qualifying event arrives and
     * is not read outside processEvent.
     */
    private boolean isHeir;
    
    
   
    public HeirTreeViewAction(){
        super();
        // Disabled from the start, so the action cannot be used before any ProjectEvent has shown
        // that the project has a hierarchy.
        this.setEnabled(false);
        
        // Registers with the array from getReceivableEvents, so only ProjectEvent instances reach
        // processEvent.
        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());                
    }
    
	@Override
	public View getView() {
		
		return _heirTreeView;
	}

    public ToggleView getToggleView() {
    	return _heirTreeView;
    }
	
    
	public Class[] getReceivableEvents() {

		return new Class[] { ProjectEvent.class };
	}
	
	/**
	 * Process the project event and enable the action only when the
	 * project's data specification has a hierarchy
	 */
	public void processEvent(DomainEvent event) {

		// Events with any ID other than 0 are ignored.
		if (event.getID() != 0)
			return;

		// Tags 0 and 2 through 6 share one branch. Tag 1 and any other tag match no case, so they
		// leave the enabled state as it is.
		switch (event.getTag()) {
		case 0:
		case 2:
		case 3:
		case 4:					
		case 5:			
		case 6:
			
			ForecastingProject project = (ForecastingProject) event
					.getDomainObject();
			
			ForecastingProjectHolder projectHolder = null;
			
			// A null project skips the check entirely, so isHeir and the enabled state keep their
			// previous values.
			if (project != null) {
				try {
					projectHolder = DomainHolderMap.getProjectHolder(project);
				} catch (ForecastingException e1) {
					// A failed lookup is treated like having no holder, so the check below yields
					// false and the action gets disabled.
					projectHolder = null;
				}

                try {
                    // The null test comes first, so a missing holder gives false without calling
                    // getDataSpecificationHolder on null.
                    isHeir = projectHolder != null && projectHolder.getDataSpecificationHolder().isHierarchyPresent();
                }catch(DataSpecificationException ex){
                    // Any failure while reading the data specification counts as "no hierarchy",
                    // so the action is disabled rather than left in its old state.
                    this.isHeir = false;
                }catch (ForecastingException e) {
                    this.isHeir = false;
                }
                
                if(isHeir){
                	setEnabled(true);
                }
                else{
                	setEnabled(false);
                }
			}
			
			break;
		}
	}
}
