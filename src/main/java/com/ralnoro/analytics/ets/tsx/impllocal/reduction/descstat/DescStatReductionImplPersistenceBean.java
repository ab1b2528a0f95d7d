/*
 * Carries a descriptive-statistics reduction's name, description, variables and specification
 * between the live object and its stored XML form. save builds one from the reduction, and the
 * restoring constructor of DescStatReductionImpl reads the values back.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.reduction.descstat;

import com.ralnoro.analytics.ets.tsx.impllocal.reduction.ReductionImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionException;

public class DescStatReductionImplPersistenceBean extends ReductionImplPersistenceBean {

	/**
	 * Specification details of the persisted reduction
	 */
	private DescStatReductionSpecification specification = null;

	/**
	 * Creates an empty bean whose properties are filled in afterwards through its setters.
	 */
	public DescStatReductionImplPersistenceBean () {
		super();
	}

	public DescStatReductionImplPersistenceBean (DescStatReductionImpl descStatReductionImpl) throws ReductionException {
		this.setName(descStatReductionImpl.getName());
		this.setDescription(descStatReductionImpl.getDescription());
		// Save reduction vars
		this.setVars(descStatReductionImpl.getVars());
		// Save specification elements
		this.setSpecification(descStatReductionImpl.getSpecification());
	}

	public DescStatReductionSpecification getSpecification () {
		return specification;
	}

	public void setSpecification (DescStatReductionSpecification specification) {
		this.specification = specification;
	}

}
