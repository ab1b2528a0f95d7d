package com.ralnoro.analytics.simulation.datastream;

import com.ralnoro.analytics.simulation.SimException;

/**
 * This abstract class defines the core functionality that a Distribution needs in order to function
 * properly in a simulation application, other than the method definitions already defined in the
 * {@link com.ralnoro.analytics.simulation.datastream.DataStream DataStream} interface it implements.
 * A DataStream should extend this class.
 * 
 */
public abstract class AbstractDataStream implements DataStream {
   /**
    * the StreamContext of this Distribution. It is used to define methods that interacts with
    * the simulation engine
    */
   private StreamContext _streamContext;

   /**
    * Constructs a Distribution.
    */
   public AbstractDataStream() {
      // This runs during construction, before subclass fields are initialized, so an override of
      // createStreamContext must not rely on them.
      _streamContext = createStreamContext();
   }

   /**
    * Returns the StreamContext for the Distribution. See {@link com.ralnoro.analytics.simulation.datastream.StreamContext StreamContext}
    * 
    * @return This Distribution's StreamContext
    */
   public StreamContext getStreamContext() {
      return _streamContext;
   }

   /**
    * Creates a StreamContext instance that should be used by this Distribution
    * 
    * @return a new StreamContext for this Distribution
    */
   protected StreamContext createStreamContext() {
      return new StreamContext(this);
   }

   /**
    * Returns an array containing the names of this Distribution's parameters
    * 
    * @return an array containing the names of this Distribution's parameters
    */
   public String[] getParameterNames() {
      // Derived from the runtime class, not the instance, so every instance of one type reports
      // the same names.
      return DataStreamUtilities.getParameterNames(this.getClass());
   }

   /**
    * Sets the value of the custom parameters for this Distribution.
    * 
    * @param name The name of the parameter who's value is to be set.
    * @param value The parameter value to set
    * @throws IllegalArgumentException if this Object does not have a parameter with the
    *            specified name, or if the value's type is not compatible with that of the parameter
    */
   public final void setParameter(String name, Object value) {
      DataStreamUtilities.setParameter(this, name, value);
   }
   
   
   /**
    * Returns the value of a specific parameter for this Distribution
    * 
    * @param parameterName the name of the parameter
    * @return Object the value of the specified parameter
    */
   public Object getParameter(String parameterName) { 
      return DataStreamUtilities.getParameter(this, parameterName);
   }
   
   /**
    * Subclasses override this method to perform any processing that is required
    * in order to return the next value from the input data stream.
    * 
    */
   public void reset() {}


   /**
    * Called by the simulation engine before iterating through a new series of substream
    * values; is responsible for initializing the stream to produce the first substream
    * value.
    */
   public void open() { 
      // open loads input data when needed and then resets; advance and resetSubstream only reset
      // and never reload.
      basicUpdate(true);
   }

   /**
    * Called by the simulation engine after all substream values has been processed,
    * and it's safe to continue to the next iteration. Resets the stream.
    * 
    */
   public void advance() { 
      reset();
   }

   /**
    * Called by the simulation engine before iterating through each series of input
    * values of a sequence.
    */
   public void resetSubstream() {
      reset();
   }

   /**
    * Called by the simulation engine after all substream values have been generated and
    * processed
    */
   public void close() { }
   
   /**
    * Prepares this distribution data for data generation. This may involve the following: <br>
    * <ol>
    * <li>If a required input is present and its loader is activated, the
    * data is loaded via the input loader.</li>
    * <li> Resets this stream if requested.</li>
    * 
    * </ol>
    */
   protected final void basicUpdate(boolean toReset) {
      String errorMsg = null;

      try {
         // Data is loaded only when a context exists, the input requirement is not optional and
         // its loader is activated; an optional input is never loaded here.
         if ((getStreamContext() != null) 
               && (getStreamContext().getInputRequirement() != null) 
               && !getStreamContext().getInputRequirement().isOptional() && 
             (getStreamContext().getInputLoader() != null) && (getStreamContext().getInputLoader().isActivated())) {

            // loadData reports failure by returning a message, and null means success.
            errorMsg = getStreamContext().getInputLoader().loadData();
         }
      } catch (Exception ex){
         // A thrown exception is reduced to its message (or its description when it has none), so
         // both failure paths end in the same SimException.
         errorMsg = ex.getMessage() != null ? ex.getMessage() : ex.toString();  	  
         
      }  finally {

         if (errorMsg != null) {
            throw new SimException(errorMsg);
         }     	  

      }

      // Reset happens only after loading succeeded, because a failed load throws before reaching
      // this point.
      if(toReset){
         reset();
      }
   }
   
   
   /**
    * Check whether the new parameter values have the correct type and value
    * (Not any actual scoring is done in this method.)
    * 
    * @param paramNames Names of the parameters that need to be validated
    * @param paramValues Values of the parameters that need to be validated
    */
   public void validateParameters(String[] paramNames, Object[] paramValues) {
      // If either array is null, the current value of every declared parameter is validated
      // instead.
      if (paramNames == null || paramValues == null) {
         paramNames = DataStreamUtilities.getParameterNames(this.getClass());
         paramValues = new Object[paramNames.length];
         for(int i=0; i< paramNames.length; i++) {
            paramValues[i] = DataStreamUtilities.getParameter(this, paramNames[i]);
         }
      }

      // Checked before the loop, so mismatched arrays fail before any value is validated.
      if(paramNames.length != paramValues.length) {
         throw new IllegalArgumentException("Unequal number of parameter names and values. "); //$NON-NLS-1$
      }

      for(int i=0; i< paramNames.length; i++) {
         DataStreamUtilities.validateParameterValue(this.getClass(), paramNames[i], paramValues[i]);
      }
   }
   
   protected final void validateParameters() {
     
      // check parameter and set field
      try {
         this.validateParameters(null, null);

      } catch (Exception ex) { 
         // Any failure becomes an IllegalStateException carrying only the original message; the
         // cause and its type are not kept.
         throw new IllegalStateException(ex.getMessage());
      }	  
   }
   
}
