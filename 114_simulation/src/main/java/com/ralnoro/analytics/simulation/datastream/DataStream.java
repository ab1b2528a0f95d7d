package com.ralnoro.analytics.simulation.datastream;

/**
 * The DataStream interface is the base interface for any component that provides data/information to a simulation model.
 * Every data stream has an associated {@link com.ralnoro.analytics.simulation.datastream.StreamContext StreamContext}.
 * You do not create the <code>StreamContext</code> instance, it is created automatically when the DataStream
 * is constructed. 
 */
public interface DataStream {
   /**
    * This method is invoked before every replication of a simulation and is intended to clear any pre-existing state of the data stream. Such
    * clearing may include exhausting buffers / breaking pipes and then actually re-establishing new pipes, or altogether different methods for
    * obtaining information for simulation. It is important to note that this method is invoked before {@link #open() open()} and that once this
    * method is called, no data is returned from the data stream until <code>open</code> is called.
    */
    void reset();
    
    /**
    * This method is invoked at the beginning of the simulation or just prior to a restart. It provides with "state" for the data stream before
    * the simulation begins or after a pause. Like the {@link #close() close()} method, this method must cater for simulation recylces.
    */
    void open();
    
    /**
    * This method is called after a value from the data stream has been used in an event. It is useful if the data stream built data into buffers
    * and is awaiting for <code>advance()</code> to be called in order to re-buffer/re-pull. Otherwise, the method may be empty. Note
    * that this method indicates that the previously returned value was used or "advanced past". If the thrown event is "Out-of-data",
    * <code>advance()</code> will not be called.
    */
    void advance();
    
    /**
    * This method is called to notify the data stream that a simulation run has ended, or that a pause has occurred. It is useful to release any
    * data stream resources, buffers, sockets, pipes, etc. Note that this method can be called indeterminately if multiple runs / pauses are
    * processed within a simulation. Therefore, any resources released must be re-initialized within the {@link #open() open()} method.
    */
    void close();
    
    /**
     * Tests the input data to see if it is valid. Values in the name and value arrays pertain to the parameters found in the get/set methods 
     * of the containing class, respectively. Implementing this method allows a developer to validate that the parameters of the data stream
     * will work once simulation is initiated (i.e. at design time or runtime). The arrays must be pairwise equal. Generally, an IllegalArgumentException will 
     * be thrown when an invalid parameter set is detected, with additional information about the exception in the detail message. 
     * <p>Note: Implementing this method provides a better experience for users
     * than simply throwing IllegalStateExceptions at start-up, which is a general approach to "good" parameter values existing when simulation 
     * commences.
     * 
     * @param names
     *            - Names of each of parameter in the data stream
     * @param values
     *            - Values of each parameter.
     */
    void validateParameters(String[] names, Object[] values);

    /**
     * Sets the parameters values on the stream. Data streams can define different ways of setting parameters. Typically, 
     * a selection of parameters is offered. A stream that relies on using data from an external place will generally offer a parameter
     * such as "data". 
     */
    void setParameter(String name, Object value);

    /**
     * Gets a parameter for the stream. Can be used by the simulation engine or another piece of software to cross check the parameters of a 
     * stream, and then validate that the getters/setters for data streams are indeed available and valid for use in a simulation. 
     */
    Object getParameter(String name);

    /**
     * Gets the context for this data stream. The context facilitates communication between the simulation and the stream. 
     */
    StreamContext getStreamContext();
}
