/*
 * Holds the name and specification of a logistic transformation for workspace storage; save fills
 * one from a live instance and stores it as TRANSFORMATION.XML, and the loading constructor reads
 * both values back.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.logistic;

import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;

public class LogisticTransformationImplPersistenceBean {

	public static final String FILE_NAME = "TRANSFORMATION.XML";
	
	private String name = null;
	private LogisticTransformationSpecification specification = null;

	/**
	 * The no-argument constructor and the setters let the storage helper rebuild an instance from
	 * the file.
	 */
	public LogisticTransformationImplPersistenceBean() {
		super();
	}
	
	public LogisticTransformationImplPersistenceBean(LogisticTransformationImpl logisticTransformationImpl) throws TransformationException {
		super();
		
		this.name = logisticTransformationImpl.getName();
		this.specification = logisticTransformationImpl.getSpecification();
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public LogisticTransformationSpecification getSpecification() {
		return specification;
	}
	public void setSpecification(LogisticTransformationSpecification specification) {
		this.specification = specification;
	}

	
	
}
