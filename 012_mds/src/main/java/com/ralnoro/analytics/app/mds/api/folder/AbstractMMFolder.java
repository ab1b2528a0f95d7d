/*
 * Wraps a remote metadata folder object and exposes it as an application folder. Each operation
 * casts the wrapped object from getMetadataObj to the metadata interface it needs and forwards the
 * call. Most operations report authorization failures through InfoListener and other failures
 * through ExceptionListener, then return a fallback value instead of throwing. New children are
 * wrapped as FolderImpl or ProjectImpl, getChildObjects converts remote children through
 * Converter, and paste goes through RepositoryImpl.copyTo. The root and frozen flags are plain
 * fields set by callers; updateActions uses the root flag and the copy and cut clipboards to
 * decide which actions are enabled.
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.EditCopyAction;
import com.ralnoro.analytics.app.mds.actions.EditCutAction;
import com.ralnoro.analytics.app.mds.api.AbstractMetadata;
import com.ralnoro.analytics.app.mds.api.Converter;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.DocumentsFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.editor.DefaultDocumentFilter;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.FileUtil;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TransformationInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class serves as the base class for almost all tasks and folders, wrapping the interface class and
 * providing common methods to all.
 * 
 */
public abstract class AbstractMMFolder extends AbstractMetadata implements Folder
{
    /**
     * whether this is the root folder, which has different display and actions
     */
    boolean root = false;

    /**
     * read-only flag
     */
    boolean frozen;

    /**
     * Passes the remote object to AbstractMetadata; the typed getters below cast whatever
     * getMetadataObj returns.
     */
    public AbstractMMFolder(Object remoteObj)
    {
        super(remoteObj);
    }

    public DocumentsFolder addChildDocumentsFolder(String name, String desc)
    {
        return null;
    }

    public Folder addChildFolder(String name, String desc)
    {
        // Blank or whitespace-only names are rejected with null before any remote call, so callers
        // must check for null; the name is trimmed, so " Sales " creates "Sales".
        if ((name == null) || name.trim().equals(""))
        {
            return null;
        }

        name = name.trim();
        // RepositoryImpl creates the remote folder under the object returned by getFolderObj; a
        // null result is passed on as null rather than wrapped.
        MMFolderInterface mmfi = RepositoryImpl.createFolderInterfaceObject(name, desc, getFolderObj());

        if (mmfi != null)
        {
            return new FolderImpl(mmfi);
        }
        else
        {
            return null;
        }
    }

    public Project addChildProjectTask(String name, String desc, String modelFunction,
            Map listTables)
    {
        // Same blank-name rule as addChildFolder; modelFunction and listTables are handed to
        // RepositoryImpl unchanged.
        if ((name == null) || name.trim().equals(""))
        {
            return null;
        }

        name = name.trim();

        MMFolderInterface mmfi = RepositoryImpl.createTaskInterfaceObject(name, desc, modelFunction,
                listTables, getFolderObj());

        if (mmfi != null)
        {
            // The new task is wrapped as a ProjectImpl, so callers get the Project view rather
            // than a plain Folder.
            return new ProjectImpl(mmfi);
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns false for a null or empty name and whenever an exception is handled; the rename path
     * below returns the result of its retry.
     */
    public boolean addFile(File file, String name)
    {
        try
        {
            if ((name == null) || name.trim().equals(""))
            {
                return false;
            }

            name = name.trim(); // get rid of leading and trailing whitespace

            // FileUtil.isText picks the upload path: text files are read through a FileReader
            // wrapped in a ReaderAdapter and stored with addTextFile, and all other files stream
            // their bytes through an InputStreamAdapter into addBinaryFile.
            if (FileUtil.isText(file))
            {   
                FileReader reader = new FileReader(file);
                ReaderAdapter readerAdapter =
                        RepositoryImpl.getReaderAdapter(reader, AbstractMMFolder.class);
                getMMFolderObj().addTextFile(readerAdapter, name, true);

                AppLog.debug("Added Text File " + name);

                return true;
            }
            else
            { 
                InputStreamAdapter isAdapter =
                        RepositoryImpl.getInputStreamAdapter(file.toURI().toURL().openStream(),
                                AbstractMMFolder.class);
                getMMFolderObj().addBinaryFile(isAdapter, name, true);

                AppLog.debug("Added Binary File " + name);

                return true;
            }
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (ItemAlreadyExistsException e)
        {
            // Item already exists with the exact same specified name in the exact same parent folder.
            // Ask user for another unique name, or cancel.
            App.setWorking(false);
            DefaultDocumentFilter filter = new DefaultDocumentFilter( 254 );
            // The dialog proposes the trimmed name that clashed; a null answer skips the retry and
            // falls through to return false.
            Object newName = DialogHelper.askUserToRename( App.getAppFrame(),
                    RB.getString("common_enter_unique_name.txt"), // $NON-NLS-1$
                    RB.getString("common_name_conflict.txt"), // $NON-NLS-1$
                    name,
                    filter );

            if (newName != null)
            {
                // Try to add the file again under the new name.
                return addFile(file, (String) newName);
            }
        }
        catch (Throwable e)
        {
            // Any other failure, including an I/O error while opening the file, is reported with
            // the general message and the method returns false.
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }

        return false;
    }

    /**
     * Method getChildObjects.
     * 
     * @return List
     */
    @Override
    public List getChildObjects()
    {
        // list stays null until the subfolders are converted, so an exception before that returns
        // null; an exception while reading content items returns the subfolders alone.
        List list = null;
        List contentList = null;
        try
        {
            MMFolderInterface parent = getMMFolderObj();
            if (parent == null)
            {
                // A missing wrapped folder gives an empty list rather than null.
                return new ArrayList();
            }
            // get all the subfolders
            List allSubFolders = parent.getSubfolders(true);
            list = Converter.convertFolderInterfaceList(allSubFolders);

            // get all the content items in this folder
            List allContentItems = getMMFolderObj().getContentItems(true);
            contentList = Converter.convertContentInterfaceList(allContentItems);

            // The result holds subfolders first, then content items; addAll requires the list
            // returned by Converter to be modifiable.
            list.addAll(contentList);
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
        return list;
    }

    /**
     * Method getHistory.
     * 
     * @return String
     */
    public String getHistory()
    {
        try
        {
            String hist = getMMFolderObj().getHistoryAsString();
            return hist;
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

        // null means the history could not be read; both exception kinds have already been
        // reported.
        return null;
    }

    protected final LifecycleInterface getLifecycleInterface()
    {
        // Each typed getter casts the same wrapped object to a different interface; a caller must
        // know which kind the subclass wraps, or a ClassCastException is thrown at call time.
        return (LifecycleInterface) getMetadataObj();
    }

    protected final MilestoneInterface getMilestoneInterface()
    {
        return (MilestoneInterface) getMetadataObj();
    }

    protected final MilestoneActionInterface getMilestoneTaskInterface()
    {
        return (MilestoneActionInterface) getMetadataObj();
    }

    public final ProjectInterface getMiningTask()
    {
        return (ProjectInterface) getMetadataObj();
    }

    protected final MMFolderInterface getMMFolderObj()
    {
        return (MMFolderInterface) getMetadataObj();
    }

    public String getMMPath()
    {
        // Starts as the empty string, so a failed lookup returns "" after the error is reported.
        String mmPath = ""; // $NON-NLS-1$
        try
        {
            mmPath = getMMFolderObj().getMMPath();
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
        return mmPath;
    }

    protected final AnalyticalModelInterface getModelObj()
    {
        return (AnalyticalModelInterface) getMetadataObj();
    }

    public String getNotes()
    {
        try
        {
            return getMMFolderObj().getNoteAsString();
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
        // Unlike getHistory, a failed read yields an empty string rather than null.
        return ""; // $NON-NLS-1$
    }

    public Project findParentProject()
    {
        try
        {
            // A new ProjectImpl is built around the remote parent on every call; null is returned
            // only after an exception has been reported.
            return new ProjectImpl(getMMFolderObj().findParentProject());
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
        return null;
    }

    @Override
    public String getOwner()
    {
        try
        {
            return getMMFolderObj().getOwner();
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    /**
     * @return Map
     *         Map of Key/Value pair of getProperties
     *         for the selected Task
     */
    @Override
    public Map getGeneralProperties()
    {

        try
        {
            return getMMFolderObj().getGeneralProperties();
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
        // null means the general properties could not be read.
        return null;
    }

    @Override
    public Map getProperties()
    {
        try
        {
            return getMMFolderObj().getProperties();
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
        // null means the properties could not be read.
        return null;
    }

    protected final ReportInterface getReportFolderInterface()
    {
        return (ReportInterface) getMetadataObj();
    }

    protected final ReportingTaskInterface getReportingTaskInterface()
    {
        return (ReportingTaskInterface) getMetadataObj();
    }

    protected final ResourceInterface getResourceFolder()
    {
        return (ResourceInterface) getMetadataObj();
    }

    protected final ScoringTaskInterface getSTI()
    {
        return (ScoringTaskInterface) getMetadataObj();
    }
    
    public final VersionInterface getTrackInterface()
    {
        return (VersionInterface) getMetadataObj();
    }

    protected final TransformationInterface getTransformationInterface()
    {
        return (TransformationInterface) getMetadataObj();
    }

    @Override
    public Map getUserDefinedProperties()
    {
        try
        {
            return getMMFolderObj().getMMUserAttributes();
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
        // Returns an empty map on failure, so callers can iterate without a null check, unlike
        // getProperties which returns null.
        return new HashMap();
    }

    public void paste(List objects, ServerObj destination)
    {
        // Each item is pasted under its own current name with one copyTo call per item; a failing
        // item is reported inside the single-item paste and the loop moves on to the next.
        Iterator iter = objects.iterator();
        while (iter.hasNext())
        {
            ServerObj element = (ServerObj) iter.next();
            paste(element, destination, element.getName());
        }
    }

    public void paste(ServerObj source, ServerObj destination, String name)
    {
        try
        {
            // The busy flag is set before the copy and cleared in finally, so it is reset whether
            // copyTo succeeds or throws.
            App.setWorking(true);
            RepositoryImpl.copyTo(source, destination, name);
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
            return;
        }
        finally
        {
            App.setWorking(false);
        }
    }

    @Override
    public void removeUserDefinedProperty(Object key)
    {
        try
        {
            // The key must be a String; any other type throws ClassCastException, which the
            // Throwable handler reports.
            getMMFolderObj().removeUserAttribute((String) key);
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
    }

    public void setNotes(String notes)
    {
        try
        {
            getMMFolderObj().addNote(notes);
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
    }

    @Override
    public FolderTemplate getPropertyTemplate()
    {

        // The template is cached after the first successful lookup; a null template name is not
        // cached, so the name is fetched from the remote object again on the next call.
        if (propertyTemplate != null)
        {
            return propertyTemplate;
        }

        String templateKey = null;

        try
        {
            // If reading the name throws, templateKey stays null and the method returns null after
            // the error is reported.
            templateKey = getMMFolderObj().getPropertyTemplateName();
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }

        if (templateKey == null)
        {
            return null;
        }
        else
        {

            propertyTemplate = RepositoryImpl.getTemplate(templateKey);

            return propertyTemplate;
        }

    }

    @Override
    public void setGeneralProperties(Map map)
    {
        try
        {
            getMMFolderObj().setGeneralProperties(map);
        }
        catch (AuthorizationException e)
        {
            // The master object is refreshed only after an authorization refusal; other failures
            // are reported without a refresh.
            new InfoListener().exceptionThrown(e);
            // TODO ? refresh other views?
            MDSApp.refreshMasterObject();
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
    }

    @Override
    public void setProperty(Map map)
    {
        try
        {
            getMMFolderObj().setProperties(map);
        }
        catch (AuthorizationException e)
        {
            // Authorization, dependency and information exceptions are each reported as
            // information and followed by a master refresh; any other failure is only reported.
            new InfoListener().exceptionThrown(e);
            // TODO ? refresh other views?
            MDSApp.refreshMasterObject();
        }
        catch (DependencyException e)
        {
            new InfoListener().exceptionThrown(e);
            // TODO ? refresh other views?
            MDSApp.refreshMasterObject();
        }
        catch (InformationException e)
        {
            new InfoListener().exceptionThrown(e);
            // TODO ? refresh other views?
            MDSApp.refreshMasterObject();
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
    }

    @Override
    public void setUserDefinedProperties(Map attributes)
    {
        try
        {
            getMMFolderObj().setUserProperties(attributes);
			// Unlike setProperty, an explicit update follows, and it runs only if
			// setUserProperties did not throw.
			getMetadataObj().update();
        }
        catch (AuthorizationException e)
        {
            new InfoListener().exceptionThrown(e);
            // TODO ? refresh other views?
            MDSApp.refreshMasterObject();
        }
        catch (Throwable e)
        {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
    }

    /**
     * Returns the frozen.
     * 
     * @return boolean
     */
    public boolean isFrozen()
    {
        return frozen;
    }

    public boolean setFrozen(boolean frozenValue)
    {
        // Always returns true; the flag is stored only in this object and is not sent to the
        // remote object.
        frozen = frozenValue;
        return true;
    }

    public final boolean isRoot()
    {
        return root;
    }

    public final void setRoot(boolean isRoot)
    {
        this.root = isRoot;
    }

    @Override
    public void updateActions()
    {

        super.updateActions();

        // The root folder keeps whatever the superclass enabled; other folders enable copy and
        // rename and then decide on paste.
        if (!root)
        {
            copy.setEnabled(true);
            rename.setEnabled(true);

            // The copy clipboard takes priority and the cut list is used only when the copy list
            // is empty; with two copied items and one cut item, the copied items are used.
            List copyItems = EditCopyAction.getCopyItemCount() > 0 ? EditCopyAction.getCopyItems() : EditCutAction.getCopyItems();

            if (copyItems.size() > 0)
            {

                // TODO: Multi item copy???
                ServerObj source = (ServerObj) copyItems.get(0);

                // Only the first clipboard item decides whether paste is enabled; with an empty
                // clipboard, paste keeps the state set by the superclass.
                boolean isValidCopy = RepositoryImpl.isValidCopyTo(source, this);
                paste.setEnabled(isValidCopy);
            }
        }
    }

}
