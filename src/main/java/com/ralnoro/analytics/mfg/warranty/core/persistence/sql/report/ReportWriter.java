/*
 * Writes reports to the workspace table. persistReport validates the report and picks a name not
 * yet used in the user's namespace, counting matches through ReportDescriptorReader. It then
 * assigns a new ID, optionally makes the session user the owner, and saves the analysis through
 * AnalysisWriter before inserting the report row. updateReport rewrites the analysis auto-update
 * fields first, then the report's name, description and categories. persistReportCopy saves a copy
 * that keeps its own owner, then updates the source report's analysis.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report;

import com.ralnoro.analytics.mfg.warranty.core.RB;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.ByNameInUserNamespaceAttributeFilter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ReportWriter
    extends DomainObjectHandler
{
    public ReportWriter (SQLUtil sqlUtil,
                         Connection dbx)
    {
        super (sqlUtil, dbx);
    }

    /**
     * The one-argument form always replaces the owner with the session user.
     */
    public ID persistReport(Report report)
        throws WarrantyException
    {
        return persistReport(report, true);
    }
                         
    /**
     * With overrideOwner false, the owner already on the report is kept; persistReportCopy relies
     * on this.
     */
    public ID persistReport(Report report, boolean overrideOwner)
        throws WarrantyException
    {
        // A name and an analysis are both required. A null report is caught by the first test, so
        // report.toString() is only reached for a non-null object.
        if ((report == null) || (report.getName() == null) || (report.getAnalysis() == null))
        {
            throw new IllegalArgumentException ("incomplete report object: " + report);
        }

        //
        // Obtain a unique name for the report. The requested name is used unless it is
        // already in use for the current user; otherwise the default report name format
        // supplies a numbered variant.
        //
        report.setName (createReportName (report.getName()));

        // The incoming object is changed in place: its name, ID and possibly owner are
        // overwritten. Any ID it carried is discarded.
        report.setId(IDHelper.newReportId());

        if (overrideOwner)
        {
            report.setOwner(getSessionInfo().getUserIdentity());
        }

        Analysis anal = report.getAnalysis();
        if (anal != null)
        {
            // The analysis is written before the report row, and that row carries
            // report.getAnalysisId().
            AnalysisWriter writer = new AnalysisWriter(getSQLUtil(), getSqlConnection());
            writer.persistAnalysis(anal);
        }

        PreparedStatement stmt = null;

        try
        {
            // The parameter order must match the insert statement's columns: ID, name,
            // description, owner, categories, analysis ID.
            stmt = getSQLUtil().executePreparedStatement(
                    getSqlConnection(),
                    "userdl.insert.REPORT_WORKSPACE",
                    new Object [] {report.getId(), report.getName(), report.getDescription(), report.getOwner(), report.getReportCategories(), report.getAnalysisId()},
                    null,
                    null,
                    false);
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving report: " + report, e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }

        return report.getId();
    }

    /**
     * Constructs a name for a report that is not yet in use in the current user's namespace.
     * The requested base name is returned if it is available; otherwise a sequence number is
     * added using the default report name format.
     */
    private String createReportName (String baseName)
        throws WarrantyException
    {
        // Example: if no report named "Claims" exists for the user, "Claims" is returned
        // unchanged.
        if (availableReportName(baseName))
        {
            return baseName;
        }

        // The locale-specific template gets the base name as argument 0 and the sequence number as
        // argument 1.
        String nameTemplate = RB.getStringResource("default.report.name.fmt.txt", getSessionInfo().getLocale());

        // Numbers 1 to 999 are tried in order, one count query each. Example: if the names for 1
        // and 2 are taken, the name for 3 is returned.
        for (int seqno = 1; seqno < 1000; seqno++)
        {
            // The number is passed as a String, so MessageFormat inserts the digits as they are
            // instead of formatting a number for the locale.
            String name = MessageFormat.format(nameTemplate, baseName, String.valueOf(seqno));

            if (availableReportName (name))
            {
                return name;
            }
        }

        // This is reached only when all 999 numbered variants are already in use.
        throw new WarrantyException ("Unable to create a report name based on: " + baseName);
    }

    private boolean availableReportName (String reportName)
        throws WarrantyException
    {
        // The filter matches reports of this exact name in the current user's namespace. The name
        // is free only when the count is zero.
        ByNameInUserNamespaceAttributeFilter af = new ByNameInUserNamespaceAttributeFilter (ReportDescriptor.class, reportName);
        ReportDescriptorReader reader = new ReportDescriptorReader (getSQLUtil(), getSqlConnection());        

        return (reader.countReports(af).intValue() < 1);
    }

    /**
     * The owner, ID and analysis link are left untouched; only the fields passed below change.
     */
    public void updateReport(Report report)
        throws WarrantyException
    {
        if ((report == null) || (report.getId() == null))
        {
            throw new IllegalArgumentException ("null report or ID: " + report);
        }
        
        PreparedStatement stmt = null;

        try 
        {  
            Analysis anal = report.getAnalysis();
            if (anal != null)
            {
                // The analysis ID comes last, after the auto-update type, the boxed counter and
                // the locale.
                stmt = getSQLUtil().executePreparedStatement(
                    getSqlConnection(),
                    "userdl.update.ANALYSISAFTERCOPY",
                    new Object [] { anal.getAutoUpdateType(),  
                                    new Integer (anal.getAutoUpdateCounter()),
                                    anal.getLocale(), 
                                    anal.getAnalysisId()},
                        null,
                        null,
                        false);
                // The first statement is closed and nulled before the variable is reused. Without
                // this it would stay open, and the finally block would only close the second
                // statement.
                getSQLUtil().closeStatement(stmt);
                stmt = null;
            }

            // The report ID comes last, after the name, description and categories.
            stmt = getSQLUtil().executePreparedStatement(
                    getSqlConnection(),
                    "userdl.update.REPORT_WORKPACE",
                    new Object [] { report.getName(),
                            report.getDescription(),
                            report.getReportCategories(),
                            report.getId()},
                            null,
                            null,
                            false);
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem updating report: " + report, e);
        }   
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
    } 
    
     public ID persistReportCopy(Report report, Report reportCopy)
		   throws WarrantyException
   {
       // The copy is stored first and gets a fresh ID and a unique name. Its owner is kept, not
       // replaced.
       ID reportId = persistReport (reportCopy, false);
       Analysis anal = report.getAnalysis();
       if (anal != null)
       {                        
          AnalysisWriter writer = new AnalysisWriter (getSQLUtil(), getSqlConnection());
          // The analysis updated here is the source report's, not the copy's.
          writer.updateAnalysisAfterCopy (anal);
       }
       
       return reportId;
   }    
}
