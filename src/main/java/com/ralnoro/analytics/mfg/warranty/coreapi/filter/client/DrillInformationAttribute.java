/*
 * Holds one labelled value for a single drill index, plus flags for preview, pseudo and merged
 * state. Its copy method folds another attribute's value into this one and records that
 * attribute's drill index. The attribute is copied only while the combined text is not flagged for
 * truncation. isCopied and getCopiedDrillIndices report what has been folded in so far.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.FieldInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueStringGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a drill information attribute.
 */
public class DrillInformationAttribute extends BaseDTO implements FieldInformation {

	private static final long serialVersionUID = 16448L;

	private ID _id; // pseudo pk
	private String _label;
	private String _valueString;
	private String _curDrillIndex;
	private boolean _isPreviewValueString;
	private boolean _isPseudo;
	private boolean _isMerged;
	private List _copiedDrillIndices;

	/**
	 * Constructor.
	 */
	public DrillInformationAttribute(ID id, String label, String valueString, String curDrillIndex,
			boolean isPreviewValueString, boolean isPseudo) {
		// Delegates with isMerged set to false.
		this(id, label, valueString, curDrillIndex, isPreviewValueString, isPseudo, false);
	}

	/**
	 * Constructor.
	 */
	public DrillInformationAttribute(ID id, String label, String valueString, String curDrillIndex,
			boolean isPreviewValueString, boolean isPseudo, boolean isMerged) {
		_id = id;
		_label = label;
		_valueString = valueString;
		_curDrillIndex = curDrillIndex;
		_isPreviewValueString = isPreviewValueString;
		_isPseudo = isPseudo;
		_isMerged = isMerged;
	}

	public ID getId() {
		return _id;
	}

	public String getLabel() {
		return _label;
	}

	public String getCurrentValueString() {
		return _valueString;
	}

	public boolean isPreviewValueString() {
		return _isPreviewValueString;
	}

	public String getCurrentDrillIndex() {
		return _curDrillIndex;
	}

	public boolean isPseudo() {
		return _isPseudo;
	}

	public boolean isMerged() {
		return _isMerged;
	}

	public boolean isCopied() {
		// True only after addCopiedDrillIndex has run at least once, since the list stays null
		// until then.
		boolean isCopied = false;
		if (_copiedDrillIndices != null && !_copiedDrillIndices.isEmpty()) {
			isCopied = true;
		}
		return isCopied;
	}

	/**
	 * Returns null, not an empty list, if nothing was ever copied.
	 */
	public List getCopiedDrillIndices() {
		return _copiedDrillIndices;
	}

	/**
	 * Copy the attribute.
	 * 
	 * @param attribute
	 *            is the attribute to copy.
	 * @param copiedDrillIndex
	 *            is the drill index of the copied attribute.
	 * @return true if the copied value did not need truncation, false otherwise.
	 */
	public boolean copy(DrillInformationAttribute attribute, String copiedDrillIndex) {
		// A null attribute leaves every field unchanged, and the method returns true.
		boolean isCopied = true;
		if (attribute != null) {
			// Builds the combined free-text value from this attribute's current value and the
			// other attribute's value.
			StringBuffer buffer = InputFieldValueStringGenerator.appendValueString(
					InputFieldType.FREE_TEXT, _valueString, attribute.getCurrentValueString());
			boolean truncate = InputFieldValueStringGenerator.needsTruncation(
					InputFieldType.FREE_TEXT, buffer, false);
			// A truncation result returns false and marks the value as a preview, yet the combined
			// value is still stored and the index still recorded.
			if (truncate) {
				isCopied = false;
				_isPreviewValueString = true;
			}
			_valueString = buffer.toString();
			addCopiedDrillIndex(copiedDrillIndex);
		}
		return isCopied;
	}

	public void addCopiedDrillIndex(String copiedDrillIndex) {
		// Created on first use, so isCopied stays false until a copy happens.
		if (_copiedDrillIndices == null) {
			_copiedDrillIndices = new ArrayList();
		}
		_copiedDrillIndices.add(copiedDrillIndex);
	}

}
