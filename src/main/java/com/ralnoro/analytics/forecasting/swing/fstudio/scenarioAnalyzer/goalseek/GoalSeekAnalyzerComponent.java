/*
 * Wraps a goal-seek analyzer view as a detachable unit view and builds that view's context menu.
 * Editability, the display component, toggling and toString are forwarded to the wrapped view. At
 * construction the component subscribes itself for project events. When one arrives, it enables or
 * disables the items of the most recently built menu, based on whether the view has independent
 * variables and whether the user context grants the scenario-modify permission. Events only reach
 * the menu after getContextMenu has stored it, so events received before then change nothing.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventNotifier;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ApplicationContextView;
import com.ralnoro.analytics.forecasting.swing.fstudio.detach.DetachingUnitView;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class GoalSeekAnalyzerComponent extends DetachingUnitView implements DomainEventReceiver, EventNotifier, ApplicationContextView
{
  /** Stores the object that this class is delegating to **/
  private GoalSeekAnalyzerView _goalSeekAnalyzerView = new GoalSeekAnalyzerView();

    /**
     * Supplies the menu label strings, each of which carries its own mnemonic marker.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.resources");
    /**
     * Holds the last menu returned by getContextMenu. It is null until the first call, and while
     * it is null, processEvent and enableContextMenu leave everything unchanged.
     */
    private JMenu menu;
    /**
     * Refreshed from the event's project on each handled tag 0 or tag 5 event.
     */
    private ForecastingProjectHolder projectHolder;


  /**
   * Constructor
   */
  public GoalSeekAnalyzerComponent()
  {
    // This calls the overridden setEditable, so the flag is stored on the wrapped view, which the
    // field initializer has already created before this body runs.
    this.setEditable(true);
    // Registers for the classes returned by getReceivableEvents (ProjectEvent only), so that
    // processEvent is called for them.
    SubscriptionTokenFactory.createToken().register(this, this.getReceivableEvents());
  }
  public void detachView(JMenu menu)
  {
  }
  /**
   * A count of zero keeps New disabled in getContextMenu and disables every item on tag 0 and tag
   * 5 events.
   */
  private int getNumIndepVars(){
      return _goalSeekAnalyzerView.getNumIndepVars();
  }
  /** It is called by the super class to allow the plugin to do any custom toggling **/
  @Override
    protected void doCustomToggle()
  {
    // The wrapped view handles its own events only while this toggle is selected; processEvent in
    // this class does not check selection.
    _goalSeekAnalyzerView.setDoProcessEvents(this.isSelected());
  }

  /** It is called by the super class to allow the plugin to do any custom setting of isEditable() **/
  @Override
    protected void doCustomSetEditable()
  {
      _goalSeekAnalyzerView.doCustomSetEditable();
  }

  /** Returns the component used to display this view **/
  @Override
    public Component getViewComponent()
  {
    return _goalSeekAnalyzerView.getViewComponent();
  }

  /** ApplicationContextView *************************************************************************************/

  /** it is used for determining whether the view is in editable mode **/
  @Override
    public boolean isEditable()
  {
    // Editability lives only in the wrapped view, and this component keeps no copy of it.
    return _goalSeekAnalyzerView.isEditable();
  }

  /** it is used for setting the view to editable mode **/
  @Override
    public void setEditable(boolean editable)
  {
    _goalSeekAnalyzerView.setEditable(editable);
  }


  /** Object *******************************************************************************************/
  @Override
    public String toString()
  {
    return _goalSeekAnalyzerView.toString();
  }

  /** returns the event classes to be registered with EventNotifier **/
  public Class[] getReceivableEvents()
  {
    return new Class[]
    {
      ProjectEvent.class,

    };
  }

  /** gets called when an event notification occurs **/
  public void processEvent(DomainEvent event)
  {
      // Only events with ID 0 are handled; events with any other ID are ignored.
      if(event.getID()==0)
      {
          // tags 1 and 7 disable the menu; tags 0 and 5 re-evaluate it for the event's project
          if(event.getTag()==1 || event.getTag()==7)
          {
              enableContextMenu(false);
          }
          else if(event.getTag() == 0 || event.getTag() == 5)
          {
              // For these tags, the domain object is expected to be a ForecastingProject; any
              // other type would fail this cast.
              ForecastingProject project = (ForecastingProject)event.getDomainObject();
              try
              {
                  // If the holder lookup throws, the stack trace is printed and the menu keeps its
                  // previous enabled states.
                  projectHolder = DomainHolderMap.getProjectHolder(project);
                  // Sets all items alike, then applies the MODIFY_SCENARIOS permission that
                  // getContextMenu applies to New.
                  enableContextMenu(getNumIndepVars()>0);
                  // Boolean.TRUE.equals treats a missing or null permission entry as denied. Item
                  // 0 is New because getContextMenu adds it first. For example, with 3 independent
                  // variables and no permission, every item is enabled except New.
                  if(menu!=null && !Boolean.TRUE.equals(_goalSeekAnalyzerView.getUserContext().actions.get(UserAction.MODIFY_SCENARIOS)))
                  {
                      menu.getItem(0).setEnabled(false);
                  }
              }
              catch (ForecastingException e)
              {
                  e.printStackTrace();
              }
          }
      }
  }
    /**
     * Sets the enabled flag directly on each component of the stored menu. Separators are neither
     * JMenuItem nor JMenu, so they are skipped.
     */
    public void enableContextMenu(boolean isEnable)
    {
        if(menu!=null)
        {
            Component[] comp = menu.getMenuComponents();
            for(int i =0; i<comp.length; i++)
            {
                if(comp[i] instanceof JMenuItem)
                {
                    ((JMenuItem)comp[i]).setEnabled(isEnable);
                }
                else if(comp[i] instanceof JMenu)
                {
                    ((JMenu)comp[i]).setEnabled(isEnable);
                }
            }
        }
    }


    /**
     * Gets the context menu
     * @return JMenu
     *
     */
    public JMenu getContextMenu()
    {
        // A fresh menu is built on each call and replaces the stored one, so later events update
        // only the menu from the most recent call.
        menu = new JMenu();

        //Add New to menu with name
        Action newGoalSeekAction = _goalSeekAnalyzerView.getNewGoalSeekAction();
        // New requires both the MODIFY_SCENARIOS permission and at least one independent variable.
        // The other actions are added with whatever enabled state they already have.
        newGoalSeekAction.setEnabled(_goalSeekAnalyzerView.getUserContext().actions.get(UserAction.MODIFY_SCENARIOS) && getNumIndepVars()>0);
        JMenuItem menuitem = menu.add(newGoalSeekAction);
        // Util splits the resource string into plain text and its mnemonic, which is why the same
        // key is read again on the next line.
        menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("GoalSeekAnalyzerComponent.new.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("GoalSeekAnalyzerComponent.new.menu.txt")));

        //Add Edit with name
        Action editGoalSeekAction = _goalSeekAnalyzerView.getEditGoalSeekAction();
        menuitem = menu.add(editGoalSeekAction);
        menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("GoalSeekAnalyzerComponent.edit.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("GoalSeekAnalyzerComponent.edit.menu.txt")));

        // add delete with name
        Action deleteGoalSeekAction = _goalSeekAnalyzerView.getDeleteGoalSeekAction();
        menuitem = menu.add(deleteGoalSeekAction);
        menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("GoalSeekAnalyzerComponent.delete.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("GoalSeekAnalyzerComponent.delete.menu.txt")));
        
        // Separators occupy their own indexes in the menu, but New stays at index 0, which
        // processEvent relies on, only because nothing is added before it.
        menu.addSeparator();
        
        // add input calculator with name
        Action inputCalculatorAction = _goalSeekAnalyzerView.getInputCalculatorAction();
        menuitem = menu.add(inputCalculatorAction);
        menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("GoalSeekAnalyzerComponent.inputcalculator.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("GoalSeekAnalyzerComponent.inputcalculator.menu.txt")));
        
        // add run with name
        Action runGoalSeekAction = _goalSeekAnalyzerView.getRunGoalSeekAction();
        menuitem = menu.add(runGoalSeekAction);
        menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("GoalSeekAnalyzerComponent.run.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("GoalSeekAnalyzerComponent.run.menu.txt")));
        
        // add save with name
        Action saveGoalSeekAction = _goalSeekAnalyzerView.getSaveGoalSeekAction();
        menuitem = menu.add(saveGoalSeekAction);
        menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("GoalSeekAnalyzerComponent.save.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("GoalSeekAnalyzerComponent.save.menu.txt")));
        
        // add saveas with name
        Action saveAsScenarioAction = _goalSeekAnalyzerView.getSaveAsGoalSeekAction();
        menuitem = menu.add(saveAsScenarioAction);
        menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("GoalSeekAnalyzerComponent.saveas.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("GoalSeekAnalyzerComponent.saveas.menu.txt")));
        
        
        menuitem = menu.add(_goalSeekAnalyzerView.getCompareGoalSeekAction());
        menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("GoalSeekAnalyzerComponent.compare.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("GoalSeekAnalyzerComponent.compare.menu.txt")));
        
        menu.addSeparator();
        
        menuitem = menu.add(_goalSeekAnalyzerView.getResetGoalSeekAction());
        menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("GoalSeekAnalyzerComponent.reset.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("GoalSeekAnalyzerComponent.reset.menu.txt")));
        
        Action goalSeekAsOverrideAction = _goalSeekAnalyzerView.getSetGoalSeekAsOverrideAction();
        menuitem = menu.add(goalSeekAsOverrideAction);
        menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("GoalSeekAnalyzerComponent.setaSOverride.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("GoalSeekAnalyzerComponent.setaSOverride.menu.txt")));


        // The same menu is also kept in the field, so that later project events can enable or
        // disable its items.
        return menu;
    }

}
