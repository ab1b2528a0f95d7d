package com.ralnoro.analytics.ets.tsx.impllocal.transformation.dif;

import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;

/**
 * Written as TRANSFORMATION.XML in the transform directory. It holds only the name and the
 * specification, so update status and isSaved are not stored here.
 */
public class DIFTransformationImplPersistenceBean {
	
	/**
	 * File name for saving the object.
	 */
	public static final String FILE_NAME = "TRANSFORMATION.XML";
	
    private String name = null;      
    private DIFTransformationSpecification specification = null;
    
    public DIFTransformationImplPersistenceBean() {
    }

    /**
	 * Constructor for creating persistence bean for a new DIF transform.
	 * @param difTransformationImpl DIF transform.
	 * @throws TransformationException If an error occurs. 
	 */
    public DIFTransformationImplPersistenceBean(DIFTransformationImpl difTransformationImpl)
    	throws TransformationException {
        name = difTransformationImpl.getName();
        // The bean refers to the same specification object as the transform.
        specification = difTransformationImpl.getSpecification();
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public DIFTransformationSpecification getSpecification() {
        return specification;
    }

    public void setSpecification(DIFTransformationSpecification specification) {
        this.specification = specification;
    }

}
