package com.ralnoro.analytics.eminer.visuals.results;

/**
 *  <p>A specialized version of a TextView for viewing a SAS
 *  log.</p>
 */
public class LogView extends TextView {
   /* (non-Javadoc)
    * @see com.ralnoro.analytics.eminer.visuals.results.ToolResultView#getSaveFileExtension()
    */
   protected String getSaveFileExtension() {
      // Extension offered when the log is saved to a file.
      return "log";
   }

   /* (non-Javadoc)
    * @see com.ralnoro.analytics.eminer.visuals.results.ToolResultView#getSaveFileExtensionDescription()
    */
   protected String getSaveFileExtensionDescription() {
      return RB.getString("labels.filters.log.txt");
   }

   /**
    * Logs are read as UTF-8, in line with isUTF8Result, which also matches names ending in "log".
    */
   protected boolean useUTF8() {
      return true;
   }
}
