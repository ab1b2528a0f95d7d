package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionAttributeSelectionsHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueStringGenerator;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute;

import java.util.List;

/**
 * Builds a selections holder from the input field's label and its current values rendered as a
 * single string.
 */
public class InputFieldSelectionsCommand extends
		BaseDataSelectionAttributeSelectionsCommand {

	/** Input field holding the list of currently selected values */
	private InputField _inputField;
	
	/**
	 * Creates an instance of this command with the given input field holding
	 * the list of currently selected values.
	 * @param inputField input field with the current values
	 */
	public InputFieldSelectionsCommand(InputField inputField) {
		_inputField = inputField;
	}

	protected DataSelectionAttributeSelectionsHolder getSelectionsHolder() 
		throws Exception {
		
		//generate the value string
		StringBuffer buf = new StringBuffer();
		SearchOption searchOption = null;
		// Only a DataSelectionAttribute carries a search option, so other input fields pass null.
		if (_inputField instanceof DataSelectionAttribute) {
			searchOption = ((DataSelectionAttribute) _inputField).getCurrentSearchOption();
		}
		List currentValues = _inputField.getCurrentValues();
		// The generator appends into buf, and the whole list of current values and its size are
		// passed to it.
		InputFieldValueStringGenerator.getValueString(
				_inputField.getType(), 
				searchOption, 
				_inputField.getRangeType(), 
				_inputField.getExclusionFlag(),
				currentValues, 
				buf, 
				currentValues.size());
		String currentValueString = buf.toString();
		
		return new DataSelectionAttributeSelectionsHolder(
				_inputField.getLabel(), currentValueString);
	}

}
