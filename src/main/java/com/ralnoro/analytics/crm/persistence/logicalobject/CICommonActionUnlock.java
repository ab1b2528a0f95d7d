/*
 * A menu action that asks the user to confirm in a yes/no dialog, then calls forceUnlock on each
 * lockable object it was built with.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.ralnoro.metadata.logical.visuals.UtilGui;

/**
 * The "Unlock" context action of the metadata tools: after the user confirms, removes the
 * application lock of each object.
 */
public class CICommonActionUnlock extends AbstractAction implements CILogicalObjectResources.ResourceConstInterface
{
   private final CILogicalObjectLockableInterface[] _objects;

   public CICommonActionUnlock(CILogicalObjectLockableInterface object)
   {
      // Wraps the single object in a one-element array so that one loop serves both constructors.
      this(new CILogicalObjectLockableInterface[] { object });
   }

   public CICommonActionUnlock(CILogicalObjectLockableInterface[] objects)
   {
      super(CILogicalObjectResources.getResource(ACTION_UNLOCK));
      _objects = objects;
   }

   public void actionPerformed(ActionEvent e)
   {
      int answer = JOptionPane.showConfirmDialog(null, CILogicalObjectResources.getResource(MSG_UNLOCKMESSAGE),
            CILogicalObjectResources.getResource(MSG_UNLOCKTITLE), JOptionPane.YES_NO_OPTION);
      // Any answer but Yes, including closing the dialog, ends here with nothing unlocked.
      if (JOptionPane.YES_OPTION != answer) return;
      for (CILogicalObjectLockableInterface object : _objects)
      {
         try
         {
            object.forceUnlock();
         }
         catch (RuntimeException re)
         {
            // The error is shown rather than rethrown, so the remaining objects are still
            // unlocked.
            UtilGui.displayExceptionError(re);
         }
      }
   }
}
