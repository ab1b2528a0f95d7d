package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Helper class for managing actions in views.
 */
public class ActionManager
{
   /** Map of keys -- IAction object per view. */
   private Map _actionMap;
   
   /**
    * Constructor.
    */
   public ActionManager()
   {
      // Insertion order is kept, so getActionIds and getActions list actions in the order they
      // were added.
      _actionMap = new LinkedHashMap();
   }
   
   /**
    * Adds an action to this manager.
    * @param id Key used to lookup the action.
    * @param action The action to store.
    */
   public void addAction(String id, IAction action)
   {
      // Re-adding an existing id replaces the action but keeps its original place in the iteration
      // order.
      _actionMap.put(id, action);
   }
   
   /**
    * Returns the action for the given key.
    * @param id The key for looking up the action.
    * @return The action.  Null if no action exists for the key.
    */
   public IAction getAction(String id)
   {
      return (IAction) _actionMap.get(id);
   }
   
   /**
    * Returns the ids of the actions managed.
    * @return The ids of the actions.
    */
   public Set getActionIds()
   {
      // This is a live view of the map keys, so removing an id here removes the action from the
      // manager.
      return _actionMap.keySet();
   }
   
   /**
    * Returns the actions managed.
    * @return The actions.
    */
   public Collection getActions()
   {
      return _actionMap.values();
   }
   
   /**
    * Sets the enabled state of the action for the given key.
    * @param id The key for looking up the action.
    * @param enabled The enabled state for the action.
    */
   public void setActionEnabled(String id, boolean enabled)
   {
      IAction action = getAction(id);
      if (action != null)
      {
         action.setEnabled(enabled);
      }
   }

   /**
    * Adds an item for the action with the given id to the menu.
    * 
    * @param menu
    * @param id The id of the action.  Used to get the action.
    */
   public void addToMenu(Menu menu, String id)
   {
      IAction action = getAction(id);
      // An unknown id adds nothing to the menu.
      if (action != null)
      {
         ActionManager.addToMenu(menu, action);
      }
   }

   /**
    * Adds an item to the given menu for the given action.
    * @param menu
    * @param action
    */
   public static void addToMenu(Menu menu, final IAction action)
   {
      int style;
      // Push, drop-down and unspecified action styles all become plain push items.
      switch (action.getStyle())
      {
      case IAction.AS_CHECK_BOX:
         style = SWT.CHECK;
         break;
      case IAction.AS_RADIO_BUTTON:
         style = SWT.RADIO;
         break;
      default:
         style = SWT.PUSH;
         break;
      }

      // The item copies the action's text, accelerator, enabled and checked state once, here.
      // Later changes to the action are not reflected in the item.
      MenuItem item = new MenuItem(menu, style);
      item.setText(action.getText());
      item.setAccelerator(action.getAccelerator());

      item.setEnabled(action.isEnabled());
      item.setSelection(action.isChecked());
      ImageDescriptor imgDesc = action.getImageDescriptor();
      if (imgDesc != null)
      {
         // The item owns this image, and it is disposed together with the item.
         final Image img = imgDesc.createImage();
         item.setImage(img);
         item.addDisposeListener(new DisposeListener()
         {
            public void widgetDisposed(DisposeEvent e)
            {
               img.dispose();
            }
         });
      }
      
      item.addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            if (action.getStyle() == IAction.AS_CHECK_BOX || action.getStyle() == IAction.AS_RADIO_BUTTON)
            {
               action.setChecked(((MenuItem) e.widget).getSelection());
            }
            action.run();
         }
      });   
   }  
}
