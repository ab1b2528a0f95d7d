package com.ralnoro.analytics.ets.tsx.varspec;

/**
 * MissingAnalysisVariable exception.
 */
@SuppressWarnings("serial")
public class MissingAnalysisVariableException
   extends StructureChangeException
{

   /**
    * Constructor MissingAnalysisVariableException.
    * @param cause
    */
   public MissingAnalysisVariableException(Throwable cause)
   {
      // The cause must be non-null. Its message, which may itself be null, becomes this
      // exception's message.
      super (cause.getMessage(), cause);
   }

   /**
    * Constructor MissingAnalysisVariableException.
    * @param cause
    * @param message
    */
   public MissingAnalysisVariableException(String message, Throwable cause)
   {
      super (message, cause);
   }

   /**
    * Constructor MissingAnalysisVariableException.
    * @param message
    */
   public MissingAnalysisVariableException(String message)
   {
      super (message);
   }
  
   /**
    * Constructor MissingAnalysisVariableException.
    * @param cause
    * @param message
    */
   public MissingAnalysisVariableException(String message, int msgKey, String[] msgArgs, Throwable cause)
   {
      // msgKey and msgArgs are passed unchanged to StructureChangeException.
      super (message, msgKey, msgArgs, cause);
   }

   /**
    * Constructor MissingAnalysisVariableException.
    * @param message
    */
   public MissingAnalysisVariableException(String message, int msgKey, String[] msgArgs)
   {
      super (message, msgKey, msgArgs);
   }

}
