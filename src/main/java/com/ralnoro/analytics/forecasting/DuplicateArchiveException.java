package com.ralnoro.analytics.forecasting;

/**
 * This class extends Exception to define
 * DuplicateArchiveException.
 *
 */
public class DuplicateArchiveException extends Exception 
{
   String archiveName;

   public DuplicateArchiveException (String msg, Throwable t)
   {
      super (msg, t);
   }

   public DuplicateArchiveException (Throwable t)
   {
      super (t.getMessage (), t);
   }

   public DuplicateArchiveException (String msg)
   {
      super (msg);
   }

   public DuplicateArchiveException ()
   {
      super ();
   }
   
   /**
    * Returns the archive name associated with the exception.
    * 
    * @return the archive name.
    */
   public String getArchiveName ()
   {
      return archiveName;
   }
   
   /**
    * Sets the archive name.
    * 
    * @param archiveName the archive name
    */
   public void setArchiveName (String archiveName)
   {
      this.archiveName = archiveName;
   }
}
