/*
 * Holds the name and specification of an SDIF transformation as the saved form written under
 * FILE_NAME and read back by the restoring constructor of SDIFTransformationImpl. The copying
 * constructor keeps the transformation's specification object itself rather than a copy.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.sdif;

import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;

public class SDIFTransformationImplPersistenceBean {
	
	public static final String FILE_NAME = "TRANSFORMATION.XML";
	private String name = null;
	private SDIFTransformationSpecification specification = null;

	/**
	 * Creates an empty bean whose fields are set through the setters.
	 */
	public SDIFTransformationImplPersistenceBean() {
		 
	}	
	
	public SDIFTransformationImplPersistenceBean(SDIFTransformationImpl sdifTransformationImpl) throws TransformationException {
		name = sdifTransformationImpl.getName();
		specification = sdifTransformationImpl.getSpecification();
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public SDIFTransformationSpecification getSpecification() {
		return specification;
	}
	
	public void setSpecification(SDIFTransformationSpecification specification) {
		this.specification = specification;
	}			
}
