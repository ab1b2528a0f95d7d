package com.ralnoro.analytics.simulation.datastream;

import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.datastream.distribution.Distribution;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class contains utility methods for the DataStream class and its subclasses.
 */
public class DataStreamUtilities
{
	/**
	 * Specifies the maximum difference between two values of parameters that are accepted
	 * as being the same.
	 */
	public static final double EPSILON = 5e-16;
	/**
	 * ZERO_P and ZERO_M equal plus and minus EPSILON. ONE_M and ONE_P lie within 1e-15 below and
	 * above 1.
	 */
	public static final double ZERO_P = 5e-16;
	public static final double ZERO_M = -5e-16;
	public static final double ONE_M = 0.9999999999999994;
	public static final double ONE_P = 1.0000000000000004;

	public static final String INPUT_DATA_POLICY_DELIMITER = ":";

	/**
	 * Private inner HashMap for storing mapping between primitive types
	 * and their wrapper classes.
	 */
	private static HashMap<Class, Class> primitiveTypes = new HashMap<Class, Class>();
	
	/**
	 * Maps each primitive class to its wrapper, used to box declared value types before
	 * conversion.
	 */
	static
	{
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
	 * Returns the names of all parameters associated with a data stream class.
	 * @param streamClass The class of interest.
	 * @return The names of all parameters associated with the class.
	 */
	public static String[] getParameterNames(Class<? extends DataStream> streamClass)
	{
		ArrayList<String> parameters = new ArrayList<String>();

		// Fields are scanned from the subclass upward, stopping before AbstractDataStream, so
		// fields declared there or higher are never reported. streamClass must descend from
		// AbstractDataStream, since the walk stops only there.
		for(Class currentClass = streamClass; currentClass != AbstractDataStream.class; currentClass = currentClass.getSuperclass())
		{
			Field[] fields = currentClass.getDeclaredFields();

			for(int i = 0; i < fields.length; i++)
			{
				StreamParameter parameter = (StreamParameter)fields[i].getAnnotation(StreamParameter.class);

				if(parameter != null)
					parameters.add(parameter.name());
			}
		}

		return parameters.toArray(new String[0]);
	}


	/**
	 * Returns the annotation of the parameter with the specified name, or null
	 * when a parameter with the specified name does not belong to the class.
	 * @param streamClass The class of interest.
	 * @param parameterName The name of parameter of interest.
	 * @return The annotation of the parameter, or null if it is not found.
	 */
	public static StreamParameter findParameter(Class<? extends DataStream> streamClass, String parameterName)
	{
		Field[] fields;
		StreamParameter result = null;
		
		// The first match going upward wins, so a subclass parameter shadows a superclass one of
		// the same name. Names are compared case-sensitively.
		for(Class currentClass = streamClass; currentClass != AbstractDataStream.class; currentClass = currentClass.getSuperclass())
		{
			fields = currentClass.getDeclaredFields();

			for(int i = 0; i < fields.length; i++)
			{
				result = (StreamParameter)fields[i].getAnnotation(StreamParameter.class);

				if(result != null && result.name().equals(parameterName))
				{
					return result;
				}
			}
		}

		return null;
	}

	/**
	 * Returns whether a parameter specified by its name is a deprecated parameter of a given data stream class.
	 * @param streamClass The class.
	 * @param parameterName The name of parameter of interest.
	 * @return True if the parameter is deprecated, false otherwise.
	 */
	public static boolean isParameterDeprecated(Class<? extends DataStream> streamClass, String parameterName)
	{
		Field[] fields;
		StreamParameter result = null;
		
		for(Class currentClass = streamClass; currentClass != AbstractDataStream.class; currentClass = currentClass.getSuperclass())
		{
			fields = currentClass.getDeclaredFields();

			for(int i = 0; i < fields.length; i++)
			{
				result = (StreamParameter)fields[i].getAnnotation(StreamParameter.class);

				if(result != null && result.name().equals(parameterName))
				{
					// Deprecation is read from the annotated field itself, not from the
					// StreamParameter annotation.
					return (fields[i].getAnnotation(Deprecated.class) != null);
				}
			}
		}

		return false;
	}

	/**
	 * Returns annotations associated with parameters of a data stream class.
	 * @param streamClass The class that contains the required annotations.
	 * @return The annotations associated with the parameters of the class.
	 */
	public static StreamParameter[] findParameters(Class<? extends DataStream> streamClass)
	{
		ArrayList<StreamParameter> parameters = new ArrayList<StreamParameter>();

		for(Class currentClass = streamClass; currentClass != AbstractDataStream.class; currentClass = currentClass.getSuperclass())
		{
			Field[] fields = currentClass.getDeclaredFields();

			for(int i = 0; i < fields.length; i++)
			{
				StreamParameter parameter = (StreamParameter)fields[i].getAnnotation(StreamParameter.class);

				if(parameter != null)
					parameters.add(parameter);
			}
		}

		return parameters.toArray(new StreamParameter[0]);
	}


	/**
	 * Sets a parameter value of a data stream.
	 * @param stream Data stream instance.
	 * @param name Parameter name.
	 * @param value Parameter value.
	 */
	public static void setParameter(DataStream stream, String name, Object value)
	{
		if(name == null || (name = name.trim()).length() == 0)
			throw new IllegalArgumentException("null/empty parameter name");

		StreamParameter parameter = DataStreamUtilities.findParameter(stream.getClass(), name);

		if(parameter == null)
			throw new IllegalArgumentException("parameter '" + name + "' can not be found");

		Class originalValueType = parameter.valueType(), valueType = originalValueType;

		if(value != null)
		{
			try
			{
				// Primitive classes fail isInstance and have no constructors, so the conversion
				// uses the wrapper type.
				if(valueType.isPrimitive())
					valueType = primitiveTypes.get(originalValueType);

				// The value is converted with a constructor of the target type that takes the
				// value's runtime class. For example, a String "3" becomes an Integer for an int
				// parameter.
				if(!valueType.isInstance(value) && valueType != Object.class)
				{
					Constructor valueConstructor = valueType.getConstructor(value.getClass());
					value = valueConstructor.newInstance(value);
				}
			}
			catch(Exception ex)
			{
				throw new SimException("invalid value '" + value + "' for parameter '" + name + "'", ex);
			}
		}

		String setterName = parameter.setter();

		try
		{
			Method setter;

			if(setterName == null || setterName.length() == 0)
			{
				setterName = "setParameterEx";

				try
				{
					// The lookup uses the declared type, possibly primitive; invoke unboxes the
					// wrapper built above.
					setter = stream.getClass().getMethod(setterName, String.class, originalValueType);
				}
				catch(NoSuchMethodException mnfe)
				{
					// Falls back to a generic setter that accepts any object.
					setter = stream.getClass().getMethod(setterName, String.class, Object.class);
				}

				setter.invoke(stream, name, value);
			}
			else
			{
				// A named setter takes only the value, whereas setParameterEx also receives the
				// parameter name.
				setter = stream.getClass().getMethod(setterName, originalValueType);
				setter.invoke(stream, value);
			}				
		}
		catch(NoSuchMethodException ex)
		{
			throw new SimException("parameter '" + name + "' has no suitable setter method", ex);
		}
		catch(InvocationTargetException ex)
		{
		    Throwable throwable = ex;
		    String message = ex.getLocalizedMessage();

		    // The setter's own exception is surfaced by walking the cause chain to the nearest
		    // throwable with a message and rethrowing it as is when it is unchecked; a checked one
		    // is wrapped below. adjustStream relies on an IllegalArgumentException from a setter
		    // reaching it unchanged.
		    while(message == null && throwable != null)
		    {
		        throwable = throwable.getCause();
		        message = (throwable != null) ? throwable.getLocalizedMessage() : null;
		    }

		    if(message != null && throwable instanceof RuntimeException)
		        throw (RuntimeException)throwable;

		    if(message != null && throwable instanceof Error)
		        throw (Error)throwable;

		    throw new SimException("Can't invoke setter method for parameter '" + name + "'", ex);
        }
		catch(IllegalAccessException ex)
		{
			throw new SimException("Can't invoke setter method for parameter '" + name + "'", ex);
		}
	}

	/**
	 * Returns the value of a specified parameter.
	 * @param stream Data stream instance.
	 * @param name Parameter name.
	 */
	public static Object getParameter(DataStream stream, String name)
	{
		StreamParameter parameter = DataStreamUtilities.findParameter(stream.getClass(), name);

		if(parameter == null)
			throw new IllegalArgumentException("parameter not defined:  " + name);

		return getParameterValue(stream, name, parameter);
	}

	// Obtains the parameter value given its annotation.
	private static Object getParameterValue(DataStream stream, String name, StreamParameter annotation)
	{
		Object result = null;
		String getterName = annotation.getter();

		try
		{
			Method getter;

			if(getterName == null || getterName.length() == 0)
			{
				getterName = "getParameterEx";

				getter = stream.getClass().getMethod(getterName, String.class);
				result = getter.invoke(stream, name);
			}
			else
			{
				getter = stream.getClass().getMethod(getterName);
				result = getter.invoke(stream);
			}
		}
		catch(NoSuchMethodException ex)
		{
			throw new SimException("parameter '" + name + "' has no suitable getter method", ex);
		}
		catch(Exception ex)
		{
			throw new SimException("Can't invoke getter method", ex);
		}

		return result;
	}

	/**
	 * Validates a parameter value associated with a data stream class.
	 * @param streamClass The class of interest.
	 * @param name The parameter name.
	 * @param value The parameter value.
	 * @return The true parameter value associated with the specified parameter or null if the value can not be converted.
	 */
	public static Object validateParameterValue(Class<? extends DataStream> streamClass, String name, Object value)
	{
		if(name == null || (name = name.trim()).length() == 0)
			throw new IllegalArgumentException("null/empty parameter name");

		StreamParameter parameter = DataStreamUtilities.findParameter(streamClass, name);

		if(parameter == null)
			throw new IllegalArgumentException("parameter '" + name + "' can not be found");

		if(value == null)
			return null;

		Class originalValueType = parameter.valueType(), valueType = originalValueType;

		try
		{
			if(valueType.isPrimitive())
			{
				// A void-typed parameter carries no value, so it always validates to null.
				if (originalValueType == Void.TYPE)
					return null;
					
				valueType = primitiveTypes.get(originalValueType);
			}

			// The value is converted through the target type's String constructor, for example
			// "2.5" to a Double. Any conversion failure makes the method return null instead of
			// throwing.
			if(!valueType.isInstance(value) && valueType != Object.class)
			{
				Constructor valueConstructor = valueType.getConstructor(String.class);
				value = valueConstructor.newInstance(value.toString());
			}
		}
		catch(Exception ex)
		{
			return null;
		}

		boolean constraintPrescribed = true;
		String constraints[] = parameter.constraints();

		// Range checks run only when every constraint entry is non-empty after trimming. A single
		// blank entry, such as a lone "", turns all constraint checking off.
		for(int i = 0; constraintPrescribed && i < constraints.length; i++)
		{
			constraints[i] = constraints[i].trim();
			constraintPrescribed = (constraints[i].length() > 0);
		}

		boolean isValid = true;

		if(constraintPrescribed && Number.class.isAssignableFrom(valueType))
		{
			boolean isDouble = (valueType == Double.class);

			// Constraints are compared as doubles parsed from toString(), so they apply only to
			// Number value types.
			double primValue = Double.valueOf(value.toString());

			// Validates the parameter against the value constraints.

			// The following string expresses the pattern of the comparison operators.
			String patternStr = "[><]?[=]?";
			Pattern pattern = Pattern.compile(patternStr);

			Boolean isForLevels = true;
			String operator;

			boolean hasMismatchedLevel = false;
			boolean hasMatchedLevel = false;

			for(int i = 0; isValid && i < constraints.length; i++)
			{
				constraints[i] = constraints[i].trim();

				// The pattern can match the empty string, so find() always succeeds at index 0 and
				// the operator is whatever prefix of ">", "<" and "=" the entry starts with. For
				// example, ">=0" gives operator ">=" and limit 0, while "5" and "=5" both give an
				// equality test against 5.
				Matcher matcher = pattern.matcher(constraints[i]);
						
				matcher.find();

				String valueStr = constraints[i].substring(matcher.end());
				double limit;
				try
				{
					limit = Double.valueOf(valueStr);
				}
				catch(Exception ex)
				{
					throw new IllegalArgumentException("parameter " + name + "has wrong value constraint");
				}

				operator = matcher.group();

				// The loop stops at the first failed range test. With {">=0", "<=1"}, 0.5 passes
				// and 1.5 fails on the second entry.
				if(operator.equals(">="))
				{
					isForLevels = false;
					isValid = (primValue >= limit);
				}
				else if(operator.equals("<="))
				{
					isForLevels = false;
					isValid = (primValue <= limit);
				}
				else if(operator.equals(">"))
				{
					isForLevels = false;
					isValid = (primValue > limit);
				}
				else if(operator.equals("<"))
				{
					isForLevels = false;
					isValid = (primValue < limit);
				}
				else
				{
					// An entry with no ordering operator is a level, and the value must equal it
					// within EPSILON. While only levels have been seen, a miss is forgiven so a
					// later level can still match.
					isValid = (Math.abs(primValue - limit) <= EPSILON);

					if (!isValid)
						hasMismatchedLevel = true;
					else
						hasMatchedLevel = true;

					if (isForLevels)
						isValid = true;

				}

				// Once a range operator has appeared, any earlier level miss makes the value
				// invalid.
				if (!isForLevels && isValid && hasMismatchedLevel)
					isValid = false;
			}

			if (isForLevels && hasMismatchedLevel && !hasMatchedLevel)
				isValid = false;

		}

		if(!isValid)
			throw new IllegalArgumentException("value of parameter '" + name + "' is not valid");

		return value;
	}


	/**
	 * Creates and returns a data stream corresponding to the specified description.
	 * @param description A data stream description (see the "description" method).
	 * @return A DataStream object corresponding to the specified description.
	 */
	public static DataStream createStream(String description)
	{
		String[] parameters =  description.split(";");

		// split drops trailing empty strings, so only a description made solely of semicolons
		// yields no parts.
		if(parameters.length == 0)
			return null;
	
		// Extracting parameter names and values from the description.
		
		String nameValuePair[];
		String[] names = new String[parameters.length];
		String[] values = new String[parameters.length];

		// Extracting and validating data stream class.

		int classParameter = -1;
		
		for(int i = 0; i < parameters.length; i++)
		{
			nameValuePair = parameters[i].split("==");

			if(nameValuePair.length != 2)
			{
				if(nameValuePair.length != 1)
					throw new IllegalArgumentException("wrong data stream description");
				else
					nameValuePair = new String[]{nameValuePair[0], null};
			}

			names[i] = nameValuePair[0];
			values[i] = nameValuePair[1];

			if(i == 0)
				names[i] = names[i].replaceFirst("\\(*", "");

			if(i == parameters.length - 1)
			{
				// This strips the closing ")" characters from the last value, or from the last
				// name when that parameter has no value.
				while(values[i] != null && values[i].length() > 0 && values[i].lastIndexOf(")") == values[i].length() - 1)
				{
					values[i] = values[i].substring(0, values[i].lastIndexOf(")"));
				}
				if(values[i] == null)
					names[i] = names[i].replaceFirst("\\)+\\s*$", "");
			}

			if(names[i].equalsIgnoreCase("class"))
				classParameter = i;
		}

		if(classParameter < 0)
			throw new IllegalArgumentException("wrong data stream description");

		DataStream newStream;

		try
		{
			// The class needs a public no-argument constructor.
			Class newClass = Class.forName(values[classParameter]);
			newStream = (DataStream)newClass.newInstance();
		}
		catch(Exception ex)
		{
			throw new IllegalArgumentException("wrong data stream description", ex);
		}
		
		// Parameters are set in description order after the instance exists. Untrimmed names are
		// trimmed inside setParameter.
		for(int i = 0; i < parameters.length; i++)
			if(i != classParameter)
				setParameter(newStream, names[i], values[i]);

		return newStream;
	}

	
	/**
	 * Adjusts the data stream used in an input data policy object to the specified description.
	 *
	 * @param stream The input data stream.
	 * @param description A data stream description (see the "description" method).
	 * @return A DataStream object corresponding to the specified description.
	 */
	public static DataStream adjustStream(DataStream stream, String description)
	{
		// Without an existing stream, this behaves exactly like createStream.
		if(stream == null)
			return createStream(description);
		
		String[] parameters =  description.split(";");

		if(parameters.length == 0)
			return null;
	
		// Extracting parameter names and values from the description.
		
		String nameValuePair[];
		String[] names = new String[parameters.length];
		String[] values = new String[parameters.length];

		// Extracting and validating data stream class.

		int classParameter = -1;
		
		for(int i = 0; i < parameters.length; i++)
		{
			nameValuePair = parameters[i].split("==");

			// Parameter may have no value; in this case, no new value is assigned.

			if(nameValuePair.length == 1)
				nameValuePair = new String[]{nameValuePair[0], null};

			if(nameValuePair.length != 2)
				throw new IllegalArgumentException("wrong data stream description");

			names[i] = nameValuePair[0];
			values[i] = nameValuePair[1];

			if(i == 0)
				names[i] = names[i].replaceFirst("\\s*\\(*", "");

			names[i] = names[i].trim();

			if(i == parameters.length - 1)
			{
				if(values[i] != null)
				{
					while(values[i].length() > 0 && values[i].lastIndexOf(")") == values[i].length() - 1)
					{
						values[i] = values[i].substring(0, values[i].lastIndexOf(")"));
					}
				}
				else if(names[i] != null && names[i].equals(")"))
					names[i] = null;
			}

			if(names[i] != null)
			{
				if(values[i] != null)
					values[i] = values[i].trim();

				if(names[i].equalsIgnoreCase("class"))
					classParameter = i;
			}
		}

		DataStream newStream = null;

		if(classParameter < 0)
		{
			// Class parameter has not been specified. The source data stream will be used to initialize parameters of new data stream.

			newStream = stream;
		}
		else
		{
			try
			{
				Class newClass = Class.forName(values[classParameter]);

				// The same class reuses the existing instance, so unlisted parameters keep their
				// current values.
				if(newClass == stream.getClass())
					newStream = stream;
				else if(Distribution.class.isAssignableFrom(newClass) && stream instanceof Distribution)
				{
					// Attempting to find a constructor with a RandomStream parameter.

					try
					{
						// When switching between distributions, the old random stream is carried
						// over if the new class has a RandomStream constructor. Otherwise the
						// no-argument constructor is used.
						Constructor constructor = newClass.getConstructor(RandomStream.class);

						newStream = (DataStream)constructor.newInstance(((Distribution)stream).getRandomStream());
					}
					catch(Exception ex)
					{
						// Creating a new object below.
					}
				}

				if(newStream == null)
					newStream = (DataStream)newClass.newInstance();
			}
			catch(Exception ex)
			{
				throw new IllegalArgumentException("wrong data stream description", ex);
			}
		}

		// Checking parameter descriptions.
		
		for(int i = 0; i < parameters.length; i++)
		{
			if(i != classParameter && names[i] != null && values[i] == null)		
			{
				StreamParameter parameter = DataStreamUtilities.findParameter(newStream.getClass(), names[i]);
				
				// Only string parameters may have no values.

				if (  parameter == null || parameter.valueType() != String.class)
					throw new IllegalArgumentException("wrong data stream description");
			}
		}

		// Assigning parameter values specified in the new description.

		for(int i = 0; i < parameters.length; i++)
		{
			if(names[i] != null)
			{
				try
				{
					if(i != classParameter && values[i] != null)
						setParameter(newStream, names[i], values[i]);
				}
				catch(IllegalArgumentException ex)
				{
					// An empty value for "Random Stream Seed" that its setter rejects is ignored,
					// so the existing seed stays in place.
					if (values[i].length() > 0 || !names[i].equalsIgnoreCase("Random Stream Seed"))
						 throw new IllegalArgumentException(ex.getMessage(), ex);
				}
			}
		}

		return newStream;
	}

	/**
	 * Returns a text description that contains information about a specified data stream.
	 */
	public static String getDescription(DataStream stream)
	{
		StreamParameter parameters[] = DataStreamUtilities.findParameters(stream.getClass());		
		// The output has the form "(class==a.B; p==1; q==x)". Null-valued parameters are omitted.
		String result = "class==" + stream.getClass().getName();

		for(StreamParameter parameter: parameters)
		{
			String name = parameter.name();

			if(name != null)
			{
			    // The getter is resolved through the annotation, so a parameter without a named
			    // getter needs getParameterEx(String).
			    Object value = getParameterValue(stream, name, parameter);

				if(value != null)
				{
					result += "; " + name + "==" + value;
				}
			}
		}

		return "(" + result + ")";
	}

	
	/**
	 * Evaluates the parameters of the specified data stream class
	 * and returns their descriptions corresponding to arrays of parameter names and their values.
	 * @param streamClass The class of interest.
	 * @param parameterNames Parameter names
	 * @param parameterValues Parameter values.
	 * @return The text description of the data stream.
	 */

	public static String composeDescription(Class<? extends DataStream> streamClass, String[] parameterNames, Object[] parameterValues)
	{
		String result = "class==" + streamClass.getName();

		// parameterValues must be at least as long as parameterNames. A value that cannot be
		// converted is silently omitted, while a constraint violation throws.
		for(int i = 0; i < parameterNames.length; i++)
		{
			String name = parameterNames[i];

			if(name != null)
			{
				Object value = validateParameterValue(streamClass, parameterNames[i], parameterValues[i]);

				if(value != null)
					result += "; " + name + "==" + value;
			}
		}

		return "(" + result + ")";
	}

	
}
