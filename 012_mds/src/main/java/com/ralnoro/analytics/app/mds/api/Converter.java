package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.api.content.ContentImpl;
import com.ralnoro.analytics.app.mds.api.folder.AdHocReportingTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.ProjectImpl;
import com.ralnoro.analytics.app.mds.api.folder.ReportingTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.ScoringTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.UnknownObjectImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.DocumentsFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ModelFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceMonitorFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ReportFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ResourceFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.TaskFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleImpl;
import com.ralnoro.analytics.app.mds.api.lifecycle.MilestoneImpl;
import com.ralnoro.analytics.app.mds.api.lifecycle.MilestoneTaskImpl;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class encapsulate the necessary convert methods that are used to convert 
 * an object from its actual remote object on the server to a object that will be 
 * used specifically by the UI.
 * 
 * @see AbstractMetadata
 */
public class Converter {

    /**
     * Used to convert a list of <code>ContentInterface</code> object to a list
     * of the concrete object implementation of the <code>ServerObj</code>
     * 
     * @param origList The original list of <code>ContentInterface</code> objects that 
     * needed to be converted to a new list of concrete objects that implement the <code>ServerObj</code>.
     * 
     * @return A list of objects that implement the <code>ServerObj</code>.
     */
    public static final List convertContentInterfaceList(List origList) {
        // A null list throws NullPointerException. An element that is not a ContentInterface
        // throws ClassCastException and nothing is returned. Otherwise each element becomes a
        // ContentImpl in the same order.
        List newList = new ArrayList();
        Iterator iter = origList.iterator();
        while(iter.hasNext()) {
            ContentInterface content = (ContentInterface)iter.next();
            newList.add(new ContentImpl(content));
        }
        return newList;
    }
    
    /**
     * Used to convert a list of <code>FolderInterface</code> object to a list
     * of the concrete object implementation of the <code>ServerObj</code>.  
     *  
     * @param origList The original list of <code>FolderInterface</code> objects that 
     * needed to be converted to a new list of concrete objects that implement the <code>ServerObj</code>.
     * 
     * @return A list of objects that implement the <code>ServerObj</code>.
     */
    public static final List convertFolderInterfaceList(List origList) {
        List newList = new ArrayList();
        try {
            Iterator iter = origList.iterator();
            while(iter.hasNext()) {
                // Elements must be FolderInterface; any other element throws ClassCastException
                // out of the method.
                FolderInterface serverFolder = (FolderInterface)iter.next();
                // A null type throws NullPointerException, which is not caught here and leaves the
                // method.
                String type = serverFolder.getType();
                // MMFolder and Template entries are skipped, so the result can be shorter than the
                // input; the remaining entries keep their input order.
                if (type.equals("MMFolder")) {
                    ; // not added to the list
                } else if (type.equals("Project")) {
                    newList.add(new ProjectImpl(serverFolder));
                } else if (type.equals("Version")) {
                    newList.add(new VersionImpl(serverFolder));
                } else if (type.equals("Model")) {
                    newList.add(new ModelFolderImpl(serverFolder));
                } else if (type.equals("Report")) {
                    newList.add(new ReportFolderImpl(serverFolder));
                } else if (type.equals("Task")) {
                    newList.add(new TaskFolderImpl(serverFolder));
                } else if (type.equals("Resource")) {
                    newList.add(new ResourceFolderImpl(serverFolder));
                } else if (type.equals("Document")) {
                    newList.add(new DocumentsFolderImpl(serverFolder));
                } else if (type.equals("PerformanceMonitor")) {
                    newList.add(new PerformanceMonitorFolderImpl(serverFolder));
                } else if (type.equals(ServerObj.TYPE_MODEL_CLUSTERING)) {
                    newList.add(new ModelImpl(serverFolder));
                } else if (type.equals(ServerObj.TYPE_MODEL_CLASSIFICATION)) {
                    newList.add(new ModelImpl(serverFolder));
                } else if (type.equals(ServerObj.TYPE_MODEL_PREDICTION)) {
                    newList.add(new ModelImpl(serverFolder));
                } else if (type.equals(ServerObj.TYPE_MODEL_ANALYTICAL)) {
                    newList.add(new ModelImpl(serverFolder));
                } else if (type.equals("ModelGroup")) {
                    newList.add(new FolderImpl(serverFolder));
                } else if (type.equals("ReportingTask")) {
                    newList.add(new ReportingTaskImpl(serverFolder));
                } else if (type.equals("AdHocReport")) {
                    newList.add(new AdHocReportingTaskImpl(serverFolder));
                } else if (type.equals("ScoringTask")) {
                    newList.add(new ScoringTaskImpl(serverFolder));
                } else if(type.equals("Lifecycle")) {
                    newList.add(new LifeCycleImpl(serverFolder));
                } else if(type.equals("Milestone")) {
                    newList.add(new MilestoneImpl(serverFolder));
                } else if(type.equals("MilestoneAction")) {
                    newList.add(new MilestoneTaskImpl(serverFolder));
                } else if (type.equals("Template")) {
                    ; // not added to the list
                } else {
                    // unrecognized types are logged and wrapped as unknown objects
                    AppLog.debug("Unknown Tree Object  " + serverFolder.getName() + ", Type= " + serverFolder.getType(), Converter.class);
                    newList.add(new UnknownObjectImpl(serverFolder));
                }
            }
        } catch (RemoteException e) {
        	new ExceptionListener().exceptionThrown (e);
        }
        return newList;        
    }

    /**
     * Used to convert an array of <code>AnalyticalModelInterface</code> objects to a list
     * of the concrete object implementation of the <code>ServerObj</code>
     * 
     * @param models The original array of <code>AnalyticalModelInterface</code> objects that 
     * needed to be converted to a new list of concrete objects that implement the <code>ServerObj</code>.
     * 
     * @return A list of objects that implement the <code>ServerObj</code>.
     */
    public static final List convertModelArray(AnalyticalModelInterface[] models) {
        List newList = new ArrayList();
        // A null array throws NullPointerException, and an empty array gives an empty list. Each
        // model is wrapped as a ModelImpl in array order.
        for(int i = 0; i < models.length; i++) {
            newList.add(new ModelImpl(models[i]));
        }
        return newList;
    }
}
