/*
 * Keeps per-owner factor and response maps in static weak-keyed tables, and converts design matrix
 * factor values to each factor's declared value type. An owner must be registered before the map
 * getters return anything but null. Registering again keeps the existing maps, and entries go away
 * on unregister or once the owner is no longer strongly reachable. Conversion here uses the
 * standard valueOf parsers, which differ from FactorType.validateValue: "1" becomes false for
 * BOOLEAN, and "abc" for DOUBLE throws NumberFormatException.
 */
package com.ralnoro.analytics.simulation.designexperiment;

import com.ralnoro.analytics.simulation.SimModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class DOEService
{
	/**
	 * Static, so every caller shares one table. Weak keys do not keep an owner alive.
	 */
	private static WeakHashMap<Object, HashMap<String, Object>> _factorMaps = new WeakHashMap<Object, HashMap<String, Object>>();
	private static WeakHashMap<Object, HashMap<String, Object>> _responseMaps = new WeakHashMap<Object, HashMap<String, Object>>();

	public static void register(Object owner)
	{
		if (!_factorMaps.containsKey(owner)) {
			// SimModel owners get a FactorAnchorMap, which links anchors that share a factor name.
			// Other owners get plain insertion-ordered maps.
			if (owner instanceof SimModel) {
				// FactorAnchorMap holds FactorAnchor values, so it is stored through a raw map type
				_factorMaps.put(owner, (HashMap) new FactorAnchorMap());
			} else {
				_factorMaps.put(owner, new LinkedHashMap<String, Object>());
			}
		}
		if (!_responseMaps.containsKey(owner)) {
			_responseMaps.put(owner, new LinkedHashMap<String, Object>());
		}
	}

	public static void unregister(Object owner)
	{
		_factorMaps.remove(owner);
		_responseMaps.remove(owner);
	}

	public static Map<String, Object> getFactorMap(Object owner)
	{
		return _factorMaps.get(owner);
	}

	public static Map<String, Object> getResponseMap(Object owner)
	{
		return _responseMaps.get(owner);
	}

	public static String[] matchFactors(Object owner1, Object owner2)
	{
		throw new UnsupportedOperationException("yet to support");
	}

	public static String[] matchResponses(Object owner1, Object owner2)
	{
		throw new UnsupportedOperationException("yet to support");
	}

	/**
	 * Converts every point's value for each matrix factor in place. Returns false if any factor
	 * name is absent from factorMap, but a missing factor is skipped, not fatal, so the rest are
	 * still converted. Map values must be Factor objects, since each is cast.
	 */
	public static boolean validateDesignMatrix(Map<String, Object> factorMap, DesignMatrix designMatrix)
	{
		boolean isValid = true;
		String[] factors = designMatrix.getFactors();
		for (int fidx = 0; fidx < factors.length; fidx++) {
			Factor factor = (Factor) factorMap.get(factors[fidx]);
			if (factor == null) {
				isValid = false;
			} else {
				for (int pidx = 0; pidx < designMatrix.getPointCount(); pidx++) {
					Object oldValue = designMatrix.getPoint(pidx).getFactorValue(factors[fidx]);
					Object value = validateFactorValue(factor.getType().getValueType(), factors[fidx], oldValue);
					// This is a reference comparison: the point is rewritten only when conversion
					// produced a different object.
					if (value != oldValue) {
						designMatrix.getPoint(pidx).setFactorValue(factors[fidx], value);
					}
				}
			}
		}

		return isValid;
	}

	public static Object validateFactorValue(FactorValueType valueType, String factorName, Object value)
	{
		Object matchedV = value;
		switch (valueType) {
			case DOUBLE: {
				matchedV = Double.valueOf(value.toString());
				break;
			}

			case INTEGER: {
				if (value instanceof Number) {
					// Numbers are truncated, so 2.7 gives 2, while the string "2.7" would throw
					// NumberFormatException.
					matchedV = ((Number) value).intValue();
				} else {
					matchedV = Integer.valueOf(value.toString());
				}
				break;
			}

			case BOOLEAN: {
				matchedV = Boolean.valueOf(value.toString());
				break;
			}

			case TEXT: {
				matchedV = value.toString();
				break;
			}

			default: {
				matchedV = value;
				break;
			}
		}
		return matchedV;
	}
}
