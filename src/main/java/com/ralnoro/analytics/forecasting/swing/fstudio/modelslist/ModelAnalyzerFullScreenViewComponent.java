/*
 * Wraps a CompositeModelAnanlyzerFullScreenView and feeds it the current project and forecastable
 * unit taken from domain events. The constructor registers for hierarchy-selection and project
 * events. processEvent stores a unit holder for ID 2, or a project holder for ID 0 with certain
 * tags, and passes the project holder straight on. Each getViewComponent call rebuilds the model
 * list from the current unit holder, keeping only fitted models whose holdout statistic for the
 * project's selection criterion is not NaN. It then hands that list, the unit holder and the
 * baseline model name to the wrapped view. Editability is delegated to the wrapped view.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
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

public class ModelAnalyzerFullScreenViewComponent
    extends AbstractFullScreenView implements DomainEventReceiver {

  private CompositeModelAnanlyzerFullScreenView fullScreenMslView;
  /**
   * Set only by processEvent; isSOFNan reads its selection criterion.
   */
  private ForecastingProjectHolder projectHolder;
  /**
   * Null until a unit event arrives, or after a failed holder lookup; getViewComponent then passes
   * null models and a null name.
   */
  private ForecastableUnitHolder unitHolder;

  public ModelAnalyzerFullScreenViewComponent(ModelSelectionListView mslView, UserContext userconext) {

    this.fullScreenMslView = new CompositeModelAnanlyzerFullScreenView(mslView, userconext);
    // Registers this component, not the wrapped view, for the classes given by
    // getReceivableEvents.
    SubscriptionTokenFactory.createToken().register(this,
             getReceivableEvents());

  }

  public void addBackAnalyzerView(Component comp) {

    fullScreenMslView.addBackAnalyzerView(comp);

  }
  public Component getViewComponent() {

    String[] mods = null;
    String modelName = null;
    List modList = new ArrayList();
    // With no unit holder, e.g. after a failed lookup, no models are read.
    if (unitHolder != null)
    try {
      // Baseline name passed to the wrapped view with the unit holder; if the lookup throws first,
      // the wrapped view gets null for both the name and the model list.
      modelName = unitHolder.getBaselineFittedModel().getToStringName();
      FittedModelListHolder fmlHolder = unitHolder.getFittedModelListHolder();
      mods = fmlHolder.getModelNames();
      // keep only fitted models whose holdout statistic is a number
      for (int i = 0; i < mods.length; i++) {
        // Example: a model with status 0 and a NaN MAPE is dropped; status 0 with no holdout
        // statistics at all is kept.
        if (isStatusFit(mods[i], fmlHolder) &&
            ! (isSOFNan(mods[i], fmlHolder))) {
          modList.add(mods[i]);
        }
      }
      // Converted back to an array so that setModels receives only the kept names, in their
      // original order.
      mods = (String[])modList.toArray(new String[modList.size()]);
    }
    catch (FittedModelException e) {
      e.printStackTrace();
    }
    catch (ForecastingException e) {
      e.printStackTrace();
    }

    fullScreenMslView.setModels(mods);
    fullScreenMslView.setUnitHolder(unitHolder, modelName);

    return fullScreenMslView.getViewComponent();

  }

  /**
   * Status 0 is the only value counted as fitted; a failed status lookup excludes the model.
   */
  private boolean isStatusFit(String modelName, FittedModelListHolder fHolder) {

    int status = 0;
    try {
      status = fHolder.getStatus(modelName);
      if(status == 0){
        return true;
      }
      else
        return false;
    }
    catch (ForecastingException e) {
      return false;
    }
  }

  /**
   * True only when holdout statistics exist and the value for the project's criterion is NaN;
   * missing statistics or a lookup exception give false.
   */
  private boolean isSOFNan(String modelName, FittedModelListHolder fHolder) {

    boolean flag = false;
    // Used only if getSelectionCriteria throws; otherwise the project's own criterion replaces it.
    String criteria = "MAPE";
    StatisticsOfFit sof = null;

    try
        {
            sof = fHolder.getHoldoutStatisticsOfFit(modelName);
            criteria = projectHolder.getSelectionCriteria();
            if( sof!= null){
              double value = sof.getValue(criteria);
              if (Double.isNaN(value)) {
                flag = true;
              }
              else {
                flag = false;
              }

            }
        }
        catch (ForecastingException e)
        {
        }
          return flag;
  }

  /*
   * returns editable flag
   */
  public boolean isEditable() {

    return fullScreenMslView.isEditable();

  }

  /**
   * sets view in editable-read-only state
   */
  public void setEditable(boolean editable) {

    this.fullScreenMslView.setEditable(editable);

  }

  /**
   * Unregisters the wrapped view, not this component, through a new subscription token.
   */
  private void unsubsribe() {

    SubscriptionTokenFactory.createToken().unregister(fullScreenMslView);

  }



  public void doDefaultButtonAction(ActionEvent ae) {

  }

  protected void doCustomToggle() {

  }

  protected void doCustomSetEditable() {

  }

  /**
   * Unit events (ID 2) and project events (ID 0) arrive through these two classes.
   */
  public Class[] getReceivableEvents() {

    return new Class[] {HierarchySelectionEvent.class, ProjectEvent.class
        };

  }


  /**
   * Only updates the stored holders; the wrapped view sees the new unit at the next
   * getViewComponent call.
   */
  public void processEvent(DomainEvent event) {
    ForecastableUnit unit = null;
    // Event ID 2 carries a ForecastableUnit. If the holder lookup fails, unitHolder is cleared.
    if (event.getID() == 2) {
      unit = (ForecastableUnit) event.getDomainObject();
      try {

        unitHolder = DomainHolderMap.getUnitHolder(unit);
      }
      catch (ForecastingException e) {
        unitHolder = null;
        e.printStackTrace();
      }
    }
    else if (event.getID() == 0 &&
             (event.getTag() == 0 ||
              event.getTag() == 5 ||
              event.getTag() == 3 ||
              event.getTag() == 4 ||
              event.getTag() == 2)) {
      // Reached only for ID 0 with tag 0, 2, 3, 4 or 5; other IDs and tags are ignored.
      ForecastingProject project = (ForecastingProject) event.getDomainObject();
      try {
        projectHolder = DomainHolderMap.getProjectHolder(project);
        if (fullScreenMslView != null){

        // The project holder goes to the wrapped view right away, unlike the unit holder.
        fullScreenMslView.setProjectHolder(projectHolder);
      }
    }  catch (ForecastingException e) {
      e.printStackTrace();
    }
  }
}
}
