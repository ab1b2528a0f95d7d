package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueStringGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Stores drill information for a tab pane.
 */
public class DrillInformation extends BaseDTO {

	private static final long serialVersionUID = 16448L;

	// One-to-one/compositional relationships:
	private ID _sufId; // pseudo fk
	private int _drillLevel;
	private String _drillIndex;
	private List _attributes;
	private List _prodsDrillInfoVars;
	private List _claimsDrillInfoVars;
	private DrillType _drillType;

	// Helper model for storing the data as a table.
	private DefaultTableModel _model;

	/**
	 * Constructor.
	 */
	public DrillInformation(ID sufId, int drillLevel, String drillIndex, List attributes,
			List prodsDrillInfoVars, List claimsDrillInfoVars) {
		_sufId = sufId;
		_drillLevel = drillLevel;
		_drillIndex = drillIndex;
		// Null lists become empty lists, so later loops never see null; non-null lists are stored
		// as given, so mutating methods here also change the caller's list.
		_attributes = (attributes != null ? attributes : new ArrayList(0));
		_prodsDrillInfoVars = (prodsDrillInfoVars != null ? prodsDrillInfoVars : new ArrayList(0));
		_claimsDrillInfoVars = (claimsDrillInfoVars != null ? claimsDrillInfoVars : new ArrayList(0));
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		try {
			// super.clone shares every field; the three lists are then replaced with deepCopy
			// results, while _model, _sufId and _drillType stay shared with the original.
			DrillInformation clone = (DrillInformation) super.clone();
			clone._attributes = deepCopy(_attributes);
			clone._prodsDrillInfoVars = deepCopy(_prodsDrillInfoVars);
			clone._claimsDrillInfoVars = deepCopy(_claimsDrillInfoVars);
			return clone;
		} catch (CloneNotSupportedException e) {
			// The checked exception is turned into an Error, so callers of clone need no catch.
			throw new Error("Assertion failure");
		}
	}

	public ID getSubsettingDataFilterId() {
		return _sufId;
	}

	public int getDrillLevel() {
		return _drillLevel;
	}

	public void setDrillLevel(int drillLevel) {
		_drillLevel = drillLevel;
	}

	public String getDrillIndex() {
		return _drillIndex;
	}

	public List getAttributes() {
		return _attributes;
	}

	/**
	 * Distinct drill indices in order of first appearance; these give the row order of the table
	 * model.
	 */
	public List getDrillIndices() {
		List indices = new ArrayList();
		if (_attributes != null && !_attributes.isEmpty()) {
			for (int index = 0; index < _attributes.size(); index++) {
				DrillInformationAttribute attr = (DrillInformationAttribute) _attributes.get(index);
				if (!indices.contains(attr.getCurrentDrillIndex())) {
					indices.add(attr.getCurrentDrillIndex());
				}
			}
		}
		return indices;
	}

	/**
	 * Distinct labels, matched case-sensitively. Pseudo labels are inserted at the front, so they
	 * end up in reverse order. Example: A, P1 (pseudo), B, P2 (pseudo) gives [P2, P1, A, B].
	 * Callers treat position 0 as the reporting variable and position 1 as the by variable.
	 */
	public List getAttributeLabels() {
		List labels = new ArrayList();
		if (_attributes != null && !_attributes.isEmpty()) {
			for (int index = 0; index < _attributes.size(); index++) {
				DrillInformationAttribute attr = (DrillInformationAttribute) _attributes.get(index);
				if (!labels.contains(attr.getLabel())) {
					/* ensure pseudo attributes will be displayed first in display */
					if (attr.isPseudo()) {
						labels.add(0, attr.getLabel());
					} else {
						labels.add(attr.getLabel());
					}
				}
			}
		}
		return labels;
	}

	/**
	 * Appended with no duplicate check; if isPseudo is true, getAttributeLabels still lists its
	 * label first.
	 */
	public void addPseudoAttribute(DrillInformationAttribute attribute) {
		_attributes.add(attribute);
	}

	/**
	 * Both keys match case-insensitively and the first match wins; returns null when nothing
	 * matches.
	 */
	public DrillInformationAttribute getDrillInformationAttribute(String curDrillIndex,
			String attributeLabel) {
		DrillInformationAttribute attr = null;
		if (_attributes != null && !_attributes.isEmpty()) {
			for (int index = 0; index < _attributes.size(); index++) {
				DrillInformationAttribute dia = (DrillInformationAttribute) _attributes.get(index);
				if (dia.getCurrentDrillIndex().equalsIgnoreCase(curDrillIndex)
						&& dia.getLabel().equalsIgnoreCase(attributeLabel)) {
					attr = dia;
					break;
				}
			}
		}
		return attr;
	}

	public List getDrillInformationAttributes(String curDrillIndex) {
		List attrs = new ArrayList();
		if (_attributes != null && !_attributes.isEmpty()) {
			for (int index = 0; index < _attributes.size(); index++) {
				DrillInformationAttribute dia = (DrillInformationAttribute) _attributes.get(index);
				if (dia.getCurrentDrillIndex().equalsIgnoreCase(curDrillIndex)) {
					attrs.add(dia);
				}
			}
		}
		return attrs;
	}

	/**
	 * Matches are collected first and removed afterwards, so removing never shifts the indices
	 * still being scanned.
	 */
	private void removeDrillInformationAttributes(String attributeLabel) {
		if (_attributes != null && !_attributes.isEmpty()) {
			List removals = new ArrayList();
			for (int index = 0; index < _attributes.size(); index++) {
				DrillInformationAttribute dia = (DrillInformationAttribute) _attributes.get(index);
				if (dia.getLabel().equalsIgnoreCase(attributeLabel)) {
					removals.add(dia);
				}
			}
			for (int index = 0; index < removals.size(); index++) {
				_attributes.remove(removals.get(index));
			}
		}
	}

	/**
	 * Determine if only one attribute exists within the list of attributes.
	 * 
	 * @return true if there is only one attribute, false otherwise.
	 */
	public boolean hasSingleAttributeLabel() {
		// Counts distinct labels, not attributes.
		return (getAttributeLabels().size() == 1 ? true : false);
	}

	/**
	 * Determine if only two attributes exist within the list of attributes.
	 * 
	 * @return true if there are two attributes, false otherwise.
	 */
	private boolean hasTwoAttributeLabels() {
		return (getAttributeLabels().size() == 2 ? true : false);
	}

	/**
	 * Determine if there are more than two attributes within the list of attributes.
	 * 
	 * @return true if there are more than two attributes, false otherwise.
	 */
	private boolean hasMoreThanTwoAttributeLabels() {
		return (getAttributeLabels().size() > 2 ? true : false);
	}

	/**
	 * Determine if the drill type is either "By" or multi "By", and there are
	 * two attributes associated with this drill information.
	 * 
	 * @return true if it meets the criteria, false otherwise.
	 */
	public boolean isOfTypeByOrMultiByAndHasTwoAttributes() {
		// A null drill type never matches, so this returns false.
		boolean result = false;
		if ((DrillType.BY.equals(_drillType) || DrillType.MULTI_BY
				.equals(_drillType))
				&& hasTwoAttributeLabels()) {
			result = true;
		}
		return result;
	}

	/**
	 * Determine if the drill type is either "Index" or multi "Index", and there
	 * are two attributes associated with this drill information.
	 * 
	 * @return true if it meets the criteria, false otherwise.
	 */
	public boolean isOfTypeIndexOrMultiIndexAndHasTwoAttributes() {
		boolean result = false;
		if ((DrillType.INDEX.equals(_drillType) || DrillType.MULTI_INDEX
				.equals(_drillType))
				&& hasTwoAttributeLabels()) {
			result = true;
		}
		return result;
	}

	/**
	 * Determine if the drill type is either "Index" or multi "Index", and there
	 * are more than two attributes associated with this drill information.
	 * 
	 * @return true if it meets the criteria, false otherwise.
	 */
	public boolean isOfTypeIndexOrMultiIndexAndHasMoreThanTwoAttributes() {
		boolean result = false;
		if ((DrillType.INDEX.equals(_drillType) || DrillType.MULTI_INDEX
				.equals(_drillType))
				&& hasMoreThanTwoAttributeLabels()) {
			result = true;
		}
		return result;
	}

	/**
	 * Remove all attributes associated with the reporting variable.
	 */
	public void removeReportingVariableAttributes() {
		// When there are two attributes (specifically with ordering in mind,
		// reporting variable attribute is always before the by variable
		// attribute), the first attribute is always the reporting variable.
		if (isOfTypeByOrMultiByAndHasTwoAttributes()) {
			// Removes every attribute with this label, at every drill index.
			String reportingVarLabel = (String) getAttributeLabels().get(0);
			removeDrillInformationAttributes(reportingVarLabel);
		}
	}

	/**
	 * Optimize on "By" variables for drill information attributes.
	 */
	public void optimizeOnByVariableAttributes() {
		// Example: reporting label R, by label B, drill indices 1, 2, 3 with B values X, X, Y. The
		// map is {X:[1,2], Y:[3]}. R at index 1 absorbs R from index 2, and then every attribute
		// at index 2 is removed.
		if (isOfTypeIndexOrMultiIndexAndHasTwoAttributes()) {
			String byVarLabel = (String) getAttributeLabels().get(1);
			Map drillIndicesOfSimilarByVars = getDrillIndicesOfSimilarByVars(byVarLabel);
			List copiedDrillIndices = optimizeAttributes(drillIndicesOfSimilarByVars);
			removeCopiedAttributes(copiedDrillIndices);
		}
	}

	private Map getDrillIndicesOfSimilarByVars(String byVarLabel) {
		Map drillIndicesOfSimilarByVars = new HashMap();
		if (_attributes != null && !_attributes.isEmpty()) {
			for (int index = 0; index < _attributes.size(); index++) {
				DrillInformationAttribute dia = (DrillInformationAttribute) _attributes.get(index);
				if (dia.getLabel().equalsIgnoreCase(byVarLabel)) {
					// The value is a HashMap key, so grouping is exact and case-sensitive. A null
					// value forms its own group.
					String value = dia.getCurrentValueString();
					List drillIndicesWithSimilarValues = (List) drillIndicesOfSimilarByVars
							.get(value);
					if (drillIndicesWithSimilarValues == null) {
						drillIndicesWithSimilarValues = new ArrayList(5);
						drillIndicesWithSimilarValues.add(dia.getCurrentDrillIndex());
						drillIndicesOfSimilarByVars.put(value, drillIndicesWithSimilarValues);
					} else {
						drillIndicesWithSimilarValues.add(dia.getCurrentDrillIndex());
					}
				}
			}
		}
		return drillIndicesOfSimilarByVars;
	}

	private List optimizeAttributes(Map drillIndicesOfSimilarByVars) {
		List copiedDrillIndices = new ArrayList();
		// HashMap iteration order is unspecified, so the order of copiedDrillIndices varies.
		// Removal does not depend on that order.
		Set entries = drillIndicesOfSimilarByVars.entrySet();
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			List drillIndicesWithSimilarValues = (List) entry.getValue();
			int size = drillIndicesWithSimilarValues.size();
			if (size >= 2) {
				String reportingVarLabel = (String) getAttributeLabels().get(0);
				String firstDrillIndex = (String) drillIndicesWithSimilarValues.get(0);
				DrillInformationAttribute reportingAttribute = getDrillInformationAttribute(
						firstDrillIndex, reportingVarLabel);
				boolean isCopied = true;
				for (int index = 1; index < size; index++) {
					String currentDrillIndex = (String) drillIndicesWithSimilarValues.get(index);
					DrillInformationAttribute attribute = getDrillInformationAttribute(
							currentDrillIndex, reportingVarLabel);
					// Once a copy reports truncation, later indices are only recorded and their
					// values are not appended, so the value string stops growing.
					if (isCopied) {
						isCopied = reportingAttribute.copy(attribute, currentDrillIndex);
					} else {
						reportingAttribute.addCopiedDrillIndex(currentDrillIndex);
					}
					// Every index after the first is listed for removal, whether or not its value
					// was appended.
					copiedDrillIndices.add(currentDrillIndex);
				}
			}
		}
		return copiedDrillIndices;
	}

	private void removeCopiedAttributes(List copiedDrillIndices) {
		if (_attributes != null && !_attributes.isEmpty()) {
			int size = copiedDrillIndices.size();
			for (int index = 0; index < size; index++) {
				String curDrillIndex = (String) copiedDrillIndices.get(index);
				// Takes every attribute at that drill index, whatever its label, not only the
				// reporting one.
				List removals = getDrillInformationAttributes(curDrillIndex);
				if (removals != null && !removals.isEmpty()) {
					_attributes.removeAll(removals);
				}
			}
		}
	}

	/**
	 * Merge attributes associated with more than one drill index value (for
	 * example select * drill down attributes include the attributes for all
	 * data).
	 */
	public void mergeDrillInformationAttributes() {
		// Only runs when exactly one distinct label exists. Values are appended per drill index
		// until needsTruncation reports true. All attributes are then replaced by a single merged
		// attribute that takes its id, label and drill index from the first one, with the preview
		// flag set to the truncation result.
		if (hasSingleAttributeLabel()) {
			List drillIndices = getDrillIndices();
			int size = drillIndices.size();
			String attributeLabel = (String) getAttributeLabels().get(0);
			DrillInformationAttribute firstOne = null;
			StringBuffer currentValues = new StringBuffer();
			boolean truncate = false;
			boolean appendSeparator = true;
			for (int index = 0; index < size; index++) {
				DrillInformationAttribute temp = getDrillInformationAttribute(
						(String) drillIndices.get(index), attributeLabel);
				currentValues.append(temp.getCurrentValueString());
				if (firstOne == null) {
					firstOne = temp;
				}
				// No separator is requested after the last drill index.
				if (index >= size - 1) {
					appendSeparator = false;
				}
				truncate = InputFieldValueStringGenerator.needsTruncation(
						InputFieldType.FREE_TEXT, currentValues, appendSeparator);
				if (truncate) {
					break;
				}
			}
			DrillInformationAttribute attribute = new DrillInformationAttribute(firstOne.getId(),
					firstOne.getLabel(), currentValues.toString(), firstOne.getCurrentDrillIndex(),
					truncate, false, true);
			// Clears the list held by this object, which is also the one the constructor received
			// and getAttributes returns.
			_attributes.clear();
			_attributes.add(attribute);
		}
	}

	public List getProductVariables() {
		return _prodsDrillInfoVars;
	}

	public List getClaimVariables() {
		return _claimsDrillInfoVars;
	}

	/**
	 * Create a new table model using an internal <code>DefaultTableModel</code>
	 * as well as the corresponding data for the table.
	 */
	public void createTableModel() {
		// Initialize the model with the corresponding column names.
		_model = new DefaultTableModel();
		// One column per distinct label, in getAttributeLabels order; each column gets one row per
		// drill index, in getDrillIndices order, so cells line up by drill index.
		List columns = getAttributeLabels();
		for (int columnIndex = 0; columnIndex < columns.size(); columnIndex++) {
			String columnName = (String) columns.get(columnIndex);
			_model.addColumn(columnName, createRow(columnName));
		}
	}

	/**
	 * Determine if there is a table model.
	 * 
	 * @return true if there is, false otherwise.
	 */
	public boolean hasTableModel() {
		return _model != null ? true : false;
	}

	/**
	 * Return a table model.
	 * 
	 * @return a table model.
	 */
	public TableModel getTableModel() {
		return _model;
	}

	/**
	 * Create a row (i.e., Vector) of the data for the corresponding column and
	 * return it.
	 * 
	 * @param columnName
	 *            is the column name.
	 * @return a row (i.e., a Vector) of the data for the corresponding column.
	 */
	private Vector<String> createRow(String columnName) {
		Vector<String> row = new Vector<String>();
		List drillIndices = getDrillIndices();
		int rowSize = drillIndices.size();
		for (int rowIndex = 0; rowIndex < rowSize; rowIndex++) {
			String theDrillIndex = (String) drillIndices.get(rowIndex);
			DrillInformationAttribute attribute = getDrillInformationAttribute(theDrillIndex,
					columnName);
			row.add(attribute.getCurrentValueString());
		}
		return row;
	}

	/**
	 * Determine if there are any calculated variables.
	 * 
	 * @return true if there is at least one calculated variable, false if
	 *         there are no calculated variables.
	 */
	public boolean containsAtLeastOneCalculatedVariable() {
		Iterator claimVarItr = getClaimVariables().iterator();
		while (claimVarItr.hasNext()) {
			DrillInfoVariable var = (DrillInfoVariable) claimVarItr.next();
			if (var.isCalculated()) {
				return true;
			}
		}

		Iterator productVarItr = getProductVariables().iterator();
		while (productVarItr.hasNext()) {
			DrillInfoVariable var = (DrillInfoVariable) productVarItr.next();
			if (var.isCalculated()) {
				return true;
			}
		}
		return false;
	}

	public void setDrillType(DrillType drillType) {
		_drillType = drillType;
	}

	public DrillType getDrillType() {
		return _drillType;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("level: ");
		sb.append(_drillLevel);
		sb.append(", type: ");
		sb.append(_drillType != null ? _drillType.getInternalRepresentation() : "<Missing>");
		sb.append(", index: ");
		sb.append(_drillIndex);
		sb.append(", product vars: ");
		sb.append(_prodsDrillInfoVars);
		sb.append(", claim vars: ");
		sb.append(_claimsDrillInfoVars);
		sb.append(", attributes: ");
		sb.append(_attributes);
		return sb.toString();
	}

	/**
	 * Identity is only drill level plus drill index; the filter id, type, variables and attributes
	 * are ignored. hashCode uses the same two fields so the two stay consistent.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DrillInformation)) {
			return false;
		}
		if (!(_drillLevel == ((DrillInformation) obj)._drillLevel)) {
			return false;
		}
		if (!equalStrings(_drillIndex, ((DrillInformation) obj)._drillIndex)) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		return _drillLevel + deriveHashCode(_drillIndex);
	}

	private boolean equalStrings(String s1, String s2) {
		// Null-safe: two nulls are equal, and one null is never equal to a non-null.
		return (s1 != null && s2 != null && s1.equals(s2)) || (s1 == null && s2 == null);
	}

	private int deriveHashCode(String s) {
		return (s == null ? 0 : s.hashCode());
	}

}
