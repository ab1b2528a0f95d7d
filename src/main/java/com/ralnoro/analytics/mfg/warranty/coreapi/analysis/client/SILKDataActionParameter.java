/*
 * Adds an optional variable name to a table action parameter. Values are wrapped so that each
 * carries its original object together with its string form.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableActionParameter;

import java.util.List;

public class SILKDataActionParameter extends TableActionParameter
{
	private static final long  serialVersionUID = 16576L;
	
	private String _variableName;
		
	public SILKDataActionParameter(int seqNo, InputFieldType fieldType, String paramName, String nlsLabel, List possibleValues, InputFieldValidator validator)
	{
		super(seqNo, fieldType, paramName, nlsLabel, possibleValues, validator);
	}

	public String getVariableName()
    {
       return _variableName;
    }
    
    public void setVariableName(String varName)
    {
       _variableName = varName;
    }
    
    public boolean hasVariable()
    {
       boolean result = false;
       // Any non-null name counts, including an empty string.
       if (_variableName != null)
       {
          result = true;
       }
       return result;
    }

	@Override
	protected InputFieldValue createInputFieldValue(Object value)
    {
       InputFieldValue converted = null;
       // The second argument is the value's toString: Integer 5 gives (5, "5"), and a null value
       // gives (null, null).
       converted = new InputFieldValue(value, (value == null ? null : value.toString()));
       return converted;
    }
}
