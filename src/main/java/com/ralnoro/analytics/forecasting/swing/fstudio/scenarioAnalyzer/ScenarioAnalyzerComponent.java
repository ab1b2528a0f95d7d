/*
 * Wraps a ScenarioAnalyzerView as a detachable unit view and forwards editability, the toggle
 * state and the displayed component to it. The constructor subscribes the component to
 * ProjectEvent notifications. processEvent then enables or disables the context menu items,
 * depending on the event tag and on whether the view reports any independent variables.
 * getContextMenu builds that menu from the view's scenario actions and keeps it in a field, so
 * enableContextMenu has an effect only after getContextMenu has run at least once.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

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

public class ScenarioAnalyzerComponent extends DetachingUnitView  implements DomainEventReceiver,  EventNotifier, ApplicationContextView {

	/**
	 * Owns the real UI and the scenario actions; nearly every method here delegates to it.
	 */
	private ScenarioAnalyzerView _scenarioAnalyzerView = new ScenarioAnalyzerView();
        /**
         * Loaded once for the class; every menu item reads its text and mnemonic from one key of
         * this bundle.
         */
        private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");
	
	/**
	 * The menu from the latest getContextMenu call; while it is null, enableContextMenu does
	 * nothing.
	 */
	private JMenu menu ;
        /**
         * Updated only by project events with tag 0 or 5, to the holder for that event's project.
         */
        ForecastingProjectHolder projectHolder ;
        
	public ScenarioAnalyzerComponent(){
		setEditable(true);

		// The subscription happens in the constructor, so events can arrive as soon as the object
		// exists, possibly before any context menu has been built.
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
	}
	
	public void detachView(JMenu menu) {
	}
	
	/**
	 * A count above zero is the condition for enabling the menu items on project events and the
	 * new-scenario action when the menu is built.
	 */
	private int getNumIndepVars() {
		return _scenarioAnalyzerView.getNumIndepVars();
	}
	@Override
	protected void doCustomToggle() {
		// Ties event handling in the view to the selected state, so the view processes events only
		// while this component is selected.
		_scenarioAnalyzerView.setDoProcessEvents(isSelected());
	}

	@Override
	protected void doCustomSetEditable() {
		_scenarioAnalyzerView.doCustomSetEditable();
	}
	
	@Override
	public Component getViewComponent() {		
		return _scenarioAnalyzerView.getViewComponent();
	}

	@Override
	public boolean isEditable() {
		return _scenarioAnalyzerView.isEditable();
	}

	@Override
	public void setEditable(boolean editable) {
		_scenarioAnalyzerView.setEditable(editable);
	}
	
	public String toString (){
		return _scenarioAnalyzerView.toString() ;
	}

	/**
	 * The only event type passed to the registration in the constructor.
	 */
	public Class[] getReceivableEvents() { 
		return new Class[]{ProjectEvent.class};
	}

	/**
	 * Only events with ID 0 are handled. Tags 1 and 7 disable every menu item. Tags 0 and 5 enable
	 * them only if the view reports independent variables, for example 3 gives enabled and 0 gives
	 * disabled. Other tags and IDs leave the menu unchanged.
	 */
	public void processEvent(DomainEvent event) {

		if (event.getID() == 0) {
			if (event.getTag() == 1 || 
					event.getTag() == 7) {
				
				enableContextMenu(false);

			} else if (event.getTag() == 0 ||
					event.getTag() == 5) {
				// For tags 0 and 5 the domain object must be a ForecastingProject, otherwise this
				// cast throws ClassCastException.
				ForecastingProject project = (ForecastingProject)event.getDomainObject();
				try {
					// remember the holder of the current project
					projectHolder = DomainHolderMap.getProjectHolder(project);
					// Runs only if the holder lookup succeeded; on a ForecastingException the
					// trace is printed and the menu keeps its previous state.
					enableContextMenu(getNumIndepVars()>0) ;
				} catch (ForecastingException e) {
					e.printStackTrace();
				}

			}
		}
		
	}
	
	/**
	 * Touches only the menu's top-level components. Separators match neither type and are skipped,
	 * and items nested inside a submenu are not visited one by one.
	 */
	public void enableContextMenu(boolean isEnable){
		if (menu != null) {
			Component[] comp = menu.getMenuComponents() ;
			for(int i=0; i<comp.length; i++){
				if (comp[i] instanceof JMenuItem) {
					((JMenuItem)comp[i]).setEnabled(isEnable);
				} else if (comp[i] instanceof JMenu) {
					((JMenu)comp[i]).setEnabled(isEnable);
				}
			}
		}
	}
	
	/**
	 * Builds a new menu on every call and replaces the field, so later enable or disable calls
	 * reach only the newest menu. The order is new, edit and delete, a separator, input
	 * calculator, run, save, save as and compare, a separator, then reset and set as override.
	 */
	public JMenu getContextMenu() {
		 menu = new JMenu();
		 
		 Action action = _scenarioAnalyzerView.getNewScenarioAction();
                 // Only the new-scenario action gets an enabled state here: the user context must
                 // grant MODIFY_SCENARIOS and at least one independent variable must exist.
                 // Because this sets the state on the Action object, every control bound to that
                 // action changes too.
                 action.setEnabled(_scenarioAnalyzerView.getUserContext().actions.get(UserAction.MODIFY_SCENARIOS) && getNumIndepVars()>0);
				
		 // JMenu.add(Action) creates an item bound to the action; its text is then replaced by the
		 // bundle string.
		 JMenuItem menuitem = menu.add(action);
                // One resource string feeds both Util helpers, which derive the item's visible
                // text and its mnemonic.
                menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.new.menu.txt")));
                menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.new.menu.txt"))); 
				
		 action = _scenarioAnalyzerView.getEditScenarioAction();
		 menuitem = menu.add(action);
                menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.edit.menu.txt")));
                menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.edit.menu.txt")));
		 
		 action = _scenarioAnalyzerView.getDeleteScenarioAction();
		 menuitem = menu.add(action);
                menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.delete.menu.txt")));
                menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.delete.menu.txt"))); 

		menu.addSeparator();

		action = _scenarioAnalyzerView.getInputCalculatorAction();
		menuitem = menu.add(action);
                menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.inputcalculator.menu.txt")));
                menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.inputcalculator.menu.txt"))); 

		action = _scenarioAnalyzerView.getRunScenarioAction();
		menuitem = menu.add(action);
                menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.run.menu.txt")));
                menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.run.menu.txt")));

		action = _scenarioAnalyzerView.getSaveScenarioAction();
		menuitem = menu.add(action);
                menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.save.menu.txt")));
                menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.save.menu.txt")));
		 
		action = _scenarioAnalyzerView.getSaveAsScenarioAction();
		menuitem = menu.add(action);
                menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.saveas.menu.txt")));
                menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.saveas.menu.txt")));
		 
		action = _scenarioAnalyzerView.getCompareScenarioAction();
		menuitem = menu.add(action);
                menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.compare.menu.txt")));
                menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.compare.menu.txt")));	 
		 
		menu.addSeparator();
		 
		action = _scenarioAnalyzerView.getResetScenarioAction();
		menuitem = menu.add(action);
                menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.reset.menu.txt")));
                menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.reset.menu.txt")));	 

		action = _scenarioAnalyzerView.getSetScenarioAsOverrideAction() ;		
		menuitem = menu.add(action);
                menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.setaSOverride.menu.txt")));
                menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.setaSOverride.menu.txt")));
		
		return menu;
	}

}
