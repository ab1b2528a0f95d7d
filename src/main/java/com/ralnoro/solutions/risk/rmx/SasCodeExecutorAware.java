package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.solutions.risk.SasCodeExecutor;

/**
 * Implemented by classes that need a {@link SasCodeExecutor}.
 * 
 */
public interface SasCodeExecutorAware {

    /**
     * Sets the sas code executor.
     * 
     * @param sasCodeExecutor
     *            <code>SasCodeExecutor</code>.
     */
    public void setSasCodeExecutor(SasCodeExecutor sasCodeExecutor);

}
