package com.ralnoro.analytics.simulation.datastream;

import com.ralnoro.analytics.simulation.SimException;

/**
 * Provides base implementation of the DataStream interface.
 * 
 */
public abstract class AbstractDataStream implements DataStream {

    /**
     * Each instance of a data stream has an associated stream context. This context asks questions of the data stream, reports results back to the
     * simulation, and provides access to configuration information that affects how the stream works.
     */
    private StreamContext _streamContext;

    /**
     * Basic constructor. Creates the stream context of this data stream.
     */
    public AbstractDataStream() {
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers.
        _streamContext = createStreamContext();
    }

    /**
     * @see com.ralnoro.analytics.simulation.datastream.DataStream#getStreamContext()
     */
    public StreamContext getStreamContext() {
        return _streamContext;
    }

    /**
     * This implementation creates a stream context for this class. It is called automatically on construction, so it is not necessary for
     * typical users to implement this method. If a user wants to create and manage a private extension of StreamContext, then this method must be
     * extended.
     * 
     * @return {@link com.ralnoro.analytics.simulation.datastream.StreamContext}
     */
    protected StreamContext createStreamContext() {
        return new StreamContext(this);
    }

    /** 
     * Get the names of the parameters associated with this data stream.
     * <p>Parameters are detected by the presence of an 
     * associated getter and setter method. For example, 
     * <code>setServers(int serverCount)</code> and
     * <code>int getServers()</code> define a parameter named 
     * "Servers" of type int.
     *  
     * @return The names of the parameters associated with this data stream.
     */
    public String[] getParameterNames() {
        // Uses the runtime class, so getter/setter pairs declared in subclasses count as
        // parameters.
        return DataStreamUtilities.getParameterNames(getClass());
    }

    /** 
     * This method is final and not available for override;
     * add a setter to your DataStream implementation instead.
     */
    public final void setParameter(String parameterName, Object value) {
        DataStreamUtilities.setParameter(this, parameterName, value);
    }

    /** 
     * Reads the parameter through its getter;
     * add a getter to your DataStream implementation to expose a parameter.
     */
    public Object getParameter(String parameterName) {
        return DataStreamUtilities.getParameter(this, parameterName);
    }

    /**
     * Optional, empty implementation.
     */
    public void reset() {

    }

    /**
     * {@inheritDoc}
     * This implementation invokes the Stream Context to load data.
     */
    public void open() {
        // Loading happens only when an input requirement exists, is not optional, and its loader
        // is activated. A non-null message from loadData, or a thrown exception, becomes a
        // SimException.
        String errorMsg = null;
        try {
            if (getStreamContext() != null) {
                if (getStreamContext().getInputRequirement() != null && !getStreamContext().getInputRequirement().isOptional()) {
                    if (getStreamContext().getInputLoader() != null && getStreamContext().getInputLoader().isActivated()) {
                        errorMsg = getStreamContext().getInputLoader().loadData();
                    }
                }
            }
        } catch (Exception ex) {
            // An exception whose message is null is described by its string form, so open
            // still fails.
            errorMsg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        } finally {
            if (errorMsg != null)
                throw new SimException(errorMsg);
        }
        // Reached only when loading succeeded or was skipped.
        reset();
    }

    /** 
    *  Always calls <code>reset()</code>.
     */
    public void advance() {
        // Every advance clears state; streams that buffer data override this.
        reset();
    }

    /**
     * This implementation does nothing.
     */
    public void close() {
    }

    /**
     * Null for either array validates the current values read through the getters. Unequal lengths
     * throw before any value is checked.
     */
    public void validateParameters(String[] parameterNames, Object[] parameterValues)  {
        // Without explicit names and values, the current parameter values are validated
        if (parameterNames == null || parameterValues == null) 
        {
            parameterNames = DataStreamUtilities.getParameterNames(getClass());
            parameterValues = new Object[parameterNames.length];
            for (int i=0; i < parameterNames.length; i++) 
            {
                parameterValues[i] = DataStreamUtilities.getParameter(this, parameterNames[i]);
            }
        } 
        
        if (parameterNames.length != parameterValues.length) 
        {
            throw new IllegalArgumentException("Unequal number of parameter names and values. ");
        }
        for (int i=0; i < parameterNames.length; i++)
        {
            DataStreamUtilities.validateParameterValue(getClass(), parameterNames[i], parameterValues[i]);
             
        }
    }
    
    /**
     * Test that all parameter values of the distribution conform to the
     * specification of that parameter. Throws an exception if any parameter
     * is invalid. Useful within set parameter methods to test that passed value
     * is valid before saving.
     */
    protected final void validateParameters() {
        
        try {
            // Any failure, including IllegalArgumentException, surfaces as IllegalStateException
            // with only the original message kept.
            validateParameters(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
