package com.ralnoro.analytics.mo.processor;

import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;

import java.util.Locale;

import org.springframework.remoting.support.RemoteInvocation;

/**
 * The post processor used to inject local specific information into a remote
 * invocation. The locale from the {@link LocaleHolder} is added to the remote
 * invocation as an attribute.
 */
public class ClientRemoteInvocationLocaleProcessor
   implements RemoteInvocationProcessor
{
   /**
    * Constructor.
    */
   public ClientRemoteInvocationLocaleProcessor()
   {
   }

   /**
    * Stores whatever LocaleHolder returns under the "LOCALE" attribute. The receiving side has to
    * read the same key.
    */
   @Override
   public void process(RemoteInvocation ri)
   {
      // Get the current locale from the holder.
      Locale locale = LocaleHolder.getLocale();

      // Add the locale as an attribute.
      ri.addAttribute("LOCALE", locale);
   }

   /**
    * Left empty: process only adds an attribute, so nothing needs undoing after the call.
    */
   @Override
   public void finish(RemoteInvocation ri)
   {
   }

}
