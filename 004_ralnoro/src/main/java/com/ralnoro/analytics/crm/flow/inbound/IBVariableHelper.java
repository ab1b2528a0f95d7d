/*
 * Turns a variable value object into its runtime value. A list is converted element by element,
 * using the element type that its list type code maps to. A single value is converted directly:
 * types 5 and 1 become Long and Double, types 2 to 4 pass through unchanged, and type 11 is
 * resolved through the flow's variable lookup for the given session and node.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts variable values, single or list, to their runtime objects.
 */
public class IBVariableHelper 
{
	public static Object getValue(CIFlow ciFlow, SID sid, String nodeId, IBVariableValueVO value) throws ApplicationException
	{
		Object result = value;
		if (result == null) {
			return result;
		}
		// Whether the value is a list depends on the runtime class of value.value, not on
		// value.type; for example, a type 8 list of two strings yields a new list with both
		// strings unchanged, converted as type 3.
		if (value.value instanceof List) {
			List<Object> values = (List) value.value;
			List<Object> resultList = new ArrayList(values.size());
			int simpleType;
			// map the list type to the type of its elements
			switch (value.type) {
				case 6:
					simpleType = 1;
					break;
				case 7:
					simpleType = 2;
					break;
				case 8:
					simpleType = 3;
					break;
				case 9:
					simpleType = 5;
					break;
				case 10:
					simpleType = 4;
					break;
				default:
					throw new RuntimeException("invalid list type:" + value.type + " " + value.value);
			}
			// For element types 1 and 5, a null element stays null; for the other types the
			// element is returned as is.
			for (Object obj : values) {
				resultList.add(getSimpleValue(ciFlow, sid, nodeId, obj, simpleType));
			}
			result = resultList;
		} else {
			result = getSimpleValue(ciFlow, sid, nodeId, value.value, value.type);
		}
		return result;
	}
	
	private static Object getSimpleValue(CIFlow ciFlow, SID sid, String nodeId, Object value, int desiredType) throws ApplicationException {
		Object result = null;
		switch (desiredType) {
			case 2:
				result = value;
				break;
			case 3:
				result = value;
				break;
			case 4:
				result = value;
				break;
			case 5:
				if( value != null ){
				    result = ((Number)value).longValue();
				}
				break;
			case 1:
				if( value != null ){
				    result = ((Number)value).doubleValue();
				}
				break;
			case 11:
				result = ciFlow.getVarInfo(sid, value.toString(), nodeId);
				break;
			// An unknown type code throws an unchecked exception whose message shows the value
			// rather than the type.
			default:
				throw new RuntimeException("unsupported type: " + value);
		}
		return result;
	}
}
