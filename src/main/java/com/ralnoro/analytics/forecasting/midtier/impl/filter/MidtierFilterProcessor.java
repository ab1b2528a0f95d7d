/*
 * Holds one session's filter state and performs the server work behind it. Filters are persisted
 * as directories under a filters location, created and removed through the file handler plus short
 * SAS programs sent to the code service, while a map in the state object, keyed by display name,
 * is kept in step. Result methods run code supplied by the caller that must leave data sets in the
 * _curfilt library: prepareSortedResults counts sorted rows, retrieveFilterPage reads them back in
 * pages, and getSortedDatasetVars lists their variables. setAndValidateResultsLocaleName records
 * the server's original LOCALE option and a requested locale, which retrieveFilterPage switches to
 * around its page code and then reverts. Every operation reads and writes the same
 * FilterProcessorState.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.filter;

import com.ralnoro.analytics.forecasting.client.api.KeyUtil;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorState;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterResultsImpl;
import com.ralnoro.analytics.forecasting.client.impl.filter.ServerSideFilterImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectLayout;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Class encapsulating the filter state information and logic used on the midtier.
 */
public class MidtierFilterProcessor {

    /**
     * Directory that holds one subdirectory per filter. It is set once in the constructor, and
     * addFilter, removeFilter and renameFilter all build their paths from it.
     */
    private String persistenceLocation;
    /**
     * Never null after construction; it holds the filter map, locale bookkeeping and paging
     * settings, and getState hands out this same object.
     */
    private FilterProcessorState state;

    /**
     * Constructor that also creates the filters directory if needed and an empty dataset in it.
     * 
     * @param request The request context to use.
     * @param initState The state object representing this instance. Can be null if a default state should be used.
     * @param path The path under which the filters directory is located.
     */
    public MidtierFilterProcessor(MidtierRequestContext request,
                                  FilterProcessorState initState, String path ) {

    	// if initState is null, then we have to create a state object to track
    	// our state 
    	this.state = (initState==null)?
    		new FilterProcessorState():
    		initState;
    	
        // Initialize access to stored filters.
        // create path for persisting filters if needed.
        String fullpath = PathUtility.extendPath(path, "filters", null, false);
        // mkdirs runs only when the filters directory is missing, so constructing over an existing
        // project reuses the folder and whatever filters it already contains.
        if (!MVAFileSystemUtility.exists(request.session.server.fileHandler, fullpath, true)) {
            request.session.server.fileHandler.mkdirs(fullpath);
        }
 
        // store dir containing stored filterProcessor
        this.persistenceLocation = ProjectLayout.getFiltersLocation(path);

        // Create an empty dataset to show that the filter location exists.
        StringBuffer sb = new StringBuffer ();
        // Clearing _tmpfilt first drops any earlier assignment of that libref. The data step with
        // stop writes a data set with no observations, which serves only as a marker that the
        // location exists. The final clear releases the libref again.
        sb.append ("libname _tmpfilt clear;\n");
        sb.append ("libname _tmpfilt '").append (this.persistenceLocation).append ("';\n");
        sb.append ("data _tmpfilt.do_not_delete_this_dir; stop; run;\n");
        sb.append ("libname _tmpfilt clear;\n");

        // A true return from submitCode is treated as failure, so construction aborts and the
        // service never stores a processor whose location could not be written.
        if (MidtierContext.midtier.services.code.submitCode(request, sb.toString(), true, true)) {
            throw new IllegalStateException("Error creating an empty dataset in " + this.persistenceLocation + " directory");
        }
    }

    /**
     * The directory is named by the filter's internal name, while the map entry is removed by its
     * display name. The SAS step runs before the file handler deletes the directory, and the map
     * is updated only after both succeed.
     */
    public void removeFilter(MidtierRequestContext request, ServerSideFilter filter ) {
        
        String dir = PathUtility.extendPath(this.persistenceLocation, ((ServerSideFilterImpl)filter).getInternalName(), null, true);
        
        StringBuffer sb = new StringBuffer ();
    
        sb.append ("libname _currflt '").append (dir).append ("';\n");
        // kill deletes every member of the library, including the marker data set, so the
        // directory no longer holds any data sets when it is deleted.
        sb.append ("proc datasets nolist nowarn library=_currflt kill;quit;\n");
        sb.append ("libname _currflt clear;\n");

        if (MidtierContext.midtier.services.code.submitCode (request, sb.toString(), true, true))  {
            throw new IllegalStateException("Error running sas code");
        }
        
        request.session.server.fileHandler.delete(dir);
         
        //
        // Also remove the filter name from the list of names that we keep in sync with the
        // server.
        //
        this.state.filterMap.remove(filter.getName());
    }

    /**
     * Creates the directory named by the filter's internal name, writes a marker data set into it,
     * then records the filter under its display name. A second filter with the same display name
     * replaces the first map entry.
     */
    public void addFilter(MidtierRequestContext request, ServerSideFilter filter) {

        String newpath =
            PathUtility.extendPath(persistenceLocation, 
                                   ((ServerSideFilterImpl)filter).getInternalName(), 
                                   null, 
                                   true);
 
        try {
            // Any failure from mkdirs, checked or not, is rethrown as IllegalStateException, with
            // the original kept as the cause.
            request.session.server.fileHandler.mkdirs(newpath);
        } catch ( Throwable t ) {
            throw new IllegalStateException("Cannot create directory " + persistenceLocation + 
                                            " for filter " + filter.getName() + " with internal name " +
                                            ((ServerSideFilterImpl)filter).getInternalName(), t);
        }
        
        StringBuffer sb = new StringBuffer ();
    
        // Same marker pattern as the constructor: clear _curfilt, point it at the new directory,
        // write an empty do_not_delete_this_dir data set, then clear it. This leaves _curfilt
        // unassigned afterwards.
        sb.append ("libname ").append( "_curfilt").append( " clear;\n");
        sb.append ("libname ").append( "_curfilt" ).append( " '").append (newpath).append ("';\n");
        sb.append ("data ").append( "_curfilt" ).append( ".do_not_delete_this_dir; stop; run;\n");
        sb.append ("libname ").append( "_curfilt" ).append( " clear;\n");

        if (MidtierContext.midtier.services.code.submitCode (request, sb.toString(), true, true)) {
          throw new IllegalStateException("Error running sas code");
        }
            
        //
        // Keep a list of filter names in sync with the server.
        //
        if ( this.state.filterMap == null ) {
          this.state.filterMap = new TreeMap ();
        }   
        
        this.state.filterMap.put(filter.getName(), filter);  
    }
    
    /**
     * Both directory names are built from the names passed in, not from internal names. These must
     * therefore match the directory names on disk. The directory is renamed first, then the map
     * entry is moved to the new key.
     */
    public void renameFilter(MidtierRequestContext request, String name, String newName )  {

        String dir =
            PathUtility.extendPath(persistenceLocation, 
                                   name, 
                                   null, 
                                   true);

         String newdir =
             PathUtility.extendPath(persistenceLocation, 
                                    newName, 
                                    null, 
                                    true);
  
         try {
             request.session.server.fileHandler.rename(dir, newdir);
         } 
         catch(Throwable t ) {
            throw new IllegalStateException("Cannot rename directory of filter " + name + " to " + newName, t);
         }
         
         // The map entry is removed under the old name and, once setName succeeds, put back under
         // the new one, so the map key and the filter's own name agree. For example, renaming "A"
         // to "B" leaves only the key "B".
         ServerSideFilterImpl filter = 
           (ServerSideFilterImpl)this.state.filterMap.remove(name);
         
         try {
           filter.setName(newName);
         } catch ( HierarchyFilterException ex ) {
           throw new IllegalStateException(ex);
         }
         
         this.state.filterMap.put(newName, filter);  
     }  

    /**
     * Returns [filtered count, total count] as Doubles. The total is the number of observations in
     * OUTMODELINFO across the accessible libraries. The filtered count is taken from
     * _curfilt.sorted after the caller's code has run. For example, with 120 series and 35 passing
     * the filter, the result is [35.0, 120.0].
     */
    public List prepareSortedResults(MidtierRequestContext request, String code, List accessibleLevelNames )  {
        
        double totalNumberOfSeries = 0;
        
        String[] libnames = (String[])accessibleLevelNames.toArray(new String[0]);
        
        totalNumberOfSeries =
          request.session.midtier.services.information.getNobs(request, libnames, "OUTMODELINFO", "");

        // A negative count is taken to mean that no listed library has OUTMODELINFO, which is
        // reported as a state error rather than a zero count.
        if ( totalNumberOfSeries < 0 )
            throw new IllegalStateException("OUTMODELINFO doesn't exist at any accessible level");
        
        List filtAndTotalObs = new ArrayList();
        filtAndTotalObs.add(0, new Double(0));
        filtAndTotalObs.add(1, new Double(totalNumberOfSeries));
        // If the filter code reports errors, the list returns with the filtered slot still 0.0,
        // for example [0.0, 120.0], instead of throwing.
        if (MidtierContext.midtier.services.code.submitCode(request, code.toString(), true, true))
            return filtAndTotalObs;
        double totalNumberOfSeriesFiltered = 
          request.session.midtier.services.information.getNobs(request, new String[]{"_curfilt"}, "sorted", "");
        filtAndTotalObs.set(0, new Double(totalNumberOfSeriesFiltered));
        return filtAndTotalObs;

    }
    
    /**
     * Produces a FilterResultsImpl describing either _curfilt.page or _curfilt.sorted. The page is
     * chosen when prepareFilterPageCode is non-empty; that code runs first, under the results
     * locale if one was validated. Rows are read only when retrieveRowsEnabled is set, and are
     * split into pages of pageSize rows.
     */
    public FilterResultsImpl retrieveFilterPage(MidtierRequestContext request, 
                                                    String prepareFilterPageCode, 
                                                    String[] columnNamesInOrder, 
                                                    Integer[] columnTypesInOrder, 
                                                    boolean retrieveRowsEnabled,
                                                    int pageSize,
                                                    boolean isLevelColumnEnabled)  {

      
        String resultDataset;
             
        boolean restoreLocale = false;
        
        //
        // Apply the new locale if necessary.
        //
        if ( this.state.resultsLocaleName != null && this.state.resultsLocaleStatus != -1 ) {
            int rc;
            rc = setLocaleOptionOnWorkspaceServer ( request, this.state.resultsLocaleName );
            // Only an error status aborts here. A warning (1) still counts as switched, and
            // restoreLocale makes the later revert happen.
            if ( rc == 2 ) {
                // Error, bail.
                throw new IllegalStateException("Cannot set server's locale to " + this.state.resultsLocaleName);
            }
            restoreLocale = true;
        }

        // Code that has to format values in the client locale runs here, between the switch and
        // the revert.
        if ( prepareFilterPageCode.length() > 0 ) {
            resultDataset = "_curfilt.page";
            boolean anyErrors = MidtierContext.midtier.services.code.submitCode(request, prepareFilterPageCode, true, true);

            // The revert happens before anyErrors is checked, so the server locale is restored
            // even when the page code failed. Unlike the switch, any non-zero status, including a
            // warning, throws here. No revert is tried when the original locale was never
            // recorded.
            if ( restoreLocale && this.state.originalServerLocaleName != null ) {
                //
                // Restore the original locale.
                //
                int rc = setLocaleOptionOnWorkspaceServer ( request, this.state.originalServerLocaleName );
                if ( rc != 0 ) {
                    // Error, bail.
                    throw new IllegalStateException("Cannot revert server's locale to original value of " + this.state.originalServerLocaleName);
                }
            }
            if (anyErrors)
                return new FilterResultsImpl();
        }
        else {
            // With no page code, nothing runs under the switched locale, so it is reverted at once
            // and rows come straight from the sorted data set.
            resultDataset = "_curfilt.sorted";
            if ( restoreLocale && this.state.originalServerLocaleName != null ) {
                //
                // Restore the original locale.
                //
                int rc = setLocaleOptionOnWorkspaceServer ( request, this.state.originalServerLocaleName );
                if ( rc != 0 ) {
                    // Error, bail.
                    throw new IllegalStateException("Cannot revert server's locale to original value of " + this.state.originalServerLocaleName);
                }
            }
        }

        // Argument checks come after any page code has run, so bad column arrays still cause that
        // submission before the exception.
        if ( columnNamesInOrder == null || columnTypesInOrder == null
            || columnNamesInOrder.length != columnTypesInOrder.length
            || columnNamesInOrder.length == 0 ) {
            throw new IllegalArgumentException("Must specify non-null, non-empty columnNamesInOrder & columnTypesInOrder arrays of same length");
        }   

        final String[] names = columnNamesInOrder;
        final Integer[] types = columnTypesInOrder;
        final String[] formats = null;
        
        FilterResultsImpl results = new FilterResultsImpl();
        results.setDatasetName( resultDataset );
        results.setColumnNames( names );
        results.setColumnDataTypes( types );
        results.setColumnFormatNames( formats );
        
        //
        // Only retrieve the rows if requested.
        //
        if ( retrieveRowsEnabled ) {

            // Builds the column list in the caller's order, for example names {A, B} with the
            // level column enabled give "select A,B,_levelnby_ from _curfilt.sorted".
            StringBuffer query = new StringBuffer();
    
            query.append("select ");
            query.append(names[0]);
    
            for (int i = 1; i < names.length; i++) {
                query.append(",").append(names[i]);
            }
            if(isLevelColumnEnabled) {
                query.append(",").append("_levelnby_");   
            }
            query.append(" from ").append(resultDataset);
    
            SQLResultsHandler<FilterResultsImpl> myHandler =
            new SQLResultsHandler<FilterResultsImpl>() {
    
                // Fills the outer results object in place and returns it. The submitQuery return
                // value is not used, because the handler has already stored the pages.
                public FilterResultsImpl process(ResultSet rs) throws SQLException  {
                    List resultPages = new ArrayList();
                    List resultNumByVarPages = null;
                    List resultNumByVarRows = null;
                    if ( isLevelColumnEnabled) resultNumByVarPages = new ArrayList();    
                    
                    //
                    // Current page is represented by a list of rows.  Each row is represented by a list
                    // of column values.
                    //
                    List resultRows = null;
    
                    int nobs = 0;
    
                    // With an empty result set the loop never runs, so resultPages stays an empty
                    // list and no row list is ever created.
                    boolean hasNext = rs.next();
                    if ( hasNext ) {
                        resultRows = new ArrayList();
                        if ( isLevelColumnEnabled) resultNumByVarRows = new ArrayList();
                    }
                    while (hasNext) {
                        List values = new ArrayList();
                        int col;
                        // Columns are read in query order, using the caller's type codes. After
                        // the loop col equals names.length + 1, which is the position of
                        // _levelnby_ in the select list.
                        for (col = 1; col <= names.length; col++) {
                            values.add(KeyUtil.getByVariableValueAsStringOrDoubleFromResultSet(rs, col, null, types[col - 1].intValue()));
                        }
                        if ( isLevelColumnEnabled) {
                            int nBy = rs.getInt(col);
                            // A missing level value is stored as -1, so the per-row list always
                            // has one Integer per row.
                            if ( rs.wasNull() ) {
                                resultNumByVarRows.add(new Integer(-1));    
                            }
                            else {
                                resultNumByVarRows.add(new Integer(nBy));
                            }
                        }
                        
                        resultRows.add(values);
    
                        nobs++;
                        hasNext = rs.next();
                        //
                        // Have just read a row, check to see if we need to start a new 
                        // page.
                        //
                        if ( nobs == pageSize || !hasNext ) {
                            resultPages.add(resultRows);
                            if ( isLevelColumnEnabled) resultNumByVarPages.add(resultNumByVarRows);
                            nobs = 0;
                            if ( hasNext ) {
                                resultRows = new ArrayList();
                                if ( isLevelColumnEnabled) resultNumByVarRows = new ArrayList();
                            }
                        }
                    }
    
                    // resultNumByVarPages is null when the level column is disabled and otherwise
                    // parallels resultPages page by page.
                    results.setResultPages( resultPages );
                    results.setResultNumByVarPages(resultNumByVarPages);
                    return results;
                }
            };
            request.session.midtier.services.query.submitQuery(request, query.toString(), myHandler, false);
        }
        
        return results;
    }
    
    /**
     * Appends the name, type code and format of each variable in resultDataset to any non-null
     * list passed in. A null list skips that attribute. If the metadata step fails to submit, the
     * method returns with the lists unchanged and no exception.
     */
    private void getVarMetadata(MidtierRequestContext request, 
                                final String resultDataset, 
                                final ArrayList<String> columnNames,
                                final ArrayList<Integer> columnTypes, 
                                final ArrayList<String> columnFormats )
                                throws SQLException {  
                
        StringBuffer metaCode = new StringBuffer();
        
        //
        // Set up and submit code to gather metadata.
        //
        metaCode.append("data _fsrfpvm_(keep=varnam vartyp varfmt rc);\n");
        metaCode.append("  length varnam $32 vartyp $1 varfmt $32;\n");
        metaCode.append("  dsid = open('").append(resultDataset).append("','I');\n");
        metaCode.append("  rc = 0;\n");
        metaCode.append("  if dsid then do;\n");
        metaCode.append("    do i = 1 to attrn(dsid,'NVARS');\n");
        metaCode.append("      varnam = varname(dsid,i);\n");
        metaCode.append("      vartyp = vartype(dsid,i);\n");
        metaCode.append("      varfmt = varfmt(dsid,i);\n");
        metaCode.append("      output;\n");
        metaCode.append("    end;\n");
        metaCode.append("    call missing(varnam,vartyp,varfmt);\n");
        metaCode.append("    rc = close(dsid);\n");
        metaCode.append("    output;\n");
        metaCode.append("  end;\n");
        metaCode.append("  else do;\n");
        metaCode.append("    rc = 1;\n");
        metaCode.append("    output;\n");
        metaCode.append("  end;\n");
        metaCode.append("run;\n");
        
        if (MidtierContext.midtier.services.code.submitCode(request, metaCode.toString(), true, true)) {
            //
            // Code submission had errors, ignore it.
            //
            return;
        }
        
        //
        // Gather the metadata.
        //
        SQLResultsHandler myHandler =
        new SQLResultsHandler() {

            public Object  process(ResultSet rs) throws SQLException {
                //
                // Read metadata.
                //
                while (rs.next()) {
                    // Any row with a missing or non-zero rc, such as the open failure or a failed
                    // close, aborts reading with IllegalStateException. Rows without a variable
                    // name, such as the trailing row, add nothing.
                    int rc = rs.getInt(4);
                    if (!rs.wasNull() && rc == 0) {
                        String name = rs.getString(1).trim();
                        if (!rs.wasNull() && name.length() > 0) {       
                            //
                            // Actual variable safe to use.
                            //
                            if ( columnNames != null ) {
                                columnNames.add(name);
                            }
                            if ( columnTypes != null ) {
                                String type = rs.getString(2);   
                                // vartype yields C for character variables; C maps to type code 0,
                                // and anything else maps to 1.
                                if (type.charAt(0) == 'C') {
                                  columnTypes.add(new Integer(0));
                                } else {
                                  columnTypes.add(new Integer(1));
                                }
                            }
                            if ( columnFormats != null ) {
                                columnFormats.add(rs.getString(3).trim());
                            }
                        }
                    }
                    else {
                        //
                        // Error.
                        //
                        throw new IllegalStateException("Error while reading variable information from " + resultDataset + " data set");
                    }
                }
                
                return null;
            }
        
        };
        
        String query = "select varnam, vartyp, varfmt, rc from _fsrfpvm_";
        request.session.midtier.services.query.submitQuery(request, query, myHandler, false);
        
    }
    
    /**
     * Runs the caller's libname statement, which must make _curfilt.sorted reachable, then
     * collects its variable names into a HashSet, so order is lost. A failed libname submission or
     * a failed metadata step both yield an empty set.
     */
    public Set getSortedDatasetVars (MidtierRequestContext request, String filterLibnameStatement) {
      
        String resultDataset = "_curfilt.sorted";

        if (MidtierContext.midtier.services.code.submitCode(request, filterLibnameStatement, true, true))
            return new HashSet();

        try {
            ArrayList<String> columnNames = new ArrayList<String>();
            
            getVarMetadata(request, resultDataset, columnNames, null, null);
    
            Set vars = new HashSet();
            for (int i = 0; i < columnNames.size(); i++) {
                vars.add(columnNames.get(i));
            }
            return vars;

        } catch (Exception e) {
            // Every exception from the metadata read is wrapped, including the
            // IllegalStateException raised by the row handler.
            throw new IllegalStateException("Error while executing SQL query",e);
        }  

    }
    
    //
    // Returns 0 on success, 1 on a warning and 2 on an error.
    //
    private int setLocaleOptionOnWorkspaceServer ( MidtierRequestContext request, String localeName ) {
        // Only IllegalArgumentException is turned into a status, based on its message prefix. A
        // message starting with neither ERROR nor WARNING, or a null message, counts as success
        // (0). Other exceptions propagate to the caller.
        String response = null;
        try {
            request.session.server.sessionHandler.setOption("LOCALE", localeName);
        }
        catch ( IllegalArgumentException ex ) {
            response = ex.getMessage();
        }   
        int rc = 0;
        if ( response == null ) {
            rc = 0;
        }
        else {
            if ( response.startsWith("ERROR") ) {
                rc = 2;
            }
            else if ( response.startsWith("WARNING") ) {
                rc = 1;
            }
        }
        return rc;
    }
    
    //
    // If the locale cannot be determined, then "null" is returned.
    //
    private String getLocaleOptionOnWorkspaceServer ( MidtierRequestContext request ) {
        // Trimming removes surrounding blanks so that the later equalsIgnoreCase comparison
        // matches the client's name.
        String output = request.session.server.sessionHandler.getOption("LOCALE");
        if ( output != null ) {
            output = output.trim();
        }
        return output;
    }
    
    /**
     * Captures the server's original locale on the first call; if it is still null, later calls
     * try again. It then resets the remembered locale to that original with status -1, and probes
     * the client locale by setting it and reverting. It returns {status, remembered name}. For
     * example, with original en_US, the client de_DE accepted gives {0, de_DE}, de_DE rejected
     * gives {2, en_US}, and EN_us gives {-1, en_US} without any probe.
     */
    public Object[] setAndValidateResultsLocaleName ( MidtierRequestContext request, String clientLocaleName ) {
                
        //
        // If the original locale name on the server has not been noted,
        // do so now.
        //
        if ( this.state.originalServerLocaleName == null ) {
            this.state.originalServerLocaleName = getLocaleOptionOnWorkspaceServer(request);
        }
        
        //
        // Register the fact that it is currently set back to whatever was
        // found to be the original value.
        //
        this.state.resultsLocaleName = this.state.originalServerLocaleName;
        this.state.resultsLocaleStatus = -1;
                        
        //
        // Now do what we came to do:  validate the new locale setting with the
        // workspace server. If the original locale name is non-null and is
        // equal to the locale name obtained from the client, then no further
        // work is necessary.
        //
        int localeStatus = -1;
        // The probe is skipped for a null client name or one equal to the original ignoring case,
        // and status stays -1. When the original is unknown, any non-null client name is probed.
        if ( clientLocaleName != null 
            && (this.state.originalServerLocaleName == null || !(this.state.originalServerLocaleName.equalsIgnoreCase(clientLocaleName)))) {
            localeStatus = setLocaleOptionOnWorkspaceServer ( request, clientLocaleName );
            //
            // Only one possible error status. If setting the new locale
            // returned this status, then leave the remembered locale at
            // the original value that was set above.
            //
            if ( localeStatus != 2 ) {
                //
                // The new locale is either valid, or there was a warning.
                // In either case, we want the resulting locale remembered to
                // be the locale that the user wants, and we also want to
                // inform the caller of this locale name plus the warning
                // condition that may have arisen.
                //
                // Restore the locale on the server to its original value.
                //
                if ( this.state.originalServerLocaleName != null ) {
                    // Undoes the probe so the server locale changes only while retrieveFilterPage
                    // runs page code. The revert's status is not checked, and no revert is
                    // attempted when the original name is null.
                    setLocaleOptionOnWorkspaceServer ( request, this.state.originalServerLocaleName );
                }
                //
                // Set up remembered values.
                //
                this.state.resultsLocaleName = clientLocaleName;
                this.state.resultsLocaleStatus = localeStatus;
            }
        }       
        
        // The first element uses -1 for no change, 0 for accepted and 2 for rejected, with 1 added
        // for an accepted locale with a warning.
        Object[] retvals = new Object[2];
        retvals[0] = new Integer(localeStatus);
        retvals[1] = this.state.resultsLocaleName;
        return retvals;
    }   
    
    /**
     * The setters below overwrite state fields directly, with no validation. setFilterMap replaces
     * the map that addFilter, removeFilter and renameFilter update.
     */
    public void setTotalNumberOfSeries(double totalNumberOfSeries) {
        this.state.totalNumberOfSeries = totalNumberOfSeries;
    }

    public void setFormatNumericColumnsInPage(boolean formatNumericColumnsInPage) {
        this.state.formatNumericColumnsInPage = formatNumericColumnsInPage;
    }

    public void setDisplayOnlyVariables(Map displayOnlyVariables ) {
        this.state.displayOnlyVariables = displayOnlyVariables;
    }
    
    public void setResultPageSize(int pageSize) {
        this.state.resultPageSize = pageSize;
    }

    public void setFilterMap(Map filterMap) {
        this.state.filterMap = filterMap;
    }

    public void setLastServedFilterName(String lastServedFilterName) {
        this.state.lastServedFilterName = lastServedFilterName;
    }
    
    public void setLastServedPageNumber(double lastServedPageNumber) {
        this.state.lastServedPageNumber = lastServedPageNumber;
    }
    
    /**
     * Returns the same object this processor keeps mutating, not a snapshot.
     */
    public FilterProcessorState getState() {
        return this.state;
    }


}
