/*
 * Swing action that asks once for confirmation and then force-deletes the metadata of each
 * selected object that is a CILockableLogicalObject.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.ralnoro.metadata.logical.visuals.UtilGui;

/**
 * The "Metadata Delete" context action of the metadata tools: after the user confirms, deletes the
 * metadata object behind each object.
 */
public class CICommonActionMetadataDelete extends AbstractAction implements CILogicalObjectResources.ResourceConstInterface
{
   private final CILogicalObjectLockableInterface[] _objects;

   public CICommonActionMetadataDelete(CILogicalObjectLockableInterface object)
   {
      this(new CILogicalObjectLockableInterface[] { object });
   }

   public CICommonActionMetadataDelete(CILogicalObjectLockableInterface[] objects)
   {
      super(CILogicalObjectResources.getResource(ACTION_METADELETE));
      _objects = objects;
   }

   public void actionPerformed(ActionEvent e)
   {
      // The dialog has no parent component; any answer other than Yes, including closing the
      // dialog, cancels the whole batch before anything is deleted.
      int answer = JOptionPane.showConfirmDialog(null, CILogicalObjectResources.getResource(MSG_METADATADELETEMESSAGE),
            CILogicalObjectResources.getResource(MSG_METADATADELETETITLE), JOptionPane.YES_NO_OPTION);
      if (JOptionPane.YES_OPTION != answer) return;
      for (CILogicalObjectLockableInterface object : _objects)
      {
         // Objects that only implement the lockable interface have no forceMetadataDelete, so they
         // are skipped without any message.
         if (!(object instanceof CILockableLogicalObject)) continue;
         try
         {
            ((CILockableLogicalObject) object).forceMetadataDelete();
         }
         catch (RuntimeException re)
         {
            // Only runtime exceptions are caught here; each is displayed and the loop goes on to
            // the next object.
            UtilGui.displayExceptionError(re);
         }
      }
   }
}
