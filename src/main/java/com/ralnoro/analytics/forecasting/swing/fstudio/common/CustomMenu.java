package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public class CustomMenu extends JMenu {
	public CustomMenu() {
		super();
	}
	public CustomMenu(String name) {
		super(name);
	}
	public CustomMenu(Action a) {
		super(a);
	}
	public CustomMenu(String name, boolean b) {
		super(name, b);
	}

	/**
	 * Returns the first JMenuItem whose action command equals command, or null if none does.
	 * Separators and other non-item components are skipped. command must not be null.
	 */
	public JMenuItem getMenuItemByActionCommand(String command) {
		Component[] menuItems = getMenuComponents();
		for(int i=0; i<menuItems.length; i++) {
			if( (menuItems[i] instanceof JMenuItem) == true) {
				JMenuItem menuItem = (JMenuItem)menuItems[i];
				if(menuItem.getActionCommand().compareTo(command)==0) {
					return menuItem;
				}
			}
		}
		return null;
	}

    /**
     * Hook used when an Action is added to this menu. A ToggleViewAction gets a check box bound to
     * its view, which must be a ToggleView. Any other action gets a plain item.
     */
    protected JMenuItem createActionComponent(Action a) {

        if (a instanceof com.ralnoro.analytics.forecasting.swing.framework.actions.ToggleViewAction) {
	        JMenuItem mi = new ToggleCheckBoxMenuItem(a);
    	    mi.setHorizontalTextPosition(SwingConstants.RIGHT);
        	mi.setVerticalTextPosition(SwingConstants.CENTER);
	        // The item starts in step with the view's selection. Later changes arrive through
	        // viewToggled.
	        mi.setEnabled(a.isEnabled());
	        
	        //sets the selected state to reflect the selected state of the ForecastingView
	        mi.setSelected( ((ToggleView)((ToggleViewAction)a).getView()).isSelected());
	        return mi;
        } else {
	        // setAction also configures the item from the action's properties.
	        JMenuItem mi = new JMenuItem((String)a.getValue(javax.swing.Action.NAME), 
        			                     (Icon)a.getValue(javax.swing.Action.SMALL_ICON));
	        mi.setAction(a);
	        mi.setHorizontalTextPosition(SwingConstants.RIGHT);
	        mi.setVerticalTextPosition(SwingConstants.CENTER);
	        mi.setEnabled(a.isEnabled());
	        return mi;
	    }
    }    
    
	/**
	 * Check box item that reads its checked state from the ToggleView behind its action.
	 */
	class ToggleCheckBoxMenuItem extends JCheckBoxMenuItem implements ToggleListener {
		
		/**
		 * Constructor for a JCheckBoxMenuItem that acts as a proxy for a
		 * ToggleViewAction. The action's view is a ToggleView, and
		 * this JCheckBoxMenuItem listens to its toggling.
		 * 
		 * @param a action that holds a saved reference to the ForecastingView this
		 *        JCheckBoxMenuItem is toggling
		 */
		public ToggleCheckBoxMenuItem(Action a) {
			super();
            // The action must be a ToggleViewAction, because the next step casts it to find the
            // view.
            setAction(a);
			//adds this toggle listener to the view
			((ToggleView)((ToggleViewAction)a).getView()).addToggleListener(this);
		}
		
		/**
		 * Set the selected state of this check box menu item to reflect the
         * associated view's selected state.
		 * 
		 * @param tv the ToggleView that was toggled
         */
		public void viewToggled(ToggleView tv) {
			//set the selected state of this menu item to be the same as its view
			setSelected( ((ToggleView) ((ToggleViewAction)getAction()).getView()).isSelected() );
		}
	}
}
