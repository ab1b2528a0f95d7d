package com.ralnoro.analytics.simulation.datastream;

import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.datastream.distribution.Distribution;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds utility methods to work with data streams.
 * 
 */
public class DataStreamUtilities {
	/**
	 * Tolerance used when comparing double values.
	 */
	public static final double EPSILON = 5E-16;

	/**
	 * Zero minus.
	 */
	public static final double ZERO_M = -5E-16;

	/**
	 * Zero plus.
	 */
	public static final double ZERO_P = 5E-16;

	/**
	 * One minus.
	 */
	public static final double ONE_M = 0.9999999999999994;

	/**
	 * One plus.
	 */
	public static final double ONE_P = 1.0000000000000004;

	/**
	 * Delimiter between different objects in InputDataPolicy object description.
	 */
	public static final String INPUT_DATA_POLICY_DELIMITER = ":";

	/**
	 * Maps each primitive Class to its wrapper so isInstance and getConstructor can work on boxed
	 * values; filled once in the static block.
	 */
	private static HashMap<Class, Class> primitiveTypes;

	static {
		primitiveTypes = new HashMap<Class, Class>();
		primitiveTypes.put(Boolean.TYPE, Boolean.class);
		primitiveTypes.put(Byte.TYPE, Byte.class);
		primitiveTypes.put(Character.TYPE, Character.class);
		primitiveTypes.put(Short.TYPE, Short.class);
		primitiveTypes.put(Integer.TYPE, Integer.class);
		primitiveTypes.put(Long.TYPE, Long.class);
		primitiveTypes.put(Float.TYPE, Float.class);
		primitiveTypes.put(Double.TYPE, Double.class);
		primitiveTypes.put(Void.TYPE, Void.class);
	}

	/**
	 * Returns parameter names
	 * 
	 * @param streamClass
	 *            data stream class
	 * @return Parameter names
	 */
	public static String[] getParameterNames(Class<? extends DataStream> streamClass) {
		ArrayList<String> parameters = new ArrayList<String>();
		// Scans from the concrete class upward and stops before AbstractDataStream, so its fields
		// and those above it are never read. If streamClass does not descend from
		// AbstractDataStream, getSuperclass reaches null and the next getDeclaredFields throws
		// NullPointerException.
		for (Class clazz = streamClass; clazz != AbstractDataStream.class; clazz = clazz.getSuperclass()) {

			Field[] fields = clazz.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				StreamParameter parameter = fields[i].getAnnotation(StreamParameter.class);

				if (parameter != null) {
					parameters.add(parameter.name());
				}
			}
		}
		// Subclass parameters come before superclass ones; within one class the order of
		// getDeclaredFields is not specified by Java.
		return parameters.toArray(new String[0]);
	}

	/**
	 * Searches and returns parameter with specified name
	 * 
	 * @param streamClass
	 *            data stream
	 * @param parameterName
	 *            parameter name
	 * @return Found parameter
	 */
	public static StreamParameter findParameter(Class<? extends DataStream> streamClass, String parameterName) {
		StreamParameter result = null; // may be null
		for (Class clazz = streamClass; clazz != AbstractDataStream.class; clazz = clazz.getSuperclass()) {

			Field[] fields = clazz.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				result = fields[i].getAnnotation(StreamParameter.class);
				// Names match case-sensitively and the first hit wins; subclasses are searched
				// before superclasses, so a subclass parameter shadows a same-named one above it.
				if ((result != null) && (result.name().equals(parameterName))) {
					return result; // reference returned!
				}
			}
		}
		return null;
	}

	/**
	 * Indicates whether given parameter is associated with deprecated field
	 * 
	 * @param streamClass
	 *            data stream
	 * @param parameterName
	 *            parameter name
	 * @return <i>true</i> if parameter is deprecated; otherwise returns <i>false</i>
	 */
	public static boolean isParameterDeprecated(Class<? extends DataStream> streamClass, String parameterName) {
		StreamParameter parameter = null;
		for (Class clazz = streamClass; clazz != AbstractDataStream.class; clazz = clazz.getSuperclass()) {

			Field[] fields = clazz.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				parameter = fields[i].getAnnotation(StreamParameter.class);
				if ((parameter != null) && (parameter.name().equals(parameterName))) {
					// Deprecation is read from the field that carries the first matching
					// parameter; unknown names give false.
					return fields[i].getAnnotation(Deprecated.class) != null;
				}
			}
		}
		return false;
	}

	/**
	 * Returns all defined parameters
	 * 
	 * @param streamClass
	 *            data stream
	 * @return Defined parameters
	 */
	public static StreamParameter[] findParameters(Class<? extends DataStream> streamClass) {
		ArrayList<Annotation> parameters = new ArrayList<Annotation>();
		for (Class clazz = streamClass; clazz != AbstractDataStream.class; clazz = clazz.getSuperclass()) {

			Field[] fields = clazz.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				StreamParameter parameter = fields[i].getAnnotation(StreamParameter.class);
				if (parameter != null) {
					parameters.add(parameter);
				}
			}
		}
		return parameters.toArray(new StreamParameter[0]);
	}

	/**
	 * Sets value for the declared parameter
	 * 
	 * @param stream
	 *            data stream
	 * @param name
	 *            parameter name
	 * @param value
	 *            parameter value
	 */
	public static void setParameter(DataStream stream, String name, Object value) {
		// The name is trimmed before lookup, so " Mean " finds "Mean"; null or blank names are
		// rejected.
		if ((name == null) || ((name = name.trim()).length() == 0)) {
			throw new IllegalArgumentException("null/empty parameter name");
		}

		StreamParameter parameter = findParameter(stream.getClass(), name);
		if (parameter == null) {
			throw new IllegalArgumentException("parameter '" + name + "' can not be found");
		}

		// StreamParameter:  wrap primitive type

		Class originalValueType = parameter.valueType(), valueType = originalValueType;
		// A null value skips conversion and is passed to the setter as is.
		if (value != null) {
			try {
				if (valueType.isPrimitive()) {
					// The wrapper is used because the value arrives boxed; originalValueType is
					// kept because the setter is looked up by the declared, possibly primitive,
					// type.
					valueType = primitiveTypes.get(originalValueType);
				}
				if (!valueType.isInstance(value)) {
					if (valueType == Object.class) {

						// any value is accepted as is

					} else {
						// Converts through a wrapper constructor taking the value's runtime class,
						// e.g. Double(String) turns "2.5" into 2.5. A value type without such a
						// constructor ends in SimException.
						Constructor valueConstructor = valueType.getConstructor(new Class[] { value.getClass() });
						value = valueConstructor.newInstance(new Object[] { value });
					}
				}
			}
			catch (Exception ex) {
				throw new SimException("invalid value '" + value + "' for parameter '" + name + "'", ex);
			}
		}

		// Setter method:  can be explicitly specified in parameter
		// or falls back to 'setParameterEx'

		String setterName = parameter.setter();
		try {
			if ((setterName != null) && (setterName.length() != 0)) {
				// An explicit setter must be public and take exactly originalValueType, e.g.
				// double rather than Double.
				Method setter = stream.getClass().getMethod(setterName, new Class[] { originalValueType });
				setter.invoke(stream, new Object[] { value });
			} else {
				setterName = "setParameterEx";
				Method setter = null;
				try {
					// The typed setParameterEx(String, type) is preferred; the (String, Object)
					// form is the fallback. Both must be public.
					setter = stream.getClass().getMethod(setterName, new Class[] { String.class, originalValueType });
				}
				catch (NoSuchMethodException ex) {
					setter = stream.getClass().getMethod(setterName, new Class[] { String.class, Object.class });
				}
				setter.invoke(stream, new Object[] { name, value });
			}
		}
		catch (NoSuchMethodException ex) {
			throw new SimException("parameter '" + name + "' has no suitable setter method", ex);
		}
		catch (InvocationTargetException ex) {
			java.lang.Throwable cause = ex;
			String message = ex.getLocalizedMessage();
			// Walks the cause chain to the first exception with a message and rethrows it
			// unwrapped when it is unchecked, so a setter's IllegalArgumentException reaches
			// callers such as adjustStream as is. A checked one, or no message anywhere, is
			// wrapped in SimException.
			while ((message == null) && (cause != null)) {
				cause = cause.getCause();
				message = (cause == null) ? null : cause.getLocalizedMessage();
			}
			if ((message != null) && (cause instanceof RuntimeException)) {
				throw (RuntimeException) cause;
			}
			if ((message != null) && (cause instanceof Error)) {
				throw (Error) cause;
			}
			throw new SimException("Can't invoke setter method for parameter '" + name + "'", ex);
		}
		catch (IllegalAccessException ex) {
			throw new SimException("Can't invoke setter method for parameter '" + name + "'", ex);
		}
	}

	/**
	 * Gets value for the declared parameter
	 * 
	 * @param stream
	 *            data stream
	 * @param name
	 *            parameter name
	 * @return Parameter value
	 */
	public static Object getParameter(DataStream stream, String name) {
		StreamParameter parameter = findParameter(stream.getClass(), name);
		if (parameter == null) {
			throw new IllegalArgumentException("parameter not defined:  " + name);
		}
		return getParameterValue(stream, name, parameter);
	}

	/**
	 * Gets value of the parameter itself
	 * 
	 * @param stream
	 *            data stream
	 * @param name
	 *            parameter name
	 * @param annotation
	 *            parameter
	 * @return Parameter value
	 */
	private static Object getParameterValue(DataStream stream, String name, StreamParameter annotation) {
		Object result = null;
		String getterName = annotation.getter();
		try {
			if ((getterName != null) && (getterName.length() != 0)) {
				// An explicit getter must be public and take no arguments; otherwise
				// getParameterEx(String) must exist.
				Method getter = stream.getClass().getMethod(getterName, new Class[0]);
				result = getter.invoke(stream, new Object[0]);
			} else {
				getterName = "getParameterEx";
				Method getter = stream.getClass().getMethod(getterName, new Class[] { String.class });
				result = getter.invoke(stream, new Object[] { name });
			}
		}
		catch (java.lang.NoSuchMethodException ex) {
			throw new SimException("parameter '" + name + "' has no suitable getter method", ex);
		}
		catch (java.lang.Exception ex) {
			// Any other failure, including an exception thrown by the getter itself, is wrapped in
			// SimException.
			throw new SimException("Can't invoke getter method", ex);
		}
		return result;
	}

	/**
	 * Validate parameter value
	 * 
	 * @param streamClass
	 *            stream class
	 * @param name
	 *            parameter name
	 * @param value
	 *            parameter value
	 * @return Validated parameter value, possibly wrapped into type object
	 */
	public static Object validateParameterValue(Class<? extends DataStream> streamClass, String name, Object value) {
		if ((name == null) || ((name = name.trim()).length() == 0)) {
			throw new IllegalArgumentException("null/empty parameter name");
		}

		StreamParameter parameter = findParameter(streamClass, name);
		if (parameter == null) {
			throw new IllegalArgumentException("parameter '" + name + "' can not be found");
		}

		// A null value needs no conversion or checks; composeDescription then omits the parameter.
		if (value == null) {
			return null;
		}

		// StreamParameter:  wrap primitive type

		Class originalValueType = parameter.valueType(), valueType = originalValueType;
		try {
			if (originalValueType.isPrimitive()) {
				// A Void value type means the value is ignored and nothing is described.
				if (originalValueType == Void.TYPE) {
					// it looks like user leaves parameter value empty,
					// assume that's OK
					return null;
				}
				valueType = primitiveTypes.get(originalValueType);
			}
			if (!valueType.isInstance(value)) {
				if (valueType == Object.class) {

					// any value is accepted as is

				} else {
					// Unlike setParameter, conversion here goes through toString and a String
					// constructor. For example, Integer 3 for a Double parameter becomes new
					// Double("3") = 3.0.
					Constructor valueConstructor = valueType.getConstructor(new Class[] { String.class });
					value = valueConstructor.newInstance(new Object[] { value.toString() });
				}
			}
		}
		catch (Exception ex) {
			// A conversion failure returns null instead of throwing, so composeDescription
			// silently leaves the parameter out.
			return null;
		}

		// parameter constraints:  each is either a bound prefixed with
		// >, >=, < or <=, or a plain level the value must match

		boolean found = true;
		String[] constraints = parameter.constraints();
		boolean hasConstraints = true;
		// Constraints are checked only if every entry is non-blank after trimming; a single blank
		// entry turns off all checks for this parameter.
		for (int i = 0; hasConstraints && i < constraints.length; i++) {
			constraints[i] = constraints[i].trim();
			hasConstraints = constraints[i].length() > 0;
		}
		// Only Number value types are range- or level-checked; values of any other type pass
		// unchecked.
		if (hasConstraints && Number.class.isAssignableFrom(valueType)) {
			boolean isDouble = valueType == java.lang.Double.class;
			double primValue = Double.valueOf(value.toString()).doubleValue();

			// Every part of this pattern is optional, so find() always succeeds at index 0,
			// possibly with an empty match. For example ">=0.5" gives operator ">=" and limit 0.5,
			// "3" gives an empty operator and level 3, and "=3" gives "=", which also falls to the
			// level branch.
			String patternStr = "[><]?[=]?";
			Pattern pattern = Pattern.compile(patternStr);
			Boolean isForLevels = true;
			boolean hasMismatchedLevel = false;
			boolean hasMatchedLevel = false;

			// The loop stops at the first failed bound, so bounds are combined with AND.
			for (int i = 0; found && i < constraints.length; i++) {
				constraints[i] = constraints[i].trim();
				Matcher matcher = pattern.matcher(constraints[i]);
				matcher.find();
				String valueStr = constraints[i].substring(matcher.end());
				double limit;
				try {
					limit = Double.valueOf(valueStr).doubleValue();
				}
				catch (Exception ex) {
					// A constraint whose limit is not a number is reported as a malformed
					// annotation rather than as an invalid value.
					throw new IllegalArgumentException("parameter " + name + "has wrong value constraint");
				}

				String operator = matcher.group();
				if (operator.equals(">=")) {
					found = primValue >= limit;
					isForLevels = false; // so assume any entry not listed is valid
				} else if (operator.equals("<=")) {
					found = primValue <= limit;
					isForLevels = false; // so assume any entry not listed is valid
				} else if (operator.equals(">")) {
					found = primValue > limit;
					isForLevels = false; // so assume any entry not listed is valid
				} else if (operator.equals("<")) {
					found = primValue < limit;
					isForLevels = false; // so assume any entry not listed is valid
				} else {
					// A level matches within EPSILON, so 2.0 matches level "2" but 2.0000001 does
					// not.
					found = Math.abs(primValue - limit) <= EPSILON;
					if (!found) {
						hasMismatchedLevel = true; // assume entry listed is invalid
					} else {
						hasMatchedLevel = true; // assume this entry valid
					}
					// While only levels have been seen, a mismatch does not stop the loop, so a
					// later level can still match.
					if (isForLevels) {
						found = true; // for = levels, continue to validate all
					}
				}
				// Once a bound has been seen, any level mismatch so far makes the value invalid
				// and ends the loop.
				if (!isForLevels && found && hasMismatchedLevel) {
					found = false; // a level mismatch combined with bound constraints makes the value invalid
				}
			}
			if (isForLevels && hasMismatchedLevel && !hasMatchedLevel) {
				found = false; // if constraints are specified as levels and inputValue is not in the list, it's invalid
			}
		}
		if (!found) {
			throw new IllegalArgumentException("value of parameter '" + name + "' is not valid");
		}

		return value;
	}

	/**
	 * Creates data stream object using given description
	 * 
	 * @param description
	 *            description
	 * @return Data stream object
	 */
	public static DataStream createStream(String description) {
		// Format is "(class==a.B; Mean==2)": phrases are split on ';' and each on "==". The first
		// name loses its leading '(' and the last value its trailing ')'.
		String[] parameters = description.split(";");
		if (parameters.length == 0) {
			return null;
		}

		String[] names = new String[parameters.length];
		String[] values = new String[parameters.length];

		int classParameter = -1;
		for (int i = 0; i < parameters.length; i++) {

			// parse "name=value":  this format must be valid exactly

			String[] nameValuePair = parameters[i].split("==");
			if (nameValuePair.length != 2) {

				// empty string is also valid (parameter without value)

				if (nameValuePair.length != 1) {
					throw new IllegalArgumentException("wrong data stream description");
				}
				nameValuePair = new String[] { nameValuePair[0], null };
			}

			names[i] = nameValuePair[0];
			values[i] = nameValuePair[1];

			// parse first string

			if (i == 0) {
				names[i] = names[i].replaceFirst("\\(*", "");
			}

			// parse last string

			if (i == parameters.length - 1) {
				// Strips every trailing ')', e.g. "2))" becomes "2", or from the name when the
				// parameter has no value.
				while ((values[i] != null) && (values[i].length() > 0) && (values[i].lastIndexOf(")") == (values[i].length() - 1))) {
					values[i] = values[i].substring(0, values[i].lastIndexOf(")"));
				}
				if (values[i] == null) {
					names[i] = names[i].replaceFirst("\\)+\\s*$", "");
				}
			}

			// searching 'class' parameter

			if (names[i].equalsIgnoreCase("class")) {
				classParameter = i;
			}
		}

		// class parameter must present

		if (classParameter < 0) {
			throw new IllegalArgumentException("wrong data stream description");
		}

		// create instance of stream

		DataStream newStream = null;
		try {
			// The value must be a fully qualified class name with a public no-argument
			// constructor; any failure becomes IllegalArgumentException.
			Class clazz = Class.forName(values[classParameter]);

			newStream = (DataStream) clazz.newInstance();
		}
		catch (Exception ex) {
			throw new IllegalArgumentException("wrong data stream description", ex);
		}

		// set stream parameters

		for (int i = 0; i < parameters.length; i++) {
			if (i != classParameter) {
				// Values stay Strings here; setParameter converts them through the wrapper's
				// String constructor.
				setParameter(newStream, names[i], values[i]);
			}
		}

		return newStream;
	}

	/**
	 * Adjusts given data stream using given description, creating a new stream if needed
	 * 
	 * @param stream
	 *            data stream to adjust
	 * @param description
	 *            description
	 * @return Data stream object
	 */
	public static DataStream adjustStream(DataStream stream, String description) {

		if (stream == null) {
			return createStream(description);
		}

		String[] parameters = description.split(";");
		if (parameters.length == 0) {
			return null;
		}

		String[] names = new String[parameters.length];
		String[] values = new String[parameters.length];

		int classParameter = -1;
		for (int i = 0; i < parameters.length; i++) {

			// parse "name=value":  this format must be valid exactly

			String[] nameValuePair = parameters[i].split("==");

			// A phrase without "==" gets a null value; a phrase with more than one "==" is
			// rejected.
			if (nameValuePair.length == 1) {
				nameValuePair = new String[] { nameValuePair[0], null };
			}

			if (nameValuePair.length != 2) {
				throw new IllegalArgumentException("wrong data stream description");
			}

			names[i] = nameValuePair[0];
			values[i] = nameValuePair[1];

			// parse first string

			if (i == 0) {
				// Also drops leading whitespace before the parentheses.
				names[i] = names[i].replaceFirst("\\s*\\(*", "");
			}

			names[i] = names[i].trim();

			// parse last string

			if (i == parameters.length - 1) {
				if (values[i] != null) {
					// The length check ends the loop when the whole value was parentheses.
					while ((values[i].length() > 0) && (values[i].lastIndexOf(")") == (values[i].length() - 1))) {
						values[i] = values[i].substring(0, values[i].lastIndexOf(")"));
					}
				} else {
					// remove ')'

					if ((names[i] != null) && names[i].equals(")")) {
						names[i] = null;
					}
				}
			}
			// searching 'class' parameter

			if (names[i] != null) {
				if (values[i] != null) {
					values[i] = values[i].trim();
				}
				if (names[i].equalsIgnoreCase("class")) {
					classParameter = i;
				}
			}
		}

		DataStream newStream = null;
		// Without a class phrase, the given stream itself is modified and returned.
		if (classParameter < 0) {
			newStream = stream;
		} else {

			// create instance of stream

			try {
				String className = values[classParameter];
				// Registered stream types are looked up first; only unknown names are resolved by
				// Class.forName.
				Class clazz = DataStreamManager.getInstance().getStreamType(className);
				if (clazz == null) {
					String SASSimPath = "com.ralnoro.analytics.simulation.datastream.";

					if (className.startsWith(SASSimPath)) {

						// for example, predefined distribution classes

						clazz = Class.forName(className);
					} else {
						// Runs of two or more spaces collapse to one, e.g. "A  B" becomes "A B".
						if (className.contains("  ")) {
							className = className.replaceAll("\\s{2,}", " ");
						}

						// look the class up in the distribution package

						String anotherClassName = SASSimPath + "distribution." + className;

						clazz = Class.forName(anotherClassName);
					}
				}

				// The same class reuses the existing instance, so parameters not listed in the
				// description keep their current values.
				if (clazz == stream.getClass()) {
					newStream = stream;
				} else if (Distribution.class.isAssignableFrom(clazz) && stream instanceof Distribution) {
					try {
						Constructor constructor = clazz.getConstructor(new Class[] { RandomStream.class });
						newStream = (DataStream) constructor.newInstance(new Object[] { ((Distribution) stream).getRandomStream() });
					}
					catch (Exception ex) {
						// fall back to the no-argument constructor below
					}
				}
				if (newStream == null) {
					newStream = (DataStream) clazz.newInstance();
				}

			}
			catch (Exception ex) {
				throw new IllegalArgumentException("wrong data stream description", ex);
			}
		}

		// check that all parameters can support null values

		for (int i = 0; i < parameters.length; i++) {
			// Runs before any setter, so a phrase without a value is rejected before the stream is
			// changed. Such a phrase is accepted only for a String parameter and is then skipped
			// when setting.
			if (i != classParameter && names[i] != null && values[i] == null) {
				StreamParameter sp = findParameter(newStream.getClass(), names[i]);
				if (sp == null || sp.valueType() != String.class) {
					throw new IllegalArgumentException("wrong data stream description");
				}
			}
		}

		// set stream parameters

		for (int i = 0; i < parameters.length; i++) {
			if (names[i] != null) {
				try {
					if (i != classParameter && values[i] != null) {
						setParameter(newStream, names[i], values[i]);
					}
				}
				catch (IllegalArgumentException ex) {
					// check that user doesn't just put ';' in middle of distribution description
					if (values[i].length() > 0 || !names[i].equalsIgnoreCase("Random Stream Seed")) {
						throw new IllegalArgumentException(ex.getMessage(), ex);
					}
				}
			}
		}

		return newStream;
	}

	/**
	 * Returns description for data stream
	 * 
	 * @param stream
	 *            data stream
	 * @return Data stream description
	 */
	public static String getDescription(DataStream stream) {
		StreamParameter[] parameters = findParameters(stream.getClass());

		// Produces the format that createStream and adjustStream parse; values come from toString,
		// and null values are left out.
		String result = "class==" + stream.getClass().getName();
		for (StreamParameter parameter : parameters) {
			String name = parameter.name();
			if (name != null) {
				Object value = getParameterValue(stream, name, parameter);
				if (value != null) {
					result += "; " + name + "==" + value;
				}
			}
		}
		return "(" + result + ")";
	}

	/**
	 * Constructs description using given specification
	 * 
	 * @param streamClass
	 *            class
	 * @param parameterNames
	 *            names
	 * @param parameterValues
	 *            values
	 * @return Description
	 */
	public static String composeDescription(Class<? extends DataStream> streamClass, String[] parameterNames,
			Object[] parameterValues) {
		String result = "class==" + streamClass.getName();
		for (int i = 0; i < parameterNames.length; i++) {
			String name = parameterNames[i];
			if (name != null) {
				// Values are validated first: ones that fail conversion are omitted, and
				// out-of-constraint ones throw. parameterValues must be at least as long as
				// parameterNames.
				Object value = validateParameterValue(streamClass, parameterNames[i], parameterValues[i]);
				if (value != null) {
					result += "; " + name + "==" + value;
				}
			}
		}
		return "(" + result + ")";
	}
}
