/*
 * Models a time series environment as a repository folder created at construction, plus an
 * in-memory table of projects keyed by name without regard to case. Description, product version,
 * content host and content path are kept in fields, and update sets the folder's description and
 * then saves the folder. Refresh, delete, rename and permission checks go to that folder. Each
 * project keeps its settings in its own property map under fixed keys, and its update, delete and
 * rename act on the environment's folder or on the in-memory table.
 */
package com.ralnoro.analytics.ets.tsx.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.TreeMap;

/**
 * A new environment registered in the repository. It lives in its own subfolder, named after it,
 * of the environments folder; its projects are kept with it until update writes them.
 */
public class OMRTimeSeriesEnvironment implements TimeSeriesEnvironmentInterface
{
    private final Object repository;
    private final FolderInterface folder;
    private String name;
    private String description;
    private String productVersion;
    private LogicalServerInterface contentHost;
    private String contentPath;
    /**
     * Keys compare without regard to case, so "Sales" and "SALES" find the same project, and
     * iteration runs alphabetically ignoring case.
     */
    private final Map<String, Project> projects = new TreeMap<String, Project>(String.CASE_INSENSITIVE_ORDER);

    public OMRTimeSeriesEnvironment(Object repository, String name, FolderInterface parent)
        throws ServiceException, RemoteException
    {
        this.repository = repository;
        this.name = name;
        // The subfolder is created inside the constructor, so if newSubfolder throws
        // ServiceException or RemoteException no environment object results.
        this.folder = parent.newSubfolder(name);
    }

    public Object getRepository()
    {
        return repository;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setProductVersion(String version)
    {
        this.productVersion = version;
    }

    public String getProductVersion()
    {
        return productVersion;
    }

    public void setContentHost(LogicalServerInterface host)
    {
        this.contentHost = host;
    }

    public LogicalServerInterface getContentHost()
    {
        return contentHost;
    }

    public void setContentPath(String path)
    {
        this.contentPath = path;
    }

    public String getContentPath()
    {
        return contentPath;
    }

    public TimeSeriesProjectInterface getProject(String projectName)
    {
        return projects.get(projectName);
    }

    public TimeSeriesProjectInterface newProject(String projectName)
    {
        Project p = new Project(projectName);
        // put replaces any project already stored under the same name in any case; the earlier
        // Project drops out of the table, though a caller may still hold it.
        projects.put(projectName, p);
        return p;
    }

    public void update() throws ServiceException, RemoteException
    {
        // The description goes to the folder first, so the folder's update that follows saves it.
        folder.setDescription(description);
        folder.update();
    }

    public void refresh() throws ServiceException, RemoteException
    {
        folder.refresh();
    }

    public void delete() throws ServiceException, RemoteException
    {
        folder.delete();
    }

    public void rename(String newName) throws ServiceException, RemoteException
    {
        // The folder is renamed first; if that call throws, name keeps its old value.
        folder.rename(newName);
        this.name = newName;
    }

    public boolean isAuthorized(String permission) throws ServiceException, RemoteException
    {
        return folder.isAuthorized(permission);
    }

    /** A project of this environment. */
    private class Project implements TimeSeriesProjectInterface
    {
        private String projectName;
        private String description;
        /**
         * Unlike the environment's table, these keys are case-sensitive; each setter writes one
         * fixed key, so a repeated call overwrites the earlier value.
         */
        private final Map<String, Object> properties = new TreeMap<String, Object>();

        Project(String projectName)
        {
            this.projectName = projectName;
        }

        public String getName()
        {
            return projectName;
        }

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public void setCreatorName(String n)
        {
            properties.put("Creator Name", n);
        }

        public void setOwnerName(String n)
        {
            properties.put("Owner Name", n);
        }

        public void setLastAccessName(String n)
        {
            properties.put("Last Access Name", n);
        }

        public void setContentPath(String path)
        {
            properties.put("DirectoryName", path);
        }

        public void setLibraryName(String n)
        {
            properties.put("Input Library", n);
        }

        public void setDataSetName(String n)
        {
            properties.put("Input Data Set", n);
        }

        public void setPublicAccessEnabled(Boolean enabled)
        {
            // A null Boolean is stored as a null value, which TreeMap permits.
            properties.put("Public Access Enabled", enabled);
        }

        public void setProductVersion(String version)
        {
            properties.put("Product Version", version);
        }

        public void update() throws ServiceException, RemoteException
        {
            // Saves the environment's folder; the project's description and properties are not
            // arguments to that call.
            OMRTimeSeriesEnvironment.this.update();
        }

        /**
         * The body is empty, so nothing is reloaded.
         */
        public void refresh()
        {
        }

        public void delete()
        {
            // Only the table entry under the current name is removed; the folder is not touched,
            // and newProject can reuse the name afterwards.
            projects.remove(projectName);
        }

        public void rename(String newName)
        {
            // Removing before reinserting keeps the table keyed by the new name; if newName
            // matches another project ignoring case, that project is replaced.
            projects.remove(projectName);
            projectName = newName;
            projects.put(newName, this);
        }

        public boolean isAuthorized(String permission) throws ServiceException, RemoteException
        {
            // A project has no permissions of its own; the environment folder's answer is used.
            return OMRTimeSeriesEnvironment.this.isAuthorized(permission);
        }
    }
}
