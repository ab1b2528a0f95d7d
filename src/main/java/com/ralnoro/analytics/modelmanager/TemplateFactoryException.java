/*
 * Signals a failure to build templates; getTransformer throws it with the XSL file name as its
 * message and the underlying failure as its cause.
 */
package com.ralnoro.analytics.modelmanager;

import com.ralnoro.apps.session.ApplicationException;

public class TemplateFactoryException extends ApplicationException
{
   private static final long serialVersionUID = 1L;

   public TemplateFactoryException()
   {
      super();
   }

   public TemplateFactoryException( String message )
   {
      super( message );
   }
}
