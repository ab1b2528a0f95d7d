package com.ralnoro.analytics.mfg.warranty.coreapi.lookup.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * DTO object for class <code>LookupField</code>
 */
public class LookupField extends BaseField {

    private static final long serialVersionUID = 16448L;

    private TableMetadata _tableMeta;
    private List _variableIds;
    private InputFieldValidator _validator;

    /**
     * The custom constructor
     */
	public LookupField(
        ID ifid,
        ID groupId,
        int seqNo,
        InputFieldType type,
        String name,
        String label,
        TableMetadata lookupTableMetadata,
        List variableIds,
        InputFieldValidator validator
    ) {
        super(ifid, groupId, seqNo, type, name, label);
        _tableMeta = lookupTableMetadata;
        // A null list becomes an empty list, so getVariableIds and hasRestrictedVariableIds never
        // see null here.
        _variableIds = variableIds != null ? variableIds : new ArrayList();
        _validator = validator;
    }
	
	/**
	 * This method determines if <code>this</code> object has
	 * one of the restricted variableIds
	 * @param restrictedVariableIds
	 * @return True if the variableIds restrict access to the
	 * object
	 * embeded into this object
	 *
	 */
	public boolean hasRestrictedVariableIds(final List<String> restrictedVariableIds) {
		// Returns true as soon as any one restricted id is among this field's variable ids. An
		// empty argument list gives false, and a null argument throws NullPointerException.
		boolean restricted = false;
		boolean continueChecking = true;
		final int size = restrictedVariableIds.size();
		for (int i = 0; i < size && continueChecking; i++) {
			String variableId = restrictedVariableIds.get(i);
			// Each string is wrapped in a new ID before the lookup, so the match depends on
			// ID.equals rather than on string comparison.
			if (_variableIds.contains(new ID(variableId))) {
				restricted = true;
				// Ends the loop at the first match; the later ids are not checked.
				continueChecking = false;
			}
		}
		return restricted;
	
	}

    /**
     * Returns the lookup table metadata.
     */
    public TableMetadata getLookupTable() {
        return _tableMeta;
    }

    /**
     * Sets the lookup table metadata.
     */
    public void setLookupTable(TableMetadata tableMeta) {
        _tableMeta = tableMeta;
    }

    /**
     * Returns the variable ids.
     */
    public List getVariableIds() {
        return _variableIds;
    }

    /**
     * Returns the validator.
     */
    public InputFieldValidator getValidator() {
        return _validator;
    }
    
    
}
