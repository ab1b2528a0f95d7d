package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.AttributeFilter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.AttributeFilterUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles SQL read operations related to ReportDescriptor instances.
 */
public class ReportDescriptorReader extends MetadataReader {

    /**
     * Constructor requires SQLUtil and SQL connection.
     * 
     * @param sqlUtil The SQLUtil instance to use.
     * @param dbx The SQL connection to use.
     */
    public ReportDescriptorReader( SQLUtil sqlUtil, Connection dbx ) {
        super( sqlUtil, dbx );
    }

    /**
     * Reads all ReportInstance descriptors in the current Warranty database.
     * 
     * @return Collection of ReportDescriptors. The returned collection is never null, but may be empty.
     * 
     * @throws WarrantyException If problems occur processing the SQL query.
     */
    public Collection readReportDescriptors() throws WarrantyException {

        // Reports come from three separate queries, SDS, CDS and SUBSETTING, and are appended in
        // that order. A report returned by more than one query is added once per query.
        Statement stmt = null;
        List descriptors = new ArrayList();
        // Both maps are shared by every row of all three queries, so each report category and data
        // source is loaded at most once per call.
        Map rptCategoryMap = new HashMap();
        Map dataSourceMap = new HashMap();

        try {
            stmt = getSQLUtil().executeStatement( getSqlConnection(), "userdl.select.REPORT_WORKSPACE.SDS", null,
                    "userdl.where.REPORT_WORKSPACE.SDS.all", null );

            ResultSet rs = stmt.getResultSet();
            while ( rs.next() ) {
                // forceRefreshCheck is false here, so reports with an UPDATING status keep it
                // without date checks.
                ReportDescriptor report = loadReportDescriptor( rs, true, rptCategoryMap, dataSourceMap, false );
                descriptors.add( report );
            }

            // The statement is closed and nulled before the next query. The finally block then
            // closes only the statement still open, never one already closed.
            getSQLUtil().closeStatement( stmt );
            stmt = null;

            stmt = getSQLUtil().executeStatement( getSqlConnection(), "userdl.select.REPORT_WORKSPACE.CDS", null,
                    "userdl.where.REPORT_WORKSPACE.CDS.all", null );

            rs = stmt.getResultSet();
            while ( rs.next() ) {
                ReportDescriptor report = loadReportDescriptor( rs, true, rptCategoryMap, dataSourceMap, false );
                descriptors.add( report );
            }

            getSQLUtil().closeStatement( stmt );
            stmt = null;

            stmt = getSQLUtil().executeStatement( getSqlConnection(), "userdl.select.REPORT_WORKSPACE.SUBSETTING",
                    null, "userdl.where.REPORT_WORKSPACE.SUBSETTING.all", null );

            rs = stmt.getResultSet();
            while ( rs.next() ) {
                ReportDescriptor report = loadReportDescriptor( rs, true, rptCategoryMap, dataSourceMap, false );
                descriptors.add( report );
            }

        } catch ( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching report descriptors", e );
        } finally {

            getSQLUtil().closeStatement( stmt );
        }

        return descriptors;
    }

    /**
     * Reads the list of ReportInstances for the given report IDs. If any report is being updated, its status is
     * reported as UPDATING.
     * 
     * @param reportIds The report IDs of interest; if null, an empty collection is returned.
     * 
     * @return Collection of ReportDescriptors. The returned collection is never null, but may be empty.
     * 
     * @throws WarrantyException If problems occur processing the SQL query.
     */
    public Collection readReportDescriptors( Collection reportIds ) throws WarrantyException {
        // forceRefreshCheck is false, so UPDATING reports are not re-checked for outdated
        // definitions or data.
        return readReportDescriptors( reportIds, false );
    }
    
    /**
     * Reads the list of ReportInstances for the given report IDs. If any report is being updated, its status is
     * reported as UPDATING. The second argument forces a refresh check even if the analysis status is UPDATING. This 
     * can result in an accurate ReportStatus of OUTDATED_DATA if the analysis is running while the ETL refresh is also 
     * running.
     * 
     * @param reportIds The report IDs of interest; if null, an empty collection is returned.
     * @param forceRefreshCheck A boolean that controls whether we check for the case of the analysis refreshing while
     *          the ETL is also running.
     * 
     * @return Collection of ReportDescriptors. The returned collection is never null, but may be empty.
     * 
     * @throws WarrantyException If problems occur processing the SQL query.
     */
    public Collection readReportDescriptors( Collection reportIds, boolean forceRefreshCheck ) throws WarrantyException {

        Statement stmt = null;
        List descriptors = new ArrayList();
        Map rptCategoryMap = new HashMap();
        Map dataSourceMap = new HashMap();

        // A null collection skips every query and returns an empty list. An empty collection still
        // runs all three IN queries.
        if ( reportIds != null ) {

            try {
                stmt = getSQLUtil().executeStatement( getSqlConnection(), "userdl.select.REPORT_WORKSPACE.SDS", null,
                        "userdl.where.REPORT_WORKSPACE.SDS.ID.in", new Object[] {reportIds} );

                ResultSet rs = stmt.getResultSet();
                while ( rs.next() ) {
                    // The caller's forceRefreshCheck is passed through, so UPDATING reports may be
                    // re-marked OUTDATED_DEF or OUTDATED_DATA.
                    ReportDescriptor report = loadReportDescriptor( rs, true, rptCategoryMap, dataSourceMap, forceRefreshCheck );
                    descriptors.add( report );
                }

                getSQLUtil().closeStatement( stmt );
                stmt = null;

                stmt = getSQLUtil().executeStatement( getSqlConnection(), "userdl.select.REPORT_WORKSPACE.CDS", null,
                        "userdl.where.REPORT_WORKSPACE.CDS.ID.in", new Object[] {reportIds} );

                rs = stmt.getResultSet();
                while ( rs.next() ) {
                    ReportDescriptor report = loadReportDescriptor( rs, true, rptCategoryMap, dataSourceMap, forceRefreshCheck );
                    descriptors.add( report );
                }

                getSQLUtil().closeStatement( stmt );
                stmt = null;

                stmt = getSQLUtil().executeStatement( getSqlConnection(), "userdl.select.REPORT_WORKSPACE.SUBSETTING",
                        null, "userdl.where.REPORT_WORKSPACE.SUBSETTING.ID.in", new Object[] {reportIds} );

                rs = stmt.getResultSet();
                while ( rs.next() ) {
                    ReportDescriptor report = loadReportDescriptor( rs, true, rptCategoryMap, dataSourceMap, forceRefreshCheck );
                    descriptors.add( report );
                }

                // This runs only after all three queries succeed. Each loaded report's ID is
                // passed with the requested IDs to IDHelper.propogateSharedFlag.
                propogateIdSharedFlag( descriptors, reportIds );

            } catch ( SQLException e ) {
                throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching report descriptors: " + reportIds,
                        e );
            } finally {
                getSQLUtil().closeStatement( stmt );
            }
        }

        return descriptors;
    }

    /**
     * Reads the list of ReportInstances that match the given attribute filter.
     * 
     * @param af The report attribute filter.
     * 
     * @return Collection of ReportDescriptors. The returned collection is never null, but may be empty.
     * 
     * @throws WarrantyException If problems occur processing the SQL query.
     */
    public Collection readReportDescriptors( AttributeFilter af ) throws WarrantyException {

        List descriptors = new ArrayList();
        Map rptCategoryMap = new HashMap();
        Map dataSourceMap = new HashMap();

        Statement stmt = null;
        // The where clause and its arguments both come from the filter. The plain REPORT_WORKSPACE
        // select is used, so the data filter columns are not read.
        AttributeFilterUtil afu = getSQLUtil().newAttributeFilterUtil( af );
        String whereClause = afu.getWhereClause();
        Object[] whereArgs = afu.getWhereArgs();

        try {
            stmt = getSQLUtil().executePreparedStatement( getSqlConnection(), "userdl.select.REPORT_WORKSPACE", null,
                    whereClause, whereArgs, false );

            ResultSet rs = stmt.getResultSet();
            while ( rs.next() ) {
                // includesDataFilterColumns is false, so status comes only from the analysis
                // status and is never OUTDATED_DEF or OUTDATED_DATA.
                ReportDescriptor report = loadReportDescriptor( rs, false, rptCategoryMap, dataSourceMap );
                descriptors.add( report );
            }

        } catch ( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching reports by attribute: " + af, e );
        } finally {

            getSQLUtil().closeStatement( stmt );
        }

        return descriptors;
    }

    /**
     * Reads the list of ReportInstances that reference the given data definition (data filter/source).
     * 
     * @param defId The data/filter source definition being targeted.
     * 
     * @return Collection of ReportDescriptors. The returned collection is never null, but may be empty.
     * 
     * @throws WarrantyException If problems occur processing the SQL query.
     */
    public Collection readReferencingReportDescriptors( ID defId ) throws WarrantyException {

        if ( defId == null ) {
            throw new IllegalArgumentException( "null definition ID" );
        }

        // Only IDs from which IDHelper can derive a data filter type are accepted. That type picks
        // the fallback query below.
        if ( IDHelper.getDataFilterTypeFromFilterId( defId ) == null ) {
            throw new IllegalArgumentException( "defId must be data filter ID: " + defId );
        }

        Statement stmt = null;
        List descriptors = new ArrayList();
        Map rptCategoryMap = new HashMap();
        Map dataSourceMap = new HashMap();

        try {
            // The first attempt matches reports directly on DSID.
            stmt = getSQLUtil().executeStatement( getSqlConnection(), "userdl.select.REPORT_WORKSPACE", null,
                    "userdl.where.REPORT_WORKSPACE.DSID.eq", new Object[] {defId} );

            ResultSet rs = stmt.getResultSet();
            while ( rs.next() ) {
                ReportDescriptor report = loadReportDescriptor( rs, false, rptCategoryMap, dataSourceMap );
                descriptors.add( report );
            }
            
            // The fallback runs only when the DSID match found nothing. Rows are loaded without
            // data filter columns, as in the first query.
            if(descriptors.isEmpty()) {
                // No match on the DSID; fall back to matching the workspace link for the filter's type.
                
                getSQLUtil().closeStatement( stmt );
                // Nulled so that if no branch below matches, the finally block does not close this
                // statement a second time.
                stmt = null;
                
                // The WSLINK IN clauses expect a collection, so the single ID is wrapped in a
                // one-element list.
                List defIdArray = new ArrayList(1);
                defIdArray.add( defId );
                
                DataFilterType ftype = IDHelper.getDataFilterTypeFromFilterId(defId);
                
                // A type other than SIMPLE, COMPLEX or SUBSETTING runs no fallback query, and the
                // empty list is returned.
                if(DataFilterType.SIMPLE.equals( ftype )) {
                    stmt = getSQLUtil().executeStatement( getSqlConnection(), "userdl.select.REPORT_WORKSPACE.SDS", null,
                            "userdl.where.REPORT_WORKSPACE.SDS.WSLINK.in", new Object[] {defIdArray} );
                    
                    rs = stmt.getResultSet();
                    while ( rs.next() ) {
                        ReportDescriptor report = loadReportDescriptor( rs, false, rptCategoryMap, dataSourceMap );
                        descriptors.add( report );
                    }
                    
                } else if(DataFilterType.COMPLEX.equals( ftype )) {
                    stmt = getSQLUtil().executeStatement( getSqlConnection(), "userdl.select.REPORT_WORKSPACE.CDS", null,
                            "userdl.where.REPORT_WORKSPACE.CDS.WSLINK.in", new Object[] {defIdArray} );
                    
                    rs = stmt.getResultSet();
                    while ( rs.next() ) {
                        ReportDescriptor report = loadReportDescriptor( rs, false, rptCategoryMap, dataSourceMap );
                        descriptors.add( report );
                    }
                    
                } else if(DataFilterType.SUBSETTING.equals( ftype )) {
                    stmt = getSQLUtil().executeStatement( getSqlConnection(), "userdl.select.REPORT_WORKSPACE.SUBSETTING", null,
                            "userdl.where.REPORT_WORKSPACE.SUBSETTING.WSLINK.in", new Object[] {defIdArray} );
                    
                    rs = stmt.getResultSet();
                    while ( rs.next() ) {
                        ReportDescriptor report = loadReportDescriptor( rs, false, rptCategoryMap, dataSourceMap );
                        descriptors.add( report );
                    }
                    
                }
            }

        } catch ( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem fetching report descriptors: " + defId, e );
        } finally {

            getSQLUtil().closeStatement( stmt );
        }

        return descriptors;
    }

    /**
     * Returns the number of matching ReportInstances.
     * 
     * @param af The report attribute filter.
     * 
     * @return The number of matching ReportInstances.
     * 
     * @throws WarrantyException If problems occur processing the SQL query.
     */
    public Integer countReports( AttributeFilter af ) throws WarrantyException {

        Statement stmt = null;
        AttributeFilterUtil afu = getSQLUtil().newAttributeFilterUtil( af );
        String whereClause = afu.getWhereClause();
        Object[] whereArgs = afu.getWhereArgs();
        Integer count;

        try {
            stmt = getSQLUtil().executeStatement( getSqlConnection(), "userdl.count.REPORT_WORKSPACE", null,
                    whereClause, whereArgs );

            ResultSet rs = stmt.getResultSet();
            // count is assigned only here. If this throws, the method throws and never returns an
            // unset count.
            count = getSQLUtil().getCountValue( rs );

        } catch ( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem counting reports: " + af, e );
        } finally {

            getSQLUtil().closeStatement( stmt );
        }

        return count;
    }

    private ReportDescriptor loadReportDescriptor( ResultSet rs, boolean includesDataFilterColumns, Map rptCategoryMap, Map dataSourceMap )
                throws SQLException, WarrantyException {
        // Callers that never re-check UPDATING reports use this overload, with forceRefreshCheck
        // fixed to false.
        return loadReportDescriptor( rs, includesDataFilterColumns, rptCategoryMap, dataSourceMap, false);
    }
    
    private ReportDescriptor loadReportDescriptor( ResultSet rs, boolean includesDataFilterColumns, Map rptCategoryMap, Map dataSourceMap, boolean forceRefreshCheck )
            throws SQLException, WarrantyException {

        // Columns are read by position. Columns 1 to 5, 7 to 9 and 11 to 14 are always read; 15 to
        // 22 only with data filter columns. Columns 6 and 10 are not read.
        ID id = getSQLUtil().getIdColumnValue( rs, 1 );
        String name = getSQLUtil().getStringColumnValue( rs, 2 );
        String descr = getSQLUtil().getStringColumnValue( rs, 3 );
        UserIdentity owner = getSQLUtil().getUserIdentityColumnValue( rs, 4 );

        // Categories are resolved through rptCategoryMap, so a category referenced by many rows is
        // read from the database once per outer call.
        List reportCategoryIds = getSQLUtil().getIdListColumnValue( rs, 5 );
        int nCategories = reportCategoryIds.size();
        List reportCategories = new ArrayList( nCategories );

        if ( nCategories > 0 ) {

            // Created only when the row has categories, and it shares this reader's SQLUtil and
            // connection.
            ReportCategoryReader categoryReader = new ReportCategoryReader( getSQLUtil(), getSqlConnection() );

            for ( int i = 0; i < nCategories; i++ ) {

                ID rcid = (ID)reportCategoryIds.get( i );

                ReportCategory rc = (ReportCategory)rptCategoryMap.get( rcid );
                // A category ID with no stored row is skipped and not cached. It is queried again
                // for every report that references it.
                if ( rc == null ) {

                    rc = categoryReader.readReportCategory( rcid );
                    if ( rc != null ) {
                        rptCategoryMap.put( rcid, rc );
                    }
                }
                if ( rc != null ) {
                    reportCategories.add( rc );

                }
            }
        }

        Date createDate = getSQLUtil().getDateColumnValue( rs, 7 );
        Date modifyDate = getSQLUtil().getDateColumnValue( rs, 8 );

        String analMetaName = getSQLUtil().getStringColumnValue( rs, 9 );
        AnalysisType analType;

        // With caching active the analysis type comes from the shared MetadataCache instance.
        // Otherwise it is read through MetadataReader for every row.
        if ( MetadataCache.isCachingActive() ) {
            analType = MetadataCache.instance().getAnalysisType( getSQLUtil(), getSqlConnection(), analMetaName );
        } else {
            analType = getAnalysisType( analMetaName );
        }

        AnalysisStatus analStatus = getSQLUtil().getAnalysisStatusColumnValue( rs, 11 );
        AutoUpdateType autoUpdateType = getSQLUtil().getAutoUpdateTypeColumnValue( rs, 12 );
        // Read as a double and truncated toward zero: 2.9 becomes 2, and a SQL NULL reads as 0.
        int autoUpdateCount = (int)rs.getDouble( 13 );
        ID previousInstanceId = getSQLUtil().getIdColumnValue( rs, 14 );

        ReportStatus rptStatus = null;

        // Base status: ERROR maps to ERROR, SUBMITTED or UPDATING map to UPDATING, and anything
        // else, including null, maps to READY.
        if ( AnalysisStatus.ERROR.equals( analStatus ) ) {
            rptStatus = ReportStatus.ERROR;
        } else if ( AnalysisStatus.SUBMITTED.equals( analStatus ) || AnalysisStatus.UPDATING.equals( analStatus ) ) {
            rptStatus = ReportStatus.UPDATING;
        } else {
            rptStatus = ReportStatus.READY;
        }

        ID dataFilterId = null;
        String dataFilterName = null;
        Date warehouseRefreshDate = null;
        Date etlRefreshDate = null;
        boolean hasFilterData = false;

        // Without these columns, the filter ID and name and both refresh dates stay null and
        // hasFilterData stays false. The status then never becomes outdated.
        if ( includesDataFilterColumns ) {

            dataFilterId = getSQLUtil().getIdColumnValue( rs, 15 );

            dataFilterName = getSQLUtil().getStringColumnValue( rs, 16 );

            Date dataFilterModDate = getSQLUtil().getDateColumnValue( rs, 17 );
            Date basedOnModDate = getSQLUtil().getDateColumnValue( rs, 18 );
            warehouseRefreshDate = getSQLUtil().getDateColumnValue( rs, 19 );
            etlRefreshDate = getSQLUtil().getDateColumnValue( rs, 20 );
            // Any non-zero value in column 22 counts as having filter data.
            hasFilterData = ( rs.getDouble( 22 ) != 0 );

            // Check whether the report is outdated by its definition or its data. An UPDATING status is only
            // re-evaluated when forceRefreshCheck is set.

            if (!ReportStatus.UPDATING.equals( rptStatus ) || forceRefreshCheck) {
                // OUTDATED_DEF is set when the filter was modified before the based-on date, e.g.
                // filter on day 5 and based-on on day 7. It takes precedence, and the data check
                // below is then skipped.
                if ( dataFilterModDate != null && basedOnModDate != null
                        && dataFilterModDate.compareTo( basedOnModDate ) < 0 ) {
                    rptStatus = ReportStatus.OUTDATED_DEF;
                } else if ( etlRefreshDate != null ) {
    
                    // The data check needs the report's ETL refresh date. With a null date the
                    // report keeps its base status.
                    List dataSourceIds = getSQLUtil().getIdListColumnValue( rs, 21 );
                    int nDataSources = dataSourceIds.size();
    
                    for ( int i = 0; i < nDataSources; i++ ) {
    
                        ID dsid = (ID)dataSourceIds.get( i );
    
                        DataSource ds = (DataSource)dataSourceMap.get( dsid );
                        // Data sources are cached per outer call. Ones that cannot be found are
                        // not cached and are looked up again.
                        if ( ds == null ) {
                            if ( MetadataCache.isCachingActive() ) {
                                ds = MetadataCache.instance().getDataSource( getSQLUtil(), getSqlConnection(), dsid );
                            } else {
                                ds = getDataSource( dsid );
                            }
                            if ( ds != null ) {
                                dataSourceMap.put( dsid, ds );
                            }
                        }
    
                        // One data source with a later ETL refresh is enough, e.g. report day 10
                        // and source day 12 gives OUTDATED_DATA. Sources with no ETL date are
                        // ignored, and the loop stops at the first match.
                        if ( ds != null && ds.getETLRefreshDate() != null
                                && ds.getETLRefreshDate().compareTo( etlRefreshDate ) > 0 ) {
                            rptStatus = ReportStatus.OUTDATED_DATA;
                            break;
                        }
                    }
                }
            }
        }

        ReportDescriptor report = new ReportDescriptor( id, analType, name, descr, owner, createDate, modifyDate,
                reportCategories, rptStatus, autoUpdateType, autoUpdateCount, previousInstanceId,
                warehouseRefreshDate, etlRefreshDate, dataFilterId, dataFilterName, hasFilterData, null ); // no workspace link read here

        return report;
    }

    /**
     * Called once per report, with the full collection of requested IDs each time.
     */
    private void propogateIdSharedFlag( List busObjs, Collection primaryIds ) {
        for ( int i = 0; i < busObjs.size(); i++ ) {
            ReportDescriptor report = (ReportDescriptor)busObjs.get( i );
            IDHelper.propogateSharedFlag( report.getId(), primaryIds );
        }
    }
}
