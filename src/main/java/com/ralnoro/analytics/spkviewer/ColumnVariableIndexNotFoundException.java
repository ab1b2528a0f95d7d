package com.ralnoro.analytics.spkviewer;

/**
 * Indicate that a column variable is not found.
 */
public class ColumnVariableIndexNotFoundException extends Exception
{
   private static final long serialVersionUID = -5991348543412174292L;

   //
   // constructs and initialization
   //

   /**
    * Constructs an ColumnVariableIndexNotFoundException with null as its error detail message.
    */
   public ColumnVariableIndexNotFoundException()
   {
   }

   /**
    * Constructs an ColumnVariableIndexNotFoundException from another exception, keeping its message as the variable name.<br>
    * 
    * @param e
    *         The Exception that causes the ColumnVariableIndexNotFoundException exception.
    */
   public ColumnVariableIndexNotFoundException(Exception e)
   {
      // e must not be null; its message, which may itself be null, becomes the variable name.
      this(e.getMessage());
   }

   /**
    * Constructs an ColumnVariableIndexNotFoundException for the given variable.
    * 
    * @param variableName
    *           the name of the variable that was not found.
    */
   public ColumnVariableIndexNotFoundException(String variableName)
   {
      this.variableName = variableName;
   }

   /**
    * Field initializers run before constructor bodies, so the no-argument constructor leaves this
    * empty, not null.
    */
   private String variableName = "";
}
