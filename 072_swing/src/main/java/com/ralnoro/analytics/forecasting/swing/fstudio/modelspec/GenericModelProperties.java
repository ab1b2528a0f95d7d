package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;

/**
 * The interface generic model properties.
 */
public interface GenericModelProperties {
    
    /**
     * Returns the generated SAS Code
     * @return SAS Code.
     */
    public String getSASCode(ModelSpecification modelSpec);
    
    /**
     * Returns the system name.
     * @return System name.
     */
    public String getSystemName(ModelSpecification modelSpec);
    
}
