/*
 * Stand-in for the platform's Java Web Start library (com.ralnoro.webstart, not available here): one jar
 * that a web start descriptor lists, with the members its callers use.
 */
package com.ralnoro.webstart.element;

import java.io.InputStream;
import java.security.cert.Certificate;

public abstract class JARElement
{
   /** The jar's name, as requested by the web start client. */
   public abstract String getName();

   /** The jar's version, null when none is given. */
   public abstract String getVersion();

   /** A new stream over the jar's bytes. */
   public abstract InputStream openStream();

   /** The jar's last modification time (milliseconds), null when unknown. */
   public abstract Long getLastModifiedTimestamp();

   /** The jar's length in bytes. */
   public abstract int getLength();

   /** The certificate of the jar's signer, null for an unsigned jar. */
   public abstract Certificate getPrincipalCertificate();

   @Override
   public String toString()
   {
      return getName();
   }
}
