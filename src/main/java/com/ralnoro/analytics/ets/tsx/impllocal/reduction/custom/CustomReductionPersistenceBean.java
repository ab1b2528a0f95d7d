/*
 * Holds the stored state of a custom reduction: its name, description, vars and function
 * specification list, taken from a CustomReductionImpl, which its restoring constructor reads
 * back. The no-argument constructor leaves the list null until setFunctionSpecifications fills it.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.reduction.custom;

import com.ralnoro.analytics.ets.tsx.custom.FunctionSpecification;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.ReductionImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionException;

import java.util.List;

/**
 * Persistence bean for {@link CustomReduction}
 */
public class CustomReductionPersistenceBean extends ReductionImplPersistenceBean {
    private List<FunctionSpecification> fnSpecifications;
    
    public CustomReductionPersistenceBean() {} 
    
    public CustomReductionPersistenceBean(CustomReductionImpl reduction) throws ReductionException { 
        name = reduction.getName();
        description = reduction.getDescription();
        
        vars = reduction.getVars();
        // Keeps a reference to the reduction's list rather than a copy.
        this.fnSpecifications = reduction.getFunctionSpecifications();
    }
    
    public void setFunctionSpecifications(List<FunctionSpecification> fnSpecs) {
        this.fnSpecifications = fnSpecs;
    }
    
    public List<FunctionSpecification> getFunctionSpecifications() {
        return fnSpecifications;
    }

}
