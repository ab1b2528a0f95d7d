/*
 * Carries a Box-Cox transformation's name and specification so they can be stored and read back.
 * The save method of the transformation builds one from the live object and writes it under
 * FILE_NAME. The restoring constructor reads the name and specification back from it. The bean
 * keeps the specification reference returned by the transformation rather than building a new one.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.boxcox;

import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;

/**
 * Transformation persistence object.
 * 
 */
public class BoxCoxTransformationImplPersistenceBean {
	/**
	 * Resolved inside the transformation directory on save.
	 */
	public static final String FILE_NAME = "TRANSFORMATION.XML";

	private String name = null;
	private BoxCoxTransformationSpecification specification = null;

	/**
	 * Leaves both fields null until the setters fill them.
	 */
	public BoxCoxTransformationImplPersistenceBean() {
	}

	/**
	 * Constructor: create an instance from {@link com.ralnoro.analytics.ets.tsx.impllocal.transformation.boxcox.BoxCoxTransformationImpl}
	 * @param boxCoxTransformationImpl - transformation
	 * @throws TransformationException
	 */
	public BoxCoxTransformationImplPersistenceBean(
	    BoxCoxTransformationImpl boxCoxTransformationImpl)
	    throws TransformationException {
		name = boxCoxTransformationImpl.getName();
		specification = boxCoxTransformationImpl.getSpecification();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BoxCoxTransformationSpecification getSpecification() {
		return specification;
	}

	public void setSpecification(
	    BoxCoxTransformationSpecification specification) {
		this.specification = specification;
	}

}
