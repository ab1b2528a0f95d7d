/*
 * Builds the arguments for a stored process that creates an empty table from a table name and a
 * list of VarInfoDO column descriptions. getArgsMap checks that both are set. It then turns the
 * list into two space-separated strings, one of column names and one of matching formats, and
 * fills in a default format for the data type where the format is empty. Results go to a result
 * object created on first request.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CreateEmptyTableStoredProcessData extends StoredProcessData
{
	private static final long serialVersionUID = 1L;	

	private static final String STOREDPROCESSNAME = "ma_create_empty_table";
	
    /** table name  **/
    private String _tableName = null;
	
	/** List of VarInfoDO objects **/
	private List _varInfoList = null;
	
	/* The default format string per data type
	 * Char $500.
     * Numeric BEST8.
     * Date DATE9.
     */
	
	private static final String CHAR_FMT = "$500.";
	private static final String NUM_FMT = "BEST8.";
	private static final String DATE_FMT = "DATE9.";
	
	
	public CreateEmptyTableStoredProcessData(SID sid)
	{
		super(sid);
        setName(STOREDPROCESSNAME);
	}
	
	public Map getArgsMap() throws CodingException
    {
		// validateArgs only logs which item is missing, so the exception thrown here carries a
		// general message.
		if (!validateArgs())
		{
			String errMess = "Unable to create empty table, not all required arguments are valid";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}
		
		Map args = null;
		args = super.getArgsMap();
		args.put("tableName", getTableName());
		StringBuffer columnNameList = new StringBuffer();
		StringBuffer columnFormatList = new StringBuffer();;
		
		Iterator iter = getVarInfoList().iterator();
		boolean first = true;
		while(iter.hasNext())
		{
			VarInfoDO vido = (VarInfoDO) iter.next();
			// Null entries are skipped without disturbing the separators, because first changes
			// only when a column is appended.
			if (vido != null)
			{
				String varName = vido.getSasName();
				String varType = vido.getType();
				String colFormat = vido.getSasFormat();
				// The type must be exactly Char, Date or Numeric. An empty format string passes
				// this check and is defaulted just below.
				if (varName == null || varType == null || colFormat == null || 
					(!"Char".equals(varType) && !"Date".equals(varType) && !"Numeric".equals(varType))) 
				{
					StringBuffer errMess = new StringBuffer();
					errMess.append("Invalid variable info for subjectIDs when creating empty table, Variable name is ");
					errMess.append(varName);
					errMess.append(", var type is ");
					errMess.append(varType);
					errMess.append(", format is ");
					errMess.append(colFormat);
					getLog().error(errMess);
					throw new CodingException(errMess.toString());
				}
				if (colFormat.length() == 0)
				{
					colFormat = getDefaultFormat(varType);
				}
				// Separators go only between entries. For ID (Char, "") and AMT (Numeric,
				// "COMMA10.") the lists become "ID AMT" and "$500. COMMA10.", keeping names and
				// formats aligned by position.
				if (first)
				{
					first = false;
				}
				else
				{
					columnNameList.append(" ");	
					columnFormatList.append(" ");		
				}
				columnNameList.append(varName);
				columnFormatList.append(colFormat);
			}
		}
		
		// An empty list gives two empty strings rather than an error.
		args.put("columnNameList", columnNameList.toString());
		args.put("columnFormatList", columnFormatList.toString());
		
	    return args;
    }
    
    private static String getDefaultFormat(String varType)
    {
    	if ("Date".equals(varType))
    		return DATE_FMT;
    	if ("Numeric".equals(varType))
    		return NUM_FMT;
    	// Char and any other unmatched type fall through to the character format. getArgsMap only
    	// calls this with types it has already checked.
    	return CHAR_FMT;
    }
	
	public String getMember()
	{
		return null;
	}

	public MAResultData getResultInstance()
	{
		if(_resultData == null)
			_resultData = new MACreateEmptyTableResultData(super._sid);
      
		return _resultData;
	}

    public String getTableName()
    {
        return _tableName;
    }
    
    public void	setTableName(String tableName)
    {
        _tableName = tableName;
    }
    
	private boolean validateArgs()
	{
		if (getTableName() == null)
		{
			getLog().error("null table name");
			return false;
		}
		if(getVarInfoList() == null)
		{
			getLog().error("Null VarInfoDO List");
			return false;
		}
		
		return true;
	}

	public List getVarInfoList()
	{
		return _varInfoList;
	}

	public void setVarInfoList(List varInfoList)
	{
		this._varInfoList = varInfoList;
	}
	
    protected boolean isDefaultExecutableInWorkspace()
    {
        return true; // Allow calls to be made against the workspace
    }
   
   
}
