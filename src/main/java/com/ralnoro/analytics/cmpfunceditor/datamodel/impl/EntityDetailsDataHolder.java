package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A container to hold the detail data for an individual entity, so it does not
 * have to be reloaded every time. Call getEntries() (zero or more) to get a
 * List of EntityDetailsHolderEntry objects.
 * 
 */
public class EntityDetailsDataHolder {
	/**
	 * Starts empty so size() and getEntries work before any data is loaded.
	 */
	private List<EntityDetailsHolderEntry> _dataContents = new ArrayList<EntityDetailsHolderEntry>();
	private int _numRowsFailed = 0;
	private boolean _encrypted = false;

	private ETSEntitySummary _entity;

	public EntityDetailsDataHolder(ETSEntitySummary entity) {
		_entity = entity;
	}

	/**
	 * Get the entity summary for this data.
	 * 
	 * @return the entity summary for this data.
	 */
	public ETSEntitySummary getSummary() {
		return _entity;
	}

	/**
	 * Set the entity summary for this data.
	 * 
	 * @param entity
	 */
	public void setSummary(ETSEntitySummary entity) {
		_entity = entity;
	}

	/**
	 * Returns true if this code is encrypted.
	 * 
	 * @return true if encrypted, false if not.
	 */
	public boolean isEncrypted() {
		return _encrypted;
	}

	/**
	 * Marks this data as encrypted.
	 * 
	 * @param encrypted
	 *            true if this code is encrypted and we are not able to
	 *            see the code.
	 */
	public void setEncrypted(boolean encrypted) {
		_encrypted = encrypted;
	}

	/**
	 * Get the library name.
	 * 
	 * @return the library name
	 */
	public String getLibraryName() {
		return _entity.getLibraryName();
	}

	/**
	 * Get the underlying data set name.
	 * 
	 * @return the underlying data set name.
	 */
	public String getDataSetName() {
		// Element 1 of the array is taken as the data set name.
		String[] retval = LocationHelper.getIdentifyingInfoHack(_entity);
		return retval[1];
	}

	/**
	 * Returns "" when the entity is neither kind. ETSDataSetContainee is checked first, so it wins
	 * for an entity that is both.
	 */
	public String getLibAndDataSetName() {
		String dsName = "";

		if (_entity instanceof ETSDataSetContainee) {
			dsName = ((ETSDataSetContainee) _entity).getFullNameDS();
		} else if (_entity instanceof ETSDataSetSummary) {
			dsName = ((ETSDataSetSummary) _entity).getFullName();
		}

		return dsName;
	}

	/**
	 * Get the library and data set to query: the primary alternate query data
	 * set if set, else the converted temporary one, else the entity's own.
	 * 
	 * @return the library and data set name to query.
	 */
	public String getQueryLibAndDataSetName() {
		// Fallback order is primary alternate, then the converted temporary one, then the entity's
		// own name. Only the first is trimmed. A primary value of "  " counts as absent and falls
		// through.
		String tmp = _entity.getPrimaryAlternateQueryLibDS();
		if (tmp != null) {
			tmp = tmp.trim();
		}
		if (tmp == null || tmp.length() == 0) {
			tmp = _entity.get92TmpConvertedLibDS();
		}
		if (tmp == null || tmp.length() == 0) {
			tmp = getLibAndDataSetName();
		}

		return tmp;
	}

	/**
	 * Get the name of this entity.
	 * 
	 * @return the name of this entity.
	 */
	public String getName() {
		return _entity.getName();
	}

	/**
	 * Get the lookup name for the detail data set.
	 * 
	 * @return the lookup name for this model.
	 */
	public String getLookupName() {
		return _entity.getLookupName();
	}

	/**
	 * Get the label for this entity.
	 * 
	 * @return the label for this entity.
	 */
	public String getLabel() {
		return _entity.getLabel();
	}

	/**
	 * Get the package name for this entity.
	 * 
	 * @return the package name for this entity.
	 */
	public String getPackage() {
		String[] retval = LocationHelper.getIdentifyingInfoHack(_entity);
		// Element 2 of the array is taken as the package name.
		return retval[2];
	}

	public int size() {
		return _dataContents.size();
	}

	public int numFailedParsing() {
		return _numRowsFailed;
	}

	/**
	 * The list is kept as given, not copied, so later changes by the caller show up here.
	 */
	public void setDataContents(List<EntityDetailsHolderEntry> contents, int numFailedToParse) {
		_dataContents = contents;
		_numRowsFailed = numFailedToParse;
	}

	/**
	 * @return all the entries
	 */
	public List getEntries() {
		return _dataContents;
	}

	/**
	 * The mapped list of the first entry of this type and subtype.
	 * 
	 * @return the mapped list, or null if there is none or type or subtype is null.
	 */
	public MappedList getEntryML(String type, String subtype) {
		if ((type == null) || (subtype == null)) {
			return null;
		}
		for (int i = 0; i < _dataContents.size(); i++) {
			EntityDetailsHolderEntry dhe = _dataContents.get(i);
			if (dhe.getDsType().equals(type) && (dhe.getDsSubType().equals(subtype))) {
				return dhe.getMappedList();
			}
		}
		return null;
	}

	/**
	 * Get all the entries for this type.
	 * 
	 * @param type
	 *            the requested type.
	 * @return a List with zero or more EntityDetailsHolderEntry objects
	 *         corresponding to the requested type, or null if type is null.
	 */
	public List getEntries(String type) {
		// Unlike the four-argument version, the type match here is case-sensitive and a null type
		// returns null rather than an empty list.
		if (type == null) {
			return null;
		}

		ArrayList result = new ArrayList();

		for (int i = 0; i < _dataContents.size(); i++) {
			EntityDetailsHolderEntry dhe = _dataContents.get(i);
			if (dhe.getDsType().equals(type)) {
				result.add(dhe);
			}
		}

		return result;
	}

	/**
	 * Get all the entries of this type and subtype (both matched ignoring case).
	 * 
	 * @return the matching entries, or null if type or subtype is null
	 */
	public List getEntries(String type, String subtype) {
		if ((type == null) || (subtype == null)) {
			return null;
		}

		ArrayList result = new ArrayList();
		for (int i = 0; i < _dataContents.size(); i++) {
			EntityDetailsHolderEntry dhe = _dataContents.get(i);
			if (dhe.getDsType().equalsIgnoreCase(type) && dhe.getDsSubType().equalsIgnoreCase(subtype)) {
				result.add(dhe);
			}
		}
		return result;
	}

	/**
	 * Get all the entries for a given type.
	 * 
	 * @param type
	 *            the requested type, or null to control match based on subtype.
	 * @param subtype
	 *            optional subtype for refining the query
	 * @param desiredContent
	 *            optional String[] of desired content names for refining the
	 *            query, or null to include all.
	 * @param excludedContent
	 *            optional String[] of excluded content names for refining the
	 *            query, or null to exclude none.
	 * @return a List with zero or more EntityDetailsHolderEntry objects
	 *         corresponding to the requested type.
	 */
	public List getEntries(String type, String subtype, String[] desiredContent, String[] excludedContent) {
		// A null or empty desired array means no restriction by desired content.
		CaseInsensitiveList validContent = new CaseInsensitiveList();
		if (desiredContent != null) {
			for (int i = 0; i < desiredContent.length; i++) {
				validContent.add(desiredContent[i]);
			}
		}
		CaseInsensitiveList invalidContent = new CaseInsensitiveList();
		if (excludedContent != null) {
			for (int i = 0; i < excludedContent.length; i++) {
				invalidContent.add(excludedContent[i]);
			}
		}

		ArrayList result = new ArrayList();

		for (int i = 0; i < _dataContents.size(); i++) {
			EntityDetailsHolderEntry dhe = _dataContents.get(i);

			// A null type or subtype matches every entry on that field.
			if ((type == null || dhe.getDsType().equalsIgnoreCase(type))
					&& (subtype == null || (subtype != null && dhe.getDsSubType().equalsIgnoreCase(subtype)))) {

				// there are two lists - desired and undesired content names. If the desired list is not empty, then
				// the content name must be in the desired list. If the desired list is empty, then the content must
				// not be in the undesired list.
				if (validContent.size() == 0 && invalidContent.size() == 0) { // OK
					// Both lists empty keeps every entry. Desired empty keeps entries not
					// excluded. Otherwise an entry must be desired and not excluded, so a name in
					// both lists is dropped. For example, desired {"Code"} and excluded {"Code"}
					// return nothing.
					result.add(dhe);

				} else if (validContent.size() == 0 && !invalidContent.contains(dhe.getDsContentName())) {
					// OK
					result.add(dhe);

				} else if (validContent.contains(dhe.getDsContentName())
						&& !invalidContent.contains(dhe.getDsContentName())) {
					// OK
					result.add(dhe);

				}
			}
		}

		return result;
	}

	/**
	 * Get an array of String code lines for the given subtype. The "Statement"
	 * entries emulate a mapped list with a single string entry - "Code". Use
	 * this method to build an array with the full set of code lines for the
	 * given subtype.
	 * 
	 * @param subtype
	 *            the requested subtype.
	 * @param requestedContent
	 *            the desired content name for refining the query.
	 * @return a String[] with code lines, or if none found then a zero length
	 *         String[].
	 */
	public String[] getCodeLine(String subtype, String requestedContent) {
		String desiredContent[] = new String[1];
		// A single desired name is wrapped so the excluded list stays empty.
		desiredContent[0] = requestedContent;
		return getCodeLine(subtype, desiredContent, null);
	}

	/**
	 * Get an array of String code lines for the given subtype. The "Statement"
	 * entries emulate a mapped list with a single string entry - "Code". Use
	 * this method to build an array with the full set of code lines for the
	 * given subtype.
	 * 
	 * @param subtype
	 *            the requested subtype.
	 * @param requestedContent
	 *            String[] of desired content names for refining the query, null
	 *            to include any
	 * @param excludedContent
	 *            String[] of excluded content names for refining the query,
	 *            null to exclude none.
	 * @return a String[] with code lines, or if none found then a zero length
	 *         String[].
	 */
	public String[] getCodeLine(String subtype, String[] requestedContent, String[] excludedContent) {
		// Only "Statement" entries qualify. Entries typed "Statement Source" are retyped to
		// "Statement" when parsed, so they are included only after parseXML has run.
		List entries = getEntries("Statement", subtype, requestedContent, excludedContent);
		return getCodeLine(entries);
	}

	/**
	 * Get an array of String code lines for the given list.
	 * 
	 * @param entries
	 *            a List of zero or more EntityDetailsHolderEntry objects.
	 * @return a String[] with code lines, or if none found then a zero length
	 *         String[].
	 */
	public String[] getCodeLine(List entries) {
		ArrayList codelines = new ArrayList();

		if (entries == null) {
			return new String[0];
		}

		for (int i = 0; i < entries.size(); i++) {
			EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry) entries.get(i);
			MappedList ml = dhe.getMappedList();

			// Entries without a mapped list are skipped. That covers empty XML, failed parses and
			// unparsed entries.
			if (ml != null) {
				String codeString = (String) ml.get("Code");

				// The value is added without a null check.
				codelines.add(codeString);
			}
		}

		String clarray[] = new String[codelines.size()];
		clarray = (String[]) codelines.toArray(clarray);

		return clarray;
	}

	/**
	 * Get indentation size. Indentation size is stored on each line and the
	 * value is read from the first entry that has one.
	 * 
	 * @param entries
	 *            a List of zero or more EntityDetailsHolderEntry objects.
	 * @return the indentation size, or 5 if none found.
	 */
	public int indentSize(List entries) {
		int size = (entries != null ? entries.size() : 0);
		for (int i = 0; i < size; i++) {
			EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry) entries.get(i);
			MappedList ml = dhe.getMappedList();

			if (ml != null) {
				// Indent is stored as a Double. intValue truncates, so 2.9 gives 2. Source
				// statements store 0.0 and so yield 0.
				Double indent = (Double) ml.get("Indent");

				if (indent != null) {
					return indent.intValue();
				}
			}
		}
		// 5 is used only when no entry has a mapped list with an Indent value.
		return 5; // default
	}

}
