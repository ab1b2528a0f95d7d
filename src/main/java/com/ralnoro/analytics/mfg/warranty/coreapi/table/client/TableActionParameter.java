package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.RangeType;

import java.util.List;

/**
 * TableActionParameter defines an input to a table action.
 * 
 */
public class TableActionParameter extends InputField {

	/** for serialization */
	private static final long serialVersionUID = 0x4040L;

	/**
	 * TableActionParameter is essentially a wrapper for InputField.
	 * @param seqNo   relative position of this parameter
	 * @param type    input type of parameter
	 * @param name    java lang bean property name (input field DTO)
	 * @param label   label
	 * @param vals    if enumerated, list of EnumValueDO values
	 * @param validator  a validator for the parameter
	 */
	public TableActionParameter(int seqNo, InputFieldType type, String name, String label, List vals, InputFieldValidator validator) {
		// NOTE: id is name
	   super(new ID(name), null, seqNo, type, name, label, vals, validator, false, 1, 1, true, RangeType.NONE, null, null, vals.isEmpty());
	}
}
