package com.ralnoro.analytics.simulation.block.des.queue.policy;

import com.ralnoro.analytics.simulation.SimLogRecord;

/**
 * Services a queueing policy receives from its owner: logging, tracing and localized resource
 * lookup. The FIFO and LIFO policies reject a null context and use it only for resource strings.
 */
public interface QueueingPolicyContext
{
    
  /**
   * Log a message to the Experimenter. 
   * 
   * @param message a SimLogRecord with SEVERE, FINE, CONFIG, FINER, and FINEST
   *        logging levels. If more than one block is using the same message
   *        in its constructor make sure to call the resolve method on the
   *        SimLogRecord after setting the loggingSource.
   */
  void log(SimLogRecord message); 
  
  /**
   * Trace has a trace marker equivalent only for writing a message and a new line. Although possible, it is extremely not
   * recommended that any blocks, other then the trace block, call this method.
   * 
   * @param message The string to write on the line of the trace file, do not include a new line character on this string.
   * @param value the object you want to get a trace of
   */
  void trace(String message, Object value);

  /**
   * As trace, but displays object in queue position #
   * 
   * @param message - message of the trace
   * @param entityIdentifier - Optional String displayed in brackets at start of trace following entity number, or null
   * @param value
   */
  void trace(Object entityIdentifier, String message, Object value);

  /**
   * This method is used to obtain a resource string. It will obtain the resource string from an appropriate resource bundle
   * based on the current locale. If certain messages should or should not be translated please look at the supporting class
   * documentation.
   * 
   * Note: This method does not provide direct access to any of the resource strings located in any of the experimenter jars.
   * It will only get resource strings in a bundle that begins with the package name of this class. For getting resource
   * strings in other packages, this method should not be used.
   * @param key lookup key
   * @return the resource string
   */

  String getResourceString(String key); // nls

  /**
   * As getResourceString() but substitutes the given arguments into the string.
   * 
   * @param key lookup key
   * @return the resource string
   */
  String getResourceString(String key, Object arg1);

  /**
   * The FIFO and LIFO policies use this form to fill the invalid-parameters message with the class
   * name and the rejected key==value pairs.
   */
  String getResourceString(String key, Object arg1, Object arg2);

  /**
   * The arguments are substituted into the looked-up string in the order given.
   */
  String getResourceString(String key, Object arg1, Object arg2, Object arg3);
}
