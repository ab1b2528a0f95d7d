/*
 * Holds a composite transformation's name, description and variable names, and writes them back
 * through a persistence bean into the composite's directory. Values come either from a stored
 * persistence bean or from a live composite transformation. save needs the owning composite
 * transformation, which only the second constructor or setCompositeTransformationImpl provides.
 * almostEqual compares name and variable names but ignores the description.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation;

import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.transformation.CompositeTransformationDescriptor;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

/**
*
* The purpose of this class is to store the metadata related to the composite transformation.
* Fields include a name, description, variable names and the owning
* composite transformation.
* 
*/

public class CompositeTransformationDescriptorImpl
	implements CompositeTransformationDescriptor
{
	public static final String FILE_NAME = "Transformation_DESC.XML";
	
	private String name = null;
	
	private String description = null;
	
	/**
	 * Owning composite; supplies the directory and workspace session that save writes through, and
	 * stays null after the bean constructor.
	 */
	private CompositeTransformationImpl compositeTransformationImpl = null;
	
	/**
	 * Variable names in order; null is a valid state and compares equal only to another null array
	 * in almostEqual.
	 */
	private String[] varNames = null;
	

	
	/**
	 * Restores a stored descriptor: name, variable names and description are copied, while the
	 * owning composite transformation stays null until it is set separately.
	 */
	public CompositeTransformationDescriptorImpl(CompositeTransformationDescriptorPersistenceBean bean	)throws TransformationException{
		this.name 				= bean.getName();
		this.varNames 			= bean.getVarNames();
		this.description		= bean.getDescription();
	}
	
	/**
	 * Takes name and description from the composite and keeps it as owner; variable names stay
	 * null here.
	 */
	public CompositeTransformationDescriptorImpl(CompositeTransformationImpl compositeTransformationImpl) throws TransformationException
	{
		this.name = compositeTransformationImpl.getName();
		
		this.description = compositeTransformationImpl.getDescription();
		
		this.compositeTransformationImpl = compositeTransformationImpl;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.transformation.CompositeTransformationDescriptor#getName()
	 */
	@Override
	public String getName() {
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @return compositeTransformationImpl
	 */
	public CompositeTransformationImpl getCompositeTransformationImpl() {
		return compositeTransformationImpl;
	}

	/**
	 * @param compositeTransformationImpl The compositeTransformationImpl to set.
	 */
	public void setCompositeTransformationImpl(
		CompositeTransformationImpl compositeTransformationImpl) {
		this.compositeTransformationImpl = compositeTransformationImpl;
	}

	public void save() throws TransformationException {
		
		// The bean is built from this descriptor's current fields, so setters must run before save
		// to be persisted.
		CompositeTransformationDescriptorPersistenceBean bean = 
			new CompositeTransformationDescriptorPersistenceBean(this);
		
		try {
			// Target file sits directly in the composite transformation's directory and is written
			// through the workspace session's persistence bean helper.
			String path = 
              PathUtility.extendPath(compositeTransformationImpl.getDirectory(), "COMPOSITE_Transformation.XML", null, false);
			
		compositeTransformationImpl.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
		
		} catch (TSXSessionException e) {
			// Session failures reach callers only as TransformationException with the cause
			// attached.
			throw new TransformationException("Cannot save composite query descriptor.", e);
		}
		
		
	}

	public String[] getVarNames() {
		return varNames;
	}

	public void setVarNames(String[] varNames) {
		this.varNames = varNames;
	}


	/**
	 * True only when the names are equal and the variable arrays match element by element in the
	 * same order; for example {"a","b"} against {"b","a"} gives false.
	 */
	public boolean almostEqual(CompositeTransformationDescriptorImpl descriptor)
	{
		boolean result = true;
		boolean nameTheSame = false, varsTheSame = false;
		
		if(getName().equals(descriptor.getName()))
			nameTheSame = true;
		
		String[] lVars = getVarNames(), rVars = descriptor.getVarNames(); 
		
                
		// One null array and one non-null array leave varsTheSame false, as do arrays of different
		// lengths.
		if(lVars == null && rVars == null)
			varsTheSame = true;
		
		else if(lVars != null && rVars != null && lVars.length == rVars.length) {
			varsTheSame = true;
			for(int i = 0 ; i < rVars.length ; i++)
				if(!lVars[i].equals(rVars[i])) {
					varsTheSame = false;
					break;
				}
		}
			
		
		if(!(nameTheSame && varsTheSame))
			result = false;
	
		return result;
	}	
	

}
