package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Inbound Variable operations
 * 
 */
public class IBVariableHelper {

	/**
	 * get the correct java value of an IBVariableValue.  The simple attributes are the java value.
	 * The List types are converted from IBVariableValues to a java List of typed java values.  If
	 * the variable value (ibv) is a variable reference, then the value of that variable is
	 * returned.
	 * 
	 * @param nodeId - id of the node
	 * @param  ibv - Inbound variable value
	 * @return a java object: either simple,  List of simple values
	 * @throws ApplicationException if a referenced variable can't be looked up
	 */
	public static Object getValue(CIFlow ciFlow, SID sid, String nodeId, IBVariableValueVO ibv )
		throws ApplicationException
	{
		// A null value is returned as null.
		Object result = ibv;
		if (ibv == null) {
			return result;
		}
		if (ibv.value instanceof List) {
			List vals = (List)ibv.value;
			List newVals = new ArrayList(vals.size());
			// map the list type to the type of its elements
			int newType;
			// A list type code maps to the code of its elements: 6 to 1, 7 to 2, 8 to 3, 9 to 5,
			// 10 to 4. Any other list type throws.
			switch (ibv.type) {
    		case 6:
    			newType = 1;  
    			break;
    		case 7:
    			newType = 2;  
    			break;
    		case 8:
    			newType = 3;  
    			break;
    		case 9:
    			newType = 5;  
    			break;
			case 10:
    			newType = 4;  
    			break;
			default:
				throw new RuntimeException("invalid list type:" + ibv.type + " " + ibv.value);
			}
			Iterator itr = vals.iterator();
			while (itr.hasNext()) {
				newVals.add(getSimpleValue(ciFlow, sid, nodeId, itr.next(), newType));
			}
			result = newVals;					
		}
		else {
			result = getSimpleValue(ciFlow, sid, nodeId, ibv.value, ibv.type);
		}
		return result;
	}
	
	/**
	 * Types 1 and 5 need a Number, so 3 becomes 3.0 or 3. Types 2, 3 and 4 pass the value through.
	 * Type 11 treats the value as a variable name and looks it up for nodeId. Any other type
	 * throws.
	 */
	private static Object getSimpleValue(CIFlow ciFlow, SID sid, String nodeId, Object value, int type)
		throws ApplicationException
	{
		Object result = null;
		switch (type) {
		case 1:
			result = ((Number)value).doubleValue();
			break;
		case 2:
		case 3:
		case 4:
			result = value;
			break;
		case 5:
			result = ((Number)value).intValue();
			break;
		case 11:
			// look up the referenced variable
			result = ciFlow.getVarInfo(sid, value.toString(), nodeId);
			break;

		default:
			throw new RuntimeException("unsupported type: " + value);
		}
		return result;
	}
}
