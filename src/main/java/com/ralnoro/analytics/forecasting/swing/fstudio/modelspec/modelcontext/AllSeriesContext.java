package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext;

import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.ForecastingEventAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;

/**
 * Model context that applies a model specification to every filtered series of the project, not to
 * one series.
 */
public class AllSeriesContext extends DefaultSeriesContext
{

	/**
	 * Bundle
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
		
	/*
	 * This will be set to true if addModelSpecificationList is called externally
	 */
	private boolean addFromModelRepo = false;
	
   public AllSeriesContext(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder)
   {
      // Fixes the context type to the all-series level.
      super(projectHolder, unitHolder,ModelContext.ALLSERIESLEVEL);
   }

   /**
    * Adds the model to the model selection list of each filtered series. Returns true even when
    * the user declines and nothing is added.
    */
   public boolean addModelSpecification(ModelSpecification modelSpec)
      throws ForecastingException
   {
	   boolean addModelToAllseries = false;
	   
	   // The name is read once, up front; it is the only model named in the selection-list event
	   // fired after the loop.
	   String modelname = modelSpec.getSASName().toString();
	   // Only series that pass the current hierarchy filter receive the model.
	   ArrayList forecastableUnitHolders = getProjectHolder().getHierarchyHolder().getFilteredForecastableUnitHolders();
	   
	   // If this model was not added from the model repository and the repository
	   // already contains it, confirm that the user wants to add the same model to
	   // all the series of the project. If the user agrees, add to all series else ignore.
	   // Otherwise send the model to all series
	   if(!addFromModelRepo && getModelsRepositoryHolder().exists(modelSpec))
	   {
		   // The confirmation is asked only for a single add of a model the repository already
		   // holds; list adds skip it.
		   int option = GenericOptionPane.showConfirmDialog(getParentWindow(),rb.getString("DefaultProjectContext.addmodel.warning.msg.txt"),
	                rb.getString("DefaultProjectContext.addmodel.warning.title.txt"),JOptionPane.YES_NO_OPTION);
		   // Any answer other than 0 leaves every series untouched.
		   if (option == 0)
		   {
			   addModelToAllseries = true;
		   }
		   else
			   addModelToAllseries = false;
	   }
	   else
		   addModelToAllseries = true;
	   // If user selects yes, then add model to all series
	   if(addModelToAllseries)
	   {
			boolean firstTimeThrough = true;
			for (Iterator iter = forecastableUnitHolders.iterator(); iter.hasNext();)
			{
				ForecastableUnitHolder unitHolder = (ForecastableUnitHolder) iter.next();
				// The shared field is repointed at this series' list before the inherited add and
				// select calls run.
				ModelSelectionListHolder mslHolder = getModelSelectionListHolder(unitHolder);
				if (mslHolder == null)
				{
					continue;
				}
				_modelSelectionListHolder = mslHolder;
				// add the model to MSL
				addEditModelRoutine(modelSpec);
				// If not first time through, then clear the dirty flag of the model selection list
				if(!firstTimeThrough)
				{
					// Only the first series' list keeps its dirty flag; the others are cleared
					// right after the add.
					_modelSelectionListHolder.clearDirty();
				}
				selectModels(false);
				firstTimeThrough = false;
			}
			// Runs once, after every series has been updated, not once per series.
			getProjectHolder().run(103);

			// No event is fired when this context has no current unit.
			if (getUnitHolder() != null)
			{
				String[] models = new String[]{modelname};
				getUnitHolder().createMSLEvent(models, 0).fire();
			}
	   }
	   return true;   
   }
   
   /**
    * Returns null when the list cannot be obtained; the exception is printed, not rethrown.
    */
   private ModelSelectionListHolder getModelSelectionListHolder(ForecastableUnitHolder unitHolder)
   {
	   ModelSelectionListHolder modelSelectionListHolder = null;
	   try
	   {
		   modelSelectionListHolder = unitHolder.getModelSelectionListHolder(false);
	   }
	   catch(ForecastingException fe)
	   {
		   fe.printStackTrace();
	   }
	   return modelSelectionListHolder;
   }
   /**
    * Add this ModelSpecification list to the context. This code will be called for
    * 1) Add to all Series. The selected model is added to all the series
    * 2) Add all models from model repository
    * 
    */
	public void addModelSpecificationsList(List modelSpecList)
			throws ForecastingException
			{
		// Set addFromModelRepo to true to indicate that this call is external
		// When internally addModelSpecification is called, we need to know
		// so we can warn the user
		addFromModelRepo = true;
		// Throws ArrayStoreException if the list holds anything that is not a ModelSpecification.
		ModelSpecification[] modelSpecifications = ((ModelSpecification[])modelSpecList.toArray(new ModelSpecification[0]));
		boolean isEventReqd = false;
		int numOfModelsFromRepo = modelSpecifications.length; 
		for(int i = 0;i < modelSpecifications.length;i++)
		{
			// Count of model specs still to be added
			numOfModelsFromRepo--;
			isEventReqd = false;
			eventsToSave.clear();
			try
			{
				// add the event
				Predictor[] eventPredictors = null;
				// Create an adapter for each event predictor and add it
				ARIMAXModelSpecification arimaSpec = null;
				UCMModelSpecification ucmSpec = null;
				MultipleRegressionSpecification multipleRegSpec = null;
				// Only ARIMAX, UCM and multiple regression specs carry event predictors; other
				// types are added without the event step.
				if(modelSpecifications[i] instanceof ARIMAXModelSpecification)
	            {
					arimaSpec = (ARIMAXModelSpecification)modelSpecifications[i];
	            	eventPredictors = arimaSpec.getEventPredictors();
	            	isEventReqd = true;
	            }
				else if(modelSpecifications[i] instanceof UCMModelSpecification)
	            {
					ucmSpec = (UCMModelSpecification)modelSpecifications[i];
	            	eventPredictors = ucmSpec.getEventPredictors();
	            	isEventReqd = true;
	            }
				else if(modelSpecifications[i] instanceof MultipleRegressionSpecification)
	            {
					multipleRegSpec = (MultipleRegressionSpecification)modelSpecifications[i];
	            	eventPredictors = multipleRegSpec.getEventPredictors();
	            	isEventReqd = true;
	            }

				if(isEventReqd)
				{
					EventRepositoryHolder evtRepositoryHolder = getProjectHolder().getEventRepositoryHolder();
					ForecastingEventAdapter adapter = null;
					for(int j = 0;j < eventPredictors.length;j++)
					{
						try
						{
							Predictor predictor = null;
							String eventName = eventPredictors[j].getSymbol();
							// An EventException here skips just this event; the model and its
							// other events are still processed.
							ForecastingEvent event = evtRepositoryHolder.getEvent(eventName);
							adapter = new ForecastingEventAdapter(event);
							adapter.setUsed(true);
							// The predictor comes from the same spec the event came from, matched
							// by the event's symbol.
							if(arimaSpec != null)
								predictor = arimaSpec.getPredictorNamed(eventName);
							else if(ucmSpec != null)
								predictor = ucmSpec.getPredictorNamed(eventName);
							else if(multipleRegSpec != null)
								predictor = multipleRegSpec.getPredictorNamed(eventName);
							
							adapter.setPredictor(predictor);
							addEvent(adapter);
						}
						catch(EventException ee)
						{
							// catch and ignore.
							continue;
						}
					}
				}
				// Events are registered before the model itself is added. A ForecastingException
				// from either step drops only this spec, and the loop moves on to the next.
				addModelSpecification(modelSpecifications[i]);
			}
			catch(ForecastingException fe)
			{
				// catch and ignore if we are not able to add model  to msl
				continue;
			}
		}
		addFromModelRepo = false;
		
	}
  
   
   
}
