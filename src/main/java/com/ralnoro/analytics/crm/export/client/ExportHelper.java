package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.PublishConst;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.services.util.Names;
import com.ralnoro.text.SASDateTimeFormat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

public class ExportHelper {
	public static final int MAX_FIELDNAME_LENGTH = 32;
	public static final char UNDERSCORE = '_';
	public static final boolean DEFAULT_EXTENDED_CHAR_SUPPORT = true;
	/**
	 * Cache for getPublishColumnName, keyed "className|fieldName". Entries are never removed.
	 */
	private static HashMap _publishFieldNames = new HashMap();
	
	/**
	 * Determines whether the given string is a valid output column name
	 * for extract processing. For example: it cannot start with a digit.
	 * This method allows extended characters in the name. 
	 * @param name
	 * @return
	 */
	public static boolean isValidOutputColumnName (String name) {
		return isValidOutputColumnName (name, DEFAULT_EXTENDED_CHAR_SUPPORT);
	}
	
	/**
	 * Determines whether the given string is a valid output column name
	 * for extract processing. For example: it cannot start with a digit.
	 * @param name
	 * @param allowExtendedChars
	 * @return
	 */
	private static Pattern WORD = Pattern.compile("[_a-zA-Z]+");
	public static boolean isValidOutputColumnName (String name,
												   boolean allowExtendedChars) {
		return isValidOutputColumnName (name, allowExtendedChars, MAX_FIELDNAME_LENGTH);
	}

	/** As above, with the longest name allowed (in bytes as bytesUsedCP counts them). */
	public static boolean isValidOutputColumnName (String name,
												   boolean allowExtendedChars, int maxLength) {
		boolean valid = true;
		
		if (null == name || name.length() == 0)
			valid = false;
		
		int cBytesUsed = 0;
		if (!allowExtendedChars && valid) {
			// With extended characters off, the name must match [_a-zA-Z]+ as a whole, so any
			// digit fails here.
			valid = WORD.matcher(name).matches();
		}
		
		int codePoint;
		// Because the loop is guarded by valid, a null or empty name never reaches name.length().
		for (int i = 0; valid && i < name.length(); i += Character.charCount(codePoint)) {
			codePoint = name.codePointAt(i);
			if (0 == i && !Character.isLetter(codePoint) && codePoint != UNDERSCORE)  
				valid = false;
			else if (!Character.isDigit(codePoint) && !Character.isLetter(codePoint) && codePoint != UNDERSCORE) 
				valid = false;
			
			cBytesUsed += bytesUsedCP (codePoint);
		}

		if (cBytesUsed > maxLength)
			valid = false;
		
		return valid;
	}
	
	/**
	 * Number of bytes counted for the given code point when measuring a name's length.
	 * @param codePoint
	 * @return
	 */
	public static int bytesUsedCP (int codePoint) {
		if (codePoint > 0xFFFF)
			return 3;
		else if (codePoint > 0xFF)
			return 2;
		else
			return 1;
	}
	
	/**
	 * Makes valid SAS column name from the input value. This method allows
	 * extended characters.
	 * @param name
	 * @return
	 */
	public static String makeValidOutputColumnName (String name) {
		return makeFieldNameValid(name, null, MAX_FIELDNAME_LENGTH);
	}
	
	/**
	 * Makes the given value an acceptable SAS variable field name. This method
	 * allows extended characters and, if 'usedNames' is given, makes the field
	 * name unique within that collection.
	 * @param fieldName
	 * @param usedNames
	 * @return
	 */
	public static String makeFieldNameValid (String fieldName, Set usedNames, int maxLength) {
		return makeFieldNameValid (fieldName, usedNames, maxLength, DEFAULT_EXTENDED_CHAR_SUPPORT);
	}
	
	/**
	 * Makes the given name valid for extract field name. 
	 * Allows you to specify whether extended characters are allowed.
	 * @param fieldName
	 * @param usedNames - 
	 * @param maxLength
	 * @param allowExtendedChars
	 * @return
	 */
	public static String makeFieldNameValid (String fieldName, Set usedNames, int maxLength, boolean allowExtendedChars) {
		// On this path usedNames is not consulted. The lowercase mapping is uppercased instead.
		if (!allowExtendedChars) {
			String name = mapNameToMOMAFieldName (fieldName, maxLength);
			if (null != name)
				name = name.toUpperCase();
			return name;
		}
		
		String name = mapNameToSASVariableName (fieldName, maxLength);
		
		if (null != usedNames) {
			int curAdd = 0;
			String append;
			String current = name;
			int lastLength = 0;
			while (usedNames.contains(current)) {
				append = UNDERSCORE + "" + (++curAdd);
				// The base is shortened again only when the suffix gets longer ("_9" to "_10"), so
				// the suffixed name still fits maxLength. With maxLength 8 and "ABCDEFGH" taken,
				// the next try is "ABCDEF_1". Each shortening starts from the already shortened
				// base, so the base only shrinks.
				if (append.length() > lastLength) {
					lastLength = append.length();
					name = mapNameToSASVariableName (name, maxLength - append.length());
				}
				
				// When maxLength leaves no room for any base, the shortened base is "", and the
				// name cannot be made unique.
				if (name.length() + append.length() > maxLength)
					throw new IllegalStateException ("Unable to create name");
					
				current = name + append; 
			}
			
			name = current;
		}
		
		return name;
	}
	
	public static String makeValidMOMAColumnName (String fieldName, Set usedNames) {
		return makeValidMOMAColumnName (fieldName, usedNames, MAX_FIELDNAME_LENGTH);
	}

	public static String makeValidMOMAColumnName (String fieldName, Set usedNames, int maxLength) {
		String name = mapNameToMOMAFieldName (fieldName, maxLength);
		
		if (null != usedNames) {
			int curAdd = 0;
			String append;
			String current = name;
			int lastLength = 0;
			while (usedNames.contains(current)) {
				append = UNDERSCORE + "" + (++curAdd);
				if (append.length() > lastLength) {
					lastLength = append.length();
					name = mapNameToMOMAFieldName (name, maxLength - append.length());
				}
				
				if (name.length() + append.length() > maxLength)
					throw new IllegalStateException ("Unable to create name");
					
				current = name + append; 
			}
			
			name = current;
		}
		
		return name;
	}
	
	public static String mapNameToMOMAFieldName (String name) {
		return mapNameToMOMAFieldName (name, ExportHelper.MAX_FIELDNAME_LENGTH);
	}

	public static String mapNameToMOMAFieldName (String name, int maxLength) {
		if (null == name)
			throw new IllegalArgumentException ("null name");
		
		if (name.length() == 0)
			return name;
			
		if (maxLength < 1)
			return "";
		
		StringBuilder rv = new StringBuilder (40);
		int length = name.length();
		char curChar;
		int cBytesUsed = 0;
		
		int codePoint;
		for (int i = 0; i < length; i+= Character.charCount(codePoint)) {
			curChar = name.charAt(i);
			curChar = Character.toLowerCase (curChar);
			
			// Characters are read one UTF-16 unit at a time, so codePoint is always a single char
			// here and each half of a surrogate pair becomes its own "_".
			codePoint = curChar;
			
			if (0 == i && (curChar < 'a' || curChar > 'z') && UNDERSCORE != curChar) {
				rv.append (UNDERSCORE);
				cBytesUsed += bytesUsedCP (UNDERSCORE);
				if (cBytesUsed >= maxLength)
					break;
			}	
			
			// Only a-z, "_" and digits past the first position survive; everything else becomes
			// "_". Because a leading digit is both prefixed and replaced, "1abc" maps to "__abc",
			// while mapNameToSASVariableName gives "_1ABC".
			if ((curChar < 'a' || curChar > 'z') && (i <= 0 || '0' > curChar || curChar > '9'))
				codePoint = UNDERSCORE;
			
			int codePointSize = bytesUsedCP (codePoint);
			if (cBytesUsed + codePointSize > maxLength)
				break;
			rv.appendCodePoint (codePoint);
			cBytesUsed += codePointSize;
		}
		
		if (rv.length() == 0)
			rv.append (UNDERSCORE);
		
		return rv.toString();
	}
	
	public static String mapNameToSASVariableName (String name, int maxLength) {
		if (null == name)
			throw new IllegalArgumentException ("null name");
		
		if (name.length() == 0)
			return name;
			
		if (maxLength < 1)
			return "";
		
		StringBuilder rv = new StringBuilder (40);
		int length = name.length();
		int codePoint;
		int cBytesUsed = 0;
		
		for (int i = 0; i < length; i+= Character.charCount (codePoint)) {
			codePoint = name.codePointAt(i);
 			
			if (0 == i && !Character.isLetter(codePoint)  && UNDERSCORE != codePoint) {
				rv.append (UNDERSCORE);
				cBytesUsed += bytesUsedCP (UNDERSCORE);
				if (cBytesUsed >= maxLength)
					break;
			}	
			
			// Unicode letters and digits are kept; only ASCII a-z is uppercased, other letters
			// keep their case.
			if (!Character.isLetter(codePoint) && !Character.isDigit(codePoint) && UNDERSCORE != codePoint)
				codePoint = UNDERSCORE;
			else if (('a' <= codePoint) && (codePoint <= 'z'))
					codePoint = Character.toUpperCase(codePoint);
			
			int codePointSize = bytesUsedCP (codePoint);
			// A character that does not fit ends the scan rather than being skipped, so a later,
			// smaller character is never squeezed in. With maxLength 3, "AB" followed by a 2-byte
			// letter stops at "AB".
			if (cBytesUsed + codePointSize > maxLength)
				break;
			rv.appendCodePoint (codePoint);
			cBytesUsed += codePointSize;
		}
		
		// The result is never empty for non-empty input. A first letter above 0xFFFF (3 bytes)
		// with maxLength 2 fits nothing, so "_" is returned.
		if (rv.length() == 0)
			rv.append (UNDERSCORE);
		
		return rv.toString();
	}
	
	/**
	 * Does a list of export line items have unique output column names
	 * (compares are case insensitive)
	 * @param exportItems
	 * @return true if no two elements have the same output column name
	 */
	public static boolean areOutputColumnNamesUnique (List exportItems) {
		if (null == exportItems)
			return true;
		
		ExportDefinitionLineItemDO mainItem;
		String mainName;
		Set usedNames = new HashSet();
		
		for (Iterator eItems = exportItems.iterator(); eItems.hasNext(); ) {
			mainItem = (ExportDefinitionLineItemDO)eItems.next();
			if (null == mainItem)
				continue;
			
			mainName = mainItem.getOutputColumnName();
			if (null == mainName)
				continue;
			// Names are compared uppercased, so "Name" and "NAME" clash. Null items and null names
			// are ignored.
			mainName = mainName.toUpperCase();

			if (usedNames.contains(mainName))
				return false;
			
			usedNames.add(mainName);
		}
		
		return true;
	}
	
	/**
	 * @param exportItems
	 * @return index of first export line item that has a non-unique name,
	 *  			otherwise the last index (0 for a null list)
	 */
	public static int getFirstNonUniqueOutputColumnName (List exportItems) {
		if (null == exportItems)
			return 0;
		
		ExportDefinitionLineItemDO mainItem;
		String mainName;
		int i;
		Set usedNames = new HashSet();
		List eItems = exportItems;
		
		for (i = 0; i < eItems.size(); i++) {
			mainItem = (ExportDefinitionLineItemDO)eItems.get(i);
			
			if (null == mainItem)
				continue;
			
			mainName = mainItem.getOutputColumnName();
			if (null == mainName)
				continue;
			mainName = mainName.toUpperCase();

			if (usedNames.contains(mainName))
				return i;
			
			usedNames.add(mainName);
		}
		
		// If all names are unique, this returns the last index, the same value as a duplicate
		// found at the last item. An empty list gives -1.
		return eItems.size() - 1; 
	}
		
	/**
	 * Creates a default ScheduleDO using the given date (or today if none)
	 * as the start date and 24 hours later as the end date.
	 *
	 */
	public static ScheduleDO createDefaultExtractDefinitionSchedule (Date startDate) 
	{
		ScheduleDO schedule = new ScheduleDO();
		if (startDate==null) {
			startDate = new Date();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime (startDate);
		// The end is 24 hours after the start, and a null start means the current time.
		cal.add (Calendar.HOUR, 24);
		Date endDate = cal.getTime();

		schedule.setStartDate (startDate);
		schedule.setEndDate (endDate);
		
		return schedule;
	}
	
	/**
	 * Checks to see whether the format value for this line item is valid
	 * It must be:
	 *   $<length>.<decimal precision>
	 * or
	 *   <numeric fmt>.<decimal precision>
	 * @param lineItem
	 * @return
	 */
	public static boolean isValidFormat (ExportDefinitionLineItemDO lineItem) 
	{
		boolean valid = true;
		String format = lineItem.getFormat();
		boolean charType = false;
		boolean isList = false;

		if (format!=null && format.length()>0)
		{
			ExportFieldKeyDO key = lineItem.getExportFieldKey();
			if (key.isFieldDB())
			{
				charType = key.getVarRefDO().getType().equals("Char");
			}
			else if (key.isFieldExportTodaysDate())
			{
				// Always numeric + .
				charType = false;
			}
            else if (key.isFieldPropInfo())
            {
                // Boolean properties count as character fields along with String and LinkDO.
                charType = (key.getPropInfo().getPropClass().equals(String.class) || 
                            key.getPropInfo().getPropClass().equals(LinkDO.class) ||
                            key.getPropInfo().getPropClass().equals(Boolean.class) ||
                            key.getPropInfo().getPropClass().equals(Boolean.TYPE));
            } 
			else if (key.isFieldText())
			{
				// always char + .
				charType = true;
			}
			else if (key.isFieldUDF())
            {
                int dataType1 = key.getFieldInfoDO().getDataType();
                if (dataType1==2 || 
                    dataType1==6 ||
                    dataType1==3)
                    charType = true;
                if (dataType1==5)
                    isList = true;
            }
			else if (key.isFieldTag())
			{
			    int dataType1 = key.getFieldInfoTagDO().getDataType();
			    // Unlike the UDF branch, type 3 is not treated as character here.
			    if (dataType1==2 || 
				    dataType1==6)
				    charType = true;
			    if (dataType1==5)
				    isList = true;
			}
			
			if (charType)
			{
				// Character fields need a "$" prefix, list fields (type 5) accept either form, and
				// all other fields must not start with "$". Every non-empty format also needs a
				// ".", so "$20." and "8.2" pass and "$20" fails. A null or empty format is always
				// valid.
				valid = format.startsWith("$");
			}
			else if (isList)
			{
				valid = true;
			}
			else
			{
				valid = !format.startsWith("$");
			}			
			
			if (valid)
			{
				valid = (format.indexOf(".") > -1);
			}
		}
		
		return valid;
	}
	
	public static boolean isValidPosition (int position)
	{
		return (position != 0);
	}
	
	public static boolean arePositionsUnique (List exportItems)
	{
		boolean unique = true;
		ExportDefinitionLineItemDO mainItem;
		ExportDefinitionLineItemDO compItem;
		int position;
		int lastOne = exportItems.size();
		
		// Every pair is compared, so the cost grows with the square of the list size.
		for (int i = 0; (i < (lastOne-1)) && unique; i++)
		{
			mainItem = (ExportDefinitionLineItemDO)exportItems.get(i);
			position = mainItem.getFieldPosition();

			for (int j = i+1; (j < lastOne) && unique; j++)
			{
				compItem = (ExportDefinitionLineItemDO)exportItems.get(j);
				if (position == compItem.getFieldPosition())
					unique = false;
			}
		}
		
		return unique;
	}
	
	/**
	 * @param exportItems
	 * @return index of first non-unique position, otherwise the index
	 *  			the loop stopped at (last index, or 0 for fewer than two items).
	 */
	public static int getFirstNonUniquePosition (List exportItems)
	{
		boolean unique = true;
		ExportDefinitionLineItemDO mainItem;
		ExportDefinitionLineItemDO compItem;
		int i,j;
		int position;
		int lastOne = exportItems.size();
		
		// The index returned is that of the earlier item of the first duplicate pair. With all
		// positions unique it is size-1, and with an empty list it is 0.
		for (i = 0; (i < (lastOne-1)) && unique; i++)
		{
			mainItem = (ExportDefinitionLineItemDO)exportItems.get(i);
			position = mainItem.getFieldPosition();

			for (j = i+1; (j < lastOne) && unique; j++)
			{
				compItem = (ExportDefinitionLineItemDO)exportItems.get(j);
				if (position == compItem.getFieldPosition())
				{
					unique = false;
					break;
				}
			}
			
			if (!unique)
				return i;
		}
		
		return i;
	}
	
	public static boolean isValidDestinationName (int outputType, String name) 
	{
		// A null name is accepted for every output type.
		if (name==null)
			return true;
		
		boolean valid = true;
		
		switch (outputType)
		{
			case 5:
				valid = Names.validateSASVariableName (name, false);
				break;
			case 6:
				// The length check counts chars and runs before the SAS name check.
				if (name.length() > 32)
				{
					valid = false;
					break;
				}
				valid = Names.validateSASVariableName (name, false);
				break;
			case 3:
				// Type 3 uses this class's own rules, with extended characters allowed.
				valid = isValidOutputColumnName (name);
				break;
			default:
				valid = true;
				break;
		}
	
		return valid;
	}

	/**
	 * Splits a list of line items into two groups: those that are valid (i.e. no changes were made in their parent 
	 * data pattern structures) and those that are invalid (i.e. they've been removed or moved in terms of their 
	 * parent data pattern structure). You'll want to do this when restoring the original contents of a saved extract
	 * group whose data pattern structure has changed after the ExtractGroup has been saved.
	 * 
	 * @param subjectId The subject id for the current ExtractGroup being edited.
	 * @param oldDataPatterns The list of DataPatternDOs in the context of the old extract group as saved in the database.
	 * @param newDataPatterns The list of DataPatternDOs in the context of the extract group being edited, which may be different
	 * from the oldDataPatternList if the user made changes to the data pattern and accepted those changes before restoring
	 * the original extract group definition.
	 * @param lineItems The List of line items to split.
	 * @return A list holding the list of valid items followed by the list of invalid items.
	 */
	public static List splitLineItems (String subjectId, List oldDataPatterns, List newDataPatterns, List lineItems)
	{
		List retList = null;
		ExportDefinitionLineItemDO lineItem;
		boolean validItem = false;
		List validItems = new ArrayList();
		List invalidItems = new ArrayList();
		
		// Now, iterate over the existing extract group's line items, finding the line items that match corresponding items in the original group.
		ExportFieldKeyDO key;
		VarInfoDO infoDO;
		VarInfoDO oldInfoDO;
		int size;
		int index;
		int oldSize = oldDataPatterns.size();
		int itemSize = lineItems.size();
		
		for (int j = 0; j < itemSize; j++)
		{
			validItem = false;
			lineItem = (ExportDefinitionLineItemDO)lineItems.get(j);
			key = lineItem.getExportFieldKey();
			if (key != null)
			{
				if (key.isFieldDB())
				{
					size = newDataPatterns.size();
					for (index = 0; index < size; index++) //This is for matching with the current data pattern to the varinfo being examined.
					{
						infoDO = ExportHelper.getMatchingVarInfo(subjectId, (DataPatternDO)newDataPatterns.get(index), key);
						if (infoDO != null)
						{   
							oldInfoDO = null;
							int index1;
							// This loop is required to ensure that the oldInfoDO is loaded from the dataPatternsList prepared
							// and saved on first load of ExportGroup.
							for (index1 = 0; index1 < oldSize; index1++) //This is for matching with the old data pattern to the varinfo being examined. 
                            {
								oldInfoDO = ExportHelper.getMatchingVarInfo(subjectId, (DataPatternDO)oldDataPatterns.get(index1), key);
                                if(oldInfoDO != null)
                                {
                                    break;
                                }
							}
							
							// A DB item is valid only if a VarInfo matches in some new pattern and
							// the first matching VarInfo across the old patterns has the same
							// parent chain. Otherwise the remaining new patterns are still tried.
							if (oldInfoDO != null && ExportHelper.varInfoParentsMatch(oldInfoDO, infoDO))
							{
								validItem = true;
								// This writes to the caller's line item. Each valid DB item takes
								// the SAS format of its current VarInfo.
								lineItem.setFormat(infoDO.getSasFormat());
								break;  // no need to continue looking...we know that this line item is valid
							}
						}
					}
				}
				else if (key.isFieldPropInfo() || key.isFieldText())
				{
					// Items with a null key, and keys that are neither DB, PropInfo nor text,
					// always end up in the invalid list.
					validItem = true;
				}
			}
			
			if (validItem)
			{
				validItems.add(lineItem);
			}
			else
			{
				invalidItems.add(lineItem);
			}
		}
		
		// Set up the list to send back to the caller.
		retList = new ArrayList();
		// Index 0 holds the valid items and index 1 the invalid ones. Both keep the input order.
		retList.add(validItems);
		retList.add(invalidItems);
		
		return retList;		
	}
	
	/**
	 * This method locates a VarInfoDO in the context of an extract group being edited that matches the data pattern/varinfo represented by "currentVarInfo".
	 * It is intended to assist the "splitLineItems" method in ensuring that export group line items still mapped within a data pattern after those data patterns
	 * changed after the extract group was saved originally.
	 * 
	 * @param subjectId The subject ID of the extract group being edited.
	 * @param dataPattern The current data pattern being examined for matches, which is in the data pattern structure of the extract group being edited.
	 * @param key The field key from the current ExportFieldKeyDO from the extract group being edited. When key.isFieldDB() is true, this is used with the subjectId
	 * to look up the variable for checking.
	 * @return A VarInfoDO instance contained in the given data pattern, or null, which would mean no matching varinfo was found.  
	 */
	private static VarInfoDO getMatchingVarInfo(String subjectId, DataPatternDO dataPattern, ExportFieldKeyDO key)
	{
		VarInfoDO retDO = null;
		
		if (key.isFieldDB())
		{
			// The search is depth-first, so a match inside a nested pattern wins over a later
			// sibling VarInfo.
			Iterator iter = dataPattern.getChildren().iterator();
			VarInfoDO varInfo;
			while (iter.hasNext())
			{
				Object child = iter.next();

				if (child instanceof DataPatternDO)
				{
					retDO = getMatchingVarInfo(subjectId, (DataPatternDO)child, key);
					if (retDO != null)
					{
						break;
					}
				}
				else if (child instanceof VarInfoDO)
				{
					varInfo = (VarInfoDO)child;
					if (varInfo.getValidSubjects().contains(subjectId))
				    {   
						// A match needs the subject in the VarInfo's valid subjects, a key match,
						// and the variable name equal ignoring case.
						if (ExportFieldKeyDO.isKeyMatch(new VarRefDO(varInfo), key) && key.getVarRefDO().getVarName().equalsIgnoreCase(varInfo.getName()))
						{
						    retDO = varInfo;
						    break;
						}
					}
				}
			}
		}
		return retDO;		
	}
	
	/**
	 * This method takes two VarInfoDO references (a new one from the CURRENT data pattern being examined and its counterpart from the ORIGINAL data pattern)
	 * and compares them to see if they have the same parents in their respective data pattern hierarchies. This is used to compare the original field as it was
	 * when the extract group was last saved with the current field being tested. If the parent matching fails, it means that some group changes were made that
	 * put the current field in a different group than before, so it shouldn't be included.
	 * 
	 * @param oldInfoDO A VarInfoDO instance from the data pattern of the extract group as it was last saved.
	 * @param newInfoDO A matching VarInfoDO from the current data pattern being checked in the extract group being edited. 
	 * @return True if the two instances have identical parent hierarchies, false otherwise.
	 */
	private static boolean varInfoParentsMatch(VarInfoDO oldInfoDO, VarInfoDO newInfoDO)
	{
		boolean retVal = false;
		
		DataPatternDO oldParent = oldInfoDO.getDataPattern();
		DataPatternDO newParent = newInfoDO.getDataPattern();
		
		// The two parent chains are compared level by level with equals. The result is true only
		// if both run out at the same step, so they must have the same depth. Two VarInfos with no
		// pattern at all also match.
		while ((oldParent != null && newParent != null) && (oldParent.equals(newParent)))
		{
			oldParent = oldParent.getParent();
			newParent = newParent.getParent();
		}
		retVal = ((oldParent == null) && (newParent == null));
		
		return retVal;
	}
	
	public static List getExportDOsForPublish() throws ApplicationException
	{
		List list = new ArrayList();
		
		ExportDO campaignExportDO = getExportDOForPublish(CampaignDO.class);
		ExportDO communicationExportDO = getExportDOForPublish(CommunicationDO.class);
        ExportDO cellExportDO = getExportDOForPublish(CellNodeDataDO.class);
        ExportDO versionEntryExportDO = getExportDOForPublish(VersionEntryDO.class);

		list.add(campaignExportDO);
		list.add(communicationExportDO);
        list.add(cellExportDO);
        list.add(versionEntryExportDO);
		
		return list;
	}

	public static String getPublishTableNameFor(BaseDO object) throws ApplicationException
	{
		String returnValue = null;
		
		if (object != null)
		{
			Class cls = object.getClass();
			returnValue = ExportHelper.getPublishTableNameFor(cls);
		}
		
		return returnValue;
	}

	public static String getPublishTableNameFor(LockableDO object) throws ApplicationException
	{
		String returnValue = null;
		
		if (object != null)
		{
			Class cls = object.getClass();
			returnValue = ExportHelper.getPublishTableNameFor(cls);
		}
		
		return returnValue;
	}
	
	public static String getPublishTableNameFor(String className) throws ApplicationException
	{
		String returnValue = null;
        boolean addCIPrefix = true;
		
		if (className != null)
		{
			try
			{
				// A class that loads is handled entirely by the Class overload, which applies its
				// own special names and prefix.
				Class cls = Class.forName(className);
				return ExportHelper.getPublishTableNameFor(cls);
			}
			catch (ClassNotFoundException cnfe)
			{
				// Hmmm. The "className" may actually be a pseudo-table name.  See if it is one.
                for (String tableName : PublishConst.PUBLISH_PSEUDO_TABLES) {
                   // The comparison is exact and case-sensitive, made before uppercasing.
                   // Pseudo-table names skip the CI_ prefix but are still uppercased and stripped.
                   if (className.equals(tableName)) {
                       addCIPrefix = false;
                   }
                }
                
                returnValue = className.toUpperCase();
				int pos = returnValue.lastIndexOf(".");
				if (pos >= 0)
				{
					returnValue = returnValue.substring(pos+1);
				}
				
				// "com.x.FooDO" that cannot be loaded gives "CI_FOO". A null className stays null,
				// because prefixWithCI passes null through.
				if (returnValue.endsWith("DO"))
				{
					returnValue = returnValue.substring(0, returnValue.length()-2);
				}
			}
		}
        if (addCIPrefix) {
            returnValue = prefixWithCI(returnValue);
        }
		return returnValue;
	}
	
	public static String getPublishTableNameFor(Class cls) throws ApplicationException
	{
		String returnValue = null;
		
		if (cls != null)
		{

			String className = cls.getName();
			
			// Matching is by class-name suffix, so any class whose name ends with one of these
			// suffixes gets the same table. The marketing cell check runs first and wins over all
			// of them.
			if (MarketingCellNodeDataDOHelper.isMarketingCellNodeDataDO(className))
			{
				returnValue = "CI_MARKETING_CELL";
			}
			else if (className.endsWith ("VersionEntryDO"))
			{
                returnValue = "CI_CHANGE_LOG";
			}
			else if (className.endsWith ("AudienceDO"))
			{
                returnValue = "CI_CELL_PACKAGE";
			}
			else if (className.endsWith ("ResponseListItemDO"))
			{
                returnValue = "CI_RESPONSE";
            }
            else if (className.endsWith ("ResponseChannelCode"))
            {
                returnValue = "CI_RESPONSE_CHANNEL_RESPONSE";
			}
			else if (className.endsWith ("ReplyNodeDataDO"))
			{
				returnValue = "CI_COMMUNICATION";
			}
			else if (className.endsWith("CampaignGroupDO"))
			{
				returnValue = "CI_CAMPAIGN_GROUP";
			}
			else if (className.endsWith("TreatmentCampaignSetDO"))
			{
				returnValue = "CI_TREATMENT_CAMPAIGN_SET";
			}
            else if (className.endsWith("ChannelDefinitionDO"))
            {
                returnValue = "CI_CHANNEL";
            }
			else
			{
				returnValue = className;
				int pos = returnValue.lastIndexOf(".");
				if (pos >= 0)
				{
					returnValue = returnValue.substring(pos+1);
				}
				// Get uppercase
                returnValue = returnValue.toUpperCase();
                // Check/remove DO from the end
                if (returnValue.endsWith("DO")) {
                    returnValue = returnValue.substring(0, returnValue.length()-2);
                    returnValue = prefixWithCI(returnValue);
                } else {
                    returnValue = prefixWithCI(returnValue);
                }
			}
		}
		
		return returnValue;
	}
	
	public static String getPublishTableKeyNameFor(String className) throws ApplicationException
	{
		String keyName = null;
		
		if (className != null)
		{			
			if (MarketingCellNodeDataDOHelper.isMarketingCellNodeDataDO(className))
			{
				keyName = "MARKETING_CELL_ID";
			}
			else if (className.endsWith ("AudienceDO"))
			{
				keyName = "CELL_PACKAGE_ID";
			}
			else if (className.endsWith ("VersionEntryDO"))
			{
				keyName = "CHANGED_TABLE_NM_ID";
			}
			else if (className.endsWith ("ReplyNodeDataDO"))
			{
				keyName = "COMMUNICATION_ID";
			}
			else if (className.endsWith("CampaignGroupDO"))
			{
				keyName = "CAMPAIGN_GROUP_ID";
			}
			else if (className.endsWith("TreatmentCampaignSetDO"))
			{
				keyName = "TREATMENT_CAMPAIGN_SET_ID";
			}
			
			// The default key is the simple name, uppercased, with "DO" dropped and "_ID"
			// appended, and no CI_ prefix. For example, "com.x.CampaignDO" gives "CAMPAIGN_ID".
			// The package is stripped only when the period is not the first character.
			if (keyName == null)
			{
				keyName = className.toUpperCase();
				int periodPos = keyName.lastIndexOf(".");
				if (periodPos > 0)
				{
					keyName = keyName.substring(periodPos + 1);
				}
				if (keyName.endsWith("DO"))
				{
					keyName = keyName.substring(0, keyName.length() - 2);
				}
				keyName += "_ID";
			}
		}
		
		return keyName;
	}
	
	public static boolean looksLikeIDField(String fieldName)
	{
		// The check is case-sensitive, so "_id" does not count.
		return ((fieldName != null) && (fieldName.endsWith("_ID")));
	}
	
	public static ExportDO getExportDOForPublish(Class cls) throws ApplicationException
	{
		Properties classProps = DOHelper.getProperties(cls);
		ExportDO exportDO = new ExportDO();
		exportDO.setPublishClassName(cls.getName());
		
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName(cls.getName());
		exportDefinitionDO.setOutputType(5);
		
		List lineItems = new ArrayList();
		
		ExportDefinitionLineItemDO lineItem;
		String publishName;
		String exportFormat;
		
		List fieldsToPublish = null;
		try
		{
			// getFieldsToPublish is called as a static method. If it is missing, inaccessible or
			// throws, the result is a definition with no line items.
			Method method = cls.getMethod("getFieldsToPublish");
			fieldsToPublish = (List)method.invoke(null);
		}
		catch (NoSuchMethodException nsme)
		{
			// Just eat the exception...we "should" fall through with a null fieldsToPublish.
		}
		catch (IllegalAccessException iae)
		{
			
		}
		catch (InvocationTargetException ite)
		{
			
		}
		
		if (fieldsToPublish != null)
		{
			int i = 1;
			for (Iterator iter = fieldsToPublish.iterator(); iter.hasNext(); )
			{
				String fieldName = (String)iter.next();
				// The column name is taken from the publish property, then the export property,
				// then the field name itself.
				publishName = (String)classProps.get(fieldName + ".publish.defaultColumnName");
				if (publishName == null)
				{
					publishName = (String)classProps.get(fieldName + ".export.defaultColumnName");
				}
				if (publishName == null)
				{
					publishName = fieldName;
				}
				exportFormat = (String)classProps.get(fieldName + ".export.format");
				if (exportFormat == null || exportFormat.equals(""))
				{
					exportFormat = "$20.";
				}
				lineItem = addExportLineItemFromDOAttribute(cls, fieldName, i++, exportFormat, publishName);
				lineItems.add(lineItem);
			}
		}
		
		exportDefinitionDO.setLineItems(lineItems);
		
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		
		return exportDO;
	}
	
	private static ExportDefinitionLineItemDO addExportLineItemFromDOAttribute(Class cls, String name, int index,
			String format, String columnName) throws ApplicationException
	{
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();

		PropInfo propInfo = DOHelper.getPropInfo(cls, name);
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
		
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO.setFormat(format);
		exportDefinitionLineItemDO.setFieldPosition(index);
		
		return exportDefinitionLineItemDO;
	}

	public static String getPublishColumnName(String className, String fieldName) throws ApplicationException
	{
		String publishColumn = null;
		
		if (className != null && fieldName != null)
		{
			String key = className + "|" + fieldName;
			
			// Cached values are stored untrimmed and trimmed on every return. A name that fell
			// back to the uppercased field name is cached too, so later changes to the class
			// properties are not seen for that key.
			Object nameObject = _publishFieldNames.get(key);
			
			if (nameObject != null && nameObject instanceof String)
			{
				publishColumn = (String)nameObject;
			}
			else
			{
				try
				{
					Class cls = Class.forName(className);
					Properties classProps = DOHelper.getProperties(cls);
					// Only the export property is read here, whereas getExportDOForPublish prefers
					// the publish property first.
					String propKey = fieldName + ".export.defaultColumnName";
					Object valObj = classProps.get(propKey);
					
					if (valObj != null && valObj instanceof String)
					{
						publishColumn = (String)valObj;
					}
				}
				catch (Exception e)
				{
					// Oh well, default to the name provided.
				}
				
				if (publishColumn == null)
				{
					publishColumn = fieldName.toUpperCase();
				}
				
				if (MarketingCellNodeDataDOHelper.isMarketingCellNodeDataDO(className))
				{
					// Marketing cell columns are renamed: the cell's own id becomes
					// MARKETING_CELL_ID, and every column other than CAMPAIGN_ID gets a
					// "CAMPAIGN_" prefix, e.g. NAME to CAMPAIGN_NAME.
					if (publishColumn.equals("CELLNODEDATA_ID"))
					{
						publishColumn = "MARKETING_CELL_ID";
					}
					else if (!publishColumn.equals("CAMPAIGN_ID"))
					{
						publishColumn = "CAMPAIGN_" + publishColumn;
					}
				}
				
				_publishFieldNames.put(key, publishColumn);
			}
		}
		
		if (publishColumn != null)
		{
			publishColumn = publishColumn.trim();
		}
		
		return publishColumn;
	}
	
	/*
	 * Converts passed input Object to String. Subsequently trims output and returns output.
	 */
	public static String convertValueToStringTrim(boolean value) {
		return convertValueToStringTrim(new Boolean(value));
	}
	
	public static String convertValueToStringTrim(Object value) {
	    String rval = null;
	    if (value != null) {
	        // Dates are rendered as SAS datetime numbers, Booleans as "Y" or "N", and anything
	        // else as trimmed toString(). A null value gives null, not "".
	        if (value instanceof Date) {
	            rval = ExportHelper.convertDateTimeArg((Date)value);
	        } else if (value instanceof Boolean){
	            rval = ((boolean)(Boolean)(value) ? "Y" : "N");
	        } else {
	            rval =  (value != null) ? value.toString().trim() : "";
	        }
	    }
	    return rval;
	}
	
	
	 /** 
	 * Converts a Java Date to a SAS datetime value in string form
	 * @param d  - date in java Date format
	 * @return  SAS datetime value as a string, or null if d is null
	 */
	public static String convertDateTimeArg(Date d) {
		String rval = null;
		if (d != null) {
		    // Double.toString switches to E notation at 10^7 and above, so a datetime of
		    // 1,500,000,000 seconds comes out as "1.5E9".
		    rval = Double.toString(SASDateTimeFormat.javaDateToSASDateTime(d.getTime()));
		}
		return rval;
	}
	
    private static String prefixWithCI(String inString) {
        if (inString != null) {
            // The prefix is added only when "CI_" is not already at position 0, so applying this
            // twice is harmless.
            if (inString.indexOf("CI_") != 0) {
                return "CI_" + inString;
            }
        }
        return inString;
    }
    
	/**
	 * Checks to see if the incoming list of items (first argument) containing ExportDefinitionLineItemDOs contains 
	 * the columns required for export to CTT (or other tables) if you have an SDM that is to supported in your CTT
	 * directly
	 * @param exportItems - List of ExportDefinitionLineItemDOs
	 * @return - True if the required columns were found.
	 */
	public static boolean containsRequiredSDMColumnNames (List exportItems) {
		
		final String SUBJECT_PATTERN = "^SUBJECT_ID[0-9]+";
		boolean containsEmail 		= false,
				containsSMS   		= false,
				containsSubject 	= false,
				containsRespTracking= false;
					
		ExportDefinitionLineItemDO mainItem;
		String mainName;
		int i;
		int lastOne = exportItems.size();
		Pattern p = Pattern.compile(SUBJECT_PATTERN, Pattern.CASE_INSENSITIVE);
		
		for (i = 0; i < lastOne; i++) {
			mainItem = (ExportDefinitionLineItemDO)exportItems.get(i);
			mainName = mainItem.getOutputColumnName();
			
			// Exact match
			if (BaseDO.compareStrings(mainName, "EMAIL") == 0) {
				containsEmail = true;
			}
			if (BaseDO.compareStrings(mainName, "SMS") == 0) {
				containsSMS = true;
			}
			if (BaseDO.compareStrings(mainName, "RESPTRACKING_CD") == 0) {
				containsRespTracking = true;
			}
			
			// RegEx match 
			if (mainName != null && p.matcher(mainName).matches()) {
				containsSubject = true;
			}
		}
		
		// The check needs EMAIL or SMS, plus a subject column, plus RESPTRACKING_CD.
		return (containsEmail || containsSMS) && containsSubject && containsRespTracking;
	}
	/*
	 * Returns the status view name for a publish table.
	 */
	public static String getStatusTableNameFor(Class cls) throws ApplicationException {
		String tableName = null;

		if (cls != null)
		{
			// For example, CampaignDO gives "CI_CAMPAIGN_STATUS".
			tableName = ExportHelper.getPublishTableNameFor(cls) + "_STATUS";
	    }
		
		return tableName;
	}

	/**
	 * The key as text (the id of an export field): the same for keys that are equal.
	 */
	public static String getKeyAsString(ExportFieldKeyDO key)
	{
		if (key == null) {
			return null;
		}
		return key.getFieldType() + "|" + key.getFieldName() + "|" + key.getUniqueName() + "|" + key.getDefinitionName()
			+ "|" + key.getStepId() + "|" + key.getCommunicationId()
			+ "|" + (key.getVarRefDO() == null ? null : key.getVarRefDO().getVarInfoId())
			+ "|" + key.getRestrictToCellId() + "|" + key.getTreatmentCopyNumber();
	}

	/** The bytes the string takes, counted as bytesUsedCP counts each code point. */
	private static int bytesUsed (String s) {
		int bytes = 0;
		int codePoint;
		for (int i = 0; i < s.length(); i += Character.charCount(codePoint)) {
			codePoint = s.codePointAt(i);
			bytes += bytesUsedCP(codePoint);
		}
		return bytes;
	}

	/** Whether the string takes more than maxBytes bytes (null takes none). */
	public static boolean tooManyBytes (String s, int maxBytes) {
		return s != null && bytesUsed(s) > maxBytes;
	}

	/** The longest start of the string that takes at most maxBytes bytes. */
	public static String truncateBytes (String s, int maxBytes) {
		if (s == null) {
			return null;
		}
		int bytes = 0;
		int codePoint;
		for (int i = 0; i < s.length(); i += Character.charCount(codePoint)) {
			codePoint = s.codePointAt(i);
			bytes += bytesUsedCP(codePoint);
			if (bytes > maxBytes) {
				return s.substring(0, i);
			}
		}
		return s;
	}

	/** Whether the name is already a column name of the optimization's tables (as mapNameToMOMAFieldName makes them). */
	public static boolean isValidMOMAColumnName (String name) {
		return name != null && name.length() > 0 && name.equals(mapNameToMOMAFieldName(name));
	}

	/** Whether the code can go into the optimization's tables: not empty, letters, digits and underscores only. */
	public static boolean validCodeForOptimization (String code) {
		if (code == null || code.length() == 0) {
			return false;
		}
		int codePoint;
		for (int i = 0; i < code.length(); i += Character.charCount(codePoint)) {
			codePoint = code.codePointAt(i);
			if (!Character.isLetterOrDigit(codePoint) && codePoint != UNDERSCORE) {
				return false;
			}
		}
		return true;
	}

	/** Whether the field position is unset (the reverse of isValidPosition). */
	public static boolean isEmptyPosition (int position)
	{
		return !isValidPosition(position);
	}
}
