/*
 * Base for toggle views that can open units in detached windows and keep track of them. Three
 * maps, each keyed by a holder's getPathAsTitle string, hold the detached window, its action and
 * its window-menu item, so holders with equal titles share a single entry. detachView is left to
 * subclasses, while the lookup and removal methods here read the protected maps and the menu
 * field. removeDetachedUnits drops one entry from all three maps and closes its window, and
 * closeAllDetachedViews empties every map and closes all windows.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.detach;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.awt.Component;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public abstract class DetachingUnitView extends AbstractToggleView implements
        DetachSupport {
    protected HashMap _detachedUnits = new HashMap();
    protected HashMap _detachedUnitActions = new HashMap();
    protected HashMap _detachedUnitMenuItems = new HashMap();
    /**
     * Window menu that holds the detached entries; while it is null, no menu items are removed
     * anywhere.
     */
    protected JMenu menu;

    /**
     * Detaches a unit view. 
     * @param menu the window menu of the main frame
     */
    public abstract void detachView(JMenu menu);

    protected Detached getDetachedViewByHolder(ForecastableUnitHolder holder) {
        return (Detached) _detachedUnits.get(holder.getPathAsTitle());
    }
    
    protected AbstractAction getDetachedViewActionsByHolder(ForecastableUnitHolder holder) {
        return (AbstractAction) _detachedUnitActions.get(holder.getPathAsTitle());
    }

    protected JMenuItem getDetachedViewMenuItemsByHolder(
            ForecastableUnitHolder holder) {
        return (JMenuItem) _detachedUnitMenuItems.get(holder.getPathAsTitle());
    }

    /**
     * Requires an entry for the holder in _detachedUnits, because the detached view found there is
     * closed without a null check.
     */
    public void removeDetachedUnits(ForecastableUnitHolder holder) {
    	JMenuItem item = getDetachedViewMenuItemsByHolder(holder);
    	if(menu!=null){
    		menu.remove(item);
    		// A count of 2 after the removal is treated as only separators being left, so every
    		// separator among the remaining components is removed as well.
    		if(menu.getMenuComponentCount() == 2){
    			Component[] comps = menu.getMenuComponents();
    			for(int i=0;i<comps.length;i++){
    				Component comp = comps[i];
    				if(comp instanceof JPopupMenu.Separator){
    					menu.remove(comp);
    				}
	        	}
    		}
    	}
		getDetachedViewActionsByHolder(holder);
		// All three maps drop the holder's title before its window is closed.
		_detachedUnitActions.remove(holder.getPathAsTitle());
		_detachedUnitMenuItems.remove(holder.getPathAsTitle());
        Detached view = getDetachedViewByHolder(holder);
        _detachedUnits.remove(holder.getPathAsTitle());
        view.close();
        view = null;
	}

    /**
     * Clears the action map first, then removes every recorded item from the menu when one is set,
     * then closes each detached window and finally empties the window map.
     */
    public void closeAllDetachedViews() {
    	_detachedUnitActions.clear();
    	Collection itemsColl = _detachedUnitMenuItems.values();
    	JMenuItem[] items = (JMenuItem[]) itemsColl.toArray(new JMenuItem[0]);
		if(items!=null && menu!=null){
			for(int i=0;i<items.length;i++){
				menu.remove(items[i]);
			}
		}
		_detachedUnitMenuItems.clear();
        Detached views[] = (Detached[]) _detachedUnits.values().toArray(new Detached[0]);
        for (int i = 0; i < views.length; i++) {
            views[i].close();
        }
        if (_detachedUnits != null) {
            _detachedUnits.clear();
        }
    }
}
