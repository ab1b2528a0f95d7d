package com.ralnoro.analytics.risk.c_shared.models;

/**
 * <h2>SubmitModifyException</h2>
 * <p>
 * Superclass for all modify related exceptions.
 */
public abstract class SubmitModifyException extends SubmitException {
   /**
    * Object type associated with modify error
    */
   protected ObjectType     _objectType      = null;

   /**
    * Name of object associated with modify error
    */
   protected String         _objectName      = null;

   /**
    * Standardized error message
    */
   protected String         _displayErrorMsg = null;

   /**
    * Constructor.
    * 
    * @param msg
    * @param errorText
    */
   public SubmitModifyException(final String msg, final String errorText) {
      // errorText is handed to the superclass; _objectType and _objectName stay null until the
      // setters are called.
      super(msg, errorText);
   }

   /**
    * Constructor.
    * 
    * @param msg
    */
   public SubmitModifyException(final String msg) {
      super(msg);
   }

   /**
    * Constructor.
    * 
    * @param msg
    * @param t
    */
   public SubmitModifyException(final String msg, final Throwable t) {
      super(msg, t);
   }

   /**
    * Constructor.
    * 
    * @param msg
    * @param t
    * @param errorText
    */
   public SubmitModifyException(final String msg, final Throwable t, final String errorText) {
      super(msg, t, errorText);
   }

   /**
    * Constructor.
    * 
    * @param msg
    * @param t
    * @param errorText
    * @param logText
    */
   public SubmitModifyException(final String msg, final Throwable t, final String errorText, final String logText) {
      super(msg, t, errorText, logText);
   }

   /**
    * Sets the object type associated with the modify error.
    * 
    * @param ot
    */
   public void setObjectType(final ObjectType ot) {
      _objectType = ot;
   }

   /**
    * Sets the name associated with the modify error.
    * 
    * @param objName
    */
   public void setObjectName(final String objName) {
      _objectName = objName;
   }

   /**
    * Gets the object type associated with the modify error.
    * 
    * @return ObjectType
    */
   public ObjectType getObjectType() {
      return _objectType;
   }

   /**
    * Gets the object name associated with the modify error.
    * 
    * @return String
    */
   public String getObjectName() {
      return _objectName;
   }

   /**
    * Gets the error message to display.
    * 
    * @return String
    */
   @Override
   public String getMessage() {
      // A message built once is kept, so setting the type or name afterwards does not change it.
      if (_displayErrorMsg != null) {
         return _displayErrorMsg;
      }

      // Both the type and the name are needed. Without either one, the superclass message is
      // returned and nothing is cached.
      if (getObjectType() == null || getObjectName() == null) {
         return super.getMessage();
      }

      // Get type specific error message
      _displayErrorMsg = getMessage(getObjectType());
      if (_displayErrorMsg != null) {
         return _displayErrorMsg;
      }

      // Get default error message for type
      _displayErrorMsg = getDefaultMessage();
      if (_displayErrorMsg != null) {
         return _displayErrorMsg;
      }

      // Default back to default error formation associated with super class
      return super.getMessage();
   }

   /**
    * Gets the object type specific error message.
    * 
    * @param ot
    * @return String
    */
   protected abstract String getMessage(ObjectType ot);

   /**
    * Gets the default error message.
    * 
    * @return String
    */
   protected abstract String getDefaultMessage();

}
