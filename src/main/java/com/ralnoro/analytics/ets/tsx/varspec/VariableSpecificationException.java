/*
 * Reports variable specification failures as a TSXException; each constructor forwards a message,
 * a cause, or a message key with arguments to the matching superclass constructor.
 */
package com.ralnoro.analytics.ets.tsx.varspec;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * The exception thrown by methods of the VariableSpecification interface.
 */
public class VariableSpecificationException
      extends TSXException {

   /**
    * Reuses the cause's message as this exception's message; a null cause throws
    * NullPointerException here.
    */
   public VariableSpecificationException(final Throwable cause) {
      super(cause.getMessage(), cause);
   }

   public VariableSpecificationException(final String message, final Throwable cause) {
      super(message, cause);
   }

   public VariableSpecificationException(final String message) {
      super(message);
   }

   public VariableSpecificationException(final String message, final int key, final String[] args,
         final Throwable cause) {
      super(message, key, args, cause);
   }

   public VariableSpecificationException(final String message, final int key, final String[] args) {
      super(message, key, args);
   }
}
