package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;
import com.ralnoro.analytics.ets.tsx.varspec.DependentVariable;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;

/**
 * DependentVariableImpl is a dependent variable.
 */
public class DependentVariableImpl extends DataVariableImpl implements
		DependentVariable {
	/**
	 * Default constructor
	 */
	public DependentVariableImpl() {
		// Role is assigned after super() returns, so DEPENDENT replaces any role the superclass
		// constructor set. Every constructor here repeats this, so every instance reports
		// DEPENDENT.
		super();
		this.role = Role.DEPENDENT;
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            Name of a new instance of DependentVariableImpl.
	 * @param type
	 *            Type of a new instance of DependentVariableImpl.
	 */
	public DependentVariableImpl(String name, Type type) {
		super(name, type);
		this.role = Role.DEPENDENT;
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            Name of a new instance of DependentVariableImpl.
	 */
	public DependentVariableImpl(String name) {
		super(name);
		this.role = Role.DEPENDENT;
	}

    /**
	 * Constructor. Instantiate a new instance given another instance of DataVariable.
	 * 
	 * @param dataVariable       another instance of DataVariable
	 * @exception VariableSpecificationException
	 */
	public DependentVariableImpl(DataVariable dataVariable)
			throws VariableSpecificationException {
		super(dataVariable);
		// The copy takes its state from dataVariable, but the role is always forced to DEPENDENT
		// whatever role the source had.
		this.role = Role.DEPENDENT;
	}

	/**
	 * Constructor
	 * 
	 * @param dvPersistence
	 *            Persistence of an instance of DataVariableImpl.
	 */
	public DependentVariableImpl(DataVariablePersistenceDelegate dvPersistence)
			throws VariableSpecificationException {
		super(dvPersistence);
		// Restored state is loaded first, then the role is overwritten with DEPENDENT.
		this.role = Role.DEPENDENT;
	}

}
