/*
 * Enables the detach command only while a project is held and a detachable view is selected. When
 * triggered, it asks the selected view to detach into the main frame's Window menu. State arrives
 * by two paths. processEvent records the latest project and an empty-view flag from domain events.
 * viewToggled, called by the group's ToggleViews, combines that state with the type of the toggled
 * view. actionPerformed casts the group's selected view to DetachSupport and passes it the menu
 * that getMenuFromMainFrame finds.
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

/**
 * Handles the ActionEvent from the detach menu item.
 */
public class DetachAction extends AbstractAction implements ReceiverAction, ToggleListener
{

   private ToggleViewGroup toggleViewGroup;
   private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.detach.resources");

   private ForecastingProjectHolder projectHolder;
   /**
    * Set by processEvent for an ID 12 event whose tag is neither 0 nor 1; while it is true,
    * viewToggled keeps the action disabled.
    */
   boolean isEmptyView = false;

   /**
    * Only this constructor listens to the group's views and subscribes to domain events. The
    * action starts disabled until an event or a toggle enables it.
    */
   public DetachAction(ToggleViewGroup toggleViewGroup)
   {
      this.toggleViewGroup = toggleViewGroup;
      ToggleView[] views = this.toggleViewGroup.getToggleViews();
      for (int i = 0; i < views.length; i++)
      {
         views[i].addToggleListener(this);
      }
      setEnabled(false);
      SubscriptionTokenFactory.createToken().register(this, this.getReceivableEvents());
   }

   public DetachAction(String name)
   {
      super(name);
   }

   public DetachAction(String name, Icon icon)
   {
      super(name, icon);
   }

   public void actionPerformed(ActionEvent e)
   {
      // The event source must be a JMenuItem and the selected view must implement DetachSupport,
      // or the casts throw ClassCastException.
      Frame parent = SwingUtil.getFrameAncestor((JMenuItem) e.getSource());
      JMenu windowsMenu = this.getMenuFromMainFrame(parent);
      ((DetachSupport) this.toggleViewGroup.getSelectedView()).detachView(windowsMenu);
   }

   private JMenu getMenuFromMainFrame(Component comp)
   {
      Window win = SwingUtil.getFrameAncestor(comp);
      JMenu windowMenu = null;
      if (win instanceof JFrame)
      {
         JFrame mainFrame = (JFrame) win;
         JMenuBar menuBar = mainFrame.getJMenuBar();
         int cnt = menuBar.getMenuCount();
         for (int i = 0; i < cnt; i++)
         {
            windowMenu = menuBar.getMenu(i);
            String menuTxt = windowMenu.getText();
            if (menuTxt.equalsIgnoreCase(rb.getString("DetachAction.windowMenu.txt")))
            {
               // Setting i to cnt ends the loop with windowMenu left on the matching menu. The
               // text comparison ignores case.
               i = cnt;
            }
         }
      }
      return windowMenu;
   }

   public Class[] getReceivableEvents()
   {
      return new Class[] { ProjectEvent.class, EmptyFilterEvent.class };
   }

   public void processEvent(DomainEvent event)
   {
      if (event.getID() == 0)
      {
         // ID 0 events go to DefaultProjectEventHandler. The project it last handled is kept for
         // the null check in viewToggled.
         DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
         handler.processEvent(event);
         projectHolder = handler.getRecentlyHandledProject();
      }
      else if (event.getID() == 12)
      {
         // Tags 0 and 1 both clear isEmptyView, so either one lifts the block that any other tag
         // sets.
         if (event.getTag() == 0)
         {
            setEnabled(true);
            isEmptyView = false;
         }
         else if (event.getTag() == 1)
         {
            setEnabled(false);
            isEmptyView = false;
         }
         else
         {
            setEnabled(false);
            isEmptyView = true;
         }
      }
   }

   public void viewToggled(ToggleView view)
   {
      // If the toggled view is not selected, this condition fails and the action is disabled.
      if (view.isSelected() && !(view instanceof EmptyToggleView) && !(view instanceof ScenarioAnalyzerComponent)
            && projectHolder != null && !isEmptyView)
      {
         setEnabled(true);
      }
      else
      {
         setEnabled(false);
      }
   }
}
