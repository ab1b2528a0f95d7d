package com.ralnoro.analytics.timeseries.commons.jps;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches and paths on a metadata server; a failure of the server is thrown unchecked.
 */
public abstract class MetadataUtility
{
    /**
     * The objects of the type ("Type" or "Type.Subtype") and name (all names when null); with
     * ignoreCase the name compares ignoring case.
     */
    public static List<MetadataInterface> findObjects(ServerInterface server, String name, String type, boolean ignoreCase)
    {
        try
        {
            List<MetadataInterface> found = new ArrayList<MetadataInterface>();
            for (Object o : server.search(new Filter(type, null)))
            {
                MetadataInterface m = (MetadataInterface) o;
                if (name == null || (ignoreCase ? name.equalsIgnoreCase(m.getName()) : name.equals(m.getName())))
                {
                    found.add(m);
                }
            }
            return found;
        }
        catch (ServiceException | RemoteException ex)
        {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    /** The first object of the type and name, or null. */
    public static MetadataInterface findObject(ServerInterface server, String name, String type, boolean ignoreCase)
    {
        List<MetadataInterface> found = findObjects(server, name, type, ignoreCase);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The object of the fully qualified id (repository and object id), or null. */
    public static MetadataInterface findObjectByFQID(ServerInterface server, String id)
    {
        try
        {
            return (MetadataInterface) server.getObjectByFQID(id);
        }
        catch (ServiceException | RemoteException ex)
        {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    public static String[] getNames(List<? extends MetadataInterface> objects)
    {
        try
        {
            String[] names = new String[objects.size()];
            for (int i = 0; i < names.length; i++)
            {
                names[i] = objects.get(i).getName();
            }
            return names;
        }
        catch (RemoteException ex)
        {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    /** The folder at the path under root ("/a/b/c"), making the folders that are not there yet. */
    public static FolderInterface getLazyPath(FolderInterface root, String path)
    {
        try
        {
            FolderInterface at = root;
            for (String name : path.split("/"))
            {
                if (name.length() == 0)
                {
                    continue;
                }
                FolderInterface next = null;
                for (MetadataInterface member : at.getMembers())
                {
                    if (member instanceof FolderInterface && name.equals(member.getName()))
                    {
                        next = (FolderInterface) member;
                        break;
                    }
                }
                at = (next != null) ? next : at.newSubfolder(name);
            }
            return at;
        }
        catch (ServiceException | RemoteException ex)
        {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    /** The filter as it is sent to the server: its flags ask for a snapshot of each object. */
    public static Filter newSnapshotFilter(Filter filter)
    {
        filter.setOMRFlags(filter.getOMRFlags() | SNAPSHOT);
        return filter;
    }

    /** Asks the server for dates as Date values (false) or as formatted text (true). */
    public static void setUseFormattedDates(ServerInterface server, boolean formatted)
    {
        try
        {
            server.setUseFormattedDates(formatted);
        }
        catch (ServiceException | RemoteException ex)
        {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    /** The first of the objects whose name matches, ignoring case, or null. */
    public static MetadataInterface getMemberByName(List<? extends MetadataInterface> objects, String name)
    {
        try
        {
            for (MetadataInterface m : objects)
            {
                if (m.getName().equalsIgnoreCase(name))
                {
                    return m;
                }
            }
            return null;
        }
        catch (RemoteException ex)
        {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    public static PhysicalTableInterface getTableByName(List<PhysicalTableInterface> tables, String name)
    {
        return (PhysicalTableInterface) getMemberByName(tables, name);
    }

    /**
     * The object at the path ("a/b/name") under the folder whose last part has that name and, when
     * it is a folder, is asked for as type "Folder"; null when a part is missing.
     */
    public static MetadataInterface getObjectByRelativePath(FolderInterface base, String path, String type)
    {
        try
        {
            MetadataInterface at = base;
            for (String name : path.split("/"))
            {
                if (name.length() == 0)
                {
                    continue;
                }
                if (!(at instanceof FolderInterface))
                {
                    return null;
                }
                at = getMemberByName(((FolderInterface) at).getMembers(), name);
                if (at == null)
                {
                    return null;
                }
            }
            boolean folder = at instanceof FolderInterface;
            return (type == null || folder == "Folder".equals(type)) ? at : null;
        }
        catch (ServiceException | RemoteException ex)
        {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    /** Reads the object again from the server. */
    public static void refreshObject(MetadataInterface object)
    {
        try
        {
            object.refresh();
        }
        catch (ServiceException | RemoteException ex)
        {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    private static final int SNAPSHOT = 0x1;
}
