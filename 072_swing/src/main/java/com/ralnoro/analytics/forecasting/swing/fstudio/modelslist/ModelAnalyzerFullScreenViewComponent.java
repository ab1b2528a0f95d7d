/*
 * Feeds a composite full-screen model analyzer view with the fitted models of the current
 * forecastable unit. The constructor registers for the event classes listed by
 * getReceivableEvents. processEvent stores a unit holder for events with ID 2, and a project
 * holder for events with ID 0 and tag 0 or 5, which it also passes to the composite view. Each
 * call to getViewComponent reads the unit's model names again and keeps those that have status 0
 * and a holdout statistic that is not NaN for the project's selection criterion. It then hands
 * those names and the baseline model name to the composite view.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.FittedModelException;
import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractFullScreenView;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class ModelAnalyzerFullScreenViewComponent extends AbstractFullScreenView implements DomainEventReceiver
{
    /**
     * Created once in the constructor; display work and editability are delegated to it.
     */
    private CompositeModelAnanlyzerFullScreenView fullScreenMslView = null;
    /**
     * Set only by processEvent; isSOFNan reads the selection criterion from it.
     */
    private ForecastingProjectHolder projectHolder;
    /**
     * Replaced on each event with ID 2, and set to null when the holder lookup fails.
     */
    private ForecastableUnitHolder unitHolder;
    
    public ModelAnalyzerFullScreenViewComponent(ModelSelectionListView mslView)
    {
        fullScreenMslView = new CompositeModelAnanlyzerFullScreenView(mslView);
        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
    }
    
    public void addBackAnalyzerView(Component comp)
    {
        fullScreenMslView.addBackAnalyzerView(comp);
    }
    
    /**
     * With no unit holder, both mods and modelName stay null and are passed to the composite view
     * as null.
     */
    public Component getViewComponent()
    {
    	String modelName = null;
    	String mods[] = null;
    	List modList = new ArrayList();
    	// With no unit holder, e.g. after a failed lookup, no models are read.
    	if (unitHolder != null)
    	try {
    		// If reading the baseline model or the name list throws, mods stays null, so the view
    		// receives no list rather than an unfiltered one.
    		modelName = unitHolder.getBaselineFittedModel().getToStringName();
    		FittedModelListHolder fmlHolder = unitHolder.getFittedModelListHolder();
			mods = fmlHolder.getModelNames();
			
			for (int i = 0; i < mods.length; i++) {
				// Example: names {A, B, C}, where B has status 3 and C has a NaN value for the
				// criterion; only A is kept.
				if (isStatusFit(mods[i], fmlHolder) && !isSOFNan(mods[i],fmlHolder)) {
					modList.add(mods[i]);
				}
			}
			mods = (String[]) modList.toArray(new String[modList.size()]);
		} catch (FittedModelException e) {
			e.printStackTrace();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
    	

        fullScreenMslView.setModels(mods);
        fullScreenMslView.setUnitHolder(unitHolder, modelName);
    	return fullScreenMslView.getViewComponent();
    
    }
    
    /**
     * Only a status of 0 counts as fit, and a failure to read the status leaves the model out.
     */
    private boolean isStatusFit(String modelName, FittedModelListHolder fHolder) {
    	int status = 0;
    	try {
			status = fHolder.getStatus(modelName);
			return (status == 0);
		} catch (ForecastingException e) {
			return false;
		}
    }
    
    /**
     * Returns true only when holdout statistics exist and their value for the project's criterion
     * is NaN. A missing statistic or a failed read returns false, so that model is kept.
     */
    private boolean isSOFNan(String modelName, FittedModelListHolder fHolder) {
    	
    	boolean flag = false;
    	String criteria = "MAPE";  
        StatisticsOfFit sof = null;
        try {
            sof = fHolder.getHoldoutStatisticsOfFit(modelName);
            criteria = projectHolder.getSelectionCriteria();
            if(sof !=null){
                double value = sof.getValue(criteria);
                if (Double.isNaN(value)) {
                    flag = true;
                } else {
					flag = false;
				}
            }
        }
        catch (ForecastingException e) {
        	
        }
        return flag;
    	
    }
    
    public boolean isEditable()
    {
        return fullScreenMslView.isEditable(); 
    }
    
    public void setEditable(boolean editable)
    {
        fullScreenMslView.setEditable(editable);
    }
    
    private void unsubsribe()
    {
        SubscriptionTokenFactory.createToken().unregister(fullScreenMslView);
    }

    @Override
    public void doDefaultButtonAction(ActionEvent ae)
    {
        
    }
    
    protected void doCustomToggle()
    {
    	 
    }
    
    protected void doCustomSetEditable()
    {
    	 
    }
    
    public Class[] getReceivableEvents()
    {
        return new Class[] { HierarchySelectionEvent.class, ProjectEvent.class };
    }

    public void processEvent(DomainEvent event)
    {
        ForecastableUnit unit = null;
        // The cast requires the domain object of an ID 2 event to be a ForecastableUnit.
        if(event.getID()==2)
        {
            unit = (ForecastableUnit) event.getDomainObject();
            try {
                unitHolder = DomainHolderMap.getUnitHolder(unit);
            }
            catch (ForecastingException e) {
               unitHolder = null;
         	   e.printStackTrace();
            }
        }
        else if(event.getID() == 0 )
        {
        	// Only tags 0 and 5 update the project holder; other tags of an ID 0 event are
        	// ignored.
        	if (event.getTag() ==  0 ||
                event.getTag() ==  5 )
        	{
		        ForecastingProject project = (ForecastingProject)event.getDomainObject();
		        try
		        {
		            projectHolder = DomainHolderMap.getProjectHolder(project);
		            if(fullScreenMslView != null)
		            {
		            	 // update ForecastingProjectHolder to get updated Project objects for the Full Screen Component.
		                fullScreenMslView.setProjectHolder(projectHolder);
		        	}
		        }
		        catch (ForecastingException e)
		        {
                    e.printStackTrace();
                }
        	}
        }
    }
}
