package com.ralnoro.analytics.mfg.warranty.app.commons;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Base class for views with a menu button in the tool bar.
 */
public class BaseToolView extends BaseView
{
   protected MenuButton _menuButton;   
   
   protected void fillToolBar()
   {
      IToolBarManager toolBarMgr = getViewSite().getActionBars().getToolBarManager();
      
      // Add the menu button to the tool bar.
      ControlContribution contrib = new ControlContribution(null)
      {
         protected Control createControl(Composite parent)
         {
            // _menuButton stays null until the tool bar creates this control. fillMenu runs only
            // after it is assigned, so overrides can use it.
            _menuButton = new MenuButton(parent, SWT.NONE);
            fillMenu();
            return _menuButton;
         }
       };
       toolBarMgr.add(contrib);
   }
   
   /**
    * Implement to add items to the popup menu.
    */
   protected void fillMenu()
   {
   }
}
