package com.ralnoro.analytics.forecasting.client.api;

public class DuplicateArchiveException extends Exception {
   private static final long serialVersionUID = 1L;
   
   private String archiveName;

   /**
    * A null archiveName is kept as null, and the message then reads "Archive null already exists".
    */
   public DuplicateArchiveException(String archiveName) {
      super ("Archive "+archiveName+" already exists");
      this.archiveName=archiveName;
   }
   
   /**
    * Fetch the name of the conflicting archive
    * @return the name of the conflicting archive
    */
   public String getArchiveName() {
      return this.archiveName;
   }

}
