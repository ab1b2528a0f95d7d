package com.ralnoro.analytics.simulation.datastream;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The data policy associated with a data stream.
 * <p>
 * The data policy of a data stream defines the source of data and other details required by the data loader.
 * 
 * Note: Concrete InputDataPolicy classes include:
 * <ul>
 * <li>FileBased -- which defines the source of file based input with different options such as file path, where clause, and variable mapping.
 * 
 * <li>Embedded -- which allows users to define a chunk of data that is provided for a stream.
 * </ul>
 * 
 */
public abstract class InputDataPolicy {
	/**
	 * Matched case-insensitively; the accepted values are "FileBased" and "Embedded".
	 */
	public static final String POLICY_TYPE = "PolicyType";

	/**
	 * FileBased source of data.
	 */
	public static class FileBased extends InputDataPolicy {
		public static final String FILE_PATH = "File Path";
		public static final String WHERE_CLAUSE = "Where Clause";
		public static final String SERVICE_HOST_ALIAS = "Service Host";

		private String _filePath;
		private String _whereClause;
		private LinkedHashMap<String, String> _vars;
		private String _serviceHostAlias;

		public FileBased() {
			super();
		}

		public FileBased(String description) {
			super(description);
		}

		public String getDescription() {
			// Output parses back through setDescription: PolicyType first, then File Path, Where
			// Clause and Service Host, then variables in insertion order, with no surrounding
			// parentheses.
			StringBuffer script = new StringBuffer(POLICY_TYPE + "==" + "FileBased");
			if (getFilePath() != null) {
				script.append(";");
				script.append(FILE_PATH);
				script.append("==");
				script.append(getFilePath());
			}
			if (getWhereClause() != null) {
				script.append(";");
				script.append(WHERE_CLAUSE);
				script.append("==");
				script.append(getWhereClause());
			}
			if (getServiceHostAlias() != null) {
				script.append(";");
				script.append(SERVICE_HOST_ALIAS);
				script.append("==");
				script.append(getServiceHostAlias());
			}
			if (getVariables() != null) {
				Set<String> roles = getVariables().keySet();
				for (String role : roles) {
					script.append(";");
					script.append(role);
					script.append("==");
					script.append(getVariables().get(role));
				}
			}
			return script.toString();
		}

		/**
		 * Names other than the three fixed keys, compared case-insensitively, are stored as
		 * variable roles.
		 */
		protected void setAttributes(Map<String, String> nameValues) {
			// SERVICE_HOST_ALIAS is not required
			Set<String> names = nameValues.keySet();
			for (String name : names) {
				String value = nameValues.get(name);
				if (FILE_PATH.equalsIgnoreCase(name)) {
					this.setFilePath(value);
				} else if (WHERE_CLAUSE.equalsIgnoreCase(name)) {
					this.setWhereClause(value);
				} else if (SERVICE_HOST_ALIAS.equalsIgnoreCase(name)) {
					this.setServiceHostAlias(value);
				} else {
					// variables of form 'role variable==variablename'
					this.setVariable(name, value);
				}
			}
		}

		public void setFilePath(String filePath) {
			_filePath = filePath;
		}

		public String getFilePath() {
			return _filePath;
		}

		public void setWhereClause(String whereClause) {
			_whereClause = whereClause;
		}

		public String getWhereClause() {
			return _whereClause;
		}

		public void setServiceHostAlias(String serviceHostAlias) {
			_serviceHostAlias = serviceHostAlias;
		}

		public String getServiceHostAlias() {
			return _serviceHostAlias;
		}

		public void setVariables(Map<String, String> vars) {
			// Copies the map, so later changes to the caller's map do not reach this policy;
			// getVariables returns the live copy.
			_vars = new LinkedHashMap<String, String>(vars);
		}

		public Map<String, String> getVariables() {
			return _vars;
		}

		public void setVariable(String role, String name) {
			if (_vars == null)
				_vars = new LinkedHashMap<String, String>();
			_vars.put(role, name);
		}

		public void clear() {
			// Path and where clause become empty strings rather than null, so getDescription still
			// writes "File Path==", and on reparse that phrase is skipped. The service host is
			// kept.
			_filePath = "";
			_whereClause = "";
			if (_vars != null)
				_vars.clear();
		}
	}

	/**
	 * Embedded source of data.
	 */
	public static class Embedded extends InputDataPolicy {
		private LinkedHashMap<String, Object[]> _vars;

		public Embedded() {
			super();
		}

		public Embedded(String description) {
			super(description);
		}

		public String getDescription() {
			throw new UnsupportedOperationException("to be implemented");
		}

		protected void setAttributes(Map<String, String> nameValues) {
			throw new UnsupportedOperationException("to be implemented");
		}

		public void setVariables(Map<String, Object[]> vars) {
			_vars = new LinkedHashMap<String, Object[]>(vars);
		}

		public Map<String, Object[]> getVariables() {
			return _vars;
		}

		public void setVariable(String role, Object[] values) {
			if (_vars == null)
				_vars = new LinkedHashMap<String, Object[]>();
			_vars.put(role, values);
		}

		public void clear() {
			if (_vars != null)
				_vars.clear();
		}
	}

	/**
	 * Creates data policy using given description
	 * 
	 * @param description
	 *            policy description
	 * @return Data policy object
	 */
	public static InputDataPolicy createPolicy(String description) {
		return InputDataPolicy.setDescription(null, description);
	}

	/**
	 * Sets policy description
	 */
	protected static InputDataPolicy setDescription(InputDataPolicy policy, String description) {
		if (description == null) {
			return policy;
		}
		description = description.trim();
		String[] phrases = description.split(";");
		if (phrases.length == 0) {
			return policy;
		}

		Map<String, String> nameValues = new LinkedHashMap<String, String>();
		for (int i = 0; i < phrases.length; i++) {
			String[] nameValuePair = phrases[i].split("==");
			// Phrases without "==" are skipped silently here, unlike in adjustStream; phrases with
			// more than one "==" are rejected.
			if (nameValuePair.length != 2) {
				if (nameValuePair.length != 1) {
					throw new IllegalArgumentException("wrong data policy description:  " + phrases[i]);
				}
				continue;
			}
			String name = nameValuePair[0];
			String value = nameValuePair[1];
			if (i == 0) {
				name = name.replaceFirst("\\(*", "");
			}

			// parse last string

			if (i == phrases.length - 1) {
				while (value.endsWith(")")) {
					value = value.substring(0, value.lastIndexOf(")"));
				}
			}

			name = name.trim();
			value = value.trim();

			if (name.equalsIgnoreCase(InputDataPolicy.POLICY_TYPE)) {
				// When an existing policy is updated, PolicyType must name its own subclass;
				// otherwise the description is rejected.
				if (policy != null) {
					if (("FileBased".equalsIgnoreCase(value) && (policy instanceof InputDataPolicy.FileBased))
							|| ("Embedded".equalsIgnoreCase(value) && (policy instanceof InputDataPolicy.Embedded))) {
						continue;
					} else {
						throw new IllegalArgumentException("wrong data policy description:  " + phrases[i]);
					}
				} else if ("FileBased".equalsIgnoreCase(value)) {
					policy = new InputDataPolicy.FileBased();
					continue;
				} else if ("Embedded".equalsIgnoreCase(value)) {
					policy = new InputDataPolicy.Embedded();
					continue;
				}
				throw new IllegalArgumentException("wrong data policy description:  " + phrases[i]);
			}
			// Phrase order is kept, and a repeated name keeps the later value.
			nameValues.put(name, value);
		}

		// createPolicy needs a PolicyType phrase; without one, policy is still null here and this
		// call throws NullPointerException.
		policy.setAttributes(nameValues);
		return policy;
	}

	/**
	 * @return the stream context
	 */
	public StreamContext getStreamContext() {
		return _streamContext;
	}

	/**
	 * Sets the stream context.
	 */
	protected void setStreamContext(StreamContext streamContext) {
		_streamContext = streamContext;
	}

	private StreamContext _streamContext;

	/**
	 * @return the description for this policy.
	 */
	public String toString() {
		return this.getDescription();
	}

	/**
	 * The private constructors mean only the nested classes can extend InputDataPolicy.
	 */
	private InputDataPolicy() {
	}

	private InputDataPolicy(String description) {
		setDescription(description);
	}

	/**
	 * Sets policy description
	 * 
	 * @param description
	 *            policy description
	 */
	public void setDescription(String description) {
		setDescription(this, description);
	}

	/**
	 * @return the description registered for this data policy.
	 */
	public abstract String getDescription();

	/**
	 * Sets policy attributes from name value pairs
	 * 
	 * @param nameValues
	 *            a map of name value pairs
	 */
	protected abstract void setAttributes(Map<String, String> nameValues);

	/**
	 * Clear all the data
	 */
	public abstract void clear();

}
