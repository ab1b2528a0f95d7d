/*
 * Represents a plain repository folder, reported as type ModelGroup, with separate popup menus and
 * action states for root and non-root folders. getProjects walks a folder tree depth-first,
 * descending only into ModelGroup folders and collecting Project children, and getFrozenProjects
 * keeps the projects that have at least one frozen version. The indicator flag is read from and
 * written to the repository root folder rather than this folder, and is stored as Y or N.
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;

/**
 * Model group folder wrapping a metadata folder interface object.
 * 
 */
public class FolderImpl extends AbstractMMFolder implements Folder
{
    /**
     * Takes the interface object
     * 
     * @param serverObject
     */
    public FolderImpl(Object serverObject)
    {
        super(serverObject);
    }

    @Override
    public String getType()
    {
        return "ModelGroup"; //$NON-NLS-1$
    }

    @Override
    public JMenu getMenu()
    {
        if (isRoot())
        {
            // The menu key is chosen by the root flag inherited from AbstractMMFolder.
            return UIFactory.createMenu("root-folder-popup");
        }
        else
        {
            return UIFactory.createMenu("folder-popup");
        }
    }

    @Override
    public void updateActions()
    {

        // Runs after the base class, so these settings override it: a non-root folder ends with
        // copy disabled even though AbstractMMFolder enabled it, while rename and paste keep the
        // base decision.
        super.updateActions();

        if (isRoot())
        {

            newFolder.setEnabled(true);
        }
        else
        {

            newFolder.setEnabled(true);
            newTask.setEnabled(true);
            copy.setEnabled(false);

        }
    }
    
    public List getFrozenProjects(Folder folder)
    {
        List projects = new ArrayList();
        List frozenProjects = new ArrayList();
        
        // getProjects fills projects by recursion; each project is added to the result at most
        // once, because the inner loop stops at its first frozen version.
        getProjects(folder, projects);
        
        Iterator iterator = projects.iterator();
        
        while (iterator.hasNext()) 
        {
            Project project = (Project) iterator.next();
            List versions = project.getVersions();

            Iterator iter = versions.iterator();
            while (iter.hasNext())
            {
                Version version = (Version) iter.next();
                boolean frozen = version.isFrozen();
                if(frozen == true )
                {
                    frozenProjects.add(project);
                    break;
                }      
            }
        }
        
        return frozenProjects;
    }
    
    
    public List getProjects(Folder folder, List list)
    {
        System.out.println("Get Projects for folder " + folder.getName() );
        List children = folder.getChildObjects();
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) 
        {
            Object child = iterator.next();
            if( child instanceof Folder)
            {
                // Child folders of any other type are not descended into, so projects inside them
                // are not collected.
                if( ((Folder) child).getType().equals("ModelGroup") )
                {
                    getProjects( (Folder)child, list);
                }
            }
            if( child instanceof Project )
            {
                list.add(child);
            }   
        }
        
        // The list passed in is returned, so callers can accumulate results across calls.
        return list;
    }
        
    public boolean isIndicatorDefined()
    {
        Folder rootFolder = RepositoryImpl.getRootFolder(); 
        
        try
        {
            // Reads the root folder's remote object whichever folder this is; any failure,
            // including the cast, is reported and treated as false.
            MMFolderInterface rtFolder = (MMFolderInterface)rootFolder.getRemoteObject();
            
            String dValue = rtFolder.getIndicatorDefined();

            if (dValue == null)
                return false;
            
            // Only the exact string Y counts as defined; null, N or any other value gives false.
            if (dValue.equals("Y"))
                return true;            
                
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
        
        return false;
    }    

    /**
     * Synchronized on this instance, so concurrent calls on the same FolderImpl are serialized;
     * each branch writes Y or N to the root folder's remote object and then calls update and
     * refresh on it.
     */
    public synchronized void setIndicatorDefined(boolean flag)
    {
        Folder folder = RepositoryImpl.getRootFolder();
       
        try
        {
            MMFolderInterface mFolder = (MMFolderInterface) folder.getRemoteObject();

            if (flag)
            {
                mFolder.setIndicatorDefined("Y");
                mFolder.update();
                mFolder.refresh();
            }
            else
            {
                mFolder.setIndicatorDefined("N");
                mFolder.update();
                mFolder.refresh();
            }
        }
        catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
        }
    }
  
}
