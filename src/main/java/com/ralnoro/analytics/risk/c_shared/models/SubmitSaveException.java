package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.text.MessageFormat;

/**
 * <h2>SubmitSaveException</h2>
 * <p>
 * Thrown when an exception occurrs on a Save against the RiskAPI.
 */
public class SubmitSaveException extends SubmitModifyException {

   /**
    * Constructor.
    * 
    * @param msg
    * @param errorText
    */
   public SubmitSaveException(final String msg, final String errorText) {
      super(msg, errorText);
   }

   /**
    * Constructor.
    * 
    * @param msg
    * @param t
    * @param errorText
    */
   public SubmitSaveException(final String msg, final Throwable t, final String errorText) {
      super(msg, t, errorText);
   }

   /**
    * Constructor.
    * 
    * @param msg
    * @param t
    */
   public SubmitSaveException(final String msg, final Throwable t) {
      super(msg, t);
   }

   /**
    * Constructor.
    * 
    * @param msg
    */
   public SubmitSaveException(final String msg) {
      super(msg);
   }

   /**
    * Constructor.
    * 
    * @param msg
    * @param t
    * @param errorText
    * @param logText
    */
   public SubmitSaveException(final String msg, final Throwable t, final String errorText, final String logText) {
      super(msg, t, errorText, logText);
   }

   /**
    * Gets the object type specific error message.
    * 
    * @param ot
    * @return String
    */
   @Override
   protected String getMessage(final ObjectType ot) {
      try {
         // Reads the type from getObjectType(), not from ot. A tag "X" gives the key
         // "X.save.default.error.fmt.txt". The object name fills argument {0}.
         String key = getObjectType().getSlistTag() + ".save.default.error.fmt.txt";
         MessageFormat mf = ResourceManager.getMessageFormat(ResourceManager.getResourceBundle(SubmitSaveException.class), key);
         String displayErrorMsg = mf.format(new Object[]{getObjectName()});
         if (displayErrorMsg == null) {
            return null;
         }
         return displayErrorMsg;
      } catch (Exception e) {
         return null;
      }

   }

   /**
    * Gets the default error message.
    * 
    * @return String
    */
   @Override
   protected String getDefaultMessage() {
      try {
         // Looked up in the SubmitModifyException bundle, unlike the type-specific key above.
         // Failures also return null, which leaves the superclass message.
         String key = "DEFAULT.save.default.error.fmt.txt";
         MessageFormat mf = ResourceManager.getMessageFormat(ResourceManager.getResourceBundle(SubmitModifyException.class), key);
         String displayErrorMsg = mf.format(new Object[]{getObjectName()});
         if (displayErrorMsg == null) {
            return null;
         }
         return displayErrorMsg;
      } catch (Exception e) {
         return null;
      }
   }

}
