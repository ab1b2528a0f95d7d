/*
 * Turns MetadataDTO lists and arrays from the model manager into ServerObj wrappers, keeping their
 * input order. Content lists wrap every DTO as ContentImpl, and model arrays wrap every element as
 * ModelImpl, whatever their type. Folder lists choose a wrapper class from each DTO's type string.
 * Some types are dropped, and unrecognised types still get a generic wrapper. Only the folder
 * conversion catches exceptions; the other two pass them, including NullPointerException for a
 * null input, to the caller.
 */
package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.api.content.ContentImpl;
import com.ralnoro.analytics.app.mds.api.folder.AdHocReportingTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.ProjectImpl;
import com.ralnoro.analytics.app.mds.api.folder.PublishedModelImpl;
import com.ralnoro.analytics.app.mds.api.folder.ReportingTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.ScoringTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.UnknownObjectImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.AggregatedReportFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.AggregatedReportOutputFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.CustomizedDocumentsFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.DocumentsFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ModelFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ModelRetrainReportFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceMonitorFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ReportFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ResourceFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.RetrainFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.TaskFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleImpl;
import com.ralnoro.analytics.app.mds.api.lifecycle.MilestoneImpl;
import com.ralnoro.analytics.app.mds.api.lifecycle.MilestoneTaskImpl;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.util.ArrayList;
import java.util.List;

public class Converter {

    /**
     * There is no error handling, so a null list or a failing constructor throws to the caller.
     */
    public static final List<ServerObj> convertContentInterfaceList(List<MetadataDTO> origList) {

        List<ServerObj> newList = new ArrayList<>();

        for (MetadataDTO folderDTO : origList) {
            newList.add(new ContentImpl(folderDTO));
        }

        return newList;
    }

    /**
     * For example, types [Project, MMFolder, Foo] give [ProjectImpl, UnknownObjectImpl]. The
     * MMFolder entry is dropped, and Foo is logged and wrapped as unknown.
     */
    public static final List<ServerObj> convertFolderInterfaceList(List<MetadataDTO> origList) {

        List<ServerObj> newList = new ArrayList<>();

        // An exception stops the loop. It is reported, and the wrappers built so far are returned,
        // so the list can be partial.
        try {

            for (MetadataDTO folderDTO : origList) {
                String type = folderDTO.getType();
                // The type is compared with equals, so a null type throws NullPointerException
                // here and ends the conversion through the catch below.
                if (type.equals("MMFolder")) {
                    ; // ignore
                } else if (type.equals("Project"))
                    newList.add(new ProjectImpl(folderDTO));
                else if (type.equals("Version"))
                    newList.add(new VersionImpl(folderDTO));
                else if (type.equals("Model"))
                    newList.add(new ModelFolderImpl(folderDTO));
                else if (type.equals("Report"))
                    newList.add(new ReportFolderImpl(folderDTO));
                else if (type.equals("Task"))
                    newList.add(new TaskFolderImpl(folderDTO));
                else if (type.equals("Resource"))
                    newList.add(new ResourceFolderImpl(folderDTO));
                else if (type.equals("Document"))
                    newList.add(new DocumentsFolderImpl(folderDTO));
                else if (type.equals("CustomizedDocument"))
                    newList.add(new CustomizedDocumentsFolderImpl(folderDTO));
                else if (type.equals("ModelRetrain"))
                    newList.add(new RetrainFolderImpl(folderDTO));
                else if (type.equals("ModelRetrainReport"))
                    newList.add(new ModelRetrainReportFolderImpl(folderDTO));
                else if (type.equals("AggregatedReport"))
                    newList.add(new AggregatedReportFolderImpl(folderDTO));
                else if (type.equals("AggregatedReportOutput"))
                    newList.add(new AggregatedReportOutputFolderImpl(folderDTO));
                else if (type.equals("PerformanceMonitor"))
                    newList.add(new PerformanceMonitorFolderImpl(folderDTO));
                else if (type.equals(ServerObj.TYPE_MODEL_CLUSTERING))
                    newList.add(new ModelImpl(folderDTO));
                else if (type.equals(ServerObj.TYPE_MODEL_CLASSIFICATION))
                    newList.add(new ModelImpl(folderDTO));
                else if (type.equals(ServerObj.TYPE_MODEL_PREDICTION))
                    newList.add(new ModelImpl(folderDTO));
                else if (type.equals(ServerObj.TYPE_MODEL_ANALYTICAL))
                    newList.add(new ModelImpl(folderDTO));
                else if (type.equals("ModelGroup"))
                    newList.add(new FolderImpl(folderDTO));
                else if (type.equals("ReportingTask"))
                    newList.add(new ReportingTaskImpl(folderDTO));
                else if (type.equals("AdHocReport"))
                    newList.add(new AdHocReportingTaskImpl(folderDTO));
                else if (type.equals("ScoringTask"))
                    newList.add(new ScoringTaskImpl(folderDTO));
                else if (type.equals("Lifecycle"))
                    newList.add(new LifeCycleImpl(folderDTO));
                else if (type.equals("Milestone"))
                    newList.add(new MilestoneImpl(folderDTO));
                else if (type.equals("MilestoneAction"))
                    newList.add(new MilestoneTaskImpl(folderDTO));
                else if (type.equals("PublishedModel"))
                    newList.add(new PublishedModelImpl(folderDTO));
                else if (type.equals("Template")) {
                    ; // ignore
                } else {
                    // The log line names the DTO's id and type. The object is still added, so it
                    // stays visible instead of being dropped.
                    String msg = "Unknown Tree Object  " + folderDTO.getId() + ", Type= " + folderDTO.getType();
                    AppLog.debug(msg, Converter.class);
                    newList.add(new UnknownObjectImpl(folderDTO));
                }
            }
        } catch (Exception e) {
            new ExceptionListener().exceptionThrown(e);
        }
        return newList;
    }

    public static final List<com.ralnoro.analytics.app.mds.api.interfaces.ServerObj> convertModelArray(MetadataDTO[] models) {

        List<ServerObj> newList = new ArrayList<>();
        // Indexed loop over the array, so a null array throws NullPointerException to the caller,
        // and a null element is passed to ModelImpl as it is.
        for (int i = 0; i < models.length; i++) {
            newList.add(new ModelImpl(models[i]));
        }
        return newList;
    }
}
