package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.ejb.CreateEmptyTableStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.DeleteTablesStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.FileExistsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAFileExistsResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.storedprocess.StoredProcess;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.QueryPropMap;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.DataTableInterface;
import com.ralnoro.util.UserInfoInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Closeable;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.CharBuffer;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for field names, SQL text, stored-process calls, list and date comparison, and
 * password masking in SAS code.
 */
public class MAUtil {
	// Maximum length of a valid field name.
	public static final int MAX_FIELDNAME_LENGTH = 32;

	// Note: This log does not have a SID associated with it.
	private static Log _logWithoutSid = LoggingService.getInstance().getLog(
						MAUtil.class.getName());

	private static final String CUSTOM_DETAIL_TAG_NAME = "customDetailTagName";

	public static String makeFieldNameValid(String fieldName) {
		// Passes no set of names already used.
		return makeFieldNameValid(fieldName, null);
	}

	public static String makeFieldNameValid(String fieldName, Set usedNames) {
		// Defaults the limit to MAX_FIELDNAME_LENGTH (32) characters.
		return makeFieldNameValid(fieldName, usedNames, MAX_FIELDNAME_LENGTH);
	}

	public static String makeFieldNameValid(String fieldName, Set usedNames, int maxLength) {
		return ExportHelper.makeFieldNameValid(fieldName, usedNames, maxLength);
	}

	/**
	 * Doubles each single quote, so O'Brien becomes O''Brien for use inside a quoted SQL literal.
	 * A null value throws.
	 */
	public static String makeCharValueValidSQL(String charValue) {

		// Replace embedded quotes ( ' ) with a pair of quotes (')

		return charValue.replaceAll("'", "''");
	}
	
	public static StringBuffer formatSqlLog(String sql, String from,  String userId) {
		return formatSqlLog(sql, from, userId, null);
	}

	/** Format message to write to app server and SAS log
	 * 
	 * @param sql String containing SQL statement
	 * @param from originating class/file/method
	 * @param userId userid attached to session
	 * @param args an array of arguments to log with the SQL
	 * @return
	 */
	public static StringBuffer formatSqlLog(String sql, String from,  String userId, Object[] args) {
		// Arguments come before the SQL. The SQL goes through CIStringHelper.hidePasswords before
		// it is added.
		StringBuffer buf = new StringBuffer();
		buf.append("\n");
		buf.append(userId).append("----- Execute Sql in "+from+" ----- ");
		if (args != null)	{
			for (int i = 0; i < args.length; i++) {
				if (i > 0)
					buf.append(", ");
				buf.append("args[").append(i).append("] = ").append( args[i]);
			}
		}
		buf.append("\n");
		buf.append(CIStringHelper.hidePasswords(sql));
		buf.append("\n-----------------------------------------------------\n");
		return buf;
	}

	/**
	 * Get the VarDataDO for a variable of a subject.
	 * 
	 * @param sid
	 * @param varInfoId
	 * @param subjectId
	 * @return a VarDataDO
	 * @throws ApplicationException
	 */
	public static VarDataDO getVariableData(SID sid, String varInfoId,
						String subjectId) throws ApplicationException {
		DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
		return dpMgr.getVarData(sid, varInfoId, subjectId);
	}

	/**
	 * Null arguments or a type that FileExistsStoredProcessData rejects give false without running
	 * the stored process.
	 */
	public static boolean isDestinationExists(String destination, String type,
						SID sid) throws ApplicationException {
		if (destination == null || sid == null || type == null) {
			_logWithoutSid
							.debug("invalid call to isDestinationExists, one or more arguments null, returning false.");
			return false;
		}
		if (!FileExistsStoredProcessData.isTypeValid(type)) {
			_logWithoutSid
							.debug("invalid call to isDestinationExists, type constant must be one of the FileExistsStoredProcessData.EXISTS_TYPE_xxx constants, returning false.");
			return false;
		}
		DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
		FileExistsStoredProcessData fileExistsSPData = new FileExistsStoredProcessData(
							sid);
		fileExistsSPData.setSearchName(destination);
		fileExistsSPData.setType(type);

		StoredProcessInterface spi = dpMgr.createStoredProcess(sid,
							fileExistsSPData);

		MAQueryInterface maQuery = dpMgr.createMAQuery(sid);

		maQuery.setStoredProcess(spi);
		maQuery.setName("isDestinationExists");

		maQuery.execute();

		// Using the MAQueryInterface, get a StoredProcessInterface. From the
		// StoredProcess, get the StoredProcessData to get the result

		MAResultData maResults = ((StoredProcessData) maQuery
							.getStoredProcess().getData()).getResultInstance();

		// A failed stored process is thrown rather than reported as false.
		if (!maResults.getResultsOK()) {
			throw FlowUtility.getStoredProcessException(maResults,
								_logWithoutSid);
		}

		// This relies on a file-exists stored process producing an MAFileExistsResultData result.
		return ((MAFileExistsResultData) maResults).isExists();
	}

	public static boolean isDestinationExists(String destination, int type,
						SID sid) throws ApplicationException {

		// Codes 2, 4, 6, 7 and 9 map to "DIR", and codes 3 and 5 map to "LIBRARY". Any other code
		// throws, unlike the String overload, which returns false.
		String exportType = null;
		switch (type) {
		case 2:
		case 4:
		case 6:
		case 7:
		case 9:
			exportType = "DIR";
			break;
		case 3:
		case 5:
			exportType = "LIBRARY";
			break;
		default:
			StringBuffer errMess = new StringBuffer(60);
			errMess.append(
								"Invalid type constant passed to MAUtil.isDestinationExists: ")
								.append(type);
			_logWithoutSid.error(errMess);
			throw new ApplicationException(errMess.toString());
		}

		return isDestinationExists(destination, exportType, sid);
	}

	/**
	 * Trimname, remove spaces at leading and end of names
	 * 
	 * @param name
	 *            The input name
	 * @return The name with leading and ending spaces removed
	 */
	public static String trimName(String name) {
		// Null and "" both give "". Only the ' ' character is removed, not tabs or other
		// whitespace.
		if (name == null || name.length() == 0)
			return "";
		StringBuffer newName = new StringBuffer(name);

		int ix = 0;
		// Remove leading spaces
		while (newName.length() > 0 && newName.charAt(ix) == ' ')
			newName.deleteCharAt(ix);

		// position at end of name
		if (name != null && name.length() != 0)
			ix = newName.length() - 1;
		else
			return "";

		// remove trailing spaces
		while (ix >= 0 && newName.charAt(ix) == ' ') {
			newName.deleteCharAt(ix);
			ix--;
		}

		return newName.toString();
	}

	/**
	 * Convert Spaces in URL to "%20"
	 * 
	 * @param url
	 *            The input URL
	 * @return The URL with spaces replaced by "%20"
	 */
	public static String convertURLSpaces(String url) {

		// Only spaces are encoded; a null url throws.
		String newText = url.replaceAll(" ", "%20");
		return newText;
	}

	/**
	 * Determine if List is null or empty
	 * 
	 * @param list
	 * @return
	 */
	public static boolean isListNullOrEmpty(List list) {
		return list == null || list.isEmpty();
	}

	@SuppressWarnings("unchecked")
	public static boolean createEmptyTable(SID sid, String tableName, String subjectID)
						throws ApplicationException {
		List varInfoList = null;
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		if (subjectID != null)
			varInfoList = dpml.getSubjectVariableList(sid, subjectID);

		// The variable list is fetched before this check so that the error message can report its
		// size. With a null subjectID the list stays null.
		if (tableName == null || subjectID == null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append(
								"Missing input parameter value in createEmptyTable - \n");
			errMess.append("SID=").append(sid);
			errMess.append("  tableName =").append(tableName);
			if (varInfoList == null)
				errMess.append(", varInfoList is NULL");
			else
				errMess.append(", Length of varInfoList=")
									.append(varInfoList.size());
			_logWithoutSid.error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			CreateEmptyTableStoredProcessData stp = new CreateEmptyTableStoredProcessData(
								sid);
			stp.setTableName(tableName);
			stp.setVarInfoList(varInfoList);

			MAQueryInterface maQuery = dpml.createMAQuery(sid);

			maQuery.setStoredProcess(dpml.createStoredProcess(sid, stp));
			maQuery.setName("CreateEmptyTable");
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			IQueryUtil.runSTPInline(sid, maQuery,
								maSession.getInformationMapPool());

			// Returns false when the query produced no result object.
			MAResultData rd = (MAResultData) maQuery.getExecutionResult();
			if (rd != null)
				return rd.getResultsOK();
			return false;
		}

	}

	public static String leadingZeros(int i, int length) {
		StringBuffer stb = new StringBuffer();
		stb.append(i);

		// Inserts the int 0 as the character '0' until the length is reached. For example,
		// leadingZeros(7, 3) gives "007", and a number already long enough is returned unchanged.
		while (stb.length() < length) {
			stb.insert(0, 0);
		}

		return stb.toString();

	}

	/**
	 * @param varInfoId
	 *            , a variable info id
	 * @return VarInfoDO, variable information
	 */
	public static VarInfoDO getVarInfoDO(SID sid, String varInfoId)
						throws ApplicationException {
		return WebAppContext.getDataPatternManagerBean().getVarInfo(sid, varInfoId);
	}

	/**
	 * 
	 * @param sid
	 * @param varInfoId
	 * @param dateType
	 * @return a VarDataDO
	 * @throws ApplicationException
	 */
	public static VarDataDO getDateVariableData(SID sid, String varInfoId, String dateType,
						String subjectId) throws ApplicationException {
		return WebAppContext.getDataPatternManagerBean().getDateVarData(sid,
							varInfoId, dateType, subjectId);
	}

	/**
	 * Get the date VarDataDO populated with the given rule
	 * 
	 * @param sid
	 * @param varInfoId
	 * @param dateType
	 * @return a VarDataDO
	 * @throws ApplicationException
	 */
	public static VarDataDO getDateVariableData(SID sid, String varInfoId, String dateType,
						String subjectId, String rule, boolean force)
						throws ApplicationException {
		return WebAppContext.getDataPatternManagerBean().getDateVarData(sid,
							varInfoId, dateType, subjectId, rule, force);
	}

	/**
	 * Get VarInfoDO object
	 * 
	 * @param sid
	 * @param varInfoId
	 * @return a VarInfoDO, variable information
	 * @throws ApplicationException
	 */
	public static VarInfoDO getVariableInfo(SID sid, String varInfoId)
						throws ApplicationException {
		return WebAppContext.getDataPatternManagerBean().getVarInfo(sid, varInfoId);
	}

	/**
	 * Get VarDataDO object
	 * 
	 * @param sid
	 * @param snddo
	 * @param force
	 * @return a VarDataDO, Variable levels and their freqs
	 * @throws ApplicationException
	 */
	public static VarDataDO getVariableData(SID sid, SelectNodeDataDO snddo,
						boolean force) throws ApplicationException {
		VarDataDO varDataDO = null;
		// The selected rule must be non-null. The rule "Any" uses the unruled lookup, and force is
		// ignored in that case.
		if (snddo.getSelectedRule().equals("Any"))
			varDataDO = WebAppContext.getDataPatternManagerBean().getVarData(sid,
								snddo.getVarInfoId(), snddo.getSubjectID());
		else
			varDataDO = WebAppContext.getDataPatternManagerBean().getVarData(sid,
								snddo.getVarInfoId(), snddo.getSubjectID(),
								snddo.getSelectedRule(), force);
		return varDataDO;
	}

	public static List getElementsThatOccurInAllLists(List listOfLists) {
		if (listOfLists == null || listOfLists.isEmpty())
			return null;

		// get the size of the smallest of the lists
		List occursInAll = new ArrayList();
		int smallestListSize = 0, smallestListPos = 0;
		for (int i = 1; i < listOfLists.size(); i++) {
			List lst = (List) listOfLists.get(i);
			int listSize = lst.size();
			if (i == 1) {
				smallestListSize = listSize;
				smallestListPos = i;
			} else {
				if (lst.size() < smallestListSize) {
					smallestListSize = listSize;
					smallestListPos = i;
				}
			}
		}

		// Every list, including the first, is checked for each candidate, so a value is kept only
		// if all lists contain it. A null or empty outer list gives null.
		List smallestList = (List) listOfLists.get(smallestListPos);
		Iterator iter = smallestList.iterator();
		while (iter.hasNext()) {
			boolean occursInAllLists = true;
			String value = (String) iter.next();
			Iterator listIter = listOfLists.iterator();
			while (listIter.hasNext()) {
				List subList = (List) listIter.next();
				if (!subList.contains(value))
					occursInAllLists = false;
			}
			if (occursInAllLists)
				occursInAll.add(value);
		}
		return occursInAll;
	}

	/**
	 * Print stack track
	 * 
	 * @param log
	 * @param e the exception to log
	 */
	public static void logStackTrace(Log log, Throwable e) {
		// A null exception still logs "!!!Exception: null" with an empty trace.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		if (e != null)
			e.printStackTrace(pw);
		pw.flush();
		StringBuffer sb = new StringBuffer(4096);
		sb.append("!!!Exception: ").append(e == null ? null : e.getMessage()).append("\n");
		sb.append(sw.toString());

		log.error(sb);
	}

	/**
	 * There are 36 symbols, and each index is the digit value in base 36. The absolute get(int)
	 * leaves the buffer position unchanged, so this shared static buffer is never advanced.
	 */
	static private final CharBuffer CHARBUF = CharBuffer
						.wrap("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ");

	/**
	 * Convert a non-negative number to a base-36 string of the given length,
	 * least significant digit first, padded with '0'.
	 * 
	 * @param nbr
	 * @param length
	 * @return
	 */
	public static StringBuffer intToChar(int nbr, int length)
						throws ApplicationException {
		// The largest accepted value is 36^length - 1; for length 2 that is 1295. Digits are
		// written least significant first. For example, intToChar(37, 3) gives "110": digit 1,
		// then digit 1, then one pad '0'.
		double bufLen = CHARBUF.length();

		double cbl = Math.pow(bufLen, length);
		long maxLength = (long) cbl;
		if (nbr < 0 || length < 1 || nbr > maxLength - 1) {
			StringBuffer errMess = new StringBuffer(120);
			errMess.append("Unable to convert ").append(nbr).append(" to a ")
								.append(length)
								.append("-character string.  Number must be between 0 and ")
								.append(maxLength - 1);
			_logWithoutSid.error(errMess);

			throw new ApplicationException(errMess);
		}

		StringBuffer buf = new StringBuffer(length);
		int n;
		for (int i = 0; i < length; i++) {
			n = nbr % CHARBUF.length();
			buf.append(CHARBUF.get(n));
			nbr /= CHARBUF.length();

			// Stopping early leaves the remaining positions to the padding loop below. This is why
			// 0 becomes a string of '0's of the full length.
			if (nbr == 0)
				break;

		}

		for (int i = buf.length(); i < length; i++)
			buf.append(CHARBUF.get(0));

		return buf;
	}

	/**
	 * Check if variable name all white space
	 * 
	 * @param o
	 *            The variable name
	 * @return true is variable is blank, false otherwise
	 */
	public static boolean isStringAllBlank(Object o)
						{

		if (!(o instanceof String))
			return true;
		String name = (String) o;
		// The string is walked by code point. Character.isSpaceChar excludes control characters,
		// so tabs and newlines make the string not blank. Any non-String, including null, counts
		// as blank, and so does "".
		for (int i = 0; i < name.length();) {
			int codePoint = name.codePointAt(i);
			if (!Character.isSpaceChar(codePoint))
				return false;
			i += Character.charCount(codePoint);
		}
		return true;
	}

	/**
	 * Convert source string to a valid SAS name using makeFieldNameValid.
	 * 
	 * @param sourceString
	 *            , input string
	 * @return String, name valid in SAS, or null if sourceString is null.
	 */

	public static String createSasNameFrom(String sourceString) {
		if (null == sourceString)
			return null;

		return makeFieldNameValid(sourceString);

	}

	/**
	 * Return the value of the property 'sas.crm.FilteredTableExport'
	 * 
	 * @return value of the property
	 */
	public static boolean useFilteredTableExportProp() {
		// Defaults to false. Boolean.valueOf is true only for "true", ignoring case.
		boolean debuggable = Boolean.valueOf(ControlProperties.getProperty(
							"sas.crm.FilteredTableExport", "false"));
		return debuggable;
	}

	/**
	 * @param sid
	 * @throws ApplicationException
	 */

	public static boolean useFilteredTableExport(SID sid)
						throws ApplicationException {
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		boolean debuggable = dpml.useFilteredTableExport(sid);
		return debuggable;
	}

	/**
	 * @param sid
	 * @throws ApplicationException
	 */

	public static boolean useStoredProcessTextRefinement(SID sid)
						throws ApplicationException {
		return DataPatternManager.getInstance().isUseSPRefinement(sid);
	}

	/**
	 * Everything up to and including the last "Data" element is dropped, and the rest is joined
	 * with backslashes. For example, [Root, Data, A, B] gives "A\B". With no "Data" element the
	 * whole path is kept; with "Data" last the result is "".
	 */
	public static String getFolderAsString(FolderDO folderDO) {
		String folder = "";
		if (folderDO != null) {
			String[] tokens = folderDO.getPathElements();
			int first = 0;
			// pull off path element before /Data
			for (int i = 0; i < tokens.length; i++)
				if (tokens[i].equals("Data"))
					first = i + 1;
			for (int i = first; i < tokens.length; i++) {
				if (i == first)
					folder = tokens[i];
				else
					folder = folder + "\\" + tokens[i];
			}

		}
		return folder;

	}

	/**
	 * Retrieve the shortened name of the folder
	 * 
	 * @param sid
	 * @param folder
	 *            FolderDO to clean the name of
	 * @return
	 */
	public static String getShortenedFolderName(SID sid, FolderDO folder) {
		// The prefix to remove is the business context's root data folder. Any failure reading it
		// is logged and the prefix stays "". The result is "" for a null folder or a null chop
		// result.
		if (null != folder) {
			String chopPrefix = "";
			try {
				// We need to eliminate the Business Context Folder as a prefix
				// as well.
				MASessionInterface session = MASessionHelper.getMASession(sid);
				if (null != session) {
					BusinessContextDO bcdo = session.getBusinessContext();
					if (null != bcdo) {
						FolderDO fdo = bcdo.getRootDataFolder();
						if (null != fdo) {
							chopPrefix = fdo.getFullPathName();
						}
					}
				}
			} catch (Exception e) {
				_logWithoutSid.error("Problem getting BC Path for shortening: ",
									e);
			}
			String rval = FolderDO.chopPrefix(chopPrefix,
								folder.getFullPathName());
			if (null != rval) {
				return rval;
			}
		}
		return "";
	}

	/**
	 * Comparing two List of objects List x may have null values if so, x.equal(y) will throw
	 * NullPointerException That is the reason for the first condition
	 * 
	 * @param x
	 *            - List of objects x
	 * @param y
	 *            - List of objects y
	 * @return boolean
	 */
	public static boolean compareList(List x, List y) {
		// Unlike fuzzyCompareDoubleList, two null lists compare unequal here. Dates are compared
		// with the minute-level fuzzyCompare; a Date against a non-Date is unequal. Null elements
		// match only null.
		boolean isEqual = true;
		if (x == null || y == null)
			return false;

		if (x instanceof List && y instanceof List) {
			// first check if list sizes are the same
			if (x.size() != y.size())
				return false;
			for (int i = 0; i < x.size(); i++) {
				Object itemX = x.get(i);
				Object itemY = y.get(i);
				if (itemX instanceof Date) {
					if (!(itemY instanceof Date)) {
						isEqual = false;
						break;
					}
					Date dateX = (Date) itemX;
					Date dateY = (Date) itemY;
					isEqual = fuzzyCompare(dateX, dateY);
					if (!isEqual)
						break;
				} else if ((itemX == null) && (itemY == null))
					continue;
				else if ((itemX == null && itemY != null)
									|| (itemX != null && itemY == null)) {
					isEqual = false;
					break;
				} else {
					isEqual = itemX.equals(itemY);
					if (!isEqual)
						break;
				}
			}
		}
		return isEqual;
	}

	/**
	 * Checks if 2 doubles are reasonably equal to each other.
	 * 
	 * @param x
	 *            first Double in the comparison
	 * @param y
	 *            second Double in the comparison
	 * @return boolean true if the two numbers differ by at most 1e-7
	 */
	public static boolean fuzzyCompare(Double x, Double y) {
		// This is an absolute tolerance of 1e-7, so 1.00000005 equals 1.0. Both arguments must be
		// non-null.
		return (Math.abs(x.doubleValue() - y.doubleValue()) <= 0.0000001);
	}

	/**
	 * Compares two strings, treating a null value and "." as equal.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public static boolean fuzzyCompare(String x, String y) {

		// Null and "." are treated as equal, and two nulls are equal. The last two checks together
		// handle a null on either side against any other value.
		if ((null == x) && (null == y)) {
			return true;
		}

		if (((null == x) && (y.equals(".")))
							|| ((null == y) && (x.equals(".")))) {
			return true;
		}

		if ((null != x) && (!x.equals(y))) {
			return false;
		}

		if ((null != y) && (!y.equals(x))) {
			return false;
		}

		return true;
	}

	/**
	 * Compares two lists of Doubles element by element using fuzzyCompare.
	 * 
	 * @param xList
	 * @param yList
	 * @return
	 */
	public static boolean fuzzyCompareDoubleList(List xList, List yList) {
		// sanity
		if ((null == xList) && (null == yList)) {
			return true;
		}

		if ((null == xList && null != yList)
							|| (null != xList && null == yList)) {
			return false;
		}

		if (xList.size() != yList.size()) {
			return false;
		}

		for (int i = 0; i < xList.size(); i++) {
			Double x = (Double) xList.get(i);
			Double y = (Double) yList.get(i);
			if ((null == x && null != y) || (null != x && null == y)) {
				return false;
			}
			if (null != x || null != y) {
				if (!fuzzyCompare(x, y)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Compares two lists of Strings element by element. Elements that can be
	 * converted to Double are compared as numbers, the others as Strings.
	 * 
	 * @param xList
	 * @param yList
	 * @return
	 */
	public static boolean fuzzyCompareStringList(List xList, List yList) {
		// sanity
		if ((null == xList) && (null == yList)) {
			return true;
		}

		if ((null == xList && null != yList)
							|| (null != xList && null == yList)) {
			return false;
		}

		if (xList.size() != yList.size()) {
			return false;
		}

		for (int i = 0; i < xList.size(); i++) {
			String x = (String) xList.get(i);
			String y = (String) yList.get(i);
			// A null in xList matches "" in yList. The reverse pair falls into the parse below:
			// parsing null throws, and the string comparison then finds "" and null unequal.
			if ((null == x) && ("".equals(y))) {
				continue;
			}
			// When both values parse, they are compared numerically only, so "1.0" equals "1". If
			// either value fails to parse, both are compared as strings, so "1" and "a" are
			// unequal.
			try {
				Double tempX = Double.parseDouble((String) xList.get(i));
				Double tempY = Double.parseDouble((String) yList.get(i));
				if (fuzzyCompare(tempX, tempY)) {
					continue;
				}
				return false;

			} catch (Exception e) { // once cannot convert String to double,
				// treat them as String
				if (!fuzzyCompare(x, y)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * This method checks to ensure that custom field info tag names for custom
	 * list fields are unique.
	 * <ul>
	 * <li>Postcondition: Guaranteed unique custom field tag names throughout
	 * list, null- custom field tag names ignored.
	 * <li>This method does not return any value; instead it throws an exception
	 * if there is a problem with the tag names.
	 * <li>See checkCustomDetailTagsUnique(PromptValuesInterface pv) for
	 * equivalent method but for the PromptValuesInterface.
	 * </ul>
	 * 
	 * @throws ApplicationException
	 * 
	 * @param customFields
	 *            List of FieldInfoDO to check for unique name fields in the tag.
	 */
	public static void checkCustomDetailTagsUnique(List customFields)
						throws ApplicationException {

		if (customFields == null) {
			return;
		}

		// Each tag with a non-empty name is compared, through FieldInfoTagDO.equals, with the tag
		// of every other field. The first match throws DUPLICATE_FIELD_INFO_TAG_NAME.
		for (int i = 0; i < customFields.size(); i++) {
			FieldInfoDO field1 = (FieldInfoDO) customFields.get(i);
			FieldInfoTagDO tag1 = field1.getTag();

			if (tag1 == null || tag1.getName().equals("")) {
				continue;
			}

			for (int j = 0; j < customFields.size(); j++) {
				if (i == j)
					continue;

				FieldInfoDO field2 = (FieldInfoDO) customFields.get(j);
				FieldInfoTagDO tag2 = field2.getTag();

				if (tag1.equals(tag2)) {
					String[] args = new String[1];
					args[0] = tag1.getName();
					throw new UserException(
										ErrorCode.DUPLICATE_FIELD_INFO_TAG_NAME,
										args);
				}
			}
		}
	}

	/**
	 * Identical to checkCustomDetailTagsUnique(List customFields) but it
	 * verifies custom Detail Tags for the PromptValuesInterface instead of a
	 * (java) List of (CI) FieldInfoDO's. Throws exception upon invalid tags. For
	 * more information about the functionality see the other method.
	 * 
	 * @param pv
	 *            prompt values whose definitions are checked for unique tag names.
	 * @throws ApplicationException
	 */
	@SuppressWarnings("unchecked")
	public static void checkCustomDetailTagsUnique(PromptValuesInterface pv)
						throws ApplicationException {

		// Descriptive-text prompts are skipped. Tag names are compared as strings in visual order,
		// and the second occurrence of a name throws. Null or empty names are ignored.
		List<PromptDefinition> promptDefinitions = com.ralnoro.prompts.PromptUtil
							.getVisualOrderOfDefinitions(pv, false);
		if (promptDefinitions != null && promptDefinitions.size() > 0) {
			ArrayList tagList = new ArrayList();
			for (PromptDefinition promptDef : promptDefinitions) {
				if (PromptHelper.isDescriptiveText(promptDef)) {
					continue;
				}
				UserInfoInterface userInfo = promptDef.getUserInfo();
				if (userInfo != null) {
					String tagName = userInfo.get(CUSTOM_DETAIL_TAG_NAME);
					if (tagName != null && !tagName.equals("")) {
						boolean uniqueTag = !tagList.contains(tagName);
						if (!uniqueTag) {
							String[] args = new String[1];
							args[0] = tagName;
							throw new UserException(
												ErrorCode.DUPLICATE_FIELD_INFO_TAG_NAME,
												args);
						}
						tagList.add(tagName);
					}
				}
			}
		}
	}

	/**
	 * Sanitize the provided string containing the Information Map URL.
	 * 
	 * @param url
	 * @return
	 */
	public static String sanitizeInformationMapURL(String url) {
		return IODavUtil.sanitizeInformationMapURL(url);
	}

	/**
	 * Log the messages of a ProblemReport at error level if error logging is
	 * enabled.
	 * 
	 * @param problemReport
	 * @param log
	 */
	public static void logReport(ProblemReport problemReport, Log log) {
		if (log.isErrorEnabled()) {
			// Messages are only built when error logging is enabled.
			List msgList = ErrorCodeHelper.getErrorMessage(problemReport);
			Iterator iterator = msgList.iterator();
			while (iterator.hasNext()) {
				String message = (String) iterator.next();
				log.error(message);
			}

		}
	}

	/**
	 * Add items from list into a StringBuffer, with each successive item
	 * separated by a space.
	 * 
	 * @pre StringBuffer target and List list are non-null.
	 * @param target
	 *            A non-null string buffer to append the modified list into.
	 * @param list
	 *            A non-null list to take items from from there.
	 * @param numColumns
	 *            The number of columns. Post: If numColumns > 0, there will be
	 *            about numColumns items added to target per line.
	 */
	public static void addListInColumns(StringBuffer target, List list,
						int numColumns) {
		if (null == target || null == list || list.isEmpty()) {
			return;
		}
		// curCol counts items on the current line. A space goes before every item except the first
		// on a line, and a newline goes after each full line only when more items follow. With 5
		// items and 2 columns the output is "a b\nc d\ne\n". numColumns must be positive, because
		// % 0 throws ArithmeticException.
		int curCol = 0;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			if (curCol > 0) {
				target.append(" "); // 1+ cols, add space
			}
			target.append(iter.next());
			curCol = (curCol + 1) % numColumns;
			if (0 == curCol && iter.hasNext()) {
				// more items to print
				target.append("\n");
			}
		}
		target.append("\n");
	}

	/**
	 * Attempt to convert the libref name into a libref const, ignoring case.
	 * 
	 * @param libref
	 * @return the matching LibRef, or null if none matches
	 */
	public static MAConst.LibRef getConstLibRef(String libref) {
		// The match ignores case. A null libref matches nothing and gives null.
		for (MAConst.LibRef value : MAConst.LibRef.values()) {
			if (value.name().equalsIgnoreCase(libref)) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Get unqualified id for a calc item. If the ID does not contain a ".",
	 * it is returned as is; otherwise the part after the last "." is
	 * returned.
	 * 
	 * @param possiblyQualifiedId
	 * @return
	 */
	public static String getUnqualifiedCalcItemId(String possiblyQualifiedId) {
		if (null == possiblyQualifiedId) {
			return null;
		}
		// Returns the text after the last dot. For example, "a.b.c" gives "c" and "a." gives "".
		int idx = possiblyQualifiedId.lastIndexOf('.');
		return ((idx > -1) ? possiblyQualifiedId.substring(idx + 1)
							: possiblyQualifiedId);
	}

	/**
	 * Compare two dates by year, day of year, hour, AM/PM and minute,
	 * ignoring seconds and milliseconds.
	 * 
	 * @param x
	 * @param y
	 * @return false if either date is null
	 */
	public static boolean fuzzyCompare(Date x, Date y) {
		if (x == null || y == null) {
			return false;
		}
		// Calendar fields in the default time zone are compared, not elapsed time. 10:00:00 and
		// 10:00:59 are equal, but 10:00:59 and 10:01:00 are not. HOUR_OF_DAY already fixes AM_PM.
		// Two nulls compare unequal.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(x);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(y);
		return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
							&& cal1.get(Calendar.DAY_OF_YEAR) == cal2
												.get(Calendar.DAY_OF_YEAR)
							&& cal1.get(Calendar.HOUR_OF_DAY) == cal2
												.get(Calendar.HOUR_OF_DAY)
							&& cal1.get(Calendar.AM_PM) == cal2
												.get(Calendar.AM_PM)
							&& cal1.get(Calendar.MINUTE) == cal2
												.get(Calendar.MINUTE));
	}

	/**
	 * Calculate the length in bytes that this string will use during export to
	 * SAS datasets. We must simply add up the individual code points
	 * representations.
	 * 
	 * @param s
	 *            A non-null string containing the content to calculate.
	 * @return 0 or more bytes needed for the string.
	 */
	public static int getSASLengthInBytes(String s) {
		if (null == s) {
			return 0;
		}
		int cBytesUsed = 0;
		// The string is walked by code point, so a surrogate pair is counted once, with its export
		// byte size. Null gives 0.
		for (int i = 0; i < s.length();) {
			int codePoint = s.codePointAt(i);
			cBytesUsed += ExportHelper.bytesUsedCP(codePoint);
			i += Character.charCount(codePoint);
		}
		return cBytesUsed;
	}

	/**
	 * Calculate the length in bytes that this string will use during export to
	 * SAS datasets. We must simply add up the individual code points
	 * representations.
	 * 
	 * @param s
	 *            A non-null StringBuffer containing the content to calculate.
	 * @return 0 or more bytes needed for the StringBuffer.
	 */
	public static int getSASLengthInBytes(StringBuffer s) {
		if (null == s) {
			return 0;
		}
		int cBytesUsed = 0;
		// Same code-point walk as the String overload. Null gives 0.
		for (int i = 0; i < s.length();) {
			int codePoint = s.codePointAt(i);
			cBytesUsed += ExportHelper.bytesUsedCP(codePoint);
			i += Character.charCount(codePoint);
		}
		return cBytesUsed;
	}

	/**
	 * Close all streams and ignore any Throwable's.
	 * 
	 * @param closeables
	 *            One or more streams to close.
	 */
	public static void closeQuietly(Closeable ... closeables) {
		// Null entries are skipped. Every closeable is attempted even when an earlier one fails,
		// and any Throwable, including Errors, is discarded.
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (Throwable e) {
					// ignore
				}
			}
		}
	}

	/**
	 * Add indentLevel count of the indentString to the StringBuilder for easy
	 * indentation.
	 * 
	 * @pre indentLevel >= 0
	 * @param b
	 *            A non-null string builder to add into.
	 * @param indentString
	 *            A non-null indentation string.
	 * @param indentLevel
	 *            An indentation level of 0 or higher.
	 * @return If indentlevel >= 0, the non-null StringBuffer passed in but now
	 *         including the proper number of indentString's.
	 */
	public static StringBuilder addIndent(StringBuilder b, String indentString,
						int indentLevel) {
		// A level of 0 or less, or a null argument, returns b unchanged.
		if (null == b || null == indentString || 0 >= indentLevel) {
			return b;
		}
		while (indentLevel-- > 0) {
			b.append(indentString);
		}
		return b;
	}

	/**
	 * Iterate collection and remove any null's.
	 * 
	 * @param c
	 *            If non-null, this collection is changed so that it does not
	 *            contain any nulls upon return. This also means that c has a new
	 *            size and any iterators for this collection that are already in
	 *            use might explode.
	 */
	public static void makeCollectionContainNoNulls(Collection<?> c) {
		// The collection's iterator must support remove(); unmodifiable collections throw
		// UnsupportedOperationException.
		if (null != c) {
			Iterator<?> iter = c.iterator();
			while (iter.hasNext()) {
				if (null == iter.next()) {
					iter.remove();
				}
			}
		}
	}

	/**
	 * Case-sensitive null-safe string comparison:
	 * <pre>
	 * compareStringsCS(null, null) = 0
	 * compareStringsCS(null, 'B') = -1
	 * compareStringsCS('A', null) = 1
	 * compareStringsCS('A', 'B') = A.compareTo('B')
	 * </pre>
	 * 
	 * @param s1
	 *            First string to compare.
	 * @param s2
	 *            Second string to compare.
	 * @return 0 if both are null, -1 if only s1 is null, 1 if only s2 is null,
	 *         otherwise s1.compareTo(s2).
	 */
	public static int compareStringsCS(String s1, String s2) {
		// Nulls sort before any non-null string.
		if (null == s1 && null == s2) {
			return 0;
		} else if (null == s1) {
			return -1;
		} else if (null == s2) {
			return 1;
		}
		return s1.compareTo(s2);
	}

	/**
	 * Return an <b>empty</b> list if null. This is helpful when iterating.
	 * 
	 * @param list
	 * @return The passed in list if not null, otherwise an empty list
	 */
	@NonNull
	public static <T> List<T> nonNullList(List<T> list) {
		return CollectionUtil.nonNullList(list);
	}

	/**
	 * Return an <b>empty</b> set if null. This is helpful when iterating.
	 * 
	 * @param set
	 * @return The passed in set if not null, otherwise Collections.emptySet()
	 */
	@NonNull
	public static <T> Set<T> nonNullSet(Set<T> set) {
		// Collections.emptySet() is immutable, so callers must not add to the result.
		if (null == set) {
			return Collections.emptySet();
		} else {
			return set;
		}
	}

	/**
	 * Return an <b>empty</b> string if null.
	 * 
	 * @param s
	 * @return The passed in string if not null, otherwise ""
	 */
	@NonNull
	public static String nonNullString(String s) {
		return null == s ? "" : s;
	}

	/**
	 * Convert the SAS Date format to a corresponding time in millis value.
	 * <p>
	 * A SAS Date value would be like 18628.0 or 18629.0 and be used for days
	 * since 1960.
	 * 
	 * @param sasDate
	 *            A SAS Date e.g. 18628.0
	 * @return Milliseconds from the epoch that is represented by this date.
	 */
	public static long SASDateToTimeInMillis(double sasDate) {
		Calendar cal = Calendar.getInstance();
		// clear() is needed because set() with six fields leaves MILLISECOND at the current time's
		// value, which would add up to 999 ms of noise. The date is built in the default time
		// zone. floor() drops any fraction of a day: 1.9 gives 2 Jan 1960, and -0.5 gives 31 Dec
		// 1959.
		cal.clear();
		cal.set(1960, Calendar.JANUARY, 1, 0, 0, 0);
		cal.add(Calendar.DATE, (int) Math.floor(sasDate));
		return cal.getTimeInMillis();
	}

	/**
	 * Convert the SAS DateTime format to a corresponding time in millis value.
	 * <p>
	 * A SAS DateTime value would be like 1610150098.0 and be used for seconds
	 * since 1960.
	 * 
	 * @param sasDateTime
	 *            A SAS DateTime e.g. 1610150098.0
	 * @return Milliseconds since epoch that this DateTime represents. The
	 *         DateTime is in the default java TimeZone.
	 */
	public static long SASDateTimeToTimeInMillis(double sasDateTime) {
		return SASDateTimeToTimeInMillis(sasDateTime, TimeZone.getDefault());
	}

	/**
	 * Convert the SAS DateTime format to a corresponding time in millis value.
	 * <p>
	 * A SAS DateTime value would be like 1610150098.0 and be used for seconds
	 * since 1960.
	 * 
	 * @param sasDateTime
	 *            A SAS DateTime e.g. 1610150098.0
	 * @param timeZone
	 *            A timeZone where that the DateTime uses.
	 * @return Milliseconds since epoch that this DateTime represents. The
	 *         DateTime is in the specified TimeZone.
	 */
	public static long SASDateTimeToTimeInMillis(double sasDateTime,
						TimeZone timeZone) {
		Calendar cal = Calendar.getInstance(timeZone);
		// clear() zeroes milliseconds and the other unset fields, so the result depends only on
		// sasDateTime and timeZone. floor() drops fractional seconds.
		cal.clear();
		cal.set(1960, Calendar.JANUARY, 1, 0, 0, 0);
		cal.setTimeInMillis(cal.getTimeInMillis() + (long) Math.floor(sasDateTime) * 1000L);
		return cal.getTimeInMillis();
	}

	/**
	 * Splits the stop watch and, when log.isDebugEnabled() is true, logs the
	 * passed in message followed by {@link StopWatch#splitToString}.
	 * 
	 * @param log
	 *            A non-null log to debug if enabled.
	 * @param sw
	 *            A non-null stop watch that must be started.
	 * @param message
	 *            A message prepended to the split time.
	 */
	public static void logSplit(Log log, StopWatch sw, String message) {
		// The split is taken even when debug logging is off, so the stop watch state does not
		// depend on the log level.
		sw.split();
		if (log.isDebugEnabled()) {
			log.debug(message + sw.splitToString());
		}
	}

	/**
	 * Create an anonymous {@link MAQueryInterface} and run it to kill the
	 * explicit libref.
	 * 
	 * @pre previous code runs sas code that creates the explicit lib
	 * @post libref is killed - libref + libname context is cleared
	 * @param sid
	 *            the user's SID
	 * @param libRef
	 *            the explicit libref
	 * @param libName
	 *            the explicit libname
	 * @throws ApplicationException
	 *             if there was a problem executing the task
	 */
	public static void killExplicitLibrary(SID sid, String libRef,
						String libName) throws ApplicationException {
		DeleteTablesStoredProcessData spData = new DeleteTablesStoredProcessData(
							sid);
		spData.setExplicitLibRef(libRef);
		spData.setExplicitLibname(libName);
		spData.setKill(true);

		MAQuery maQuery = new MAQuery(sid);
		maQuery.setInterface(new StoredProcess(spData, sid));

		// The SID is passed as the "MASessionId" property of the task sequence that runs the kill.
		Map propMap = new HashMap();
		propMap.put("MASessionId", sid);

		TaskSequence taskSequence = new TaskSequence(sid,
							TaskType.TASK_TYPE_NOEVENT);
		taskSequence.add(maQuery);
		taskSequence.addAllProperties(propMap);
		// Dependencies are calculated after the query and properties are added and before
		// execute(), so the sequence sees its full contents.
		taskSequence.calculateAdditionalDependencies();
		taskSequence.execute();

		ProblemReport pr = taskSequence.getProblemReport();

		// Any problem recorded by the sequence is raised as a UserException carrying the whole
		// report.
		if (ProblemReport.hasProblems(pr)) {
			throw new UserException(pr);
		}
	}

	/**
	 * This generates a very very simple, very easy to use MAQueryInterface that
	 * is not added to the treeview and just does whatever it needs to do.
	 * <p>
	 * This query will contain varInfos for the requested subjectId, and have
	 * the Dpf for the requested subject, effectively just populated by
	 * OutputVarsList.
	 * <p>
	 * Do not send a null or empty collection.
	 * <p>
	 * Null or empty or duplicate varInfos in 'varInfos' parameter will be
	 * removed.
	 * 
	 * @param sid
	 *            User's SID
	 * @param subjectId
	 *            Current subject id for the new MAQuery.
	 * @param varInfos
	 *            The non-null non-empty variables that will be added.
	 * @return
	 * @throws ApplicationException
	 */
	@SuppressWarnings("unchecked")
	public static MAQueryInterface generateSimpleMAQuery(SID sid,
						String subjectId, Collection<VarInfoDO> varInfos)
						throws ApplicationException {
		List<VarInfoDO> finalVars = new ArrayList<VarInfoDO>();
		Set<String> ids = new HashSet<String>();
		List<VarInfoDO> subjectVars = CollectionUtil
							.nonNullList(DataPatternManager.getInstance()
												.getSubjectVariableList(sid,
																	subjectId));
		finalVars.addAll(subjectVars);
		finalVars.addAll(varInfos);
		// Subject variables are added before the requested ones, so on a duplicate id the
		// subject's copy is kept. Entries that are null, have an empty id, or repeat an id are
		// removed through the iterator. A null varInfos collection throws in addAll.
		for (ListIterator<VarInfoDO> iter = finalVars.listIterator(); iter
							.hasNext();) {
			VarInfoDO vido = iter.next();
			if ((null == vido) || StringUtil.isEmpty(vido.getId())
								|| ids.contains(vido.getId())) {
				iter.remove();
			} else {
				ids.add(vido.getId());
			}
		}

		MAQueryInterface maQuery = new MAQuery(sid);
		maQuery.setSubjectId(subjectId);
		maQuery.setOutputVarsList(finalVars);
		maQuery.setInterface(IQueryUtil.createNotNullSubjectDPF(null, sid,
							subjectId));
		// Ensures the returned query always has a non-null property map.
		Map properties = maQuery.getProperties();
		if (null == properties) {
			maQuery.setProperties(properties = new QueryPropMap());
		}
		return maQuery;
	}

	/**
	 * Because of MULTILINE, ^ and $ match at line boundaries. A LIBNAME statement is therefore
	 * only matched when it starts a line and its semicolon ends that same line; statements spread
	 * over several lines are not matched.
	 */
	static Pattern libnamePattern = Pattern.compile("^LIBNAME.*?;$",
						Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
	/**
	 * Group 1 is the "PASSWORD =" prefix, with any spaces around the equals sign. Group 2 is the
	 * value: single-quoted, double-quoted, or an unquoted run up to a space or semicolon. For
	 * example, "password='abc' user=u;" becomes "password=********" followed by " user=u;".
	 */
	static Pattern pwPattern = Pattern.compile(
						"(PASSWORD *= *)('[^']*'|\"[^\"]*\"|[^ ;]+)",
						Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

	/**
	 * Return given SAS Code with the password portions of LIBNAME statements
	 * replaced with stars (********).
	 * 
	 * @param sql
	 *            maybe the sql content to obfuscate.
	 * @return A copy of sql with password sections replaced.
	 */
	public static String hideLibnamePasswords(String sql) {
		if (null != sql) {
			// Replacements are collected first and applied after matching, so sql is not changed
			// while the matcher walks it. String.replace then rewrites every copy of an identical
			// statement.
			Map<String, String> replacements = new HashMap<String, String>();
			Matcher match = libnamePattern.matcher(sql);
			while (match.find()) {
				String matched = match.group();
				Matcher pwMatch = pwPattern.matcher(matched);
				if (pwMatch.find()) {
					String repl = pwMatch.replaceAll("$1********");
					replacements.put(matched, repl);
				}
			}
			for (Map.Entry<String, String> entry : replacements.entrySet()) {
				sql = sql.replace(entry.getKey(), entry.getValue());

			}
		}
		return sql;
	}

	public static String hidePasswords(String text) {
		if (null != text) {
			// Masks PASSWORD= values anywhere in the text, not only inside LIBNAME statements.
			Matcher pwMatch = pwPattern.matcher(text);
			while (pwMatch.find()) {
				text = pwMatch.replaceAll("$1********");
			}
		}
		return text;
	}

	/**
	 * Return given SAS Code with the password portions of LIBNAME statements re-encrypted.
	 * 
	 * @param libStmt
	 *            maybe the sql content to adjust.
	 * @return A copy of libStmt with password sections replaced.
	 */

	public static String encryptLibnamePasswords(String libStmt)
						throws ApplicationException {

		String libText = libStmt;
		if (null != libText) {
			Matcher pwMatch = pwPattern.matcher(libText);
			// Only the first PASSWORD= match supplies the value that gets encoded.
			if (pwMatch.find()) {

				String group = pwMatch.group(2);
				String quote = getQuoteChar(group);
				String encPart = new String(group);
				// Quotes are stripped before the value is encoded and put back afterwards, so only
				// the bare password is encoded. For example, 'abc' is encoded as abc and then
				// re-wrapped in single quotes.
				if (quote != null && !quote.equals(""))
					encPart = encPart.trim().substring(1,
										encPart.trim().length() - 1);
				boolean alreadyEncrypted = false;
				// A value is treated as already encoded when decoding changes it. An
				// InfrastructureException from decodePassword means the value is plain text, so it
				// is encoded below. An already encoded value leaves the text unchanged.
				try {
					String decoded = MAUser.decodePassword(encPart);
					if (!encPart.equals(decoded)) {
						alreadyEncrypted = true;
					}
				} catch (InfrastructureException e) {
					// not encoded; encode it below
				}
				if (!alreadyEncrypted) {
					encPart = MAUser.encodePassword(encPart);

					if (quote != null && !quote.equals(""))
						encPart = quote + encPart + quote;

					if (encPart.indexOf("\\") > -1)
						encPart = encPart.replace("\\", "\\\\");
					// Backslashes and dollar signs must be escaped because replaceAll reads them
					// in the replacement string as escapes and group references; an encoded value
					// holding "$1" would otherwise pull in the PASSWORD prefix.
					if (encPart.indexOf("$") > -1)
						encPart = encPart.replace("$", "\\$");
					libText = pwMatch.replaceAll("$1" + encPart);
				}

			}

		}
		return libText;

	}

	/**
	 * Returns "" for an unquoted value and null for null input. The text is trimmed before
	 * checking, and backticks count as quotes alongside ' and ".
	 */
	static String getQuoteChar(String text) {
		if (text == null)
			return null;
		String quoteChar = "";
		if (text.trim().startsWith("'") && text.trim().endsWith("'"))
			quoteChar = "'";
		if (text.trim().startsWith("\"") && text.trim().endsWith("\""))
			quoteChar = "\"";
		if (text.trim().startsWith("`") && text.trim().endsWith("`"))
			quoteChar = "`";
		return quoteChar;

	}

	public static String getPhysicalTableName(DataTableInterface table)
						throws ServiceException, RemoteException {
		// Physical tables report their SAS table name; other tables fall back to getTableName().
		if (table.getRepositoryEntity() instanceof PhysicalTable) {
			PhysicalTable physicalTable = (PhysicalTable) table
								.getRepositoryEntity();
			return physicalTable.getSASTableName();
		}
		return table.getTableName();
	}

	public static boolean inList(Object value, Object ... compareValues) {
		// A null value matches only a null entry. Other values are compared with value.equals, and
		// an empty list of compare values gives false.
		if (null == value) {
			for (java.lang.Object o : compareValues) {
				if (o == null)
					return true;
			}
		} else {
			for (java.lang.Object o : compareValues) {
				if (value.equals(o))
					return true;
			}
		}
		return false;

	}

	/**
	 * Break the incoming possible I18N chars into their constituent codepoints
	 * and write that info to the debug log that is passed in.
	 * 
	 * @param str
	 *            An I18N string that might have multi-byte chars.
	 * @param log
	 *            A non-null log that only spends time building the log message
	 *            if it's going to be written to the log.
	 */
	public static void logI18NString(String str, Log log) {
		// Level-9 debug guard, so no per-character message is built unless it will be written.
		// Each code point is logged once, with its string index and its export byte count.
		if (!log.isDebugEnabled(9)) {
			return;
		}
		int cpCount = 0;

		for (int codePointLoc = 0; codePointLoc < str.length();) {
			int codePoint = str.codePointAt(codePointLoc);
			StringBuilder stb = new StringBuilder();
			stb.append("Destination character ").append(cpCount)
					.append(" starts at string location ").append(codePointLoc)
					.append(", is hex ").append(Integer.toHexString(codePoint))
					.append(", decimal ").append(codePoint).append(" and uses ")
					.append(ExportHelper.bytesUsedCP(codePoint))
					.append(" bytes and is ");
			log.debug(9, stb.toString());
			codePointLoc += Character.charCount(codePoint);
			cpCount++;
		}
	}

	/**
	 * Get the session locale.
	 */
	public static Locale getLocale(SID sid) {

		// The thread's LocaleHolder value wins. After that come the session locale and then the
		// user context locale. Lookup failures are logged at debug and swallowed, so the result
		// may be null.
		Locale l = LocaleHolder.get();
		if (l == null && sid != null) {
			try {
				MASessionInterface si = MASessionHelper.getMASession(sid);
				if ((si != null) && (si.getLocale() != null)) {
					l = si.getLocale();

				} else if (si != null && si.getSessionContext() != null
									&& si.getSessionContext().getUserContext() != null) {
					l = si.getSessionContext().getUserContext().getLocale();
				}
			} catch (Exception e) {
				if (_logWithoutSid.isDebugEnabled()) {
					_logWithoutSid.debug(
										"Error getting user session locale: SID="
															+ sid, new Object[] { e });
				}
			}
		}

		if (l == null) {
			if (_logWithoutSid.isDebugEnabled()) {
				_logWithoutSid.debug("Could not get locale for session: SID="
									+ sid);

			}
		}

		return l;

	}

	/**
	 * returns a string of chars between start and finish, inclusive of both
	 * 
	 * eg getCharString('a','c') will return "abc"
	 * 
	 * @param start
	 * @param finish
	 * @return
	 */
	public synchronized static String getCharString(char start, char finish) {

		String chars = "";
		// If finish is before start, the result is "".
		if (finish >= start) {
			StringBuffer buf = new StringBuffer("");
			for (char c = start; c <= finish; c++) {

				buf.append(c);

			}
			chars = buf.toString();

		}
		return chars;
	}

	/**
	 * 
	 * @return string of uppercase characters "ABC..XYZ"
	 */
	private static String _upperCaseAlphas = null;

	public synchronized static String getUpperCaseAlphas() {
		// Built on first call. The synchronized accessor ensures the string is built once.
		if (_upperCaseAlphas == null) {
			_upperCaseAlphas = getCharString('A', 'Z');
		}

		return _upperCaseAlphas;

	}

	/**
	 * 
	 * @return string of lowercase characters "abc..xyz"
	 */
	private static String _lowerCaseAlphas = null;

	public synchronized static String getLowerCaseAlphas() {
		if (_lowerCaseAlphas == null) {
			_lowerCaseAlphas = getCharString('a', 'z');
		}

		return _lowerCaseAlphas;
	}

	/**
	 * 
	 * @return string of numerals "012..89"
	 */
	private static String _numerals = null;

	public synchronized static String getNumerals() {
		if (_numerals == null) {
			_numerals = getCharString('0', '9');
		}

		return _numerals;

	}

	/**
	 * Removes all characters not in passed string, ensuring result has only one
	 * blank between remaining words.
	 * 
	 * @param inString
	 * @param charSet
	 * @return
	 */
	public synchronized static String subsetString(String inString,
						String charSet) {
		String returnValue = "";
		if (inString != null && charSet != null) {
			StringBuffer buf = new StringBuffer();
			// Keeps only characters found in charSet, then collapses runs of blanks to a single
			// blank. For example, "a--b  c" with charSet "abc " gives "ab c". Leading and trailing
			// single blanks are kept.
			for (int i = 0; i < inString.length(); i++) {
				String thisChar = inString.substring(i, i + 1);
				if (charSet.contains(thisChar)) {
					buf.append(thisChar);
				}

			}
			returnValue = buf.toString();
			// Replace any double blanks with single blanks
			int deadLoopCount = returnValue.length();
			int loopCount = 0;
			while (returnValue.contains("  ")) {
				returnValue = returnValue.replace("  ", " ");
				loopCount++;
				if (loopCount > deadLoopCount) {
					break;
				}
			}
		}
		if (returnValue == null) {
			returnValue = "";

		}
		return returnValue;
	}

}
