/*
 * Describes a model-editing context: it adds model specifications to a project, a single series or
 * all series, and keeps the working lists of events, inputs and outliers a specification uses. It
 * also holds dialog state such as new mode, cancel and OK flags, the old model name and the parent
 * window, and it publishes changes through DomainEventNotifier.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.ForecastingEventAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.IndependentVariableAdapter;

import java.awt.Component;
import java.util.List;

public interface ModelContext extends DomainEventNotifier
{
   /**
    * Distinct level codes that getContextType reports; the all-series context passes
    * ALLSERIESLEVEL to its superclass constructor.
    */
   int ALLSERIESLEVEL = 10001;
   int SERIESLEVEL = 20002;
   int PROJECTLEVEL = 30003;
      
   /**
    * In the all-series implementation this adds the spec to every filtered series that has a model
    * selection list, may first ask the user when the repository already holds the model, and
    * returns true even when nothing was added.
    */
   boolean addModelSpecification(ModelSpecification modelSpec)
      throws ForecastingException;
   
   /**
    * The all-series implementation registers each spec's event predictors as events before adding
    * that spec, and skips any spec whose addition throws ForecastingException.
    */
   void addModelSpecificationsList(List modelSpecList)
      throws ForecastingException;
   
   List getEvents();
   
   List getIndependentVariables();

   List getAdjustmentVariables();
   
   List getPredefinedVariables();
   
   String[] getEventNames(String eventCategory);

   void addEvent(ForecastingEventAdapter event);

   void removeEvents();
   
   void removeInputs();
   
   void addInput(IndependentVariableAdapter input);
   
   void setModelSpecification(ModelSpecification modelSpec);
   
   ModelSpecification getModelSpecification();
   
   Object clone();
   
   void fitModels();
   
   void setHelpID(String helpId);
   
   String getHelpID();
   
   void setNewMode(boolean newMode);
   
   boolean isNewMode();
   
   int getSeasonalLength();

   boolean isSeriesPositive() throws ForecastingException;
   
   boolean isCancelled();
   
   void setCancelled(boolean isCancelled);
   
   boolean isOkPressed();
    
   void setOkPressed(boolean isOkPressed);
   
   String[] getUsedIndepedentVariables();
   
   List getOutliers(ModelSpecification modelSpec);
   
   void setOldModelName(String modelName);
   
   String getOldModelName();
   
   void addOutlier(String outlier);
   
   void removeOutliers();
   
   ForecastingProjectHolder getProjectHolder();
   
   ForecastableUnitHolder getUnitHolder();

   int getContextType();
   
   boolean isModelEditable(String modelName);
   
   boolean isModelEditable(ModelSpecification modelSpec);
   
   String getModelSpecUserName();
   
   String getModelSpecSystemName();
   
   void setParentWindow(Component parent);

   Component getParentWindow();
   
   String getSystemSelectioncriteria();
   
   void setFilteredUnitList(List filteredUnitList);

   List getFilteredUnitList();
}
