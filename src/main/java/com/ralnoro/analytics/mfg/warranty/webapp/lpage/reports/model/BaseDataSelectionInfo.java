package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * BaseDataSelectionInfo<br>
 * 
 * This class is the base class for EventSelectionInfo and ProductSelectionInfo.
 * It contains logic to create a table model given a data selection.
 * 
 */
public abstract class BaseDataSelectionInfo {
    
    /** Table model */
    private TableModel selectionTable;
    private String selectionTableHeader;

    
    /**
     * Constructor
     * @param dataSelection data selection
     * @param request HTTP servlet request
     */
    public BaseDataSelectionInfo(DataSelection dataSelection, HttpServletRequest request) {
        // This calls the abstract getSelectionHeader, getNameForAllSelections and
        // getValueForAllSelections while the subclass is still being constructed. Overrides must
        // therefore not depend on subclass instance fields, which are not yet initialized at that
        // point.
        setSelectionTable(dataSelection, request);
    }
    
    
    /**
     * Set the selection table
     * @param selection data selection
     * @param request HTTP servlet request
     */
    private void setSelectionTable(DataSelection selection, HttpServletRequest request) {
        // A null selection leaves this list empty. That gives a table with no rows, while the
        // header still uses the no-name text.
        List inputFields = new ArrayList();
        if (selection != null) {
            inputFields.addAll(selection.getInputFields());
            // A selection with no input fields gets one placeholder String. Only its
            // non-InputField type matters: createTableModel turns it into the single "all
            // selections" row.
            if (inputFields.isEmpty()) {
                inputFields.add(WebUtil.getStringResource("PublicReports.DataselectionInfo.AllValue.txt", request));
            }
        }
        // The header and the table are built independently of each other, so the order of these
        // two calls does not matter.
        setSelectionTableHeader(selection, request);
        createTableModel(inputFields, request);
    }

    /**
     * Create the table model given input fields
     * @param inputFields list of input fields
     * @param request HTTP servlet request
     */
    private void createTableModel(List inputFields, HttpServletRequest request) {
        String [] columnNames = {WebUtil.getStringResource("AnalysisDetailResultsPanel.attribute.txt", request), 
                WebUtil.getStringResource("AnalysisDetailResultsPanel.selections.txt", request)};
        this.selectionTable = createTableModel(columnNames, inputFields, request);
    }

    /**
     * Create table model with given column names and input fields
     * @param columnNames column headers
     * @param inputFields list of input fields
     * @param request HTTP servlet request
     * @return input fields as table model
     */
    private TableModel createTableModel(String[] columnNames, List inputFields, HttpServletRequest request) {
        int rowSize = inputFields.size();
        Iterator iter = inputFields.iterator();
        // One row per list entry and two columns: attribute label, then selection value. Three
        // input fields give a 3 by 2 array, and an empty list gives zero rows.
        Object [][] tableData = new Object[rowSize][2];
        final int LAST_ROW_INDEX = 1;
        int inputFieldIndex = 0;
        while (iter.hasNext()) {
            Object obj = iter.next();
            String attrValue;
            String selValue;
            if (obj instanceof InputField) {
                attrValue = ((InputField)obj).getLabel();
                selValue = ((InputField)obj).getCurrentValueString();
                // An input field with no current value is shown as the all-value text rather than
                // left blank.
                if (AppUtilShared.isEmpty(selValue)) {
                    selValue = WebUtil.getStringResource("PublicReports.DataselectionInfo.AllValue.txt", request);
                }
            } else {
                attrValue = getNameForAllSelections(request);
                selValue = getValueForAllSelections(request);
            }
            
            tableData[inputFieldIndex][0] = attrValue;
            // Column 1 holds the selection value, matching the second column name.
            tableData[inputFieldIndex][LAST_ROW_INDEX] = selValue;
            inputFieldIndex++;
        }
        
        TableModel table = new DefaultTableModel(tableData, columnNames);
        return table;
    }
    
    /**
     * Get selection header
     * @param request HTTP servlet request
     * @param args Arguments required to create dynamic selection header name
     * @return selection header
     */
    protected abstract String getSelectionHeader(HttpServletRequest request, Object args[]);

    /**
     * Set selection table header
     * @param selection data selection
     * @param request HTTP servlet request
     */
    private void setSelectionTableHeader(DataSelection selection, HttpServletRequest request) {
        String name = "";
        String value = "";
        if (selection!=null && selection.getName() != null) {
            name = selection.getName();
        } else {
            name = WebUtil.getStringResource("DataSelectionDetailsPanel.noNameValue.txt", request);
        }
        
        Object [] args = {name};
        value = getSelectionHeader(request, args);
        selectionTableHeader = value;
    }
    
    /**
     * Get selection table
     * @return input fields as table model
     */
    public TableModel getSelectionTable() {
        return selectionTable;
    }
    
    /**
     * Get selection header
     * @return selection header name
     */
    public String getSelectionHeader() {
        return selectionTableHeader;
    }
    
    /**
     * Get string of value annotation when model is not null
     * 
     * @param request HTTP servlet request
     * @return string of value annotation when model is not null
     */
    protected abstract String getValueForAllSelections(HttpServletRequest request);

    /**
     * Get string of attribute annotation when model is not null
     * 
     * @param request HTTP servlet request
     * @return string of attribute annotation when model is not null
     */
    protected abstract String getNameForAllSelections(HttpServletRequest request);

}
