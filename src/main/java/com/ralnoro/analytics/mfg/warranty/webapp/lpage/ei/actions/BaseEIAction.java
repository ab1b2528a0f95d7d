package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIMyWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelHierarchyNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelResultFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.PagedTableModel;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.ColumnMappings;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.DefaultSortableTabelModel;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.EICategoryResults;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.EISortableTabelModel;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.EITableModel;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.swing.table.DefaultTableModel;

/**
 * <p>Base action for the emerging issues actions</p>
 */
public abstract class BaseEIAction extends BaseAction {

    /**
     * Returns whatever getBoolean makes of the "ei.include.baseline.graphics" config value, so the
     * setting is read anew on every call.
     */
    protected boolean includeBaselineGraphics(){
        boolean result = false;
        String value = Config.getInstance().getParamValue("ei.include.baseline.graphics");
        result = getBoolean(value);
        return result;
    }

    /**
     * @param request
     * @throws Exception
     */
    protected void loadEIOrganizationGroupDetails(HttpServletRequest request) throws Exception{
        // The workspace is fetched before the request is checked, so a missing workspace is
        // reported ahead of a missing category or run group.
        EIWorkspaceProxy proxy=getEIWorkspaceProxy(request);
        
        // get the category Id and run group identifer from the request
        String eiCategoryId = getSelectedCategoryId(request);
        String runGroupId = getSelectedRunGroupId(request);
        
        // Both identifiers are required; if either is absent a localized exception is thrown and
        // nothing is loaded.
        if(eiCategoryId == null || runGroupId == null){
            throw new Exception(WebUtil.getStringResource("BaseEIAction.exception.noCategoryOrRunGroup.txt", request));
        }
        
        // get the run group related data
        int categoryId = getInt(eiCategoryId, -1);
        
        // categoryId is -1 when getInt falls back to its default, and that id then matches no
        // category.
        loadEIRunGroupDetails(proxy, request, categoryId, runGroupId);
    }    

    /**
     * gets the wrapper EIWorkspaceProxy object
     * @param request input request
     * @return EIWorkspaceProxy
     * @throws Exception if EIWorkspaceProxy is not set
     */
    protected EIWorkspaceProxy getEIWorkspaceProxy(HttpServletRequest request) throws Exception{
        // get the EIWorkspaceProxy from the application
        // this is then used in the code below
        
        WarrantyAnalysisApplication warrantyAnalysisApplication = getApplication(request);
        // All three proxy getters throw with the same "NoEIWorkspace" message key, so the error
        // text does not tell which proxy was missing.
        EIWorkspaceProxy eiWorkspaceProxy = warrantyAnalysisApplication.getEIWorkspace();
        if (eiWorkspaceProxy != null ) {
        	return eiWorkspaceProxy;
        } else {
            throw new Exception(WebUtil.getStringResource("EmergingIssuesList.error.NoEIWorkspace.txt", request));
        }
    }
    
    /**
    * gets the wrapper EIMyWorkspaceProxy object
    * @param request input request
    * @return EIMyWorkspaceProxy
    * @throws Exception if EIMyWorkspaceProxy is not set
    */
   protected EIMyWorkspaceProxy getMyEIWorkspaceProxy(HttpServletRequest request) throws Exception{
       // get the eiMyWorkspace from the application
       // this is then used in the code below
       
       WarrantyAnalysisApplication warrantyAnalysisApplication = getApplication(request);
       EIMyWorkspaceProxy eiMyWorkspaceProxy = warrantyAnalysisApplication.getMyEIWorkspace();
       if (eiMyWorkspaceProxy != null ) {
       	return eiMyWorkspaceProxy;
       } else {
           throw new Exception(WebUtil.getStringResource("EmergingIssuesList.error.NoEIWorkspace.txt", request));
       }
   }
   
   /**
   * gets the wrapper NewModelProxy object
   * @param request input request
   * @return NewModelProxy
   * @throws Exception if NewModelProxy is not set
   */
  protected NewModelProxy getNewModelProxy(HttpServletRequest request) throws Exception{
      // get the new model from the application
      // this is then used in the code below
      
      WarrantyAnalysisApplication warrantyAnalysisApplication = getApplication(request);
      NewModelProxy newModelProxy = warrantyAnalysisApplication.getNewModel();
      if (newModelProxy != null ) {
      	return newModelProxy;
      } else {
          throw new Exception(WebUtil.getStringResource("EmergingIssuesList.error.NoEIWorkspace.txt", request));
      }
  }
    /**
     * gets the category id from the request object
     * @param request input request
     * @return category id as String if requested otherwise null
     */
    protected String getSelectedCategoryId(HttpServletRequest request){
        // The value comes from the selectedEICategoryName parameter, and callers parse it as an
        // int category id.
        return getValue(request, "selectedEICategoryName");
    }
    
    /**
     * gets the selected rungroup id from the request
     * @param request input request
     * @return run group id as String is requested otherwise null
     */
    protected String getSelectedRunGroupId(HttpServletRequest request){
        return getValue(request, "selectedRunGroupId");
    }
    
    
    /**
     * 
     * @param eiCategoryId - identifier for category
     * @param request - application request
     * @return the matching EIType or null
     */
    protected EIType getCategory(int eiCategoryId, HttpServletRequest request){
        // Precondition: "ei_category_list" must already be in the session, as
        // DefaultEmergingIssuesAction stores it; if the attribute is absent, iterator() throws
        // NullPointerException.
        List eiCategoryResults = (List)request.getSession().getAttribute("ei_category_list");
        
        EIType eiType = null;
        Iterator eiCategoryResultsIterator = eiCategoryResults.iterator();
        while(eiCategoryResultsIterator.hasNext()){
            EICategoryResults temp = (EICategoryResults)eiCategoryResultsIterator.next();
            // The first category holding the id wins; the result is null when none matches.
            if(temp.hasEIType(eiCategoryId)){
                eiType = temp.getEIType();
                break;
            }
        }
        
        return eiType;
    }
    
    
    /**
     * 
     * @param request
     * @param eiType
     * @param descriptorId
     * @return the matching EIAlertOrganizer or null
     */
    protected EIAlertOrganizer getRunGroupDescriptor(HttpServletRequest request, EIType eiType, String descriptorId){
        List eiCategoryResults = (List)request.getSession().getAttribute("ei_category_list");
        EICategoryResults result = null;
        EIAlertOrganizer descriptor = null;
        Iterator eiCategoryResultsIterator = eiCategoryResults.iterator();
        while(eiCategoryResultsIterator.hasNext()){
            EICategoryResults temp = (EICategoryResults)eiCategoryResultsIterator.next();
            // The descriptor is looked up only in the first category holding eiType, and stays
            // null if that category has no descriptor with this id.
            if(temp.hasEIType(eiType)){
                result = temp;
                descriptor = result.getEIAlertOrganizerDescriptor(descriptorId);
                break;
            }
        }
        return descriptor;
    }
    
    
    /**
     * Gets the run group details for the selected category.
     * @param eiWorkspaceProxy wrapper object
     * @param request - application request
     * @param eiCategoryId - category identifier
     * @param runGroupDescriptorId - run group descriptor identifier
     * @throws Exception
     */
    protected void loadEIRunGroupDetails(
            EIWorkspaceProxy eiWorkspaceProxy,
            HttpServletRequest request, 
            int eiCategoryId,
            String runGroupDescriptorId)
    throws Exception{
        
        // eiType is null when no category matches, and it is passed on unchanged.
        EIType eiType = this.getCategory(eiCategoryId, request);
        EIAlertOrganizer descriptor = getRunGroupDescriptor(request, eiType, runGroupDescriptorId);
        
        Boolean isModelEmpty = Boolean.TRUE;
        
        // A null descriptor leaves isModelEmpty true, so the empty table is stored instead.
        if(descriptor != null){
            
            // get the run group alerts
            int noOfRunGroupAlerts = descriptor.getOrganizationGroupAlerts();
            // The count is formatted with the JVM default locale, not the request locale; for
            // example, 1234 becomes "1,234" under an English default.
            setSession(request, "no_of_rungroup_alerts", NumberFormat.getInstance().format(noOfRunGroupAlerts));
            
            // List of TableColumnMetadata objects
            List runGroupAlertsColumnsMetadata = new ArrayList();
            
            // get the currently selected filter
            String eiAlertFilter = getSelectedAlertFilter(request);
            // get the corresponding EIAlertFilter to fetch appropriate table
            EIAlertFilter alertFilter = getEIAlertFilter(request, eiAlertFilter, EIAlertFilter.ALL_ALERTS);
            
            // get the table proxy
            TableProxy tableProxy = getTableProxy(eiWorkspaceProxy, request, eiType, descriptor, alertFilter);
            
            // if not null set result/session objects
            if (tableProxy != null) {
                
            	// This hook runs before the metadata and row count are read, so a subclass change
            	// such as ClearFilterAction clearing the filter shows up in the row count and
            	// model.
            	performOperationOnTableProxy(request, tableProxy);
                
                // get the table meta data for run group alerts
                TableMetadata tableMeta = tableProxy.getTableMetadata();        
                runGroupAlertsColumnsMetadata = tableMeta.getColumnMetadata();
                // get the actual row count for the visible column metadata
    	        int rowCount = tableProxy.getRowCount();
    	        
                // create a column mapping object here
    	        // the column mapping object links rows and columns
                ColumnMappings columnMapping = getColumnMapping(runGroupAlertsColumnsMetadata, eiType);
                
                // get the locale value from the request
                Locale locale = getLocale(request);
                
                // create a table model from column mappings
                PagedTableModel tableModel = null;
                // NEWMODEL tables use a plain PagedTableModel; every other type uses EITableModel.
                // Both are wrapped in the same sortable model.
                if(EIType.NEWMODEL.equals(eiType)) {
                	tableModel = new PagedTableModel(eiType, tableProxy, columnMapping, locale, rowCount);
                } else {
                	tableModel = new EITableModel(eiType, tableProxy, columnMapping, locale, rowCount);
                }
                DefaultSortableTabelModel sortableTableModel = new EISortableTabelModel(eiType, tableProxy, tableModel, columnMapping, locale);
                
                setSession(request, "ei_table_model", sortableTableModel);
                
                isModelEmpty = Boolean.FALSE;
            }
        }
        
        // Both session attributes are overwritten here, so a table from an earlier selection is
        // not left showing when this one has no data.
        if(isModelEmpty){
            setEmptyTable(request);
        }
        // The flag is always set: true when there is no descriptor or no table proxy, false once a
        // model has been stored.
        setRequest(request, "request.ei.noColumns.Found",isModelEmpty);
    }
    
    /**
     * 
     * @param request
     */
    private void setEmptyTable(HttpServletRequest request){
        
        // get the run group alerts=0
        setSession(request, "no_of_rungroup_alerts", NumberFormat.getInstance().format(0L));
        
        // One column with an empty header and zero rows.
        DefaultTableModel empty = new DefaultTableModel  (new String[] {new String()}, 0);
        setSession(request, "ei_table_model", empty);
    }
    
    
    /**
     * For NEWMODEL the alert filter is ignored and ALL_RESULTS is always requested; other types go
     * through the EI workspace.
     */
    protected TableProxy getTableProxy(
            EIWorkspaceProxy eiWorkspaceProxy, 
            HttpServletRequest request,
            EIType eiType,
            EIAlertOrganizer descriptor,
            EIAlertFilter alertFilter) 
    throws RemoteException, Exception, WarrantyException{
    	
    	TableProxy tableProxy;
    	// The descriptor id becomes the new model hierarchy node whose results are fetched.
    	if(EIType.NEWMODEL.equals(eiType)) {
    		NewModelProxy newModelProxy = getNewModelProxy(request);
    		NewModelHierarchyNode node = new NewModelHierarchyNode(descriptor.getId()) ;
    		tableProxy = newModelProxy.getTable(node,NewModelResultFilter.ALL_RESULTS);
    	} else {
            // read the alert organizers for the category
            eiWorkspaceProxy.readAlertOrganizers(eiType);
            
            // now get table descriptor for the organization group
            EITableDescriptor tableDesc = eiWorkspaceProxy.getAlertTableDescriptorForAlertOrganizer(descriptor);
            // The subscribed-alerts table applies only to ANALYTICAL, AUTOMATED and THRESHOLD; any
            // other type, or any other filter, gets the full alerts table.
            if(alertFilter.equals(EIAlertFilter.MY_SUBSCRIBED_ALERTS)
            		&& 
            		(	eiType.equals(EIType.ANALYTICAL)
            		|| 
            			eiType.equals(EIType.AUTOMATED)
                    ||	eiType.equals(EIType.THRESHOLD)) ){
            	EIMyWorkspaceProxy eiMyWorkspaceProxy = getMyEIWorkspaceProxy(request);
                tableProxy = eiMyWorkspaceProxy.getAlertsTable(tableDesc, eiType, descriptor);
            }
            else{
            	tableProxy = eiWorkspaceProxy.getAlertsTable(tableDesc);
            }
        }
    	return tableProxy;
    }
    
    /**
     * 
     * @param request
     * @param selectedAlertFilter
     * @param defaultEIAlertFilter
     */
    protected EIAlertFilter getEIAlertFilter(HttpServletRequest request, String selectedAlertFilter, EIAlertFilter defaultEIAlertFilter){
        // A null selection, or no "ei_alert_filters" list in the session, returns the default
        // filter.
        if(selectedAlertFilter != null){
            List eiAlertFilters = (List)request.getSession().getAttribute("ei_alert_filters");
            if(eiAlertFilters != null){
            	Iterator eiAlertFiltersIterator = eiAlertFilters.iterator();
                while(eiAlertFiltersIterator.hasNext()){
                    EIAlertFilter eiAlertFilter = (EIAlertFilter)eiAlertFiltersIterator.next();
                    // When getInt falls back to the default, the filter whose ordinal equals the
                    // default's ordinal is returned, as long as the session list holds it.
                    if(eiAlertFilter.getOrdinalValue() == getInt(selectedAlertFilter, defaultEIAlertFilter.getOrdinalValue())){
                        return eiAlertFilter;
                        
                    }
                }
            }
        }
        return defaultEIAlertFilter;
    }
   
    
    /**
    * This function can be used to perform certain operation on a 
    * screen which has a table and requires a table proxy
    * @param tableProxy
    * @throws WarrantyException
    * @throws RemoteException
    */
    protected void performOperationOnTableProxy(HttpServletRequest request, TableProxy tableProxy)
    throws WarrantyException, RemoteException {
    }
    
    /**
     * 
     * @param runGroupAlertsColumnsMetadata
     * @param eiType
     * @return ColumnMappings
     */
    protected ColumnMappings getColumnMapping(List runGroupAlertsColumnsMetadata, EIType eiType){
    	// Non-NEWMODEL tables keep view columns 0 and 1 for the PDF and HTML links, so data
    	// columns start at view index 2.
    	int startColumnIndex = 2;
    	if(EIType.NEWMODEL.equals(eiType)){
    		startColumnIndex = 0;
    	}
    	return getColumnMapping(runGroupAlertsColumnsMetadata,startColumnIndex);
    }
    
    /**
     * 
     * @param runGroupAlertsColumnsMetadata
     * @param startDataColumnIndex
     * @return ColumnMappings
     */
    
    protected ColumnMappings getColumnMapping(List runGroupAlertsColumnsMetadata,int startDataColumnIndex){
    	ColumnMappings colMapping = null;
    	
    	// column names in view
    	ArrayList colNames = new ArrayList();
        
        // Exactly two names are added for any non-zero start, so only a start of 0 or 2 keeps
        // colNames positions in step with the view indexes.
        if(startDataColumnIndex != 0){
	        // Initially add the custom columns PDF and HTML
	        addCustomColumns(colNames);
        }
        int viewColumnNameIndex = startDataColumnIndex;
        // map between view column name index and the data column name index
        HashMap mappedIndexList = new HashMap();
        
        
        // With null or empty metadata the mapping holds only the custom column names and an empty
        // index map.
        if(runGroupAlertsColumnsMetadata != null && runGroupAlertsColumnsMetadata.size() > 0){
            Iterator runGroupColumnsMetaDataIterator = runGroupAlertsColumnsMetadata.iterator();
            while(runGroupColumnsMetaDataIterator.hasNext()){
                TableColumnMetadata tableMetadata = (TableColumnMetadata)runGroupColumnsMetaDataIterator.next();
                // include only if visible else ignore
                if (tableMetadata.isVisible()) {
                    /*
                		 * Add this columnName to the list of column names. The constraint is that
                		 * this list will have columns in the same order as that of the metadata
                		 * The labels may not be set, then use the name
                		 */
                    String label = tableMetadata.getLabel();
                    // A label that is null or only whitespace falls back to the column name.
                    if(label == null || label.trim().length() == 0) {
                        //use the name instead
                        label = tableMetadata.getName();
                    }
                    colNames.add(label);
                    // Hidden columns are skipped and do not advance the view index. Example: start
                    // 2, with visible columns at data indexes 1 and 5, gives {2=1, 3=5}.
                    int dataColumnNameIndex = tableMetadata.getColumnIndex();
                    // populate map with view and data column index mapping
                    mappedIndexList.put(new Integer(viewColumnNameIndex), new Integer(dataColumnNameIndex));
                    viewColumnNameIndex++;
                    
                    
                    
                }
            }
        }
        
        colMapping = new ColumnMappings((String[])colNames.toArray(new String[0]), mappedIndexList); 
        
        return colMapping;
    }
    
    /**
     * The order is fixed: the PDF name goes at position 0 and the HTML name at position 1.
     */
    protected void addCustomColumns(List columNames){
        
        // Add two more entries to column names
        
        //create the names of the the 2 report columns here. These will be placed as 1st 2 columns
        columNames.add(Config.getInstance().getParamValue("Table.customColumn.viewPDF.Name"));
        columNames.add(Config.getInstance().getParamValue("Table.customColumn.viewHTML.Name"));
    }
    
    
    
    /**
     * 
     * @param ordinalValue
     * @return SearchOption or null
     */
    protected SearchOption getColumnSearchOption(int ordinalValue){
        
        // Free-text options are searched first, so if an ordinal exists in both sets, the
        // free-text option wins.
        SearchOption[] charOptions = SearchOption.getSearchOptionsByInputFieldType(InputFieldType.FREE_TEXT);
        SearchOption option = getColumnSearchOption(charOptions,ordinalValue);
        if(option == null){
            SearchOption[] numericOptions = SearchOption.getSearchOptionsByInputFieldType(InputFieldType.INTEGER);
            option = getColumnSearchOption(numericOptions,ordinalValue);
        }
        
        return option;
    }
    
    /**
     * 
     * @param options
     * @param ordinalValue given ordinal value
     * @return SearchOption or null
     */
    protected SearchOption getColumnSearchOption(SearchOption[] options, int ordinalValue){
        SearchOption option = null;
        SearchOption result = null;
        
        // Returns the first option with the ordinal, or null when none matches or the array is
        // empty.
        for(int index=0; index<options.length; index++){
            option = options[index];
            if(ordinalValue == option.getOrdinalValue()){
                result =  option;
                break;
            }
        }
        
        return result;
    }
    
    /**
     * 
     * @return List of the free text and integer SearchOption objects
     */
    protected List getAllSearchColumnOptions(){
        
        // Free-text options come first, then integer options, each in the order the library
        // returns them.
        List options = new ArrayList();
        
        SearchOption[] charOptions = SearchOption.getSearchOptionsByInputFieldType(InputFieldType.FREE_TEXT);
        for(int index=0; index<charOptions.length; index++){
            options.add(charOptions[index]);
        }
        
        SearchOption[] numericOptions = SearchOption.getSearchOptionsByInputFieldType(InputFieldType.INTEGER);
        for(int index=0; index<numericOptions.length; index++){
            options.add(numericOptions[index]);
        }
        
        return options;
    }
    
    protected String getSelectedAlertFilter(HttpServletRequest request){
        // Raw request parameter; it is null when absent, and getEIAlertFilter then uses its
        // default.
        String selectedAlertFilter = request.getParameter("selectedEiAlertFilter");
        return selectedAlertFilter;
    }

}
