/*
 * Builds a case expression that maps a data item's single-space and null values to the labels
 * "[Space]" and "[Missing]", then turns it into a query data item. The constructor stores the
 * session, subject and variable. createCaseExpressionItem then fixes the selected values to the
 * two labels and calls getExpression to build the text. It hands that text to
 * IQueryUtil.createExpressionItem and widens any short character format. The three formatted
 * display strings are static and shared by every instance.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** This is a helper class for building case expressions that handle blank values
 *
 * Case statement form:
 *  case 
 *  when <<CATEGORY>> = ' ' then "[Space]"
 *  when <<CATEGORY>> is null then "[Missing]" 
 *  else <<CATEGORY>> 
 *  end
 */
class CaseExpressionBuilder {
    /**
     * These labels are both the values matched in getExpression and the literal results written
     * into the generated expression.
     */
    public static final String RANGE_SPACE          = "[Space]";
    public static final String RANGE_MISSING        = "[Missing]";
    public static final String UNFORMATTED_SPACE    = " ";                  // value with a space
    public static final String UNFORMATTED_MISSING  = "";   // null value
    
    private  SID                _sid = null;
    private  String             _subjectId = null;  
    private  VarDataDO          _varDataDO = null;
    private  DataPatternVar     _dpVar = null;
    /**
     * Raw list whose non-String entries getExpression skips; createCaseExpressionItem replaces
     * whatever was set here.
     */
    private  List               _selectedValues = null;
    /**
     * When left null, createCaseExpressionItem uses the variable's SAS name as the result set id
     * instead.
     */
    private  String             _resultSetId = null;
    /**
     * Resource lookups run once at class load, so every builder shares the same display strings.
     */
    private static final String _spaceFormattedValue = CustdataResources.getResource("Space.name.txt");
    private static final String _missingFormattedValue = CustdataResources.getResource("Missing.name.txt");
    private static final String _nullCharFormattedValue = CustdataResources.getResource("NullChar.name.txt");
    
    
    /** Constructor for the CaseExpressionBuilder <br>
     * </p>
     */
    public CaseExpressionBuilder(SID sid, String subjectId, DataPatternVar dpVar) {
        // The selected values and result set id stay null until their setters are called.
        this.setSid(sid);
        this.setSubjectId(subjectId);
        this.setDpVar(dpVar);

    } // End of the Constructor
    
    
    //----------------------------------------
    // Class variables get/set methods
    //----------------------------------------
    public void setSid(SID sid) { _sid = sid; };
    public SID getSid() { return _sid; };
    
    public void setSubjectId(String subjectId) { _subjectId = subjectId; };
    public String getSubjectId() { return _subjectId; };

    public void setVarDataDO(VarDataDO varDataDO) { _varDataDO = varDataDO; };
    public VarDataDO getVarDataDO() { return _varDataDO; };

    public void setDpVar(DataPatternVar dpVar) { _dpVar = dpVar; };
    public DataPatternVar getDpVar() { return _dpVar; };
    
    public void setSelectedValues(List selectedValues) { _selectedValues = selectedValues; };
    public List getSelectedValues() { return _selectedValues; };
    
    public void setResultSetId(String value) { _resultSetId = value; };
    
    public static String getSpaceFormattedValue() { return _spaceFormattedValue; };
    
    public static String getMissingFormattedValue() { return _missingFormattedValue; };
    
    public static String getNullCharFormattedValue() { return _nullCharFormattedValue; };

    
    /** getExpression() <br>
     * <p>
     * This is the method to construct a case statement from a given datapattern var and its seleceted values
     * <br>
     * </p>
     */
    public String getExpression() throws ApplicationException {
        // Stays empty when there are no selected values, so callers get "" rather than a partial
        // case statement.
        String expr = "";
        
        List selectedValues = this.getSelectedValues();
        DataPatternVar    dpVar = this.getDpVar();
        // The variable is read before the list is checked, so a null variable fails even when no
        // values are selected.
        String dataItemID = dpVar.getId();
        if (selectedValues != null && selectedValues.size() > 0) {
            StringBuffer buf = new StringBuffer();
            buf.append("case ");
            Iterator it = selectedValues.iterator();
            // When clauses follow list order, so with the fixed list the space test is emitted
            // before the null test.
            while (it.hasNext())
            {
                Object obj = it.next();
                if (!(obj instanceof String)) {
                    continue;
                }
                String value = (String)obj;
                
                buf.append("when <<");
                buf.append(dataItemID);
                buf.append(">> ");
                // Only the two range labels get a comparison; any other string gets no condition
                // appended.
                if (value.equals(RANGE_SPACE)) {
                    buf.append("= ' ' ");
                }
                else if (value.equals(RANGE_MISSING)) {
                    buf.append("is null ");
                }
                buf.append("then ");
                buf.append("\"");
                buf.append(value);
                buf.append("\" ");
            }
            // The else branch returns the original value, so every non-blank, non-null value
            // passes through unchanged.
            buf.append("else <<");
            buf.append(dataItemID);
            buf.append(">> ");
            buf.append("end");
            
            expr = buf.toString();
        }
        return expr;
    } // End of the getExpression()
    
    /** This method creates the caseExpression DataItem from a give dataItemId
     *
     * @param infoMap metadata information map
     * @param ds      data selection
     * @param usage   data item action type (could be detail or aggregate)
     */
    DataItem createCaseExpressionItem(InformationMap infoMap, DataSelection ds, DataItemActionType usage) throws ApplicationException {
        try {
            // The list is always space then missing, overwriting any values set earlier on this
            // builder.
            List selectedValues = new ArrayList();
            selectedValues.add(RANGE_SPACE);
            selectedValues.add(RANGE_MISSING);
            this.setSelectedValues(selectedValues);
        
            String expr = this.getExpression();
            int exprType = 3;
            Role role = Role.COLUMN;
            // A result set id set by the caller takes priority over the variable's SAS name, which
            // lets the caller keep names unique within a selection.
            String resultSetId = (null == _resultSetId) ? this.getDpVar().getSasName(true) :  _resultSetId;
            String sasFormat = this.getDpVar().getSasFormat();
            DataItem charValueDataItem = null;
            try {
                charValueDataItem = IQueryUtil.createExpressionItem(infoMap, ds, role, usage, expr, exprType, resultSetId);
            } catch(ApplicationException e) { 
                // retry in aggregation mode
                if (DataItemActionType.USAGE_DETAIL != usage) { throw e; } 
                charValueDataItem = IQueryUtil.createExpressionItem(infoMap, ds, role, DataItemActionType.USAGE_AGGREGATE, expr, exprType, resultSetId);
            }
            // A "$" format narrower than 9, for example "$5.", becomes "$9." so that "[Missing]"
            // (nine characters) is not cut short. Other formats keep their width.
            if ( sasFormat != null ) {
                // the minimum width of a $char format used here is 9
                try {
                    SASFormat sasFmt = SASFormat.getInstance(sasFormat);
                    if ( sasFmt.getBaseFormatName() != null && 
                         sasFmt.getBaseFormatName().equals("$") && 
                         sasFmt.getWidth() < 9) {
                        sasFormat = "$9.";
                    }
                } catch (Exception e) { }
                charValueDataItem.setFormat(sasFormat);
            }
        
            return charValueDataItem;
        
        } catch (MetadataException me) {
            // Metadata errors from building the item are rethrown as ApplicationException, keeping
            // the message and cause.
            throw new ApplicationException(me.getMessage(), me);
        }
    }
} // End of the CaseExpressionBuilder class
