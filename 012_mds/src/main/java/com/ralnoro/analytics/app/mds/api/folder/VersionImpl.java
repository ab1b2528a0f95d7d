/*
 * Wraps a server-side version folder for the metadata tree and answers the UI's questions about
 * it: default stores, models, champion model, report, resource and scoring children, lifecycle
 * dates and milestones, and default, frozen, retired and production state. Most reads go through
 * getTrackInterface(), while isDefault, isRetired, isInProduction and getScoringTasks cast
 * getRemoteObject() to VersionInterface instead. Most remote calls share one pattern: an
 * AuthorizationException goes to an InfoListener, any other Throwable goes to an
 * ExceptionListener, and the method then returns null, false or an empty or partial list instead
 * of throwing. The lifecycle is fetched once and cached in a field; when the version has none, one
 * is copied from a template on first use.
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.Converter;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.TemplateImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ReportFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ResourceFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.LifeCycle;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleImpl;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * This class implements the Version interface used by the
 * metadata folder system.
 */

public class VersionImpl extends AbstractMMFolder implements Version
{
    /**
     * Cached lifecycle wrapper, filled by getLifeCycle() on its first success; while it is null,
     * each call of getLifeCycle() queries the server again, and once set it is never refreshed for
     * this object.
     */
    private LifeCycle lifeCycle = null;

    /**
     * The server object is passed up unchanged; every query in this class reaches the server
     * through accessors this class inherits.
     */
    public VersionImpl(Object serverObject)
    {
        super(serverObject);
    }
    /**
     * searchParent is passed straight through to the track; on an authorization failure or any
     * other error the problem is reported through a listener and null is returned, so callers must
     * treat null as both "none set" and "could not read".
     */
    public String getDefaultIDS(boolean searchParent)
    {
        try
        {
            return getTrackInterface().getDefaultIDS(searchParent);
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }
    /**
     * Same flow as getDefaultIDS, with the same null fallback.
     */
    public String getDefaultODS(boolean searchParent)
    {
        try
        {
            return getTrackInterface().getDefaultODS(searchParent);
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }
    public Model addAnalyticalModel(Model model)
    {
        return null;
    }
    /**
     * True once the track reports a production date; a failed read also yields null in
     * getFirstProductionDate and so reads as false here.
     */
    public boolean everDeclaredProduction()
    {
        return getFirstProductionDate() != null;
    }
    /**
     * Returns a champion model.
     * @return model if one exists, null otherwise.
     */
    public Model getChampionModel()
    {
        try
        {
            AnalyticalModelInterface champModel = getTrackInterface().getChampionModel();
            // A null from the server means no champion exists, so null is returned without
            // wrapping; otherwise the server model is wrapped in a ModelImpl.
            if (champModel == null)
                return null;
            return new ModelImpl(champModel);
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    /**
     * Reads the same server value as getProductionDataTime(); both return null on failure.
     */
    public Date getFirstProductionDate()
    {
        try
        {
            return getTrackInterface().getProductionDate();
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    public List getMilestones()
    {
        List rtnVal = new ArrayList();

        // The lifecycle may be created during this call by copying from a template; with no
        // lifecycle and no template the empty list is returned.
        LifeCycle lc = getLifeCycle();
        if (lc != null)
        {
            rtnVal = lc.getMilestones();
        }

        return rtnVal;
    }

    /**
     * Get a list of model objects.
     * @return List containing model objects.
     */
    public List getModels()
    {
        List modelList = new ArrayList();
        try
        {
            // The server collection is copied into a typed array so Converter can wrap each
            // element; an element of another type makes toArray throw, which lands in the
            // Throwable handler, and the empty list is returned.
            AnalyticalModelInterface models[] = (AnalyticalModelInterface[])
                getTrackInterface().getModels().toArray(new AnalyticalModelInterface[]{});
            modelList = Converter.convertModelArray(models);
            return modelList;
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return modelList;
    }

    /**
     * Get Project associated with the MMTrack.
     * @return Project if found, null otherwise.
     */
    public Project getProjectTask()
    {
        try
        {
            // The parent folder becomes the Project; a parent that is not an MMFolderInterface
            // fails the cast and ends in the generic handler, giving null just as when there is no
            // parent.
            MMFolderInterface folder = (MMFolderInterface) getTrackInterface().getParent();
            if (folder != null)
            {
                return new ProjectImpl(folder);
            }


        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    /**
     * Get report folders objects
     *
     * @return List
     */
    public List getReportFolders()
    {
        List rtnVal = new ArrayList();
        try
        {
            // The working flag is raised before the server call and cleared in the finally block,
            // even when a listener has handled an exception.
            App.setWorking(true);
            List folders = getTrackInterface().getReportFolders();
            // A version with no report folders gets one created on the spot, named and described
            // from localized resources, so without an error the returned list holds at least one
            // entry.
            if (folders.size() < 1)
            {
                rtnVal.add(RepositoryImpl.createReportFolder(RB.getString("versionImpl_reports_folder.txt"),
                                                             RB.getString("versionImpl_reports_folder_desc.txt"),
                                                             getTrackInterface()));
            }
            else
            {
                Iterator iter = folders.iterator();
                while (iter.hasNext())
                {
                    // Each raw server folder is wrapped as a ReportFolderImpl, in the order the
                    // server list iterates.
                    rtnVal.add(new ReportFolderImpl(iter.next()));
                }
            }
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        finally
        {
            App.setWorking(false);
        }
        return rtnVal;
    }

    /**
     * Get resource folders objects
     *
     * @return List
     */
    public List getResourceFolders()
    {
        List rtnVal = new ArrayList();
        try
        {
            App.setWorking(true);
            List folders = getTrackInterface().getResourceFolders();
            // Same create-on-empty rule as getReportFolders, applied to resource folders.
            if (folders.size() < 1)
            {
                rtnVal.add(RepositoryImpl.createResourcesFolder(RB.getString("versionImpl_resources_folder.txt"),
                                                                RB.getString("versionImpl_resources_folder_desc.txt"),
                                                                getTrackInterface()));
            }
            else
            {
                Iterator iter = folders.iterator();
                while (iter.hasNext())
                {
                    rtnVal.add(new ResourceFolderImpl(iter.next()));
                }
            }
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        finally
        {
            App.setWorking(false);
        }
        return rtnVal;
    }

    public List getScoringTasks()
    {
        List scoringTaskList = new ArrayList();
        try
        {
            App.setWorking(true);

            // Scoring tasks are read through the VersionInterface view of the remote object, not
            // the track interface; an error partway through the loop leaves the tasks wrapped so
            // far in the returned list.
            List tasks = ((VersionInterface) getRemoteObject()).getScoringTasks();
            Iterator iter = tasks.iterator();
            while (iter.hasNext())
            {
                scoringTaskList.add(new ScoringTaskImpl(iter.next()));
            }
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        finally
        {
            App.setWorking(false);
        }
        return scoringTaskList;
    }

    public void getScoringTrack()
    {
    }

    /**
     * Get timestamp for the training data
     *
     * @return Timestamp
     */

    public Date getTrainDataTime()
    {
        // null means either that no training data date is set or that the read failed; the two
        // cases are not told apart.
        Date ts = null;
        try
        {
            ts = getTrackInterface().getTrainingDataDate();
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return ts;
    }

    /**
     * Get timestamp for the production data
     *
     * @return Timestamp
     */
    public Date getProductionDataTime()
    {
        Date ts = null;
        try
        {
            ts = getTrackInterface().getProductionDate();
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return ts;
    }

    /**
     * Get timestamp for the retirement data
     *
     * @return Timestamp
     */
    public Date getRetirementDataTime()
    {
        Date ts = null;
        try
        {
            // Same null convention as getTrainDataTime, for the retirement date.
            ts = getTrackInterface().getRetiredDate();
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return ts;
    }

    public String getType()
    {
        // Fixed type label for this kind of folder.
        return "Version";
    }
    public void remove()
    {
        // Deletion is delegated to the repository with the remote object viewed as
        // MetadataInterface; there is no handler here, so failures reach the caller.
        RepositoryImpl.removeFolderInterfaceObject((MetadataInterface)getRemoteObject());
    }

    public void removeModel(Model model)
    {
        // Removal is left entirely to the model; this version is not consulted, and a null model
        // throws.
        model.remove();
    }
    public void setDefaultTable(Table table)
    {

    }

    public void setScoringTrack(LifeCycle lifecycle)
    {

    }

    public boolean isDefault()
    {
        // The cast sits outside the try, so a remote object that is not a VersionInterface throws
        // to the caller instead of yielding false.
        VersionInterface vi = (VersionInterface)getRemoteObject();
        try
        {
            return vi.isDefault();
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
        return false;
    }

    public boolean isRetired()
    {
        // As in isDefault, false also stands for a failed check.
        VersionInterface vi = (VersionInterface)getRemoteObject();
        try
        {
            return vi.isRetired();
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
        return false;
    }


    public boolean isInProduction()
    {
        // Asks the server for the production state directly rather than inferring it from a
        // production date as everDeclaredProduction does.
        VersionInterface vi = (VersionInterface)getRemoteObject();
        try
        {
            return vi.isInProduction();
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
        return false;
    }

    public Icon getIcon()
    {
        return ServerObj.ICON_VERSION;
    }
    public JMenu getMenu()
    {
        // Freeze and unfreeze are enabled as opposites so only one is available; each isFrozen()
        // and isDefault() call is a server round trip, and a failed check returns false, which
        // enables freeze and set-default.
        if (isFrozen() == true)
        {
            versionFreeze.setEnabled(false);
            versionUnfreeze.setEnabled(true);
        }
        else
        {
            versionFreeze.setEnabled(true);
            versionUnfreeze.setEnabled(false);
        }
        if (isDefault() == true)
        {
            versionSetDefault.setEnabled(false);
            versionUnsetDefault.setEnabled(true);
        }
        else
        {
            versionSetDefault.setEnabled(true);
            versionUnsetDefault.setEnabled(false);
        }
        return UIFactory.createMenu("version-popup");
    }
    public void updateActions()
    {
        super.updateActions();
        // Copy is turned off for versions after the superclass has set its own action states.
        copy.setEnabled(false);

        // Only the action matching the current state is enabled here; the other keeps whatever
        // state super.updateActions() left it in.
        if (isDefault())
        {
            clearDefault.setEnabled(true);
        }
        else
        {
            setDefault.setEnabled(true);
        }

    }
    public List getChildObjects()
    {
        List objects = super.getChildObjects();
        // A Performance folder is appended after the inherited children on every call, so the list
        // from the superclass must be modifiable.
        objects.add(new PerformanceFolderImpl(RB.getString("VersionImpl.Performance.txt"), this));
        return objects;
    }
    public boolean isFrozen()
    {
        try
        {
            // The flag is logged at debug level; any failure is reported and treated as not
            // frozen.
            boolean rc = getTrackInterface().isFrozen();
            AppLog.debug("Version Frozen = "+rc);
            return rc;
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
        return false;
    }
    public boolean setFrozen(boolean frozen)
    {
        try
        {
            // true freezes and false unfreezes; the return value is true only when the server call
            // completed without throwing.
            if (frozen)
            {
                getTrackInterface().freeze();
            }
            else
            {
                getTrackInterface().unfreeze();
            }
            return true;
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
        return false;
    }

    private LifeCycle getLifeCycle()
    {
        try
        {
            // A cached lifecycle is returned with no server call.
            if (lifeCycle != null)
                return lifeCycle;
            List lifecycles = getTrackInterface().getLifecycles();
            // Only the first lifecycle is used when several exist; for lifecycles [A, B] the
            // wrapper holds A.
            if (lifecycles.size() > 0)
            {
                lifeCycle = new LifeCycleImpl(lifecycles.get(0));
                return lifeCycle;
            }
            else
            {
                // No lifecycle yet: copy one from the first template under the MMRoot folder.
                TemplateInterface template = null;
                FolderInterface fi = null;
                FolderInterface root = getMetadataObj().getRepository().getRootFolder("MMRoot");

                Iterator iter = root.getSubfolders().iterator();
                while (iter.hasNext())
                {
                    fi = (FolderInterface)iter.next();
                    // The first subfolder that is a TemplateInterface wins, in the order the
                    // root's subfolders iterate; later templates are ignored.
                    if (fi instanceof TemplateInterface)
                    {
                        template = (TemplateInterface)fi;
                        break;
                    }
                }
                // No template means no lifecycle: null is returned and nothing is cached, so the
                // next call searches again.
                if (template == null)
                    return null;
                TemplateImpl ti = new TemplateImpl(template);
                // The template copies its lifecycle onto this version, after which the lifecycles
                // are re-read from the server rather than taken from the copy.
                ti.copyLifecycleFromTemplate(this);
                lifecycles = getTrackInterface().getLifecycles();
                // If the copy produced nothing, lifeCycle stays null and the final return gives
                // null.
                if (lifecycles.size() > 0)
                {
                    lifeCycle = new LifeCycleImpl(lifecycles.get(0));
                }
            }
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        // Reached after the copy path or an error; returns the field, which is null unless the
        // copy produced a lifecycle.
        return lifeCycle;
    }
}
