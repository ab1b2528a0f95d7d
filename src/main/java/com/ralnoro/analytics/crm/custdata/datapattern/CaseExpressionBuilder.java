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

/**
 * Class for construct a expressions using selected values
 * from a Data Pattern result set data item/information map column
 */
public class CaseExpressionBuilder
{
	public static final String RANGE_SPACE = "[Space]"; //$NON-NLS-1$
	public static final String RANGE_MISSING = "[Missing]"; //$NON-NLS-1$
	public static final String UNFORMATTED_SPACE = " "; //$NON-NLS-1$
	public static final String UNFORMATTED_MISSING = ""; //$NON-NLS-1$
	
	private SID _sid;
	private String _subjectId;
	private VarDataDO _varDataDO;
	private DataPatternVar _dpVar;
	private List _selectedValues = null;
	private String _resultSetId = null;
	private String _spaceReplacementValue = null;
		
	/**
	 * Constructor for CaseExpressionBuilder
	 * @param sid
	 * @param subjectId
	 * @param dpVar
	 */
	public CaseExpressionBuilder(SID sid,
			                     String subjectId,
			                     DataPatternVar dpVar)
	{
		setSid(sid);
		setSubjectId(subjectId);
		setDpVar(dpVar);
	}
	
	public void setSid(SID sid)
	{
		this._sid = sid;
	}
	
	public SID getSid()
	{
		return _sid;
	}
	
	public void setSubjectId(String subjectId)
	{
		this._subjectId = subjectId;
	}
	
	public String getSubjectId()
	{
		return this._subjectId;
	}
	
	public void setVarDataDO(VarDataDO varDataDO)
	{
		this._varDataDO = varDataDO;
	}
	
	public VarDataDO getVarDataDO()
	{
		return _varDataDO;
	}
	
	public void setDpVar(DataPatternVar dpVar)
	{
		this._dpVar = dpVar;
	}
	
	public DataPatternVar getDpVar()
	{
		return _dpVar;
	}
	
	public void setSelectedValues(List selectedValues)
	{
		this._selectedValues = selectedValues;
	}
	
	public List getSelectedValues()
	{
		return this._selectedValues;
	}
	
	/**
	 * Sets an override value to use when calculating result-set id,
	 * instead of the derived result-set id originating from the data pattern variable.
	 * @param value
	 */
	public void setResultSetId(String value)
	{
		_resultSetId = value;
	}
	
	public void setSpaceReplacementValue(String value)
	{
		_spaceReplacementValue = value;
	}
	
	public String getSpaceReplacementvalue()
	{
		return _spaceReplacementValue;
	}
	
	public static String getSpaceFormattedValue()
	{
		return CustdataResources.getResource("Space.name.txt"); //$NON-NLS-1$
	}
	
	public static String getMissingFormattedValue()
	{
		return CustdataResources.getResource("Missing.name.txt"); //$NON-NLS-1$
	}
	
	public static String getNullCharFormattedValue()
	{
		return CustdataResources.getResource("NullChar.name.txt"); //$NON-NLS-1$
	}
		
	/**
	 * Builds a case expression over the data item from the selected values. Null or empty selected
	 * values give "". Entries that are not Strings are skipped, so a list with none left still
	 * gives "case else <<id>> end". Example with id X, values [Space] and [Missing], and no
	 * replacement: case when <<X>> = ' ' then "[Space]" when <<X>> is null then "[Missing]" else
	 * <<X>> end
	 */
	public String getExpression() throws ApplicationException
	{
		String expr = ""; //$NON-NLS-1$
		
		List selectedValues = getSelectedValues();
		DataPatternVar dpVar = getDpVar();
		String dataItemID = dpVar.getId();
    	        
       	if (null != selectedValues && selectedValues.size() > 0)
       	{
       		StringBuilder buf = new StringBuilder(16 * selectedValues.size());
		    // Build the case expression.
		    buf.append("case "); //$NON-NLS-1$
		    
	    	Iterator it = selectedValues.iterator();
	    	while(it.hasNext())
	    	{
	    		Object obj = it.next();
	    		if(!(obj instanceof String))
	    		{
                    continue;
	    		}
	    		String value = (String) obj;

	    		String comparison=null;
	    		// Only the two range labels produce a when clause; any other string is dropped.
	    		if(value.equals(RANGE_SPACE))
	    		{
	    			comparison = "= ' ' "; //$NON-NLS-1$
	    			if(null != getSpaceReplacementvalue())
					{
                        // The replacement changes only the label after "then"; the comparison
                        // still tests for a single blank.
                        value=getSpaceReplacementvalue();
					}
	    		}
	    		else if(value.equals(RANGE_MISSING)) 
	    		{
	    			// When a space replacement is set, no when clause is written for missing
	    			// values, so they fall through to the else branch.
	    			if(null == getSpaceReplacementvalue())
					{
                        comparison = "is null "; //$NON-NLS-1$
					}
	    		}
	    		
	    		if(null != comparison)
	    		{
	    			buf.append("when <<").append(dataItemID).append(">> ").append(comparison).append("then "). //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    			append("\"").append(value).append("\" "); //$NON-NLS-1$ //$NON-NLS-2$
	    		}
	    	}

	    	buf.append("else <<"); //$NON-NLS-1$
	    	buf.append(dataItemID);
	    	buf.append(">> "); //$NON-NLS-1$
			buf.append("end"); //$NON-NLS-1$
			expr = buf.toString();
       	}
		
		return expr;
	}
	
    /**
     * Creates a data item holding the case expression for the space and missing values
     * of the data pattern variable.
     * @param infoMap
     * @param ds
     * @param usage
     * @return the created data item
     * @throws ApplicationException
     */
    public DataItem createCaseExpressionItem(InformationMap infoMap, 
    		                                DataSelection ds,
    		                                DataItemActionType usage)
            throws ApplicationException
    { 	
        try
        {
    	    //  Select the space and missing values of the data pattern variable
    	    List selectedValues = new ArrayList();
    	    // These two labels are the only values getExpression turns into when clauses.
    	    selectedValues.add(RANGE_SPACE);
    	    selectedValues.add(RANGE_MISSING);
    	    setSelectedValues(selectedValues);
    	    
    	    //  Create & retrieve the case expression using the selected values
    	    String expr = getExpression();
    	    final int exprType = 3;
    	    Role dataItemRole = Role.COLUMN;
    	    // An override set through setResultSetId takes precedence over the data pattern
    	    // variable's SAS name.
    	    String resultSetId = (null == _resultSetId) ? getDpVar().getSasName(true) : _resultSetId;
    	    String sasFormat = getDpVar().getSasFormat();
			DataItem charValueDataItem = null;
            
    		//  Create the expression data item containing the
   		    //  data pattern variable's case expression based on its results & its unique var values.
            try
            {
    		    charValueDataItem = IQueryUtil.createExpressionItem(infoMap, ds, dataItemRole, usage, expr, exprType, resultSetId);
    		}
    		catch(ApplicationException e)
    		{
    		    // Only detail usage gets a second try, and that try uses aggregate usage; any
    		    // other usage rethrows the first failure.
    		    if(DataItemActionType.USAGE_DETAIL != usage)
    		    {
    		    	throw e;
    		    }
    		    
      		    charValueDataItem = IQueryUtil.createExpressionItem(infoMap, ds, dataItemRole, DataItemActionType.USAGE_AGGREGATE, expr, exprType, resultSetId);
    		}

      		//  Set the appropriate format on the data item.
      		if(null != sasFormat)
      		{
      			try
    			{
    				SASFormat sasFmt = SASFormat.getInstance(sasFormat);   				
    				// Nine is the length of "[Missing]", the longer of the two fixed labels the
    				// expression can yield. A narrower character format would cut that label
    				// short.
    				if(null != sasFmt.getBaseFormatName() &&
    				   sasFmt.getBaseFormatName().equals("$") &&//$NON-NLS-1$
    				   sasFmt.getWidth() < 9)
    				{
    					sasFormat = "$9.";  //$NON-NLS-1$
    				}
    			}
    			catch(Exception e)
    			{
    				//  If the format can't be parsed, 
    				//  ignore it and just pass it as is.
    			}
      			// A format that cannot be parsed is still set unchanged; a null format leaves the
      			// item without one.
      			charValueDataItem.setFormat(sasFormat);
      		}
    		
  		    return charValueDataItem;
        }
        catch (MetadataException me)
        {
        	// Metadata failures reach the caller only as ApplicationException.
        	throw new ApplicationException(me.getMessage(), me);
        }
    }
}
