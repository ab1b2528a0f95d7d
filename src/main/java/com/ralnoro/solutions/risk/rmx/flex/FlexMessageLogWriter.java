package com.ralnoro.solutions.risk.rmx.flex;

import com.ralnoro.analytics.risk.c_shared.models.EnumeratedDataType;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.rmx.Playpen;
import com.ralnoro.solutions.risk.rmx.RmxException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class FlexMessageLogWriter
{
	/**
	 * We'll dump if buffer is about to fill beyond this limit
	 */
	protected static final int	DUMP_AT_LENGTH	= 20000;

	protected static final String INDENT = "  ";
	
	 /**
	  * Hide our logger by default. Constructor overloaded to allow log override
	  */
	 protected Logger _log = null;
	
	 /**
	  * Package name for Risk classes. Used for creating pretty-fied class names
	  */
	 protected static final String  RISK_PKG = "com.ralnoro.analytics.risk";
	 protected static final int  RISK_PKG_LEN = RISK_PKG.length();
	 
     /**
      * Midtier package
      */
     protected static final String RISK_MID_PKG = "com.ralnoro.analytics.risk.c_midtier";

     /**
      * Shared package
      */
     protected static final String RISK_SHARED_PKG = "com.ralnoro.analytics.risk.c_shared";
	 
	 /**
	  * Package name for basic analytics classes. Used for creating pretty-fied class names
	  */
	 protected static final String  ANALYTICS_PKG = "com.ralnoro.analytics";
	 protected static final int ANALYTICS_PKG_LEN = ANALYTICS_PKG.length();
	 
	 /**
	  * Simple XML tags
	  */
	 protected static final String OPEN_FRONT_TAG = "<";
	 protected static final String CLOSE_FRONT_TAG = ">";
	 protected static final String OPEN_END_TAG = "</";
	 protected static final String CLOSE_END_TAG = ">";
	 protected static final String CLOSE_EMPTY_TAG = "/>";
	 protected static final String CLASS_TAG=" c=";
	 
	 public FlexMessageLogWriter()
	 {
         _log = Logger.getLogger(FlexMessageLogWriter.class);
	 }
	 
	 public FlexMessageLogWriter(Logger log)
	 {
	     _log = log;
	 }
	 
     /**
      * Returns the logger, falling back to the interceptor's logger if none is set
      * @return logger
      */
     public Logger getLogger()
     {
         // A writer built with a null logger falls back to the interceptor's logger.
         if (_log == null)
         {
             _log = Logger.getLogger(FlexMessageInterceptor.class);
         }
         return _log;
     }
     

	 /**
	  * Writes simple primitives that cannot be broken up.
	  * @param sourceObj - object to write
	  * @param lineTag - leading line tag
	  * @param logMesssage - buffer to append to
	  * @param tofollow - set true if a following snippet will write this value
	  * @return true if a value was written
	  */
	 @SuppressWarnings("boxing")
	 protected boolean writePrimitiveToBuffer(Object sourceObj,
											  String lineTag,
											  StringBuilder logMesssage,
											  boolean tofollow)
	 {
		 String textValue = null;
		 if (isTranslatedToString(sourceObj))
		 {
			 // primitives, Dates and boxed primitives: send them
			 textValue = String.valueOf(sourceObj);
		 }
		 else if (sourceObj instanceof CharSequence || sourceObj instanceof Throwable)
		 {
			 textValue = String.valueOf(sourceObj);
			 // Each line break, and a comma at the end of the text, is replaced by the line tag,
			 // so multi-line text and traces stay indented. "\r\n" yields two line tags.
			 textValue = textValue.replaceAll("(\n|\r|,$)", lineTag);
		 }
		 else if (tofollow == false)
		 {
			 try
			 {
				 boolean isXD=false;
				 if (sourceObj instanceof Environment)
				 {
					 Environment env = (Environment) sourceObj;
					 textValue = "RiskEnv" + " name=(" + env.getNameWithLibRef() + ")";
				 }
				 else if (sourceObj instanceof EnumeratedDataType)
				 {
					 textValue = String.valueOf(sourceObj);
				 }
				 else if ( sourceObj.getClass().getName().startsWith("com.ralnoro.analytics"))
				 {
					 textValue = "RDObjects" + " != toString";
				 }
				 else
				 {
					 textValue = "complex" + " != toString";
				 }
			 }
			 catch (Throwable t)
			 {
				 textValue = "exception on toString" + " " + t.getMessage();
			 }
		 }
		 // When the caller will write this object another way, a TOFOLLOW marker is written
		 // instead of a description.
		 if (textValue == null && tofollow)
		 {
			 textValue = "TOFOLLOW";
		 }
		 writeOrAppendValue(textValue, logMesssage);
		 return textValue != null;
	 }

	/**
	  * Write an object heirarchy
	  * @param sourceObj - object to write
	  * @param lineTag - a leading identifier like a line number
	  * @param itemID - object ID if an object opening tag should be written
	  */
	 public void writeComplexObject(Object sourceObj, String lineTag, String itemID)
	 {
	     StringBuilder logMessage = new StringBuilder(2000);
	     writeComplexObject(sourceObj, lineTag, logMessage, itemID);
	     // Parts of the message may already have been logged by writeOrAppendValue, so only what
	     // remains is logged here.
	     if (logMessage.length() > 0)
	     {
             getLogger().debug(logMessage);	         
	     }
	 }
	 
	 /**
	  * Write an object heirarchy. Has a StringBuilder parameter because it is recursive.
	  * May write directly to the provided logMessage, nor not
	  * @param sourceObj - object to write
	  * @param lineTag - a leading identifier like a line number
	  * @param logMessage - buffer to append to
	  * @param itemID - for objects preceded by an opening tag like List elements
	  */
     @SuppressWarnings("unchecked")
     public void writeComplexObject(Object sourceObj, String lineTag, StringBuilder logMessage, String itemID)
	 {
		 int itemIDLen = itemID == null ? 0 : itemID.length();
		 // A null with no item ID writes nothing, not even the line tag. A null with an ID writes
		 // <itemID/>.
		 if (sourceObj == null)
		 {
			 if (itemIDLen == 0)
			 { // skip empty names if there is no tag
				 return;
			 }
			 logMessage.append(lineTag);
			 emptyItem(logMessage, itemID);
			 return;
		 }
		 
		 logMessage.append(lineTag);
		 StringBuilder startTag = new StringBuilder(itemIDLen + 20); 
		 StringBuilder endTag = new StringBuilder(itemIDLen + 4);
		 createTags(startTag, endTag, itemID, sourceObj);
		 if (endTag.length() == 0)
		 { // that's all see createTags
		     logMessage.append(startTag);
			 return;
		 }

		 String nextLevel = lineTag + INDENT; 
		 if (sourceObj.getClass().isArray())
		 {
			 Object[] items = new Object[Array.getLength(sourceObj)];
			 for (int i = 0; i < items.length; i++)
			 {
				 items[i] = Array.get(sourceObj, i);
			 }
			 sourceObj = Arrays.asList(items);
		 }
	     logMessage.append(startTag);
		 try
		 {
			 if (sourceObj instanceof Playpen)
			 {
				 writePlaypen((Playpen) sourceObj, nextLevel, "", logMessage);
			 } 
			 else if (sourceObj instanceof RmxException)
			 {
				 RmxException re = (RmxException) sourceObj;

				 String msg = re.getMessage();
				 writeComplexObject(msg, nextLevel, logMessage, "message");
				
				 String type = re.getType();
				 writeComplexObject(type, nextLevel, logMessage, "type");
				
				 Map attributes = re.getExtendedData();
				 writeComplexObject(attributes, nextLevel, logMessage, "extendedAttributes");
				
				 try
				 {
					 StringWriter writer = new StringWriter();
					 re.printStackTrace(new PrintWriter(writer));
					 String stackTrace = writer.toString();
					 writeComplexObject(stackTrace, nextLevel, logMessage, "stackTrace");
				 }
				 catch (Exception w)
				 {
					 // not a big deal
				 }
				
				 // The self-reference check stops a cause that points to itself from recursing
				 // forever. The cause is indented two levels.
				 if (re.getCause() != null && re.getCause() != re)
				 {
					 writeComplexObject(re.getCause(), nextLevel + INDENT, logMessage, "cause");
				 }
			 }
			 else if (sourceObj instanceof Collection<?>)
			 {
				 writeCollection((Collection<?>) sourceObj, itemID, nextLevel, logMessage);
			 } 
			 else if (sourceObj instanceof Map)
			 {
				 writeMap((Map)sourceObj, itemID, nextLevel, logMessage);
			 } 
			 else if (sourceObj instanceof Enumeration<?>)
			 {
				 writeEnumeration((Enumeration<?>)sourceObj, itemID, nextLevel, logMessage);
			 } 
			 else
			 {
				 // Clearing the line tag puts the closing tag on the same line as the value.
				 lineTag="";
				 writePrimitiveToBuffer(sourceObj, nextLevel, logMessage, true);
			 }
		 }
		 catch (Exception e)
		 {
			 logMessage.append("Failed to write complex object. ");
			 writeException(logMessage, sourceObj.getClass(), e, lineTag);
		 }
		 logMessage.append(lineTag + endTag);
	 }
     
     /**
      * give itemID Object sourceObj, come up with opening and closing tags.
      * @param startTag
      * @param endTag
      * @param itemID
      * @param sourceObj 
      */
     protected void createTags(StringBuilder startTag, StringBuilder endTag, String itemID, Object sourceObj)
     {
         // A blank item ID is treated as absent, so the class name becomes the tag name.
         if (itemID != null && itemID.trim().length()==0)
         {
             itemID = null;
         }
         if (sourceObj == null)
         { // shouldn't happen
             emptyItem(startTag, itemID);
             return;
         }
         
         String className = "";
         // A String with an item ID leaves className empty, so its tag gets no c= attribute.
         if (sourceObj instanceof String)
         {
             if(itemID == null)
             { // don't double tag Strings, or CharSequence instances
                 className="String";
             }
         }
         else if (sourceObj.getClass().isPrimitive()
                 || sourceObj instanceof CharSequence
                 || sourceObj instanceof Number
                 || sourceObj instanceof Boolean
                 || sourceObj instanceof Throwable)
         {
             className = sourceObj.getClass().getSimpleName();
         }
         else
         {
             className = sourceObj.getClass().getName();
         }
         
         // Mid-tier check must come before RISK_PKG, because mid-tier names also contain RISK_PKG
         // and would otherwise keep their package.
         if (className.startsWith(RISK_MID_PKG))
         {
             className = sourceObj.getClass().getSimpleName();
         }
         else if (className.contains(RISK_PKG))
         {
             // Drops the 22-character prefix, so
             // "com.ralnoro.analytics.risk.c_shared.models.Environment" becomes
             // ".c_shared.models.Environment". RISK_PKG is tested before ANALYTICS_PKG because it
             // is the longer prefix.
             className = className.substring(RISK_PKG_LEN);
         }
         else if (className.contains(ANALYTICS_PKG))
         {
             className = className.substring(ANALYTICS_PKG_LEN);
         }

         boolean emptyElement = false;
         if (sourceObj instanceof Collection && ((Collection)sourceObj).isEmpty())
         {
             emptyElement = true;
         } 
         else if (sourceObj instanceof Map && ((Map)sourceObj).isEmpty())
         {
             emptyElement = true;
         } 
         else if (sourceObj instanceof Enumeration && !((Enumeration)sourceObj).hasMoreElements())
         {
             emptyElement = true;
         }

         // The tag name is the item ID when one is given, otherwise the class name. The class is
         // written as a c="..." attribute only in the first case.
         String baseTag = (itemID != null)?itemID:className;
         startTag.append(OPEN_FRONT_TAG);
         startTag.append(baseTag);
         if (itemID != null && className.length() > 0)
         {
             startTag.append(CLASS_TAG).append('"').append(className).append('"');
         }
         // Empty collections, maps and enumerations become self-closing tags and leave endTag
         // empty. writeComplexObject reads an empty endTag as "nothing more to write".
         if (emptyElement)
         { // element had no children
             startTag.append(CLOSE_EMPTY_TAG);
         }
         else
         { // element may have children. Also prepare closing tag
             startTag.append(CLOSE_FRONT_TAG);
             endTag.append(OPEN_END_TAG);
             endTag.append(baseTag);
             endTag.append(CLOSE_END_TAG);
         }
     }

     /**
      * Builds a single opening or closing tag.
      * @param value tag name
      * @param endTag - true if this is an ending tag
      * @param closeEnd - set True to append the closing bracket
      * @return the tag text
      */
     protected String createTag(String value, boolean endTag, boolean closeEnd)
     {
         // With closeEnd false the tag is left open for attributes. For example, createTag("a",
         // true, true) returns "</a>".
         StringBuilder sb = new StringBuilder(value.length() + 4);
         sb.append(OPEN_FRONT_TAG);
         if (endTag)
         {
             sb.append("/");
         }
         sb.append(value);
         if (closeEnd)
         {
             sb.append(CLOSE_FRONT_TAG);
         }
         return sb.toString();
     }
	 
	 /**
      * Append string value to a buffer or if the buffer value is greater
      * than the DUMP_AT_LENGTH constant, then the the buffer contents are logged
      * and the buffer is reset to 0 length.
      *  
	 * @param textValue string representation of the object
	 * @param buffer - ongoing buffer of the class
	 */
	 protected void writeOrAppendValue(String textValue, StringBuilder buffer)
	 {
		 if (textValue == null)
		 {
			 return;
		 }
		 
		 int len = textValue.length();
		 int combined = len + buffer.length();
		 // A value of DUMP_AT_LENGTH characters or more is logged at once together with what the
		 // buffer holds, and the buffer is then emptied. For example, a buffer of 19000 characters
		 // and a value of 1500 give 20500, so both go out as one debug message.
		 if (DUMP_AT_LENGTH > len && DUMP_AT_LENGTH > combined)
		 { // value will not tip the logging threshold so write it
			 buffer.append(textValue);
		 }
		 else
		 { // time to dump the value or push it to the buffer 
             Logger log = getLogger();
			 // A value at or over the limit by itself is logged as its own message, after the pending
			 // buffer, so it is never joined to the buffer's text.
			 if (DUMP_AT_LENGTH <= len)
			 {
		        log.debug(buffer);
                log.debug(textValue);
               
			 }
			 else if (DUMP_AT_LENGTH <= combined)
			 { // combination is too long, so buffer is just the buffer + string
				 log.debug(buffer + textValue);
			 }
			 
			 // reset the buffer because it is now empty 
			 buffer.setLength(0);
		 }
	 }

	 /**
	  * Write a map in pseudo XML with each key/value a sub-element
	  * @param map
	  * @param itemID
	  * @param lineTag
	  * @param logMessage
	  */
@SuppressWarnings("unchecked")
protected void writeMap(Map map, String itemID, String lineTag, StringBuilder logMessage)
    {
        if (map == null || map.size() == 0)
        {
            return;
        }

        Iterator keys = map.keySet().iterator();
        if (keys == null)
        {
            return;
        }

        while (keys.hasNext())
        {
            Object key = keys.next();

            // Entries with a null key are skipped.
            if (key == null)
            { // skip null pairs
                continue;
            }

            Object element = map.get(key);

            // Text keys become the tag name of their value. Other keys are written as a separate
            // "key" element, followed by their value tagged "element".
            String id = "";
            if (key instanceof CharSequence)
            { // simple keys are directly written
                id = String.valueOf(key);
            }
            else
            {
                try
                {
                    writeComplexObject(key, lineTag, logMessage, "key");
                }
                catch (Exception e)
                {
                    logMessage.append("Failed to write map key class=");
                    writeException(logMessage, key.getClass(), e, lineTag);
                }
                id="element";
            }
            try
            { // write the map entry
                writeComplexObject(element, lineTag, logMessage, id);
            }
            catch (Exception e)
            {
                logMessage.append("Failed to write map item of key->");
                logMessage.append(id);
                writeException(logMessage, element.getClass(), e, lineTag);
            }
        }
    }
	 	 
	 /**
	  * Write Playpen attributes
	  * @param playpen
	  * @param itemID - irrelevant for Playpen
	  * @param lineTag
	  * @param logMessage
	  * @throws Exception
	  */
	 @SuppressWarnings("unchecked")
	 protected void writePlaypen(Playpen playpen, String itemID, String lineTag, StringBuilder logMessage) throws Exception
	 {
		 if (playpen == null)
		 {
			 return;
		 }
		 
		 Map attributes = playpen.getAttributes();
		 if (attributes == null)
		 {
			 writeMap(attributes, "attributes", lineTag, logMessage);
			 return;
		 }

		 // only simple attribute maps are written
		 if (isSimple(attributes.keySet()) && isSimple(attributes.values()))
		 {
			 // An empty line tag keeps the attributes on the playpen's line.
			 writeMap(attributes, "attributes", "", logMessage);
		 }
	 }
	 
	 protected void writeCollection(Collection<?> collection, String itemID, String lineTag, StringBuilder logMessage) 
	 {
		 if (collection == null || collection.size() == 0)
		 {
			 return;
		 }
		 
		 boolean isSimple = isSimple(collection);
		 Iterator<?> iterator = collection.iterator();
		 // Simple elements are tagged by index only ("0", "1"). Complex elements get the
		 // collection's ID as a prefix, for example "rows_0", "rows_1".
		 boolean writeID = itemID != null && itemID.trim().length() > 0  &&  !isSimple;
		 int itemIdx = 0;
		 // Buffer length is tracked only for simple collections, because only their elements are
		 // joined on a single line.
		 int lastLength = isSimple ? logMessage.length() : 0;
		 String collectionLineTag = lineTag;
		 while (iterator.hasNext())
		 {
			 Object element = iterator.next();
			 String newtag = "";
			 try
			 {
			 	if (writeID)
			 	{
			 		newtag = itemID + "_" + itemIdx;
			 	}
			 	else
			 	{
			 		newtag = itemIdx + "";
			 	}
				writeComplexObject(element, collectionLineTag, logMessage, newtag);
				if (isSimple)
				{
					// A shorter buffer than after the last element means writeOrAppendValue logged
					// and emptied it. The next element then starts a fresh line with the full line
					// tag instead of the single space that keeps simple elements on one line.
					if (lastLength > logMessage.length())
					{ // the buffer was dumped to the log
						collectionLineTag = lineTag;
					}
					else
					{
						collectionLineTag = " ";
					}
					lastLength = logMessage.length();
				}
				itemIdx ++;
			 }
			 catch (Exception e)
			 {
				 logMessage.append("Failed to translate collection item ");
				 logMessage.append(newtag);
				 writeException(logMessage, element.getClass(), e, lineTag);
			 }
		 }
	 }
	 
	 protected void writeEnumeration(Enumeration<?> enumeration, String itemID, String lineTag, StringBuilder logMessage) 
	 {
		 while (enumeration.hasMoreElements())
		 {
			Object child = enumeration.nextElement();
			try
			{
				// An empty item ID tags each element by its class name, and null elements write
				// nothing.
				writeComplexObject(child, lineTag, logMessage, "");
			}
			catch (Exception e)
			{
				logMessage.append("Failed to translate enumeration element class=");
				logMessage.append(child.getClass().getName());
				logMessage.append(". Exception=");
				logMessage.append(e.getMessage());
			}
		 }
	 }
	 	 
	 /**
	  * If the object doesn't have children, then is converted to a tag attribute
	  * @param sourceObj object to write
	  * @return True if object translated to a word value
	  */
	 protected boolean isTranslatedToString(Object sourceObj)
	 {
		 // Null counts as translatable, so it is written as the text "null".
		 return sourceObj == null 
		 		|| sourceObj.getClass().isPrimitive() 
		 		|| sourceObj instanceof Number 
		 		|| sourceObj instanceof Boolean
		 		|| sourceObj instanceof Date
		 		|| sourceObj instanceof java.util.Date
		 		|| sourceObj instanceof Timestamp
		 		|| sourceObj instanceof Playpen
		 		|| sourceObj instanceof RiskSession;
	 }

	 /**
	  * Special structure when an object is empty like a null object writes an empty item
	  * @param tag - object name
	  */
	  protected void emptyItem(StringBuilder tag, String itemID)
	  {
		  // Without a name an empty element writes nothing, as for unnamed list items.
		  if (itemID == null)
		  { // empty elements don't get written if there is no name like in a list
			  return;
		  }
		  
		  tag.append(OPEN_FRONT_TAG);
		  tag.append(itemID);
		  tag.append(CLOSE_EMPTY_TAG);
	  }
	  
	  protected void writeException(StringBuilder logMessage, Class itemClass, Exception e, String lineTag)
	  {
		  if (itemClass != null)
		  {
		      logMessage.append(" class=");
			  logMessage.append(itemClass.getName());
		  }
		  logMessage.append(" Exception=");
	      logMessage.append(e.getMessage());
	      logMessage.append(" Trace=");
	      try
	      {
			  StringWriter writer = new StringWriter();
	          e.printStackTrace(new PrintWriter(writer));
			  String stackTrace = writer.toString();
			  // Trace line breaks are replaced by the line tag, so the trace stays indented in the
			  // log.
			  logMessage.append(stackTrace.replace("\n", lineTag));
	      }
		  catch (Exception w)
	      {
			  // trace is optional
		  }
		  logMessage.append(" ");
	  }
	  
	 /**
     * Evaluate the entire collection to see if the values are simple characters
     * @param collection of objectes to test
     * @return true if the collection all primitives or strings
     */
    protected boolean isSimple(Collection collection)
    {
        // An empty collection counts as simple. The scan stops at the first element that is
        // neither translatable nor text.
        boolean isSimple = true;
        Iterator<?> simpleI = collection.iterator();
        while (simpleI.hasNext())
        {
               Object o = simpleI.next();
               if (isTranslatedToString(o)  || o instanceof CharSequence)
               {
                   continue;
               }
               isSimple = false;
               break;
        }
        return isSimple;
    }
}
