package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.List;
import java.util.Map;

/**
 * Checks names for CI, RDM, SAS and channel rules, and can rewrite lists of names so each one is
 * valid and unique.
 */
public interface CINameValidator {
	public abstract boolean isValidCIName(String name);

	/**
	 * check name for uniqueness in known list
	 */
	public abstract boolean isValidAndUniqueCIName(String name) throws ApplicationException;
	
	/**
	 * In CINameValidatorImpl this adds the name to the known-name list, which must be set first,
	 * and only if it is valid and not already known.
	 */
	public abstract boolean addName(String name)	throws ApplicationException;

	/**
	 * In CINameValidatorImpl this records a name as taken for sanitizing; it checks validity only,
	 * not uniqueness.
	 */
	public abstract boolean addNewName(String name)	throws ApplicationException;

	/**
	 * generate a unique name for this list of ONLY chars that are valid in CI names. 
	 * @param doList list of objects whose ids and names are sanitized
	 * @return Map of new unique names which may be the same if they were already
	 * unique and valid
	 * @throws ApplicationException
	 */
	public abstract Map<String, String> sanitizeNames(List<LockableDO> doList)
			throws ApplicationException;

	public abstract Map<String, String> sanitizeNames(Map<String, String> oldNameMap)
			throws ApplicationException;
	/**
	 * In CINameValidatorImpl the result is not recorded as taken, so two calls with the same input
	 * can return the same name.
	 */
	public abstract String sanitizeName(String oldName) throws ApplicationException;
	/**
	 * set known list of names, only required for new name generation
	 * @param knownNamelist - will be used within class, so should NOT be shared. Clients should
	 * pass in a copy if the list is used for other purposes.
	 */
	public abstract void setKnownNameList(List<String> knownNamelist);

	public abstract int getMaxCiNameLength();

	public abstract int getMaxRdmNameLength();

	/**
	 * Names are valid for RDM if they meet the following critera: - Names can
	 * only contain alphanumerics, spaces and the following special characters:
	 * ! $ % ( ) _ - + = ; , . Maximum length is 255 characters by default
	 * 
	 * @param name
	 *            to check
	 * @return true if name is valid for RDM
	 */
	public abstract boolean isValidRdmName(String name);

	public abstract boolean isValidCiAndRdmName(String name);
	/**
	 * Whether the system keeps the name for its own activity and resource in RDM (the active
	 * session variables ones), so that no process may take it.
	 */
	public abstract boolean isRdmReservedName(String name);

	/**
	 * The name with each character that is not valid for RDM replaced by an underscore, cut to the
	 * maximum RDM name length.
	 */
	public abstract String cleanRDMName(String name) throws ApplicationException;

	public abstract boolean isValidSASVariableName(String name);
	public abstract boolean isValidSASLibrefName(String name);
	public abstract boolean isValidRdmAndSASVariableName(String name);
	public abstract boolean isValidSASExportFormat(String name, String langCode);
	/**
	 * The copy gets its own lists, so adding names to the copy leaves this validator unchanged.
	 */
	public abstract CINameValidator deepCopy();

	/**
	 * check validity of channel name, contents, naming conventions
	 * @param name
	 * @returns true for valid channel name
	 */
	public abstract boolean isValidChannelName(String name);

	/**
	 * check validity of channel code, contents, naming conventions
	 * @param name
	 * @returns true for valid channel code
	 */
	public abstract boolean isValidChannelCode(String code);
}
