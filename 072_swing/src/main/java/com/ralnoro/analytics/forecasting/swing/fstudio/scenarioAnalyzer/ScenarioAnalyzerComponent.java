/*
 * Wraps a ScenarioAnalyzerView as a detachable unit view that receives project events and supplies
 * a context menu. The constructor creates the view, marks it editable and pairs it with a
 * DefaultReceiverView that uses the view in both roles. It then registers this component for
 * ProjectEvent through a new subscription token. Most view methods forward to the wrapped view, so
 * the view's editability, component, text and independent-variable count serve as the component's
 * own.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventNotifier;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ApplicationContextView;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.detach.DetachingUnitView;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ScenarioAnalyzerComponent extends DetachingUnitView implements DomainEventReceiver, EventNotifier, ApplicationContextView
{
	private DefaultReceiverView _defReceiverView;
	private ScenarioAnalyzerView _scenarioAnalyzerView;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");


	public ScenarioAnalyzerComponent()
	{
		_scenarioAnalyzerView = new ScenarioAnalyzerView();

		// setEditable forwards to the scenario view, so the view must exist before this call.
		setEditable(true);
		_defReceiverView = new DefaultReceiverView( _scenarioAnalyzerView, _scenarioAnalyzerView );

		// Registration passes this component and the classes from getReceivableEvents, so the
		// subscription covers ProjectEvent only.
		SubscriptionTokenFactory.createToken().register( this, getReceivableEvents() );
	}

	/**
	 * Detaching adds nothing to the given menu.
	 */
	public void detachView(JMenu menu)
	{
	}

	public int getNumIndepVars()
	{
		return _scenarioAnalyzerView.getNumIndepVars();
	}

	/**
	 * After a toggle, the view processes events only while this component is selected.
	 */
	protected void doCustomToggle()
	{
		_scenarioAnalyzerView.setDoProcessEvents( isSelected() );
	}

	protected void doCustomSetEditable()
	{
		_scenarioAnalyzerView.doCustomSetEditable();
	}

	public Component getViewComponent()
	{
		return _scenarioAnalyzerView.getViewComponent();
	}

	public boolean isEditable()
	{
		return _scenarioAnalyzerView.isEditable();
	}

	public void setEditable( boolean b )
	{
		_scenarioAnalyzerView.setEditable(b);
	}

	public String toString()
	{
		return _scenarioAnalyzerView.toString();
	}

	/**
	 * Lists the event types this component subscribes to; the constructor reads it once at
	 * registration, so changing the list affects only new instances.
	 */
	public Class[] getReceivableEvents()
	{
		return new Class[] { ProjectEvent.class };
	}

	/**
	 * Received ProjectEvents are accepted but cause no action here.
	 */
	public void processEvent(DomainEvent event)
	{
	}

	/**
	 * Builds a new menu on every call, in three groups split by separators: new, edit and delete;
	 * run, save, save as and compare; reset and set as override. Each item takes its action from
	 * the view, and its label and mnemonic both come from the same bundle string through Util.
	 */
	public JMenu getContextMenu()
	{
		JMenu menu = new JMenu();
		JMenuItem menuitem = menu.add(_scenarioAnalyzerView.getNewScenarioAction());
		// Setting the text after menu.add replaces the label the item took from its action.
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.new.menu.txt")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.new.menu.txt")));

		menuitem = menu.add(_scenarioAnalyzerView.getEditScenarioAction());
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.edit.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.edit.menu.txt")));

        menuitem = menu.add(_scenarioAnalyzerView.getDeleteScenarioAction());
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.delete.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.delete.menu.txt")));

		menu.addSeparator();

        menuitem = menu.add(_scenarioAnalyzerView.getRunScenarioAction());
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.run.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.run.menu.txt")));

        menuitem = menu.add(_scenarioAnalyzerView.getSaveScenarioAction());
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.save.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.save.menu.txt")));

        menuitem = menu.add(_scenarioAnalyzerView.getSaveAsScenarioAction());
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.saveas.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.saveas.menu.txt")));

        menuitem = menu.add(_scenarioAnalyzerView.getCompareScenarioAction());
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.compare.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.compare.menu.txt")));


		menu.addSeparator();

		menuitem = menu.add(_scenarioAnalyzerView.getResetScenarioAction());
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.reset.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.reset.menu.txt")));

        menuitem = menu.add(_scenarioAnalyzerView.getSetScenarioAsOverrideAction());
        menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ScenarioAnalyzerComponent.setaSOverride.menu.txt")));
        menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ScenarioAnalyzerComponent.setaSOverride.menu.txt")));

        return menu;
    }
}
