package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.ScenarioAnalyzerComponent;

import java.util.ResourceBundle;

/**
 * Defines an action class which shows the Scenario Analyzer.
 */
public class ScenarioAnalyzerAction extends AbstractToggleViewAction implements ReceiverAction
{
  /**
   * Each action owns its own component, and that component registers for ProjectEvent when it is
   * constructed here.
   */
  private ScenarioAnalyzerComponent scenarioAnalyzerComponent = new ScenarioAnalyzerComponent();
 
 protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");

 
  
  /**
   * Class constructor
   */
  public ScenarioAnalyzerAction()
  {
    super("Open Scenario Analyzer");
     this.setEnabled(true);
  }
  
  

  /**
   * Returns the view
   */
  public View getView()
  {
    // The same component serves as both View and ToggleView, so toggling changes the selection
    // that gates its delegate's event processing.
    return this.scenarioAnalyzerComponent;
  }

  public ToggleView getToggleView()
  {
    return this.scenarioAnalyzerComponent;
  }

  
  /**
   * Returns an array consisting of events this action is interested in, which are specified by using the domain specific event via
   * {@linkplain com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent}
   *
   * @see com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver#getReceivableEvents()
   */
  public Class[] getReceivableEvents()
  {
    // Lists ProjectEvent, although processEvent below ignores every event it receives.
    return new Class[]
    {
      ProjectEvent.class 
      
    };
  }// end of function: getReceivableEvents()

  /**
   * Received events are ignored by this action.
   *
   * @see com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver#processEvent(com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent)
   */
  public void processEvent(DomainEvent event)
  {
  }// end of function: processEvent(DomainEvent)

}// end of class: ScenarioAnalyzerAction
