package com.ralnoro.analytics.mfg.queue.dcwebapp.command.util;

import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogLineItem;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;

import java.util.List;
import java.util.StringTokenizer;

/**
 * Simple task specialization to support execution of SAS code that
 * resides on the classpath.
 */
public class TaskRunEmbeddedSASCode extends TaskWspsSas 
{
  /**
   * One loader shared by all instances; it keeps no per-call state.
   */
  protected static final EmbeddedCodeLoader codeLoader = new EmbeddedCodeLoader();
  private String embeddedModuleName = null;
  private String[] prefaceLines = null;

  /**
   * Constructor. Initialize task to run based on the input module name
   * @param embeddedModuleName Name of module to run
   */
  public TaskRunEmbeddedSASCode(String embeddedModuleName)
  {
    // The module name serves both as the task name and as the classpath location of the code.
    super(embeddedModuleName,null);
    this.embeddedModuleName = embeddedModuleName;
  }

  /**
   * Constructor. Initialize task to run based on the input module name
   * and lines to be placed before the module's SAS code
   * @param embeddedModuleName Name of module to run
   * @param prefaceLines Optional 'preface lines', can be null
   */
  public TaskRunEmbeddedSASCode(String   embeddedModuleName,
                                String[] prefaceLines)
  {
    this(embeddedModuleName);
    // Null prefaceLines means the file content is used alone.
    this.prefaceLines = prefaceLines;
  }

  /**
   * Retrieves the SAS code associated with this task
   * @return The SAS code associated with this task
   */
  public String[] getSasCode()
  {
    String[] sasCode = null;
    try {
      sasCode = codeLoader.getCodeFromFile(embeddedModuleName,
                                           prefaceLines);
    }
    catch(Exception e) {
      // On a load failure the error is recorded and null is returned.
      setExecutionError(e);
    }
    return sasCode;
  }

  /**
   * Called to handle the returned SAS log. The application user messages
   * of the log are read back out as name/value pairs and stored as
   * inter-task results
   * @param logSummary SASLogSummary instance built by the running job
   */
  public void handleResults(SASLogSummary logSummary)
  {
    // let the standard mechanisms handle the log summary
	super.handleResults(logSummary);

    // Standard log handling has already run, so a failure here only adds an execution error.
    try {
      // scan thru the messages looking for '=' strings, each of these
      // represent a name/value pair
      List<SASLogLineItem> userMessages = logSummary.getApplicationUserMessages();
      int cnt = userMessages.size();
      for(int i=0; i<cnt; i++) {
        SASLogLineItem item = userMessages.get(i);
        String message = item.getMessage();
        // Tokens are taken as key/value pairs, and empty tokens between consecutive '=' are
        // skipped. "a=1=b=2" stores a to 1 and b to 2, "k==v" stores k to v, and "a=1=b" stores a
        // only, since the trailing key has no value.
        StringTokenizer tokens = new StringTokenizer(message,"=");
        while(tokens.hasMoreTokens()) {
          String key = tokens.nextToken();
          if(!tokens.hasMoreTokens()) { //no value for this key
            break;
          }
          String value = tokens.nextToken();
          // Values that isEmpty reports as empty are not stored, while the scan continues with the
          // next pair.
          if(!QueueClientUtil.isEmpty(value)) { //assume valid value
            insertInterTaskResult(key,value);
          }
        }
      }
    }
    catch(Exception e) {
      setExecutionError(e);
    }
  }
}
