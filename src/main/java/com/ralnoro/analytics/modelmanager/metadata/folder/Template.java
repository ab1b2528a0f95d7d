/*
 * Lists the lifecycle templates held under a template folder and repairs them as it reads. After a
 * refresh, each subfolder that is a LifecycleInterface is collected. Before it is collected, every
 * milestone and every milestone action is checked for a null or empty status or type attribute.
 * Missing values are filled with defaults, and the object is then updated and refreshed to persist
 * the change. Repair failures are swallowed per milestone and per action, so a partly broken
 * template is still returned.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents the template's folder in SAS Model Manager.
 */
public class Template
    extends MMFolder
    implements TemplateInterface
{
    private static final long serialVersionUID = 310L;

    public Template() throws RemoteException {}
    public Template(final Object object)
        throws RemoteException {super(object);}
    protected Template(final Class theClass)
        throws RemoteException {super(theClass);}
    protected Template(final Object object, final Class theClass)
        throws RemoteException {super(object, theClass);}

    /**
     * {@inheritDoc}<br>
     * <i>Note: each time this method is called it results in
     * some level of repair as it validates information found 
     * within the Lifecycle Template.</i>
     * <br>
     * Milestones and milestone actions with a missing status
     * or type are initialized and persisted.
     */
    @Override
    public List<LifecycleInterface> getLifecycleTemplates()
            throws ServiceException, RemoteException
    {
        //-----------------------------------------
        // Refresh the template metadata to ensure we have up-to-date information.
        //-----------------------------------------
        this.refresh();
        // Holds only lifecycle subfolders, in the order getSubfolders returns them.
        final List<LifecycleInterface> rtnVal = 
            new ArrayList<LifecycleInterface>();
        final List<FolderInterface> children =
            getSubfolders();
        for ( FolderInterface folder : children )
        {
            // Subfolders of any other kind are skipped and never repaired.
            if ( folder instanceof LifecycleInterface )
            {
                final LifecycleInterface lifecycle = 
                    (LifecycleInterface)folder;
                // This call sits outside any try block, so an exception from it aborts the whole
                // listing. A null list means the lifecycle is returned without repair.
                final List<MilestoneInterface> milestones = 
                    lifecycle.getMilestones();
                if ( milestones != null )
                {
                    for ( MilestoneInterface milestone : milestones )
                    {
                        //--------------------
                        // Ensure the milestone's status has been initialized
                        // properly.
                        //--------------------
                        try
                        {
                            // The original value is kept in this local and is not re-read after
                            // the set, so the later check at the update step still sees the
                            // missing value.
                            String status = 
                                milestone.getMMAttribute("Status");
                            if ( (status == null) ||
                                 (status.length() < 1) )
                            {
                                // The default is stored as the decimal string of
                                // Status.NOT_STARTED's hashCode.
                                milestone.setMMAttribute(
                                    "Status", 
                                    Integer.toString( Status.NOT_STARTED.hashCode()) );
                            }
                            //--------------------
                            // Ensure the milestone's type has been initialized
                            // properly.
                            //--------------------
                            String type =
                                milestone.getMMAttribute("MilestoneType");
                            if ( (type == null) ||
                                 (type.length() < 1) )
                            {
                                // The type default is likewise the decimal string of
                                // MilestoneType.UNINITIALIZED's hashCode.
                                milestone.setMMAttribute(
                                    "MilestoneType", 
                                    Integer.toString( MilestoneType.UNINITIALIZED.hashCode()) );
                            }
                            // Persists only when at least one attribute was missing. For example,
                            // a status of "" with a type of "3" sets the status alone, then runs
                            // update and refresh once, whereas two present values cause no server
                            // write at all.
                            if ( ((status == null) ||
                                  (status.length() < 1)   ) ||
                                 ((type == null) ||
                                  (type.length() < 1)   )      )
                            {
                                //--------------------
                                // We set something within our metadata and we need to 
                                // persist this information to the server
                                //--------------------
                                milestone.update();
                                // Refreshing after update reloads the milestone, so its local
                                // state matches what the server stored.
                                milestone.refresh();
                            }
                        }catch ( Throwable t )
                        {
                            //--------------------
                            // Repair is best effort; failures are ignored
                            //--------------------
                        }
                        //-----------------------------------------
                        // Get the list of milestone actions and make sure
                        // they all have valid status and type information
                        //-----------------------------------------
                        List<MilestoneActionInterface> actions =
                            milestone.getMilestoneActions();
                        // getMilestoneActions is also called outside the try block, so its
                        // exceptions propagate. A null list skips action repair.
                        if ( actions != null )
                        {
                            //-----------------------------------------
                            // Validate milestone actions
                            //-----------------------------------------
                            for ( MilestoneActionInterface action : actions )
                            {
                                // Each action gets its own try block, so one failing action does
                                // not stop the repair of the remaining actions.
                                try
                                {
                                    String status =
                                        action.getMMAttribute("Status");
                                    if ( (status == null) ||
                                         (status.length() < 1) )
                                    {
                                        // Uses the same status default as the milestones.
                                        action.setMMAttribute(
                                            "Status",
                                            Integer.toString(Status.NOT_STARTED.hashCode()));
                                    }
                                    //--------------------
                                    // Ensure the milestone action's type has been 
                                    // initialized properly.
                                    //--------------------
                                    String type =
                                        action.getMMAttribute("MilestoneActionType");
                                    if ( (type == null) ||
                                         (type.length() < 1) )
                                    {
                                        // Actions are checked under the attribute
                                        // "MilestoneActionType", not "MilestoneType", and default
                                        // to MilestoneActionType.UNINITIALIZED.
                                        action.setMMAttribute(
                                            "MilestoneActionType",
                                            Integer.toString( MilestoneActionType.UNINITIALIZED.hashCode()) );
                                    }
                                    // As for milestones, this tests the values read before any
                                    // set, so update and refresh run only after a repair.
                                    if ( ((status == null) ||
                                          (status.length() < 1)   ) ||
                                         ((type == null) ||
                                          (type.length() < 1)   )      )
                                    {
                                        //--------------------
                                        // We set something within our metadata and we need to 
                                        // persist this information to the server
                                        //--------------------
                                        action.update();
                                        action.refresh();
                                    }
                                }catch ( Throwable t )
                                {
                                    //--------------------
                                    // Repair is best effort; failures are ignored
                                    //--------------------
                                }
                            }
                        }
                    }
                }
                // The lifecycle is added whether or not its repair succeeded.
                rtnVal.add( lifecycle );
            }
        }
        return(rtnVal);
    }//*** End of getLifecycleTemplates() ***//

    
    /**
     * {@inheritDoc}
     * <br/>
     * Return the "Template" metadata descriptor.
     */
    @Override
    public String getType()
        throws RemoteException
    {
        // Returns the interface constant, which keeps getType equal to TEMPLATE_TYPE.
        return TemplateInterface.TEMPLATE_TYPE;
    }

    
}
