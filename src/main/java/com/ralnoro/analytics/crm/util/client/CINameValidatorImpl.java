package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.services.util.Names;
import com.ralnoro.workspace.WsColumnMetadataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Not thread-safe: sanitizing resets and fills shared instance state. Names already in use are
 * tracked in _newNames; _oldNameList is used only for isValidAndUniqueCIName and addName.
 */
public class CINameValidatorImpl implements CINameValidator, Serializable {
	private static final long serialVersionUID = 1L;

	private List<String> _oldNameList;
	private Map<String, String> _nameMap;
	private Collection<String> _newNames;

	private static final int MAX_CI_NAME_LENGTH = 60;
	private static final int MAX_RDM_NAME_LENGTH = 255;

	private int _maxCINameLength = MAX_CI_NAME_LENGTH;

	private int _maxRdmNameLength = MAX_RDM_NAME_LENGTH;

	/**
	 * CINameValidatorImpl constructor when the old name list is not known yet.
	 */
	public CINameValidatorImpl(){
	// set everything null. accessing nulls will throw NPE
		_oldNameList = null;
		_nameMap = null;
		_newNames = null;
	}

	public CINameValidatorImpl(List<String> oldNameList) {
		init(oldNameList);
	}

	/**
	 * deep copy of CINameValidatorImpl
	 * @param toCopy validator to copy
	 */
	private CINameValidatorImpl(CINameValidatorImpl toCopy) {
		// Field initializers run here, so the copy starts with the default maximum lengths;
		// _nameMap starts empty.
		this(); // set nulls first and initialize with new instance

		List<String>initList = null;
		if (toCopy._oldNameList != null){
			// deep copy
			initList =  new ArrayList<String>(toCopy._oldNameList);
		}		
		init(initList);
		if (toCopy._newNames != null){
			_newNames = new HashSet<String>(toCopy._newNames);
		}

	}


	public CINameValidator deepCopy() {
		return new CINameValidatorImpl(this);
	}

	/**
	 * The list is kept by reference, so addName appends to the caller's list. Names recorded by
	 * earlier calls are discarded.
	 */
	private void init(List<String> oldNameList) {
		if (oldNameList == null) {
			// create empty list
			_oldNameList = new ArrayList<String>();
		} else {
			_oldNameList = oldNameList;
		} 

		_nameMap = new HashMap<String, String>(_oldNameList.size());
		_newNames = new HashSet<String>(_oldNameList.size());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void init(Map<String, String> oldNameMap) {
		if (oldNameMap == null) {
			// create empty list
			_oldNameList = new ArrayList<String>();
		} else {
			_oldNameList = new ArrayList<String>(oldNameMap.values());
		}

		_nameMap = new HashMap<String, String>(_oldNameList.size());
		_newNames = new HashSet<String>(_oldNameList.size());
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.util.client.CINameValidator#isValidCIName(java.lang.String)
	 */
	public final boolean isValidCIName(String name) {
		return Names.validateOMRObjectName(name, false);
	}

	/**
	 * Rejects only ISO controls, backslash and slash, which are all single chars, so cleanName's
	 * one-char "_" keeps offsets stable.
	 */
	private static boolean isValidCICharacter(int codePoint) {
		// check for special characters
		if (Character.isISOControl(codePoint)) {
			return false;
		}

		if (Character.isLetterOrDigit(codePoint)) {
			return true;
		}

		if (Character.isSpaceChar(codePoint)) {
			return true;
		}

		Character ch = null;
		char[] bar = Character.toChars(codePoint);
		if (bar.length == 1) {
			ch = bar[0];
			if ((ch.compareTo(Character.valueOf('\\')) == 0)
					|| ch.compareTo(Character.valueOf('/')) == 0) {
				return false;
			}
		}

		return true;
	}

	private static final String RDM_VALID_CHARACTERS = "!$%()_-+=;,. ";
	private String _rdmValidChars = RDM_VALID_CHARACTERS;
	private boolean isValidRdmCharacter(int codePoint) {
		// check for special characters
		if (Character.isISOControl(codePoint)) {
			return false;
		}

		if (Character.isLetterOrDigit(codePoint)) {
			return true;
		}

		if (Character.isSpaceChar(codePoint)) {
			return true;
		}

		// String.indexOf(int) matches whole code points, so a surrogate pair can never match the
		// single-char list.
		if (_rdmValidChars.indexOf(codePoint) >= 0) {
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.util.client.CINameValidator#isValidAndUniqueCIName(java.lang.String)
	 */
	public final boolean isValidAndUniqueCIName(String name)
	throws ApplicationException {
		// Only the no-argument constructor leaves the list null.
		if (this._oldNameList == null) {
			throw new ApplicationException(
			"CINameValidator#isValidAndUniqueName called without first initializing name list");
		}

		return (isValidCIName(name) && (!_oldNameList.contains(name)));
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.util.client.CINameValidator#addName(java.lang.String)
	 */
	public final boolean addName(String name)
	throws ApplicationException{
		boolean isAdded = false;
		if (isValidAndUniqueCIName(name)) {
			_oldNameList.add(name);
			isAdded = true;
		}
		return isAdded;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.util.client.CINameValidator#addNewName(java.lang.String)
	 */
	public boolean addNewName(String name)
	throws ApplicationException{
		boolean isAdded = false;
		if (isValidCIName(name)) {
			_newNames.add(name);
			isAdded = true;
		}
		return isAdded;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.util.client.CINameValidator#sanitizeNames(java.util.List)
	 */
	public final Map<String, String> sanitizeNames(
			List<LockableDO> doList) throws ApplicationException {

		if (doList == null) {
			return new HashMap<String, String>();
		}

		Map<String, String> nameMap = new HashMap<String, String>(
				doList.size());
		Iterator<LockableDO> i = doList.iterator();
		while (i.hasNext()) {
			LockableDO ldo = i.next();
			nameMap.put(ldo.getId(), ldo.getName());
		}

		return sanitizeNames(nameMap);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.util.client.CINameValidator#sanitizeNames(java.util.Map)
	 */
	public final Map<String, String> sanitizeNames(Map<String, String> oldNameMap)
	throws ApplicationException {

		// init resets _nameMap and _newNames, so names recorded by an earlier addNewName are
		// ignored here.
		if (oldNameMap != null) {
			// initialize instance variables
			init(oldNameMap);

			List<String>badNameList = null; // created only when needed

			// first, record new names in latest good list
			Set<String> keySet = oldNameMap.keySet();
			for (String uuid : keySet) {
				// get the name
				String oldName = oldNameMap.get(uuid);
				if (isValidCIName(oldName)) {
					// A duplicate valid name is still mapped now, then queued so the second pass
					// overwrites it with a unique name. Which entry keeps the name depends on
					// HashMap key order.
					if (isInNewNameList(oldName)) {
						// modify so that name is unique
						if (badNameList == null) {
							badNameList = new ArrayList<String>();
						}
						badNameList.add(uuid);
					}
					addValidatedNamePairToMap(uuid, oldName);
				} else {
					// is not valid
					if (badNameList == null) {
						badNameList = new ArrayList<String>();
					}
					badNameList.add(uuid);
				}
			}

			// now sanitize names of entries that are bad
			if ((badNameList != null) && !badNameList.isEmpty()) {
				for (String uuid: badNameList){
					String oldName = oldNameMap.get(uuid);
					String newName = cleanName(oldName);
					if (isInNewNameList(newName)) {
						// need to create unique new name
						newName = uniqueify(newName);
					}
					addValidatedNamePairToMap(uuid, newName);
				}
			}

		}else {
			_nameMap = new HashMap<String, String>();
		}

		// The returned map is this instance's own map; the next sanitizeNames call replaces it
		// rather than changing it.
		return _nameMap;
	} 

	/**
	 * The name made unique among the names of the list this validator was made with (the names
	 * in the folder): name(1), name(2), ... when it is taken, cleaned when it is not a valid name.
	 */
	public String generateNewNameInFolder(String name) throws ApplicationException {
		_newNames.addAll(_oldNameList);
		return sanitizeName(name);
	}

	public final String sanitizeName(String oldName)
	throws ApplicationException {
		String newName = oldName;
		// invalid names and names already in the current list are cleaned
		if (!isValidCIName(oldName) || isInNewNameList(oldName)) {
			newName = cleanName(oldName);
			if (isInNewNameList(newName)) {
				// need to create unique new name
				newName = uniqueify(newName);
			}
		}
		return newName;
	}

	private void addValidatedNamePairToMap(String oldName, String newName) {
		// both oldName and newName are valid
		_nameMap.put(oldName, newName);
		_newNames.add(newName);
	}

	/**
	 * Tries name(1) to name(9), then name(10) to name(99), and so on. Example with max 60: a
	 * 59-code-point name drops its last 3 code points and becomes 56 + "(1)" = 59.
	 */
	private String uniqueify(String name) throws ApplicationException {
		StringBuffer newName = new StringBuffer(_maxCINameLength);
		int startPos;
		for (int nbrDigits = 1; nbrDigits + 2 < _maxCINameLength; ++nbrDigits) {
			newName.setLength(0); // reset buffer
			newName.append(name);
			// a code point may take two chars, so back up by code points
			// position of the "("
			startPos = newName.length();
			int sizeOfUniqueifier = nbrDigits + 2; // includes the numeral and the '(' and ')'
			final int codePointCount = newName
			.codePointCount(0, newName.length());
			// Trims whole code points from the end so a surrogate pair is never split.
			if ((codePointCount + sizeOfUniqueifier) > _maxCINameLength) {
				for (int i = 0; i < sizeOfUniqueifier; ++i) {
					// bypass digits and other structures to get codePointBefore
					int codePoint = newName.codePointBefore(startPos);
					int charCount = Character.charCount(codePoint);
					startPos -= charCount;
				}
				// now truncate
				newName.setLength(startPos);
			}
			newName.append('(');
			for (double ddigit = Math.pow(10, nbrDigits - 1); ddigit < Math
			.pow(10, nbrDigits); ++ddigit) {
				Double d = new Double(ddigit);
				int digit = d.intValue();

				if (digit > 0) {
					newName.append(digit);

					newName.append(')');

					if (!isInNewNameList(newName.toString())) {
						return newName.toString();
					} else {
						// go ahead and go to next digit added
						// remove added digit, reset digit char
						newName.setLength(startPos + 1);
					}
				}
			}
		}

		throw new ApplicationException("unable to make name " + name
		+ " unique");
	}

	/**
	 * Null or empty becomes "a". Truncation counts code points. Example: 70 code points with max
	 * 60 keeps the first 60.
	 */
	private String cleanName(String name) {
		if (name == null || name.length() == 0) {
			return "a";
		}
		// replace invalid characters in a copy
		StringBuffer newName = new StringBuffer(name);
		
		final int codePointCount = newName
				.codePointCount(0, newName.length());
		
		int codePointLoc = 0;
		for (int i = 0; i < codePointCount; ++i) {
			int codePoint = newName.codePointAt(codePointLoc);
			int codePointSize = Character.charCount(codePoint);
			if (!isValidCICharacter(codePoint)) {
				newName.replace(codePointLoc, codePointLoc + codePointSize, "_");
			}
			codePointLoc += codePointSize;
		}

		if (isTooLong(newName)) {
			final int n = newName.offsetByCodePoints(0, _maxCINameLength);

			newName.setLength(n);
		}

		return newName.toString();
	}

	public String cleanRDMName(String name) throws ApplicationException {
		if (name == null || name.length() == 0) {
			return name;
		}
		StringBuffer newName = new StringBuffer(name);
		final int codePointCount = newName.codePointCount(0, newName.length());
		int codePointLoc = 0;
		for (int i = 0; i < codePointCount; ++i) {
			int codePoint = newName.codePointAt(codePointLoc);
			int codePointSize = Character.charCount(codePoint);
			if (!isValidRdmCharacter(codePoint)) {
				newName.replace(codePointLoc, codePointLoc + codePointSize, "_");
				codePointSize = 1;
			}
			codePointLoc += codePointSize;
		}
		if (newName.codePointCount(0, newName.length()) > _maxRdmNameLength) {
			newName.setLength(newName.offsetByCodePoints(0, _maxRdmNameLength));
		}
		return newName.toString();
	}

	private boolean isTooLong(StringBuffer name) {
		final int n = name.codePointCount(0, name.length());
		return n > _maxCINameLength;
	}

	/**
	 * change the maximum length allowed for a CI name
	 * @param maxNameLength characters
	 */
	public void setMaxCINameLength(int maxNameLength) {
		_maxCINameLength = maxNameLength;
	}

	public void setMaxRdmNameLength(int maxNameLength) {
		_maxRdmNameLength = maxNameLength;
	}

	private boolean isInNewNameList(String name) {
		if (name != null && _newNames != null) {
			Iterator<String> i = _newNames.iterator();
			while (i.hasNext()) {
				if (name.equals(i.next())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * set known list of names, only required for new name generation
	 * @param knownNamelist - will be used within class, so should NOT be shared. Clients should
	 * pass in a copy if the list is used for other purposes.
	 */
	public void setKnownNameList(List<String> knownNameList) {
		 init(knownNameList);
	}

	public int getMaxCiNameLength() {
		return _maxCINameLength;
	}

	public int getMaxRdmNameLength() {
		return _maxRdmNameLength;
	}

	public boolean isValidRdmName(String name) {
		boolean ok = (name != null);

		int codePointCount = 0, cploc = 0;
		if (ok) {
			codePointCount = name.codePointCount(0, name.length());
			// Length is counted in code points, so 255 code points may be up to 510 chars.
			ok &= ((codePointCount > 0) && (codePointCount <= _maxRdmNameLength));

		}
		if (ok) {
			for (int i = 0; i < codePointCount; ++i) {
				int codePoint = name.codePointAt(cploc);
				ok &= isValidRdmCharacter(codePoint);

				cploc += Character.charCount(codePoint);
			}
		}

		return ok;
	}

	public boolean isValidCiAndRdmName(String name) {
		return isValidCIName(name) && isValidRdmName(name);
	}

	public boolean isRdmReservedName(String name) {
		return com.ralnoro.analytics.crm.flow.inbound.RunTimeConst.CELEBRUS_ACTIVITY_NAME.equals(name)
				|| com.ralnoro.analytics.crm.flow.inbound.RunTimeConst.CELEBRUS_RESOURCE_NAME.equals(name);
	}

	public boolean isValidSASVariableName(String name) {
		return Names.validateSASVariableName(name, false);
	}
	public boolean isValidSASLibrefName(String name) {
		return Names.validateSASFilerefName(name, false);
	}

	public boolean isValidRdmAndSASVariableName(String name) {
		return isValidRdmName(name) && isValidSASVariableName(name);
	}

	public boolean isValidSASExportFormat(String exportFormat, String langcode) {
		return WsColumnMetadataUtil.isFmtNameValid(exportFormat,  true, langcode);
	}

	@Override
	public boolean isValidChannelName(String name) {
		// Length here is in chars, not code points: 1 to 30.
		return ((name != null) && (name.length() > 0) && (name.length() <= 30) &&
				isNonSpecialCharName(name));
	}

	@Override
	public boolean isValidChannelCode(String name) {
		// A code must be 1 to 3 chars, contain no space and not start with "_".
		return ((name != null) && (name.length() > 0) && !name.startsWith("_")
		&& (name.indexOf(" ") < 0) && (name.length() <= 3)
		&& isNonSpecialCharName(name));
	}

	private boolean isNonSpecialCharName(String name) {

		if (name == null) {
			return false;
		}
		
		boolean valid = true;

		// check for unicode characters >= 65536
		if (valid) {
			// Equal counts mean the name has no surrogate pairs, so characters above U+FFFF are
			// rejected.
			valid = (name.codePointCount(0, name.length()) == name.length());
		}

		if (valid) {
			for (int i = 0; i < name.length(); ++i) {
				String c = name.substring(i, i + 1);
				if (!c.matches("[a-zA-Z0-9 ]")) {
					return false;
				}
			}
		}

		return valid;
	}

	/** The characters that may not stand in a file name (and "$", which a replacement text reads as a group). */
	private static final String FILE_NAME_INVALID_CHARACTERS = "\\/:*?\"<>|$";

	/**
	 * The value with each character that may not stand in a file name, and each white space,
	 * replaced by an underscore, so that it can be put into a file name. Null stays null.
	 */
	public static String cleanFileNameTokens(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			sb.append(FILE_NAME_INVALID_CHARACTERS.indexOf(c) >= 0 || Character.isWhitespace(c) ? '_' : c);
		}
		return sb.toString();
	}
}
