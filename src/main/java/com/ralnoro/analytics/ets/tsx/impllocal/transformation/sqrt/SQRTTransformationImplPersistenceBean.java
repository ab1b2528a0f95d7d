/*
 * Holds the state of a square-root transformation that SQRTTransformationImpl.save stores and that
 * its loading constructor reads back: name, specification and project version. It has a
 * no-argument constructor and getter and setter pairs for each field, in the style of a Java bean.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.sqrt;

import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;

/**
 * Persistence bean for saving the SQRT transformation
 */
public class SQRTTransformationImplPersistenceBean
{
	/**
	 * save places this file name under the transformation directory.
	 */
	public static final String FILE_NAME = "TRANSFORMATION.XML";

	private String name = null;

	private SQRTTransformationSpecification specification = null;
	
	private String version;

	/**
	 * Constructor
	 */
	public SQRTTransformationImplPersistenceBean()
	{
		// Leaves every field null; callers fill them through the setters.
		super();
	}

	public SQRTTransformationImplPersistenceBean(SQRTTransformationImpl sqrtTransformationImpl) throws TransformationException
	{
		super();
		
		this.name = sqrtTransformationImpl.getName();
		// Records the project version when saving; the specification is not copied here and stays
		// null until setSpecification is called.
		this.version=sqrtTransformationImpl.getCompositeTransformation().getTransformationManager().getProject().getVersion();
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @param specification the specification to set
	 */
	public void setSpecification(SQRTTransformationSpecification specification)
	{
		this.specification = specification;
	}

	/**
	 * @return the specification
	 */
	public SQRTTransformationSpecification getSpecification()
	{
		return specification;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version)
	{
		this.version = version;
	}

	/**
	 * @return the version
	 */
	public String getVersion()
	{
		return version;
	}

}
