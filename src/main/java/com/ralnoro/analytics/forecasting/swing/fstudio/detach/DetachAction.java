/*
 * Menu action that detaches the selected toggle view into its own window, with its enabled state
 * driven by toggle changes and domain events. The group constructor makes the action a toggle
 * listener on every view of the group, registers it for project and empty-filter events, and
 * starts it disabled. processEvent records the latest project and the isEmptyView flag, and
 * viewToggled combines them with the selected view's type to decide whether the action is enabled.
 * When fired, the action finds the main frame's window menu by its localized title and hands it to
 * the selected view, which must implement DetachSupport.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.detach;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleViewGroup;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.EmptyToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EmptyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.ScenarioAnalyzerComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class DetachAction  extends AbstractAction implements ReceiverAction, ToggleListener {
    private ToggleViewGroup toggleViewGroup;
    /**
     * Supplies the localized window-menu title that getMenuFromMainFrame compares menu texts
     * against.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.detach.resources");
    /**
     * Set while handling ID 0 events and null until one arrives; while it is null, viewToggled
     * keeps the action disabled.
     */
    private ForecastingProjectHolder projectHolder; 
    /**
     * True only after an ID 12 event whose tag is neither 0 nor 1; viewToggled checks it so that
     * selecting a view cannot re-enable the action in that state.
     */
    boolean isEmptyView = false;
    
	

	public DetachAction(ToggleViewGroup toggleViewGroup) {		 
		this.toggleViewGroup = toggleViewGroup;
		ToggleView[] views = this.toggleViewGroup.getToggleViews();
		for (int i = 0; i < views.length; i++) {
			views[i].addToggleListener(this);	
		}
		// Starts disabled; it becomes enabled only through a tag 0 event or a toggle to a suitable
		// view.
		setEnabled(false);
		// Subscribes to the classes from getReceivableEvents, so ProjectEvent and EmptyFilterEvent
		// instances reach processEvent.
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
	}
	
    public DetachAction(String name) {
        super(name);
    }

    public DetachAction(String name, Icon icon) {
        super(name, icon);
    }
    
	public void actionPerformed(ActionEvent e) {
		// The event source must be a JMenuItem; any other source fails this cast with
		// ClassCastException.
		Frame parent = SwingUtil.getFrameAncestor((JMenuItem)e.getSource());
		// The selected view must implement DetachSupport; it receives this menu so that detached
		// windows can be listed there.
		JMenu windowsMenu = getMenuFromMainFrame(parent);
		((DetachSupport)toggleViewGroup.getSelectedView()).detachView(windowsMenu);
	}
	
	/**
	 * Walks the menu bar from left to right, comparing each menu's text with the localized
	 * window-menu title while ignoring case; setting i to cnt ends the loop at the first match.
	 * When no title matches, the last menu checked is returned, and null is returned when the
	 * frame ancestor is not a JFrame.
	 */
	private JMenu getMenuFromMainFrame(Component comp){
		Window win = SwingUtil.getFrameAncestor(comp);
		JMenu windowMenu = null;
		if(win instanceof JFrame){
			JFrame mainFrame = (JFrame)win;
			JMenuBar menuBar = mainFrame.getJMenuBar();
			int cnt = menuBar.getMenuCount();
			for(int i=0;i<cnt;i++){
				windowMenu = menuBar.getMenu(i);
				String menuTxt = windowMenu.getText();
				if(menuTxt.equalsIgnoreCase(rb.getString("DetachAction.windowMenu.txt"))){
					i = cnt;
				}
			}
		}
		return windowMenu;
	}

	@SuppressWarnings("unchecked")
	public Class [] getReceivableEvents() {
		return new Class [] {ProjectEvent.class, EmptyFilterEvent.class};
	}

	public void processEvent(DomainEvent event) {
		// ID 0 events go to a new DefaultProjectEventHandler, and the project it last handled,
		// which may be null, becomes projectHolder.
		if (event.getID() == 0) {
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
			handler.processEvent(event);
			projectHolder = handler.getRecentlyHandledProject();
		}
		else if (event.getID() == 12) {
			
			// Tag 0 enables the action and tag 1 disables it, and both clear isEmptyView.
			if (event.getTag() == 0) {
				setEnabled(true);
				isEmptyView = false;
			}
			else if (event.getTag() == 1) {
				setEnabled(false);	
				isEmptyView = false;
			}
			else { // Filter Model is Empty 
				setEnabled(false);
				isEmptyView = true;
			}			
		}
	}
	
	public void viewToggled(ToggleView view) {
		// The action is enabled only when the toggled view is now selected, is neither an
		// EmptyToggleView nor a ScenarioAnalyzerComponent, a project is known, and the filter
		// model is not empty. For example, deselecting any view disables the action.
		if (view.isSelected() && ( !(view instanceof EmptyToggleView) ) &&
				!(view instanceof ScenarioAnalyzerComponent)) {
				if (projectHolder != null && !isEmptyView)
					setEnabled(true);
				else
					setEnabled(false);
		} else {
			setEnabled(false);
		}
		
		
	}
 



}
