package com.ralnoro.analytics.ets.tsx.varspec;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * Exception for name validation
 */
@SuppressWarnings("serial")
public class NameException
   extends TSXException
{

   /**
    * Constructor NameException.
    * @param cause - exception.
    */
   public NameException(Throwable cause)
   {
      // The cause must be non-null. Its message, possibly null, becomes this exception's message.
      super(cause.getMessage(), cause);
   }
  
   /**
    * Constructor NameException.
    * @param cause - exception.
    * @param message - message to exception.
    */
   public NameException(String message, Throwable cause)
   {
      super (message, cause);
   }

   /**
    * Constructor NameException.
    * @param message - message to exception.
    */
   public NameException(String message)
   {
      super (message);
   }
  
   /**
    * Constructor NameException.
    * @param cause
    * @param message
    */
   public NameException(String message, int msgKey, String[] msgArgs, Throwable cause)
   {
      // NameValidator uses keys 129, 130 and 131, each with the offending name as the only
      // argument.
      super (message, msgKey, msgArgs, cause);
   }

   /**
    * Constructor NameException.
    * @param message
    */
   public NameException(String message, int msgKey, String[] msgArgs)
   {
      super (message, msgKey, msgArgs);
   }

}
