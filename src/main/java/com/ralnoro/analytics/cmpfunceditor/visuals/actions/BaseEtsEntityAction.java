/*
 * Shared base for Swing actions that act on one selected entity. A caller passes the current
 * selection to setSelected, which stores it through setSelectedObj, disables the action, then
 * recomputes enablement. When checks run threaded, checkReadPrivs runs on a CMPTask background
 * thread and determineEnabled follows on the Swing thread. Otherwise both run in the caller's
 * thread, with determineEnabled moved onto the event dispatch thread. Subclasses supply doCommand,
 * which actionPerformed always runs on the event dispatch thread, and may narrow enablement by
 * overriding determineEnabled, getSelected or setSelectedObj.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.CMPTask;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSLibrarySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public abstract class BaseEtsEntityAction extends AbstractAction implements ActionEtsEntity
{
   static
   {
      ResourceManager.loadBundle(FCmpActionResourceKeys.class);
   }

   /**
    * Holds the selection only when it is an ETSSasCodeSummary; any other object, including null,
    * clears it.
    */
   protected ETSSasCodeSummary _selection = null;
   protected FCmpViewManager _viewManager = null;
   /**
    * When true, enablement also depends on the selected entity being writable. Only the
    * four-argument constructor sets it, so the Icon constructor leaves it false.
    */
   protected boolean _denyOnReadOnly = false;
   /**
    * Result of the last checkReadPrivs run. When checks are threaded it is written on a background
    * thread and read afterwards by determineEnabled on the Swing thread.
    */
   protected boolean _isReadOnly = false;

   public BaseEtsEntityAction(FCmpViewManager viewManager, String label, ImageIcon iconImage, boolean denyOnReadOnly)
   {
      super(label, iconImage);

      setViewManager(viewManager);
      _denyOnReadOnly = denyOnReadOnly;
   }
   
   public BaseEtsEntityAction(FCmpViewManager viewManager, String label, Icon icon)
   {
      super(label, icon);

      setViewManager(viewManager);
   }

   @Override
   public void setViewManager(FCmpViewManager vm)
   {
      _viewManager = vm;
   }

   @Override
   public FCmpViewManager getViewManager()
   {
      return _viewManager;
   }

   @Override
   public void setSelected(Object s)
   {
      setSelected(s, true);
   }

   protected void setSelectedObj(Object s, boolean checksInThread)
   {
      if (s instanceof ETSSasCodeSummary)
      {
         _selection = (ETSSasCodeSummary)s;
      }
      else
      {
         _selection = null;
      }
   }

   @Override
   public void setSelected(Object s, boolean checksInThread)
   {
      setSelectedObj(s, checksInThread);

      // Disabled first so the action cannot fire for the new selection before the checks below
      // have finished.
      setEnabled(false);
      if (checksInThread)
      {
         // checkReadPrivs calls the data model manager, so it runs off the Swing thread;
         // determineEnabled changes Swing state, so it runs afterwards on the Swing thread.
         CMPTask dEnabled = new CMPTask("MenuItemAction", 3)
         {
            @Override
            protected Object doOnBackgroundThread()
            {
               checkReadPrivs();				
               return null;
            }

            @Override
            protected void doLastOnSwingThread()
            {
               determineEnabled();
            }
         };
         dEnabled.start();
      }
      else
      {
         checkReadPrivs();
         // invokeAndWait throws when called on the event dispatch thread, hence the direct call
         // here.
         if (SwingUtilities.isEventDispatchThread())
         {
            determineEnabled();
         }
         else
         {
            // invokeAndWait blocks until determineEnabled has run, so enablement is settled when
            // setSelected returns. If it fails, the action stays disabled from the call above and
            // the failure is only logged at FINE.
            try
            {
               // put into the swing thread
               SwingUtilities.invokeAndWait(new Runnable() {
                  public void run()
                  {
                     determineEnabled();
                  }
               });
            }
            catch (Exception e)
            {
               try
               {
                  AbstractSystemManager.getInstance().getLogger().log(Level.FINE,
                        "base ets entity action determine enabled", e);
               }
               catch (Throwable t)
               {
                  // if the logger fails you cannot log it anywhere, because how do you know?  so just do nothing
               }
            }
         }
      }
   }

   /**
    * Acts only when _denyOnReadOnly is set and something is selected; otherwise _isReadOnly keeps
    * its earlier value. An entity that is not a library, dataset or dataset containee counts as
    * read-only, because isEntityEditable stays false. Example: dataset D in library L where
    * isDatasetWritable(L, D) returns false gives _isReadOnly true.
    */
   protected void checkReadPrivs()
   {
      if (_denyOnReadOnly && this.getSelected() != null)
      {
         ETSEntitySummary entity = this.getSelected();
         //Check for permission
         boolean isEntityEditable = false;
         if (entity instanceof ETSLibrarySummary)
         {
            isEntityEditable = entity.getDataModelManager().isLibraryWritable(
                  entity.getLibraryName());
         }
         else if (entity instanceof ETSDataSetSummary)
         {
            isEntityEditable = entity.getDataModelManager().isDatasetWritable(
                  entity.getLibraryName(),
                  entity.getName());
         }
         else if (entity instanceof ETSDataSetContainee)
         {
            isEntityEditable = entity.getDataModelManager().isDatasetWritable(
                  entity.getLibraryName(),
                  ((ETSDataSetContainee)entity).getDatasetName());
         }
         _isReadOnly = !isEntityEditable;
      }
   }

   /**
    * Returns the state it sets: disabled with no applicable selection, otherwise enabled unless
    * _denyOnReadOnly is set and the last check found the entity read-only. Subclass overrides call
    * this first and add conditions only when it returns true.
    */
   protected boolean determineEnabled()
   {
      if (isApplicable())
      {
         if (_denyOnReadOnly)
         {
            setEnabled(!_isReadOnly);
         }
         else
         {
            setEnabled(true);
         }
      }
      else
      {
         setEnabled(false);
      }
      return isEnabled();
   }

   /**
    * Based on getSelected, so a subclass that overrides getSelected changes applicability too.
    */
   protected boolean isApplicable()
   {
      return this.getSelected() != null;
   }

   public ETSEntitySummary getSelected()
   {
      return _selection;
   }

   /**
    * Adds this action to the popup list only when a selection is present, and reports whether it
    * did.
    */
   @Override
   public boolean addToPopup(ArrayList listOfActions)
   {
      if (isApplicable())
      {
         listOfActions.add(this);
         return true;
      }
      return false;
   }

   @Override
   public void actionPerformed(ActionEvent ae)
   {
      if (SwingUtilities.isEventDispatchThread())
      {
         this.runDoCommand1();
      }
      else
      {
         // put into the swing thread
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run()
            {
               runDoCommand1();
            }
         });
      }
   }

   /**
    * Errors and checked throwables from doCommand are wrapped in a RuntimeException; runtime
    * exceptions are rethrown unchanged.
    */
   protected final void runDoCommand1()
   {
      try
      {
         this.doCommand();
      }
      catch (Throwable t)
      {
         // throw only RuntimeExceptions
         if (t instanceof RuntimeException)
         {
            throw (RuntimeException)t;
         }
         else
         {
            throw new RuntimeException(t);
         }
      }
   }

   protected abstract void doCommand();
}
