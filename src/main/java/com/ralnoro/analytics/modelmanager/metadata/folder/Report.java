package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents the Model Reports Directory in SAS Model Manager.
 */
public class Report
    extends MMFolder
    implements ReportInterface
{
    /**
     * Fixed serialization id. Keep it unchanged unless the serialized form of this class changes
     * incompatibly.
     */
    private static final long serialVersionUID = 310L;

    /**
     * The public constructors create an empty folder or wrap an existing object. The protected
     * forms pass a Class through to MMFolder so subclasses can supply their own.
     */
    public Report() throws RemoteException {}
    public Report(final Object object)
        throws RemoteException {super(object);}
    protected Report(final Class theClass)
        throws RemoteException {super(theClass);}
    protected Report(
        final Object object,
        final Class theClass)
        throws RemoteException {super(object, theClass);}

    /**
     * {@inheritDoc}
     * <br>
     * Return the "Report" metadata descriptor.
     */
    @Override
    public String getType()
        throws RemoteException
    {
        // The subfolder test in getReports compares against the literal "ReportingTask" in the
        // same way.
        return "Report";
    }

    /**
     * {@inheritDoc}
     * <br/>
     * Only subfolders of type "ReportingTask" are returned.
     */
    @Override
    public List<ReportingTaskInterface> getReports()
            throws RemoteException, ServiceException
    {
        //------------------------------
        // Refresh our metadata to ensure we have the latest information
        //------------------------------
        this.refresh();
        final List<ReportingTaskInterface> rtnVal = 
            new ArrayList<ReportingTaskInterface>();
        // Called after refresh so the list reflects what the server currently holds.
        final List<FolderInterface> folders =
            super.getSubfolders();
        for ( FolderInterface folder : folders )
        {
            // The constant comes first in the equals call, so a folder whose type is null is
            // skipped rather than throwing.
            if ( "ReportingTask".equals( folder.getType() ) )
            {
                // The cast assumes every folder reporting type "ReportingTask" implements
                // ReportingTaskInterface. One that does not will throw ClassCastException.
                rtnVal.add( (ReportingTaskInterface)folder );
            }
        }//*** End of For Loop ***//
        // Only ReportingTask subfolders, in subfolder order. The list is empty when there are
        // none.
        return(rtnVal);
    }//*** End of getReports() ***//


    /**
     * Returns the macro variable definitions that should be put into 
     * a .sas startup file so that users can "work" with the model code.
     *
     * The metadata (based on the parent version) contains the name of
     * tables.
     */
    @Override
    public String getReportMacroVariables()
        throws RemoteException, ServiceException 
    {
        /**
         * Datasource
         * Score
         * Test
         * Performance
         * Train
         * Report Dir
         * Report Lib
         * Resources Lib
         */
        final VersionInterface version =
            findParentVersion();
        final StringBuffer buf = 
            new StringBuffer();
        // A Lib/DS pair is added only when the version has that data source. The order is fixed:
        // input, output, test, performance, train. For example, with only input and test set the
        // result is "_MM_InputLib;\n_MM_InputDS;\n_MM_TestLib;\n_MM_TestDS;\n" followed by the
        // three fixed lines.
        if ( version.getDefaultIDS(true) != null )
        {
            buf.append( "_MM_InputLib;\n" ).append( "_MM_InputDS;\n" );
        }
        if ( version.getDefaultODS(true) != null )
        {
            buf.append( "_MM_OutputLib;\n" ).append( "_MM_OutputDS;\n" );
        }
        if ( version.getDefaultTDS(true) != null )
        {
            buf.append( "_MM_TestLib;\n" ).append( "_MM_TestDS;\n" );
        }
        if ( version.getDefaultRDS(true) != null )
        {
            // The performance pair depends on the response data source (RDS), not on a separate
            // performance source.
            buf.append( "_MM_PerformanceLib;\n" ).append( "_MM_PerformanceDS;\n" );
        }
        if ( version.getDefaultNDS(true) != null )
        {
            // NDS is the training data source.
            buf.append( "_MM_TrainLib;\n" ).append( "_MM_TrainDS;\n" );
        }
        // Always appended, so the result is never empty and ends with these three lines.
        buf.append( "_MM_ReportDir;\n" )
            .append( "_MM_ReportLib;\n" )
            .append( "_MM_ResourcesLib;\n" );
        return(buf.toString());
    }//*** End of getReportMacroVariables() ***//

}
