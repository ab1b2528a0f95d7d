package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.CreateEmptyTableStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.FileExistsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAFileExistsResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.client.ControlProperties;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Static helpers only; the class keeps no state besides its logger and the base 36 digit table.
 */
public class MAUtil
{
    /**
     * 32 matches the SAS limit on variable name length.
     */
    public static final int MAX_FIELDNAME_LENGTH = 32;

	//log using configured values
	private static Log _logWithoutSid = LoggingService.getInstance().getLog(MAUtil.class.getName());

	
	// characters for use by intToChar method below
	private static final CharBuffer CHARBUF = CharBuffer.wrap("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ");


	/**
	 * Returns a string intended to be valid as the unqualified name of a SAS variable name.
	 * It does not ensure that it will uniquely identify the name within the calling list.
	 * 
	 * Uses a maximum length of @see #MAX_FIELDNAME_LENGTH.
	 * 
	 */
	public static String makeFieldNameValid(String fieldName)
	{
		return makeFieldNameValid(fieldName, null);
	}

	/**
	 * Generates a valid SAS DATA step variable name from a key, taking the
	 * names in usedNames into account.
	 */
    public static String makeFieldNameValid(String fieldName, Set usedNames)
    {
		return makeFieldNameValid(fieldName, usedNames, MAX_FIELDNAME_LENGTH);
    }
    /**
	 * Generates a valid SAS DATA step variable name from a key, taking the
	 * names in usedNames into account.
	 * 
	 * Note: the passed length is not checked here -- its up to calling method to make sure its valid
	 */
    public static String makeFieldNameValid(String fieldName, Set usedNames, int maxLength)
    {
    	return ExportHelper.makeFieldNameValid(fieldName, usedNames, maxLength);
    }
    

	/**
	 * Replaces a "'" with a "''" TODO: LOOK INTO REMOVING THIS... IT SHOULD BE
	 * HANDLED BY BASE
	 */
	public static String makeCharValueValidSQL(String charValue)
	{
        // replaceAll takes a regex, but a single quote has no special meaning there. "it's"
        // becomes "it''s", and a null value throws NullPointerException.
        return charValue.replaceAll("'", "''");
	}

	/** Generates a String containing logging information.  Sql String to execute is the included. */
	public static StringBuffer formatSqlLog(String sql, String from, String userId)
	{
		return formatSqlLog(sql, from, userId, null);
	}
    /**
     * The layout is a newline, userId, then a header with the caller name and any args as "args[i]
     * = value" joined by ", ". After that come a newline, the SQL and a closing rule.
     */
    public static StringBuffer formatSqlLog(String sql, String from, String userId, Object[] args)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("\n");
        buf.append(userId);
        buf.append("----- Execute Sql in " + from + " ----- ");
        if (args!=null) {
            for (int i=0; i<args.length; i++) {
                if (i>0)
                    buf.append(", ");
                buf.append("args[");
                buf.append(i);
                buf.append("] = ");
                buf.append(args[i]);
            }
        }
        buf.append("\n");
        buf.append(sql);
        buf.append("\n-----------------------------------------------------\n");
        return buf;
    }

	/** Creates and executes a MAQuery to obtain an instance of VarDataDO. */
	public static VarDataDO getVariableData(SID sid, String varinfoId, String subjectId) throws ApplicationException
	{
		return DataPatternManagerLocalFactory.getDataPatternManager().getVarData(sid, varinfoId, subjectId);
	}

	
	/** Returns true if the passed output destination exists.  Allowable types are defined by FileExistsStoredProcessData.EXISTS_TYPE_xxx constants.
	 *   Returns false if any argument is null or the type is not valid. */
	public static boolean isDestinationExists(String destination, String type, SID sid) throws ApplicationException
	{
        if (destination==null || sid==null || type==null)
        {
            _logWithoutSid.debug("invalid call to isDestinationExists, one or more arguments null, returning false.");
            return false;
        }
		// Null or invalid arguments return false rather than throwing; only a failed stored
		// process run throws.
		if (!FileExistsStoredProcessData.isTypeValid(type))
		{
			_logWithoutSid.debug("invalid call to isDestinationExists, type constant must be one of the FileExistsStoredProcessData.EXISTS_TYPE_xxx constants, returning false.");
			return false;
		}

		// call the file exists stored process via the DataPatternManagerLocal api
		DataPatternManagerLocal dpMgr = DataPatternManagerLocalFactory.getDataPatternManager();
		FileExistsStoredProcessData fileExistsSPData  = new FileExistsStoredProcessData(sid);
		fileExistsSPData.setSearchName(destination);
		fileExistsSPData.setType(type);

		StoredProcessInterface spi = dpMgr.createStoredProcess(sid, fileExistsSPData);
		MAQueryInterface maQuery = dpMgr.createMAQuery(sid);
		maQuery.setStoredProcess(spi);
		maQuery.setName( "isDestinationExists" );
		maQuery.execute();

		// if the stored process failed, throw an exception
		MAResultData maResults = ((StoredProcessData)maQuery.getStoredProcess().getData()).getResultInstance();
		if (!maResults.getResultsOK())
		{
			StringBuffer errMess = new StringBuffer(120);
			errMess.append("Error on call to stored process trying to verify existence of output destination.");
			if (maResults.getErrorMessage() != null)
				errMess.append(" Error message: ").append(maResults.getErrorMessage());
			if (maResults.getMAErrorCode() != null)
				errMess.append(", MAErrorCode: ").append(maResults.getMAErrorCode());
			if (maResults.getVendorErrorCode() != null)
				errMess.append(", VendorErrorCode: ").append(maResults.getVendorErrorCode());
			_logWithoutSid.error(errMess);
			throw new InfrastructureException(errMess.toString());
		}

		// return the exists result
		return ((MAFileExistsResultData)maResults).isExists();
	}


	/** Returns true if the passed output destination exists.  The numeric export type is mapped to a directory or library check.
	 * Note: throws an ApplicationException for an unknown type so a meaningful error can propagate up */
	public static boolean isDestinationExists(String destination, int type, SID sid) throws ApplicationException
	{
		// Unlike the String overload, an unknown code throws here instead of returning false.
		// Known codes map only to "DIR" or "LIBRARY", which are then passed to the String
		// overload.
		String exportType = null;
		switch (type)
		{
			case 2: 
			case 4: 
			case 6: 
			case 7:
				exportType = "DIR";
				break;
				
			case 3: 
			case 5: 
			case 8:
				exportType = "LIBRARY";
				break;
			default:
				StringBuffer errMess = new StringBuffer(60);
				errMess.append("Invalid type constant passed to MAUtil.isDestinationExists: ").append(type);
				_logWithoutSid.error(errMess);
				throw new ApplicationException(errMess.toString());
		}
		return isDestinationExists(destination, exportType, sid);
	}
    /** 
     * Methodized eliminate blanks - trims leading and trailing blanks
     * ensure that blanks are eliminated in names
     */
    public static String trimName(String name) 
    {
    	if ((name==null) || (name.length()==0) )
    	{
			return "";
		} 
		else 
		{
			// Only the ' ' character is removed; tabs and other whitespace stay. "  a b  " gives
			// "a b".
			StringBuffer newName = new StringBuffer(name);
			while (newName.length() > 0 && newName.charAt(0) == ' ') {
				newName.deleteCharAt(0);
			}
			
			// name consisted of blanks only
			if (newName.length()==0)
			{
				return "";
			}
			// The tail loop cannot run past index 0, because at least one non-space character
			// remains after the leading loop.
			int ix = newName.length()-1;
			while (newName.charAt(ix) == ' ') {
				newName.deleteCharAt(ix);
				ix--;
			}
			return newName.toString();
		}
	}
    public static String convertURLSpaces(String url)
    {
    	// Only spaces are encoded; other characters reserved in URLs are left as they are.
    	String newText=url.replaceAll(" ", "%20");
    	return newText;
    	
    }

	/** returns true of list is null or empty */
	public static boolean isListNullOrEmpty(List list)
	{
		return (list==null || list.isEmpty());
	}
	
	/**
	 * Creates a database table with the name passed in.  The columns of this table will be the variables
	 * of the given subject.  The database table should contain no records, just
	 * the variables as table columns.
	 * @param sid The SID object that defines this server.
	 * @param tableName The name of the table to create.
	 * @param subjectID The identifier of the subject whose variables are used to create the columns in the table.
	 * @return <code>true</code> if the table creation was successful, otherwise <code>false</code>.
	 */
	public static boolean createEmptyTable( SID sid, String tableName, String subjectID )
		throws ApplicationException
	{
        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

		// The variable list is fetched before the argument check so the error message below can
		// report its size. It stays null when subjectID is null.
		List varInfoList = null;
        if (subjectID!=null) {
            varInfoList = dpml.getSubjectVariableList(sid, subjectID);
        }

		if( tableName != null && subjectID != null )
		{
			// call the create empty table stored process via the DataPatternManagerLocal api
			CreateEmptyTableStoredProcessData stp = new CreateEmptyTableStoredProcessData(sid);
			stp.setTableName(tableName);
			stp.setVarInfoList(varInfoList);

	        MAQueryInterface maQuery = dpml.createMAQuery(sid);
	        maQuery.setStoredProcess(dpml.createStoredProcess(sid, stp));

	        maQuery.setName( "CreateEmptyTable" );
	        maQuery.execute();

			// A missing execution result is reported as false rather than as an exception.
			MAResultData rd = (MAResultData)maQuery.getExecutionResult();
			if( rd != null )
			{
				return rd.getResultsOK();
			}
			else
			{
				return false;
			}
		}
		else
		{
			StringBuffer errMess = new StringBuffer( );
			errMess.append( "Missing input parameter value in createEmptyTable ");
			errMess.append( "- \n" ).append( "SID=" ).append( sid );
			errMess.append( "  tableName =" ).append(tableName );
			if( varInfoList == null )
			{
				errMess.append( ", varInfoList is NULL" );
			}
			else
			{
				errMess.append(", Length of varInfoList=").append(varInfoList.size());
			}
			_logWithoutSid.error( errMess );
			
			throw new ApplicationException(errMess.toString());
		}
	}

	/** creates sequential numbers with leading zeros */
	public static String leadingZeros(int i, int length)
	{
		StringBuffer stb = new StringBuffer();
		
		// The digits go in first, then zeros are inserted at the front until length is reached:
		// (7, 3) gives "007". A value already at least as long as length, such as (1234, 2), is
		// returned unchanged.
		stb.append(i);
		
		while (stb.length() < length)
		{
			// insert(int, int) inserts the decimal text of the second argument, here "0".
			stb.insert(0, 0);
		}
		
		return stb.toString();
	}

	/**
	 * Returns the VarInfoDO with the corresponding VarInfoId passed to the method.
	 * @param sid The SID object that defines the server.
	 * @param varInfoId The identifier of subject variable.
	 * @throws ApplicationException Application errors from the server.
	 */
	public static VarInfoDO getVarInfoDO(SID sid, String varInfoId)
		throws ApplicationException
	{
		return DataPatternManagerLocalFactory.getDataPatternManager().getVarInfo(sid, varInfoId);
	}

	/**
	 * Returns date variable data for a selected datacolumn.
	 * @param sid SID containing server information.
	 * @param varInfoId Identifier of the Variable.
	 * @param dateFormat Format of the Variable either Transactional or Aggregate
	 * @param subjectId Identifier of the Subject the variable is in
	 * @throws ApplicationException
	 */
	public static VarDataDO getDateVariableData(SID sid, String varInfoId, String dateFormat, String subjectId)
		throws ApplicationException
	{
		return DataPatternManagerLocalFactory.getDataPatternManager().getDateVarData(sid, varInfoId, dateFormat, subjectId);
	}

	/**
	 * Returns date variable data for a selected datacolumn.
	 * @param sid SID containing server information.
	 * @param varInfoId Identifier of the Variable.
	 * @param dateFormat Format of the Variable either Transactional or Aggregate
	 * @param subjectId Identifier of the Subject the variable is in
	 * @param rule selected rule for aggregate variables
	 * @param force passed on to the data pattern manager
	 * @throws ApplicationException
	 */
	public static VarDataDO getDateVariableData(SID sid, String varInfoId, String dateFormat, String subjectId, String rule, boolean force)
		throws ApplicationException
	{
		return DataPatternManagerLocalFactory.getDataPatternManager().getDateVarData(sid, varInfoId, dateFormat, subjectId, rule, force);
	}
	
	/**
	 * Returns the VarInfoDO with the corresponding VarInfoId passed to the method.
	 * @param sid The SID object that defines the server.
	 * @param varInfoId The identifier of subject variable.
	 * @throws ApplicationException Application errors from the server.
	 */
	public static VarInfoDO getVariableInfo(SID sid, String varInfoId)
		throws ApplicationException
	{
		return DataPatternManagerLocalFactory.getDataPatternManager().getVarInfo(sid, varInfoId);
	}
	
	/**
	 * Returns the VarDataDO for the variable of the select node. If the
	 * selected rule is "Any" the variable data is requested without a rule,
	 * otherwise the selected rule is passed on.
	 */
	public static VarDataDO getVariableData(SID sid, SelectNodeDataDO snddo, boolean force)
		throws ApplicationException
	{
		VarDataDO varDataDO = null;
		
		// The comparison is case-sensitive, so only an exact "Any" drops the rule; force is then
		// not passed on.
		if (snddo.getSelectedRule().equals("Any"))
		{
			varDataDO = DataPatternManagerLocalFactory.getDataPatternManager().getVarData(sid, snddo.getVarInfoId(), snddo.getSubjectID());		
		}
		else
		{
			varDataDO = DataPatternManagerLocalFactory.getDataPatternManager().getVarData(sid, snddo.getVarInfoId(), snddo.getSubjectID(), snddo.getSelectedRule(), force);
		}

		return varDataDO;
	}
	
	/*********************************************************************************
	 * Given a List of lists of Strings (e.g. { {"C","A"}, {"A", "B"} }), return a List
	 * of the elements that occur in all the sublists (in this case, {"A"}).
	 *   
	 * @param listOfLists List of  List of String
	 * @return List of String The elements that occur in all Lists contained in listOfLists
	 *********************************************************************************/
	public static List getElementsThatOccurInAllLists(List listOfLists)
	{
		// return value is List of String that occurs in all listOfLists
		List occursInAll = null;
		
		// if list is null or empty return null
		if ( listOfLists==null || listOfLists.isEmpty() )
		{
			return null;
		}
		// at least one item in listOfLists
		
		// easier to loop through smallest list and check
		// occurrence in other lists, so find the smallest
		int smallestListSize = 0;
		int smallestListPos = 0;
		
		// Index 0 is never compared as a candidate; it drives the loop only when it is the sole
		// list. Any driving list gives the same elements, and the smallest one only means fewer
		// contains() calls.
		for( int i = 1; i<listOfLists.size(); i++ )
		{
			List lst = (List) listOfLists.get( i );
			int listSize = lst.size();
			
			if( i == 1 )
			{
				smallestListSize = listSize;
				smallestListPos = i;
			}
			else if( lst.size() < smallestListSize )
			{
				smallestListSize = listSize;
				smallestListPos = i;
			}
		}
		
		List smallestList = (List) listOfLists.get( smallestListPos );
		occursInAll = new ArrayList();
		
		// loop through smallest list and check occurrence in other lists
		for( Iterator iter = smallestList.iterator(); iter.hasNext(); )
		{
			boolean occursInAllLists = true;
			
			String value = (String) iter.next();
			// loop through the list of lists
			for( Iterator iterOfLists = listOfLists.iterator(); iterOfLists.hasNext(); )
			{
				List subList = (List) iterOfLists.next();
				if (!subList.contains(value))
				{
					occursInAllLists = false;
				}
			}
			if( occursInAllLists==true )
			{
				occursInAll.add(value);
			}
		}
		
		return occursInAll;
	}


	public static void logStackTrace(Log log, Throwable e)
	{
	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw);

	    if (e != null) {
	        e.printStackTrace(pw);
	    }

	    // Flushes so everything printStackTrace wrote is in the StringWriter before it is read.
	    pw.flush();

	    StringBuffer sb = new StringBuffer(4096); // 4K seems reasonable to hold stack trace
	    sb.append("!!!Exception: ");
	    // A null throwable still logs a line, with the message "null" and an empty trace.
	    sb.append(e != null ? e.getMessage() : null);
	    sb.append("\n");
	    sb.append(sw.toString());

	    log.error(sb);
	}

	/**
	 * @return the DataPatternManagerLocal for making method calls (instead of using the remote interface)
     * @throws ApplicationException if could not obtain bean
     */
	public static DataPatternManagerLocal getDataPatternManagerLocal() throws ApplicationException
	{
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		// Throws instead of returning null, unlike the other helpers here, which call the factory
		// directly.
		if (dpml == null) {
		    throw new ApplicationException("Unable to obtain local reference to data pattern manager");
		}
		return dpml;
	}
	

	/**
	 * Converts an int to a String of base 36 characters (numeric and uppercase alpha).  The
	 * resulting string represented as a StringBuffer will be of length <code>length</code>.
	 * The least significant place comes first.
	 *
	 * @param nbr The 0-based number to convert, must be >= 0
	 * @param length The length of the string to be returned, must be large enough to represent nbr (which must be >= 0)
	 * @return The converted number as base 36 numeric and uppercase alpha characters.
	 * @throws ApplicationException if length or nbr is out of allowed range.
     */
    public static StringBuffer intToChar( int nbr, int length) throws ApplicationException
	{
		double bufLen = CHARBUF.length();
		double cbl = Math.pow( bufLen, length );

        long maxLength = ((long) cbl);
        // The limit is 36^length, computed as a double and cast to long. For length 3 that is
        // 46656, so nbr may be 0 to 46655. A large length saturates the cast at Long.MAX_VALUE, so
        // every non-negative int passes.
        if (nbr < 0 || length < 1 || nbr > (maxLength-1))
        {
        	StringBuffer errMess = new StringBuffer( 120 );
            errMess.append("Unable to convert ").append(nbr).append(" to a ").append(length).append("-character string.  Number must be between 0 and ").append(maxLength-1);
            _logWithoutSid.error(errMess);
            throw new ApplicationException(errMess);
        }
		
		StringBuffer buf = new StringBuffer( length );
        // Digits are emitted least significant first, and the loop stops once the quotient reaches
        // zero. For nbr=37 and length=3 it appends '1', then '1', and stops.
        for (int i = 0; i < length; i++)
		{
            int n = nbr % CHARBUF.length();            
			buf.append(CHARBUF.get(n));
            nbr = nbr / CHARBUF.length();
            if (nbr == 0)
                break;
        }
        // Pads the high end with '0' up to length, so 37 becomes "110" and 0 becomes "000".
        for (int i = buf.length(); i < length; i++) {
            buf.append(CHARBUF.get(0));
        }
        return buf;
    }
    /**
     * Checks to see if the Object that is passed in is a String, if so
     * it checks to see if the String consists of space characters only
     * (unicode code points) and returns false if not.  True otherwise,
     * including when the Object is not a String.
     * 
     */
    public static boolean isStringAllBlank(Object o) {
    	if (o instanceof String) {
    		String s = (String)o;
    		// The loop steps by code point, so a surrogate pair counts as one character.
    		// Character.isSpaceChar accepts Unicode space separators but not tab or newline, so
    		// "\t" returns false. An empty string, or any non-String including null, returns true.
    		for (int i = 0; i < s.length(); ) {
    			int codePoint = s.codePointAt(i);
    			if (!Character.isSpaceChar(codePoint))
    					return false;
    			else
    				i += Character.charCount(codePoint);
                
    		}
    	}
    	return true;

    }
    
    /**
     * Create a SAS Name from a source String
     * @param sourceString
     * @return valid name, or null if sourceString is null
     */
    public static String createSasNameFrom(String sourceString)
    {
    	// A null source returns null without calling makeFieldNameValid.
    	if (null == sourceString)
    		return null;
    	
    	return makeFieldNameValid( sourceString );
    }

	/** Returns true if the property sas.crm.FilteredTableExport is set to true in the Control.properties file (default is false), false otherwise.
	    Use useFilteredTableExport(sid) instead, which inspects overwritten property possibly stored in the DB. */
	public static boolean useFilteredTableExportProp( )
	{
		// If set to true, jobs using table output nodes will use a filtered subset of columns for data export.
		return Boolean.valueOf( ControlProperties.getProperty(
								"sas.crm.FilteredTableExport", "false")).booleanValue();
	}

	/** Returns true if the property sas.crm.FilteredTableExport is set to true in the Control.properties file (default is false), false otherwise.
	 * This method will get the property considering possibly overwritten property values that may be stored in the DB. */
	public static boolean useFilteredTableExport( SID sid ) throws ApplicationException
	{
		// call DPM getter to get the true working copy; otherwise the property file may not reflect updates via overwrite hatches in
		// the jvm level property file loader
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

		return dpml.useFilteredTableExport(sid);
	}

    public static boolean useStoredProcessTextRefinement(SID sid) throws ApplicationException {
        return DataPatternManager.getInstance().isUseSPRefinement(sid);
    }

	/**
	 * Given a FolderDO will return the Folder as a String, does not include 
	 * the path up to and including the Data folder
	 */
	public static String getFolderAsString(FolderDO folderDO) 
	{
		String folder = "";
		// Need to handle when the folderDO is null
		if (folderDO != null) 
		{
			String[] tokens = folderDO.getPathElements();
			int first =0; 

			// The last "Data" element wins; without one, the whole path is kept.
			// {"A","Data","B","C"} gives "B\C", and a path ending in "Data" gives "".
			for (int i=0; i<tokens.length ; i++ )
			{
				if (tokens[i].equals("Data"))
					first = i +1;
			}
			for (int i=first; i<tokens.length ; i++ )
			{	
				if (i==first)
				{
					folder = tokens[i] ;
				}
				else
				{
					folder =  folder + "\\" + tokens[i] ;

				}
			}
		}

		return folder;
	}		

	/**
	 * Given a FolderDO and a SID, will return the shortened folder path, trying 
	 * to be careful not to chop it short if the BC chops /data off.
	 * 
	 * @param sid
	 * @param folder
	 * @return
	 */
	public static String getShortenedFolderName(SID sid, FolderDO folder)
	{
		if (null != folder)
		{
			String chopPrefix = "";
			
			// Any failure while reading the business context is logged and not rethrown. The
			// prefix then stays empty and is passed as is to chopPrefix.
			try {
				MASessionInterface session = MASessionHelper.getMASession(sid);
				if (null != session)
				{
					BusinessContextDO bcdo = session.getBusinessContext();
					if (null != bcdo)
					{
						// get the BC BASE folder path, and use that for the shortening of names
						FolderDO fdo = bcdo.getRootDataFolder();
						if (null != fdo)
						{
							chopPrefix = fdo.getFullPathName();
						}
					}
				}
			}
			catch (Exception e)
			{
				_logWithoutSid.error("Problem getting BC Path for shortening: ",e);
			}
			
			String rval = FolderDO.chopPrefix(chopPrefix, folder.getFullPathName());
			// A null from chopPrefix becomes "", so this method never returns null.
			if (rval != null)
			{
				return rval;
			}
		}
		return "";
	}
	
	/**
	 * method used by automated test cases to compare a Result window List to a validation List values
	 * It is an attempt to make only one implementation of this functionality and reduce the need to
	 * modify this in the many places that do this functionality
	 * 
	 * @param x should be the List containing the actual values, which could be matching the SQL result set
	 * @param y should be the List containing the expected values
	 * @return
	 */
	public static boolean compareList(List x, List y)
	{
		boolean isEqual = true;
		// check for null list elements
		if (x == null || y == null)
		{
			return false;
		}
		else if (!(x instanceof List) || !(y instanceof List))
		{
			return isEqual;
		}
		else
		{
   		    if (x.size() != y.size())
			{
				return false;
			}
			for (int i = 0; i < x.size(); i++)
			{
				Object itemX = x.get(i);
				Object itemY = y.get(i);
				// dates do not always come back in exactly same individual millisecond of a second when customer data is used
				// so they are compared only down to the minute
				if (itemX instanceof Date)
				{
					if (!(itemY instanceof Date))
					{
						isEqual = false;
						break;
					}
					Date dateX = (Date)itemX;
					Date dateY = (Date)itemY;
					if (!fuzzyCompare(dateX, dateY))
					{
						isEqual = false;
						break;
					}
				}
				// if both null the items are equal
				else if ((itemX != null || itemY != null))
				{
					if ((itemX == null && itemY != null) ||
						(itemX != null && itemY == null))
					{
						isEqual = false;
						break;
					}
					// This line is reached only when both items are non-null, since the mixed-null
					// case breaks above.
					if (!itemX.equals(itemY))
					{
						isEqual = false;
						break;
					}
				}
			}	
		}
		return isEqual;
	}
	

	public static boolean fuzzyCompare(Double x, Double y)
	{
		// The tolerance is absolute: 1.0 and 1.0000001 are equal, but 1.0 and 1.000001 are not.
		// NaN never matches, not even itself. Null arguments throw on unboxing, so callers filter
		// nulls first.
		if(1E-7 >= Math.abs(x-y))
		   return true;
		
		return false;
		
    }
	
	/*
	 * String version of fuzzyCompare
	 * special case of "." is added to handle blank values which come back as either null or "." in DB
	 * this is used as a workaround until a real fix is made
	 */
	public static boolean fuzzyCompare(String x, String y)
	{
		if (null == x && null == y)
		{
			return true;
		}
		// A null on one side matches "." on the other, in either order.
		if (null == x && y.equals(".") || null == y && x.equals("."))
		{
			return true;
		}
		if (null != x && !x.equals(y))
		{
			return false;
		}
		if (null != y && !y.equals(x))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * This method will allow fuzzy comparison of Double lists
	 * @param xList
	 * @param yList
	 * @return
	 */
	public static boolean fuzzyCompareDoubleList(List xList, List yList)
	{
		if (null == xList && null == yList)
		{
			return true;
		}
		if (null == xList && null != yList || null != xList && null == yList)
		{
			return false;
		}
		
		if (xList.size() != yList.size())
		{
			return false;
		}
		for (int i = 0; i < xList.size(); i++)
		{
			Double x = (Double)xList.get(i);
			Double y = (Double)yList.get(i);
			if (null == x && null != y || null != x && null == y)
			{
				return false;
			}
			else if (null == x && null == y)
			{
				continue;
			}
			if (!fuzzyCompare(x, y))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Modified for general use of comparison of values to handle cases where they may have static
	 * text values like . for null, or actual null, or who knows what
	 * @param xList
	 * @param yList
	 * @return
	 */
	public static boolean fuzzyCompareStringList(List xList, List yList)
	{
		if (null == xList && null == yList)
		{
			return true;
		}
		if (null == xList && null != yList || null != xList && null == yList)
		{
			return false;
		}
		
		if (xList.size() != yList.size())
		{
			return false;
		}
		for (int i = 0; i < xList.size(); i++)
		{
			String x = (String)xList.get(i);
			String y = (String)yList.get(i);
			// Only a null actual value matching an empty expected string is skipped here. The
			// reverse pair falls through to the string compare and does not match.
			if (null == x && "".equals(y))
			{
				continue;
			}
			// this will handle the case when the data is mixed - i.e. some are strings and some are numerics
			try {
				Double tempX = Double.parseDouble((String)xList.get(i));
				Double tempY = Double.parseDouble((String)yList.get(i));
				if (!fuzzyCompare(tempX, tempY))
				{
					return false;
				}
			}
			catch (Exception e)
			{
				if (!fuzzyCompare(x, y))
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * This method is used to check to see if the list of customer target detail
	 * fields has duplicate tag names
	 * @param customFields
	 * @throws ApplicationException 
	 */
	public static void checkCustomDetailTagsUnique(List customFields) throws ApplicationException
	{
		if (null != customFields)
		{
			for (int i = 0; i < customFields.size(); i++)
			{
				// Every pair is checked in both orders, so the cost is quadratic in the list size.
				// A field whose tag is null or has an empty name is skipped as the first of a
				// pair. The first equal tag found throws UserException with the tag name as its
				// only argument.
				FieldInfoDO field1 = (FieldInfoDO)customFields.get(i);
				FieldInfoTagDO tag1 = field1.getTag();
				if (null != tag1)
				{
					if (!tag1.getName().equals(""))
					{
						for (int j = 0; j < customFields.size(); j++)
						{
							if (i != j)
							{
								FieldInfoDO field2 = (FieldInfoDO)customFields.get(j);
								FieldInfoTagDO tag2 = field2.getTag();
								if (tag1.equals(tag2))
								{
									String args[] = new String[1];
									args[0] = tag1.getName();
									throw new UserException(ErrorCode.DUPLICATE_FIELD_INFO_TAG_NAME, args);
								}							
							}
						}
					}
				}
			}
		}
	}
    
    
    /**
     * Make sure the IM URL does not have unicode values
     * that StringBuffer hates
     * @param url
     * @return
     */
    public static String sanitizeInformationMapURL(String url)
    {
        return IODavUtil.sanitizeInformationMapURL(url);
    }
	/**
	 * Log the error messages of a ProblemReport
	 * @param problemReport - the ProblemReport to log
	 * @param log - the Log that will have error
	 */
	public static void logReport(ProblemReport problemReport, Log log)
	{
		// The message list is built only when error logging is enabled.
		if( log.isErrorEnabled() )
		{
			List msgList = ErrorCodeHelper.getErrorMessage( problemReport );
			for( Iterator iterator = msgList.iterator(); iterator.hasNext(); ) 
			{
				String message = (String)iterator.next();
				log.error( message );
			}
		}
	}

	/**
	 * 
	 * @param target StringBuffer to which list values should be appended
	 * @param list - List to be evaluated
	 * @param numColumns number of values separated by space per line
	 */
	public static void addListInColumns(StringBuffer target, List list, int numColumns)
	{
		if (null == target || null == list || list.isEmpty())
		{
			return;
		}
		
			int curCol = 0;
			// append separator and columns accordingly
			for(Iterator iter = list.iterator(); iter.hasNext(); )
			{
				if (curCol > 0)
					target.append(" ");
				target.append(iter.next());
				// numColumns must be positive, or the modulo throws ArithmeticException. Five
				// items in two columns give "a b\nc d\ne\n". A newline is written only between
				// rows, and one always ends the output.
				curCol = (curCol + 1) % numColumns ;
				if (0 == curCol)
				{
					if (iter.hasNext())
					{
						// add new line				
						target.append("\n");
					}
				} 
			}		
			target.append("\n");
			return;		
	}
	
	public static MAConst.LibRef getConstLibRef(String libref)
	{
		// Matches the enum constant name ignoring case. No match, or a null libref, returns null.
		for (MAConst.LibRef ref:MAConst.LibRef.values())
		{
			if (ref.name().equalsIgnoreCase(libref))
			{
				return ref;
			}
		}
		
		return null;
	}
	
	/**
	 * Calculated Items may be qualified in the result table
	 * with the libref, and so must be "un-qualified" (i.e.
	 * reduced to the part after the last '.') before use.
	 * 
	 * @param possiblyQualifiedId potentially qualified calculated item id
	 * @return unqualified calculated item id. Input is returned if no action was taken.
	 */
	public static String getUnqualifiedCalcItemId(String possiblyQualifiedId) {
	    if (null == possiblyQualifiedId) {
	        return null;
	    }
	    // Keeps the text after the last '.': "A.B.C" gives "C", and "A." gives "".
	    int idx = possiblyQualifiedId.lastIndexOf('.');
	    return (idx>-1) ? possiblyQualifiedId.substring(idx+1) : possiblyQualifiedId;
	}
	

    /**
     * Take two date objects and compare them using the fields we care about. Ignore milliseconds.
     * Not the same as Date.compareTo because of the field selectivity.
     * @param x date
     * @param y date
     * @return True iff MMddyyyy and hours and minutes are the same within the two date instances.
     */
    public static boolean fuzzyCompare(Date x, Date y) {
        if ( x == null || y == null ) {
            return false;
        }
        // The calendars use the default time zone. Fields are compared, not rounded. 12:30:59 and
        // 12:31:00 differ although they are one second apart, while 12:30:00.000 and 12:30:59.999
        // match. If either date is null the result is false, even when both are.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(x);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(y);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
        	cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
        	cal1.get(Calendar.HOUR_OF_DAY) == cal2.get(Calendar.HOUR_OF_DAY) &&
        	cal1.get(Calendar.AM_PM) == cal2.get(Calendar.AM_PM) &&
        	cal1.get(Calendar.MINUTE) == cal2.get(Calendar.MINUTE);
    }
    

    /**
	 * @param s String to be checked for length based on SAS length rules
	 * @return int number of bytes used by SAS, accounting for SAS behavior regarding multi-byte characters
	 */
	public static int getSASLengthInBytes(String s) {
		if (null == s)
			return 0;
		int cBytesUsed = 0;
		// The loop steps by code point, so a supplementary character goes through
		// ExportHelper.bytesUsedCP once rather than once per UTF-16 unit.
		for (int i = 0; i < s.length(); ) {
			int codePoint = s.codePointAt(i);
			cBytesUsed += ExportHelper.bytesUsedCP(codePoint);
			i += Character.charCount(codePoint);
		}
		return cBytesUsed;
	}


	/**
	 * @param s String to be checked for length based on SAS length rules
	 * @return int number of bytes used by SAS, accounting for SAS behavior regarding multi-byte characters
	 */
	public static int getSASLengthInBytes(StringBuffer s) {
		if (null == s)
			return 0;
		int cBytesUsed = 0;
		// This counts the same way as the String overload, over the buffer's current contents.
		for (int i = 0; i < s.length(); ) {
			int codePoint = s.codePointAt(i);
			cBytesUsed += ExportHelper.bytesUsedCP(codePoint);
			i += Character.charCount(codePoint);
		}
		return cBytesUsed;
	}


	
}
