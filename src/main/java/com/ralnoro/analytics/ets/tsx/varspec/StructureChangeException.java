package com.ralnoro.analytics.ets.tsx.varspec;

/**
 * StructureChangeException
 */
@SuppressWarnings("serial")
public class StructureChangeException
   extends VariableSpecificationException
{
   /**
    * No constructor sets this field. It stays null until setMissingVariables is called.
    */
   String[] missingVariables;

   /**
    * Constructor StructureChangeException.
    * @param cause
    */
   public StructureChangeException(Throwable cause)
   {
      // The cause must be non-null. Its message, possibly null, becomes this exception's message.
      super(cause.getMessage(), cause);
   }

   /**
    * Constructor StructureChangeException.
    * @param cause
    * @param message
    */
   public StructureChangeException(String message, Throwable cause)
   {
      super (message, cause);
   }

   /**
    * Constructor StructureChangeException.
    * @param message
    */
   public StructureChangeException(String message)
   {
      super (message);
   }
  
   /**
    * Constructor StructureChangeException.
    * @param cause
    * @param message
    */
   public StructureChangeException(String message, int msgKey, String[] msgArgs, Throwable cause)
   {
      super (message, msgKey, msgArgs, cause);
   }

   /**
    * Constructor StructureChangeException.
    * @param message
    */
   public StructureChangeException(String message, int msgKey, String[] msgArgs)
   {
      super (message, msgKey, msgArgs);
   }

   // for internal use            
   public void setMissingVariables(String[] vars)
   {
      // The array is stored as given, not copied, so later changes by the caller show in
      // getMissingVariables.
      missingVariables = vars;
   }

   public String[] getMissingVariables()
   {
      return missingVariables;
   }

}
