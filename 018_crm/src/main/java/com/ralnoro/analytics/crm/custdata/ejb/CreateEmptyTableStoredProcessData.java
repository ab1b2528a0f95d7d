/*
 * Builds the arguments for a stored process that creates an empty table from a table name and a
 * list of VarInfoDO column descriptions. getArgsMap first checks that both are set. It then
 * flattens the descriptions into two space-separated lists whose positions match: column names and
 * their formats. A MACreateEmptyTableResultData is created once and reused for results.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CreateEmptyTableStoredProcessData
	extends	StoredProcessData
	{
	private static final long serialVersionUID = 1L;
	private static final String STOREDPROCESSNAME = "ma_create_empty_table";
	private String _tableName = null;
	private List _varInfoList = null;
	
	public CreateEmptyTableStoredProcessData(SID sid)
		{
		super(sid);
		setName(STOREDPROCESSNAME);
		}

	public Map getArgsMap()
		throws CodingException
		{
		// A missing table name or column list is logged by validateArgs and then fails here,
		// before any argument is put.
		if(!validateArgs()) {
			String errMess = "Unable to create empty table, not all required arguments are valid";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}
		
		Map args = null;
		args = super.getArgsMap();

		args.put("tableName", getTableName());
					
		StringBuffer columnNameList = new StringBuffer();
		StringBuffer columnFormatList = new StringBuffer();
		// Example: columns ID (Char, $10.) and AMT (Numeric, 8.) give columnNameList "ID AMT" and
		// columnFormatList "$10. 8.". An empty list gives two empty strings.
		Iterator iter = getVarInfoList().iterator();
		boolean first = true;
		while(iter.hasNext()) {
			VarInfoDO vido = (VarInfoDO)iter.next();
			// Null entries are skipped without touching the separator flag, so the two lists stay
			// aligned.
			if(vido != null){
				String varName = vido.getSasName();
				String varType = vido.getType();
				String colFormat = vido.getSasFormat();
				// A column missing its name, type or format, or typed as anything other than Char,
				// Date or Numeric, aborts the whole call instead of being skipped.
				if(varName != null && varType != null && colFormat != null && 
					(varType.equals("Char") || varType.equals("Date") || varType.equals("Numeric"))){
					// The first flag keeps a separator from leading either list.
					if (first) {
						first = false;
					} else {
						columnNameList.append(" ");
						columnFormatList.append(" ");
					}
					columnNameList.append(varName);
					columnFormatList.append(colFormat);
				} else{
					StringBuffer errMess = new StringBuffer();
					errMess.append("Invalid variable info for subjectIDs when creating empty table, ");
					errMess.append("Variable name is "); errMess.append(varName); errMess.append(", ");
					errMess.append("var type is "); errMess.append(varType); errMess.append(", ");
					errMess.append("format is "); errMess.append(colFormat); 
					getLog().error(errMess);
					throw new CodingException(errMess.toString());
				}
			}
		}
		args.put("columnNameList", columnNameList.toString());
		args.put("columnFormatList", columnFormatList.toString());

		return args;
		}

	public String getMember()
		{
		return null;
		}
		
	public MAResultData getResultInstance() {
		if (_resultData == null) {
			_resultData = new MACreateEmptyTableResultData(super._sid);
		}
		return _resultData;
	}	
	
	public String getTableName(){
		return _tableName;
	}
			
	public void setTableName(String tableName){
		_tableName = tableName;
	}
	
	private boolean validateArgs() {
		if(getTableName() == null){
			getLog().error("null table name");
			return false;
		}
		if(getVarInfoList()== null){
			getLog().error("Null VarInfoDO List");
			return false;
		}
		return true;
	}

	/**
	 * @return Returns the _varInfoList.
	 */
	public List getVarInfoList() {
		return _varInfoList;
	}
	/**
	 * @param infoList The _varInfoList to set.
	 */
	public void setVarInfoList(List infoList) {
		_varInfoList = infoList;
	}
}
