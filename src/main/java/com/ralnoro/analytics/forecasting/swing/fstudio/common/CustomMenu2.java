package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public class CustomMenu2 extends JMenu {
	public CustomMenu2() {
		super();
	}
	public CustomMenu2(String name) {
		super(name);
	}
	public CustomMenu2(Action a) {
		super(a);
	}
	public CustomMenu2(String name, boolean b) {
		super(name, b);
	}

	/**
	 * Returns the first JMenuItem whose action command equals command, or null. Non-item
	 * components are skipped. command must not be null.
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
     * Hook used when an Action is added. A ToggleViewAction, whose view must be a ToggleView, gets
     * a check box that can only select its view. Other actions get a plain item.
     */
    protected JMenuItem createActionComponent(Action a) {

        if (a instanceof com.ralnoro.analytics.forecasting.swing.framework.actions.ToggleViewAction) {
	        JMenuItem mi = new ToggleCheckBoxMenuItem(a);
    	    mi.setHorizontalTextPosition(SwingConstants.RIGHT);
        	mi.setVerticalTextPosition(SwingConstants.CENTER);
	        // The initial checked state is copied from the view. Later changes arrive through
	        // viewToggled.
	        mi.setEnabled(a.isEnabled());
	        
	        //sets the selected state to reflect the selected state of the ForecastingView
	        mi.setSelected( ((ToggleView)((ToggleViewAction)a).getView()).isSelected());
	        return mi;
        } else {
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
	 * Check box item that mirrors its ToggleView and never fires to deselect it.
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
            // The action must be set first; the listener registration and fireActionPerformed both
            // read the view from it.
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
	

        /**
         * Override fireActionPerformed to enforce the rule that you cannot deselect this menu item.
         * The action is only fired while the corresponding view is not selected.
         * @param event the ActionEvent that occurred.
         */
        protected void fireActionPerformed(ActionEvent event) {
            ToggleView tv = ((ToggleView)((ToggleViewAction)getAction()).getView());
            boolean selected = tv.isSelected();
            
            // A click on an item whose view is already selected fires nothing. The action can
            // therefore only select the view, never deselect it.
            if (!selected) {
                super.fireActionPerformed(event);
            } else {
                setSelected(true);
            }
        }

	}

}
