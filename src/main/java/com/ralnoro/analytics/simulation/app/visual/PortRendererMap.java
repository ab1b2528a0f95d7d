package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.block.Port;

import java.util.HashMap;

/**
 * <p>
 * Title: PortRendererMap.java
 * </p>
 * 
 * <p>
 * Description: Mapping between port types and renderers.
 * </p>
 * 
 */

class PortRendererMap {
	private static HashMap _map = new HashMap();

	static {
		_map.put(Port.ENTITY, new EntityPortRenderer());
		_map.put(Port.NUMBER, new ValuePortRenderer());
		_map.put(Port.BOOLEAN, new ValuePortRenderer());
		_map.put(Port.STRING, new ValuePortRenderer());
		_map.put(Port.USER_OBJECT, new ValuePortRenderer());
	}

	public static PortRenderer getRenderer(Object portType) {
		Object result = _map.get(portType);
		
		// special handling of the user object: match by type name
		if (result == null && portType != null && Port.USER_OBJECT.getName().equals(portType.toString())) {
			result = _map.get(Port.USER_OBJECT);
		}
		
		return (PortRenderer) result;
	}
}
