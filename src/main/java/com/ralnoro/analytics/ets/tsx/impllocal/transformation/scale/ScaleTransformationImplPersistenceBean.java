/*
 * Serializable snapshot of a scale transformation, its name and min/max specification, stored as
 * TRANSFORMATION.XML by save and read back through the loading constructor.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.scale;

import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;

public class ScaleTransformationImplPersistenceBean {
	/**
	 * File name joined to the transformation directory when the bean is stored.
	 */
	public static final String FILE_NAME = "TRANSFORMATION.XML";	
	private String name = null;
	private ScaleTransformationSpecification specification = null;
	
	public ScaleTransformationImplPersistenceBean(){
		
	}

    /**
     * Takes the transformation's own specification object rather than a separate one, so the bean
     * reflects its current min and max.
     */
    public ScaleTransformationImplPersistenceBean(ScaleTransformationImpl transformationImpl) throws TransformationException{
    	this.name = transformationImpl.getName();
    	this.specification = transformationImpl.getSpecification();
    }

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ScaleTransformationSpecification getSpecification() {
		return specification;
	}
	public void setSpecification(ScaleTransformationSpecification specification) {
		this.specification = specification;
	}
}
