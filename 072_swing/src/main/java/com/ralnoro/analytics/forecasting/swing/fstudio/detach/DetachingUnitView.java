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

public abstract class DetachingUnitView extends AbstractToggleView implements DetachSupport
{

   /**
    * All three maps are keyed by the holder's getPathAsTitle(), so holders with equal titles share
    * one entry.
    */
   protected HashMap _detachedUnits = new HashMap(); // Map of forecast unit path to detached view
   protected HashMap _detachedUnitActions = new HashMap(); // Map of forecast unit path to detached view actions
   protected HashMap _detachedUnitMenuItems = new HashMap(); // Map of forecast unit path to detached view menu items

   protected JMenu menu;

   public DetachingUnitView()
   {
   }

   public abstract void detachView(JMenu windowMenu);

   protected Detached getDetachedViewByHolder(ForecastableUnitHolder holder)
   {
      return (Detached) _detachedUnits.get(holder.getPathAsTitle());
   }

   /**
    * Gets the detached view actions by the holder.
    * 
    * @param holder the forecastable unit holder
    * @return the detached view action, or null if none
    */
   protected AbstractAction getDetachedViewActionsByHolder(ForecastableUnitHolder holder)
   {
      return (AbstractAction) _detachedUnitActions.get(holder.getPathAsTitle());
   }

   /**
    * Gets the detached view menu items by the holder.
    * 
    * @param holder the forecastable unit holder
    * @return the detached view menu item, or null if none
    */
   protected JMenuItem getDetachedViewMenuItemsByHolder(ForecastableUnitHolder holder)
   {
      return (JMenuItem) _detachedUnitMenuItems.get(holder.getPathAsTitle());
   }

   public void removeDetachedUnits(ForecastableUnitHolder holder)
   {
      JMenuItem item = getDetachedViewMenuItemsByHolder(holder);
      // The menu item is removed only when menu is set. If exactly two components remain
      // afterwards, any separators among them are removed too.
      if (menu != null)
      {
         menu.remove(item);
         if (menu.getMenuComponentCount() == 2)
         {
            Component[] comps = menu.getMenuComponents();
            for (int i = 0; i < comps.length; i++)
            {
               Component comp = comps[i];
               if (comp instanceof JPopupMenu.Separator)
               {
                  menu.remove(comp);
               }
            }
         }
      }

      getDetachedViewActionsByHolder(holder);
      _detachedUnitActions.remove(holder.getPathAsTitle());
      _detachedUnitMenuItems.remove(holder.getPathAsTitle());
      // The holder must have a detached view, since close() is called on the result without a null
      // check.
      Detached view = getDetachedViewByHolder(holder);
      _detachedUnits.remove(holder.getPathAsTitle());
      view.close();
      view = null;
   }

   /**
    * Closes all the detached views
    */
   public void closeAllDetachedViews()
   {
      // Menu items leave the menu before their map is cleared. If menu is null they stay in it,
      // but the map is still cleared.
      _detachedUnitActions.clear();
      Collection itemsColl = _detachedUnitMenuItems.values();
      JMenuItem[] items = (JMenuItem[]) (JMenuItem[]) itemsColl.toArray(new JMenuItem[0]);
      if (items != null && menu != null)
      {
         for (int i = 0; i < items.length; i++)
         {
            menu.remove(items[i]);
         }
      }
      _detachedUnitMenuItems.clear();
      // Views are copied into an array before close() is called, so the loop does not iterate the
      // map while closing.
      Detached[] views = (Detached[]) (Detached[]) (_detachedUnits.values().toArray(new Detached[0]));

      for (int i = 0; i < views.length; i++)
      {
         views[i].close();
      }
      if (_detachedUnits != null)
      {
         _detachedUnits.clear();
      }
   }
}
