/*
 * Swing action that runs mark-for-deployment on each selected logical object in array order and
 * shows what each one reports.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.persistence.logicalobject.campaign.CICampaignLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.treatmentcampaignset.CITreatmentCampaignSetLogicalObject;
import com.ralnoro.metadata.logical.visuals.Config;
import com.ralnoro.metadata.logical.visuals.UtilGui;
import com.ralnoro.metadata.remote.Root;

/**
 * The "Mark for Deployment" context action of the metadata tools: marks each object that can be
 * deployed (campaigns and treatment campaign sets) and shows the problems each one reports.
 */
public class CICommonActionMarkForDeployment extends AbstractAction implements CILogicalObjectResources.ResourceConstInterface
{
   private final CILogicalObjectLockableInterface[] _objects;

   public CICommonActionMarkForDeployment(CILogicalObjectLockableInterface object, Root root, Config config, Frame frame)
   {
      // Wraps the single object and root in one-element arrays so that both constructors go
      // through the same setup.
      this(new CILogicalObjectLockableInterface[] { object }, new Root[] { root }, config, frame);
   }

   public CICommonActionMarkForDeployment(CILogicalObjectLockableInterface[] objects, Root[] roots, Config config, Frame frame)
   {
      // The action's label comes from the localized resource for the mark-for-deployment key.
      super(CILogicalObjectResources.getResource(ACTION_MARKFORDEPLOYMENT));
      _objects = objects;
   }

   public void actionPerformed(ActionEvent e)
   {
      for (CILogicalObjectLockableInterface object : _objects)
      {
         try
         {
            // Only campaigns and treatment campaign sets are marked here; any other object keeps a
            // null report, which is still handed to showProblemReport with its name.
            ProblemReport report = null;
            if (object instanceof CICampaignLogicalObject)
               report = ((CICampaignLogicalObject) object).markForDeployment();
            else if (object instanceof CITreatmentCampaignSetLogicalObject)
               report = ((CITreatmentCampaignSetLogicalObject) object).markForDeployment();
            LOHelper.showProblemReport(report, object.getName());
         }
         catch (Exception ex)
         {
            // The catch sits inside the loop, so an exception for one object is displayed and the
            // remaining objects are still marked.
            UtilGui.displayExceptionError(ex);
         }
      }
   }
}
