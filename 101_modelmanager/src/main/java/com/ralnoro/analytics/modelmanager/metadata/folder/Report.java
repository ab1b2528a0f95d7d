package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Folder whose reporting-task subfolders are listed by getReports. It also builds the list of
 * macro variable names for the enclosing version.
 */
public class Report extends MMFolder implements ReportInterface
{
    /**
     * Changing this value stops Report instances serialized under the old value from
     * deserializing.
     */
    private static final long serialVersionUID = 2L;

    // Constructors
    //(1) Creation of a new Report
    public Report()throws RemoteException
    {
        super();
    }

    public Report(Class c) throws RemoteException
    {
        super(c);
    }

    //(2) Creation of an existing Report - use factory method is preferred
    public Report(Object sasRef,Class c) throws RemoteException
    {
        super(sasRef,c);
    }

    public Report(Object sasRef) throws RemoteException
    {
        super(sasRef);
    }

    //Returns the type of this MetadataInterface object.
    public String getType() throws RemoteException
    {
        return REPORT_TYPE;
    }

    public List getReports() throws RemoteException, ServiceException
    {
        List rpts = new ArrayList();
        FolderInterface fi=null;

        // Refreshes before reading subfolders, so the result reflects the state that refresh loads
        // rather than an earlier read.
        refresh();
        List subFolders = super.getSubfolders();
        for(Iterator i = subFolders.iterator(); i.hasNext();)
        {
            // Every subfolder must be a FolderInterface, because the cast throws
            // ClassCastException for any other type.
            fi = (FolderInterface)i.next();
            // Only reporting tasks are kept and other subfolders are skipped. The result is an
            // empty list, never null, when there are none.
            if ((fi instanceof ReportingTaskInterface)){
                rpts.add((ReportingTaskInterface)fi);
            }
        }
        return rpts;
    }

    /**
     * Returns  a list of report macro variables.
     *
     */
    public  String getReportMacroVariables() throws RemoteException, ServiceException{
        //Check for existence of datasets
        VersionInterface vi = findParentVersion();
        // Example: with only input and output defaults set, the result is
        // "_MM_InputLib;\n_MM_InputDS;\n_MM_OutputLib;\n_MM_OutputDS;\n_MM_ReportDir;\n_MM_ReportLib;\n_MM_ResourcesLib;\n".
        StringBuffer sb = new StringBuffer();
        // Each data set adds its library and data set names only when the version's default for it
        // is non-null. Every name ends with ";\n".
        if (vi.getDefaultIDS(true) != null){
            //Non-null means the dataset exists
            sb.append("_MM_InputLib;\n");
            sb.append("_MM_InputDS;\n");
        }
        if (vi.getDefaultODS(true) != null){
            sb.append("_MM_OutputLib;\n");
            sb.append("_MM_OutputDS;\n");
        }

        if (vi.getDefaultTDS(true) != null){
            sb.append("_MM_TestLib;\n");
            sb.append("_MM_TestDS;\n");
        }
        if (vi.getDefaultRDS(true) != null){
            //This is the performance data, not a response data source.
            sb.append("_MM_PerformanceLib;\n");
            sb.append("_MM_PerformanceDS;\n");
        }
        // The NDS default maps to the training names, _MM_TrainLib and _MM_TrainDS.
        if (vi.getDefaultNDS(true) != null){
            sb.append("_MM_TrainLib;\n");
            sb.append("_MM_TrainDS;\n");
        }

        //Report output directory, report library and resources library.
        sb.append("_MM_ReportDir;\n");
        sb.append("_MM_ReportLib;\n");
        sb.append("_MM_ResourcesLib;\n");

        // The three report names are always appended, so the result is never empty even when no
        // data set is defined.
        return sb.toString();
    }
} //Report
