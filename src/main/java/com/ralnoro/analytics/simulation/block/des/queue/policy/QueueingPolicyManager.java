/*
 * Keeps a single shared registry of queueing policy classes, each paired with a unique display
 * name, and offers static helpers that read and check the parameters a policy class declares. The
 * registry is a list kept sorted by display name: both register overloads lead to _addpolicy,
 * which rejects duplicates and inserts each entry in order. Lookups scan that list, and the
 * built-in policies are registered while the instance is being built. findParameters,
 * findParameter and validateParameterValue read QueueingPolicyParameter annotations on a class's
 * declared fields; validation converts a value to the declared type and then checks it against the
 * numeric constraints.
 */
package com.ralnoro.analytics.simulation.block.des.queue.policy;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maintains the set of QueueingPolicies and their display names. Display names
 * are unique and, and are what end users see in the system UI.
 * 
 */
public final class QueueingPolicyManager {

	/**
	 * One registry entry holding the display name, the fully qualified class name and the loaded
	 * class.
	 */
	private class QueueingPolicyInfo {

		public String _displayName;
		public String _className;
		public Class<? extends QueueingPolicy> _class = null;

	}

	/**
	 * Tolerance used when a constraint with "=" or with no operator compares the value for
	 * equality.
	 */
	public static final double EPSILON = 2.5e-323; 
	/**
	 * Maps each primitive class to its wrapper, so validateParameterValue can build and test
	 * values of the wrapper type.
	 */
	private static HashMap<Class<?>, Class<?>> _primitiveTypes = new HashMap<Class<?>, Class<?>>();
	static {
		_primitiveTypes.put(Boolean.TYPE, Boolean.class);
		_primitiveTypes.put(Byte.TYPE, Byte.class);
		_primitiveTypes.put(Character.TYPE, Character.class);
		_primitiveTypes.put(Short.TYPE, Short.class);
		_primitiveTypes.put(Integer.TYPE, Integer.class);
		_primitiveTypes.put(Long.TYPE, Long.class);
		_primitiveTypes.put(Float.TYPE, Float.class);
		_primitiveTypes.put(Double.TYPE, Double.class);
		_primitiveTypes.put(Void.TYPE, Void.class);

	}

	/**
	 * Static fields initialise in the order they are written, so _primitiveTypes is filled before
	 * this instance is built.
	 */
	private static QueueingPolicyManager _instance = new QueueingPolicyManager();

	/**
	 * Kept sorted by display name in ascending String.compareTo order; display names and class
	 * names are unique among the entries.
	 */
	private Vector<QueueingPolicyInfo> _policyTypes = new Vector<QueueingPolicyInfo>();

	private QueueingPolicyManager() {
		// Load system queuing policies first
		loadSystemQueueingPolicies();
		// Then, Load custom queuing policies if needed.
		loadCustomQueueingPolicies();
	}

	public static QueueingPolicyManager getInstance() {
		return _instance;
	}

	/**
	 * Returns the first entry, in sorted order, whose display name matches ignoring case or whose
	 * class name matches exactly. Returns null for a null or empty argument or when nothing
	 * matches.
	 */
	public Class<? extends QueueingPolicy> getQueueingPolicy(String displayOrClassName) {
		Class<? extends QueueingPolicy> returnClass = null;
		if (displayOrClassName != null && displayOrClassName.length() > 0) {
			for (int i = 0; i < _policyTypes.size() && returnClass == null; i++) {
				QueueingPolicyInfo policyInfo = _policyTypes.elementAt(i);
				if (policyInfo._displayName.equalsIgnoreCase(displayOrClassName)
						|| policyInfo._className.equals(displayOrClassName)) {
					returnClass = policyInfo._class;
				}
			}
		}
		return returnClass;
	}

	public String getDisplayName(Class<? extends QueueingPolicy> policyClass) {
		String returnName = null;
		if (policyClass != null) {
			for (int i = 0; i < _policyTypes.size() && returnName == null; i++) {
				QueueingPolicyInfo info = _policyTypes.elementAt(i);
				if (info._class.equals(policyClass)) {
					returnName = info._displayName;
				}
			}
		}
		// A class that was never registered still gets a name, its own class name. A null class
		// gives null.
		if (returnName == null && policyClass != null)
			returnName = policyClass.getName();
		return returnName;
	}

	/**
	 * The names come back in the list's sorted order.
	 */
	public String[] getDisplayNames() {
		String[] dnames = new String[_policyTypes.size()];
		for (int i = 0; i < _policyTypes.size(); i++)
			dnames[i] = _policyTypes.elementAt(i)._displayName;
		return dnames;
	}

	public boolean register(String policyClassName, String displayName) {
		boolean success = true;
		Class<? extends QueueingPolicy> policyClass = null;
		// A name that is empty or cannot be loaded by Class.forName makes the call return false
		// without touching the registry.
		if (policyClassName == null || policyClassName.length() == 0)
			success = false;
		else {
			try {
				policyClass = (Class<? extends QueueingPolicy>) Class
						.forName(policyClassName);
			} catch (Exception e) {
				success = false;
			}
		}
		if (success)
			success = register(policyClass, displayName);
		return success;
	}

	public boolean register(Class<? extends QueueingPolicy> policyClass, String displayName) {
		boolean success = true;
		String theDisplayName = null;
		String theClassName = null;
		if (policyClass == null)
			success = false;
		else {
			theClassName = policyClass.getName();
			// With no display name given, the class name is used as the display name, so it must
			// also be unique.
			if (displayName == null || displayName.length() == 0)
				theDisplayName = theClassName;
			else
				theDisplayName = displayName;
		}
		if (success)
			success = _addpolicy(theDisplayName, theClassName, policyClass);
		return success;
	}

	protected boolean _addpolicy(String displayName, String className, Class<? extends QueueingPolicy> policyClass) {
		boolean success = true;
		// Rejects the entry if its class name or display name equals an existing one
		// (case-sensitive), which keeps both unique.
		for (int i = 0; i < _policyTypes.size() && success; i++) {
			QueueingPolicyInfo policyInfo = _policyTypes.elementAt(i);
			if (className.equals(policyInfo._className))
				success = false;
			else if (displayName.equals(policyInfo._displayName))
				success = false;
		}

		if (success) {
			QueueingPolicyInfo newQueueingPolicyInfo = new QueueingPolicyInfo();
			newQueueingPolicyInfo._displayName = displayName;
			newQueueingPolicyInfo._className = className;
			newQueueingPolicyInfo._class = policyClass;

			boolean inserted = false;
			// Inserts before the first entry whose display name sorts after the new one. For
			// example, adding "Priority" to [FIFO, LIFO, Random] puts it at index 2.
			for (int i = 0; i < _policyTypes.size() && !inserted; i++) {
				QueueingPolicyInfo policyInfo = _policyTypes.elementAt(i);
				if (displayName.compareTo(policyInfo._displayName) < 0) {
					_policyTypes.insertElementAt(newQueueingPolicyInfo, i);
					inserted = true;
				}
			}
			if (!inserted)
				_policyTypes.add(newQueueingPolicyInfo);

		}
		return success;
	}

	/**
	 * Each registration here can fail quietly, returning false if the class cannot be loaded.
	 */
	protected void loadSystemQueueingPolicies() {

		register("com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyFIFO","FIFO");
		register("com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyLIFO","LIFO");
		register("com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyPriority","Priority");
				
	}

	protected void loadCustomQueueingPolicies() {
		return;
	}
	
	/**
	 * Finds all parameters defined for the given queue policy class
	 * @param queueingPolicyClass
	 * @return 
	 */
	public static QueueingPolicyParameter[] findParameters(Class<? extends QueueingPolicy> queueingPolicyClass) {
		
		ArrayList<Annotation> parameterAnnotations = new ArrayList<Annotation>();
		
		// Only fields declared directly on this class are scanned, not inherited ones. The order
		// follows getDeclaredFields, which has no fixed order.
		Field[] fields = queueingPolicyClass.getDeclaredFields();
        for (int i =0; i<fields.length; i++) {
            QueueingPolicyParameter parameterAnnotation = fields[i].getAnnotation( QueueingPolicyParameter.class );
            if (parameterAnnotation != null) {
                parameterAnnotations.add(parameterAnnotation);
            }
        }
        
		return parameterAnnotations.toArray(new QueueingPolicyParameter[0]);
	}
	
	/**
	 * Find the parameter of a given name for a given queue policy class
	 * @param queueingPolicyClass
	 * @param parameterName
	 * @return
	 */
	public static QueueingPolicyParameter findParameter(Class<? extends QueueingPolicy> queueingPolicyClass, String parameterName) {
		
		QueueingPolicyParameter returnParameter = null;
		
		// The name is trimmed before comparing, and a null or blank name gives null. Annotation
		// names are compared exactly.
		if (parameterName == null || ( parameterName = parameterName.trim()).length() == 0)
			return returnParameter;
		
		QueueingPolicyParameter nextParameter = null;
		
		Field[] fields = queueingPolicyClass.getDeclaredFields();
        for (int i =0; i<fields.length && returnParameter == null; i++) {
            nextParameter = fields[i].getAnnotation( QueueingPolicyParameter.class );
            if (nextParameter != null && nextParameter.name().equals(parameterName))
            	returnParameter = nextParameter;
        }
        
		return returnParameter;
	}
	
	/**
	 * Validates the input parameter value passed for validation
	 * @param queueingPolicyClass
	 * @param parameterName
	 * @param parameterValue
	 * @return
	 */
	public static Object validateParameterValue(Class<? extends QueueingPolicy> queueingPolicyClass, String parameterName, Object parameterValue) {

		QueueingPolicyParameter parameterAnnotation = findParameter(queueingPolicyClass, parameterName);
		
		if (parameterAnnotation == null)
			throw new IllegalArgumentException("parameter '" + parameterName + "' can not be found");
		
		
		// A null value is returned unchanged, without type or constraint checks.
		if (parameterValue == null)
			return parameterValue;
			
		Class<? extends Object> originalValueType = parameterAnnotation.valueType();
		Class<? extends Object> valueType = originalValueType;
		
		try {

			// A primitive type is swapped for its wrapper, so that isInstance and the String
			// constructor work. For void.class the result is always null.
			if (originalValueType.isPrimitive()){
				if (originalValueType == Void.TYPE)
					return null;
				else
					valueType = (Class<? extends Object>) _primitiveTypes.get(originalValueType);
			}

			// A value of another type is rebuilt through the type's public String constructor. For
			// example, "3" with int.class becomes Integer 3. A type with no such constructor, or
			// text it rejects, ends in the catch and yields null.
			if (!valueType.isInstance(parameterValue) && valueType != Object.class) {
				Constructor<? extends Object> valueConstructor = valueType.getConstructor(String.class);
				parameterValue = valueConstructor.newInstance(parameterValue.toString());
			}

		} catch (Exception ex) {
			return null;
		} 
		
		boolean isValid = true;

		String[] constraints = parameterAnnotation.constraints();
		boolean hasConstraints = true;
		// Trims each constraint in turn. If a trimmed constraint is empty, hasConstraints turns
		// false and the numeric checks below are skipped for every constraint. An empty array
		// leaves it true, so the check loop runs zero times.
		for (int i=0; hasConstraints && i<constraints.length; hasConstraints = constraints[i].length() > 0, i++)
			constraints[i] = constraints[i].trim();
		
		if (hasConstraints && Number.class.isAssignableFrom(valueType)) {

			// Constraints are checked only for Number subtypes, using the value's double form.
			double primValue = Double.valueOf(parameterValue.toString());

			// Check the parameter value is satisfying all valueConstraints
			// Constraints are specified as <op><value>
			// where <op> is one of {"<", ">", "<=", ">=", "="}
			// Their meanings are self-explaining where "=" means equal and
			// <value> can be any number literal
			//
			// So constraints like: {">=0.0", "<1"} indicates value >=0.0 and value <1
			String patternStr = "[><]?[=]?";
			Pattern pattern = Pattern.compile(patternStr);
			for (int i = 0; isValid && i < constraints.length; i++) {
				constraints[i] = constraints[i].trim();
				Matcher matcher = pattern.matcher(constraints[i]);
				// The pattern can match the empty string, so find always succeeds at index 0 and
				// the operator is whatever leading "<", ">" and "=" characters it takes.
				matcher.find();
				// The rest after the operator must parse as a double, otherwise the call throws.
				// For example, ">=0.0" splits into ">=" and "0.0". Tracing {">=0.0", "<1"} with
				// 0.5: 0.5 >= 0.0 holds, 0.5 < 1 holds, so 0.5 is returned.
				String valueStr = constraints[i].substring(matcher.end());
				double value;

				try {
					value = Double.valueOf(valueStr);
				} catch (Exception ex) {
					throw new IllegalArgumentException("parameter " + parameterName + "has wrong value constraint");
				}
				String operator = matcher.group();
				if (operator.equals(">="))
					isValid = (primValue >= value);
				else if (operator.equals("<="))
					isValid = (primValue <= value);
				else if (operator.equals(">"))
					isValid = (primValue > value);
				else if (operator.equals("<"))
					isValid = (primValue < value);
				else {
					// Reached for "=" and also for a constraint with no operator, such as "5",
					// which is treated as equality.
					isValid = Math.abs(primValue - value) <= EPSILON;
				}

			}
		}

		// The check loop stops at the first failed constraint, and a failure throws instead of
		// returning null.
		if (isValid){
			return parameterValue;
		} else
			throw new IllegalArgumentException("value of parameter '" + parameterName + "' is not valid");
	}
	
}
