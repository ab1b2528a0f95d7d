package com.ralnoro.analytics.ets.tsx.impllocal.transformation.cumsum;

import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;

/**
 * Class to be persisted for Cumulative Sum Transformation
 * 
 */
public class CumSumTransformationImplPersistenceBean
{
	/**
	 * Name of the bean file that save writes inside the transformation directory.
	 */
	public final static String FILE_NAME = "TRANSFORMATION.XML";

	/**
	 * name of the transformation
	 */
	private String name = null;

	/**
	 * Cumulative Sum Transformation specification
	 * 
	 */
	private CumSumTransformationSpecification specification = null;

	/**
	 * Constructor to support de-serialization
	 */
	public CumSumTransformationImplPersistenceBean()
	{

	}

	/**
	 * Constructor to support serialization
	 * 
	 * @param transformationImpl
	 *            transformation instance to save
	 * @throws TransformationException
	 */
	public CumSumTransformationImplPersistenceBean(CumSumTransformationImpl transformationImpl) throws TransformationException
	{
		// Keeps the transformation's own specification object, not a copy, so later changes to it
		// show up when this bean is stored.
		this.name = transformationImpl.getName();
		this.specification = transformationImpl.getSpecification();
	}

	/**
	 * Access transformation name
	 * 
	 * @return transformation name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Setter for transformation name
	 * 
	 * @param name
	 *            transformation name
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Access transformation specification
	 * 
	 * @return transformation specification
	 */
	public CumSumTransformationSpecification getSpecification()
	{
		return specification;
	}

	/**
	 * Setter for transformation specification
	 * 
	 * @param specification
	 *            transformation specification
	 */
	public void setSpecification(CumSumTransformationSpecification specification)
	{
		this.specification = specification;
	}

}
