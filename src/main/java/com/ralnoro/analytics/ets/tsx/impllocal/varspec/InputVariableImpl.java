package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;
import com.ralnoro.analytics.ets.tsx.varspec.InputVariable;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;

/**
 * InputVariableImpl is an input variable.
 */
public class  InputVariableImpl extends DataVariableImpl implements InputVariable {
	
	/** Independent role. **/
	private IndependentRole independentRole;

	/**
	 * Default constructor.
	 */
	public InputVariableImpl() {
		super();
		// Role is assigned after super() returns, so INPUT replaces any role the superclass
		// constructor set.
		this.role = DataVariable.Role.INPUT;
	}

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            The name of the InputVariableImpl.
	 * @param type
	 *            The Type of the InputVariableImpl.
	 */
	public InputVariableImpl(String name, Type type) {
		super(name, type);
		this.role = DataVariable.Role.INPUT;
	}

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            The name of the InputVariableImpl.
	 */
	public InputVariableImpl(String name) {
		super(name);
		this.role = DataVariable.Role.INPUT;
	}

	/**
	 * Constructor. Instantiate a new instance given another instance of DataVariable.
	 * 
	 * @param dataVariable       another instance of DataVariable
	 * @exception VariableSpecificationException
	 */
	public InputVariableImpl(DataVariable dataVariable)
			throws VariableSpecificationException {
		super(dataVariable);
		// The role is always forced to INPUT. independentRole is not taken from the source and
		// stays null until set.
		this.role = DataVariable.Role.INPUT;
	}

	
	/** {@inheritDoc} **/
	public void setIndependentRole(IndependentRole role) {
		// No check is made; null is accepted and returned as-is by getIndependentRole.
		this.independentRole = role;
	}

	/** {@inheritDoc} **/
	public IndependentRole getIndependentRole() {
		return (this.independentRole);
	}

	/**
	 * Construct the input variable implementation from the persisted info.
	 * 
	 * @param dvPersistence
	 *            Persistence of an instance of InputVariableImpl.
	 */
	public InputVariableImpl(DataVariablePersistenceDelegate dvPersistence)
			throws VariableSpecificationException {
		super(dvPersistence);
		// Persisted state is restored and the role forced to INPUT. independentRole is not
		// restored here and stays null.
		this.role = DataVariable.Role.INPUT;
	}
}
