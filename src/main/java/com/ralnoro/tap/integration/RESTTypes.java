/*
 * Maps each REST type name to an internal DataTypes value plus an array flag, and back again. A
 * static block indexes every constant twice: once by REST name, and once by DataTypes in one of
 * two maps chosen by the array flag. fromString and fromDataTypes are therefore single map
 * lookups, and each throws RuntimeException when nothing matches.
 */
package com.ralnoro.tap.integration;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration that maps REST type names to internal RTDM types.
 *
 */
public enum RESTTypes {

		rBoolean(DataTypes.BOOLEAN, false, "boolean"),
		rInteger(DataTypes.INT, false, "integer"),
		rDecimal(DataTypes.FLOAT, false, "decimal"),
		rDateTime(DataTypes.DATETIME, false, "dateTime"),
		rString(DataTypes.STRING, false, "string"),

		/**
		 * rTable has no array counterpart, so fromDataTypes(TABLE, true) finds nothing and throws.
		 */
		rTable(DataTypes.TABLE, false, "table"),
		
		rBooleanArray(DataTypes.BOOLEAN, true, "booleanArray"),
		rIntegerArray(DataTypes.INT, true, "integerArray"),
		rDecimalArray(DataTypes.FLOAT, true, "decimalArray"),
		rDateTimeArray(DataTypes.DATETIME, true, "dateTimeArray"),
		rStringArray(DataTypes.STRING, true, "stringArray");

		private static final Map<String, RESTTypes> _nameMap = new HashMap<String, RESTTypes>();
		private static final Map<DataTypes, RESTTypes> _dataTypeMap = new HashMap<DataTypes, RESTTypes>();
		private static final Map<DataTypes, RESTTypes> _dataTypeArrayMap = new HashMap<DataTypes, RESTTypes>();

		static {
			for (RESTTypes rt : RESTTypes.values()) {
				_nameMap.put(rt.getRestName(), rt);

				// Each DataTypes value appears twice, once as a scalar and once as an array, so
				// the two forms go into separate maps. In a single map the array constant would
				// overwrite the scalar entry for the same key.
				if (rt.isArray())
					_dataTypeArrayMap.put(rt.getRtdmType(), rt);
				else
					_dataTypeMap.put(rt.getRtdmType(), rt);
			}
		}

		private final DataTypes _rtdmType;
		private final boolean _isArray;
		private final String _restName;

		private RESTTypes(DataTypes rtdmType, boolean isArray, String restName) {
			_rtdmType = rtdmType;
			_isArray = isArray;
			_restName = restName;
		}

		public DataTypes getRtdmType() {
			return _rtdmType;
		}

		public boolean isArray() {
			return _isArray;
		}

		public String getRestName() {
			return _restName;
		}

		public static RESTTypes fromString(String name) {
			RESTTypes retVal = _nameMap.get(name);

			if (retVal == null) {
				// Lookup is exact and case-sensitive: "integer" gives rInteger while "Integer"
				// throws. A null name also finds no entry and throws.
				throw new RuntimeException("Unsupported type for REST operations: " + name);
			}

			return retVal;
		}

		public static RESTTypes fromDataTypes(DataTypes dataType, boolean isArray) {
			RESTTypes retVal;

			if (isArray)
				retVal = _dataTypeArrayMap.get(dataType);
			else
				retVal = _dataTypeMap.get(dataType);

			if (retVal == null) {
				throw new RuntimeException("Unsupported type for REST operations: " + dataType.toString());
			}

			return retVal;
		}
	}
