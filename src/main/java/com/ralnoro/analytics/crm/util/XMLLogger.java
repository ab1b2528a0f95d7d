/*
 * Writes XML to a debug log in an indented layout, by one of two paths. The string path trims the
 * input to the span from the first '<' to the last '>'. It then splits that span into tag and text
 * tokens using a cursor held in instance fields, and indents each tag by one TAB per nesting
 * level. The element path walks a DOM tree recursively and rebuilds the markup with four spaces
 * per depth. Each append goes through a capacity check that logs and empties the buffer before it
 * grows near MAX_CAP, so very large trees reach the log as several entries. Only the element path
 * is synchronized.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.log.Log;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class max size for StringBuilder appending imposed by JDK: Exception in thread
 * "main" java.lang.OutOfMemoryError: Requested array size exceeds VM limit
 * <p>
 * Hence this class is necessary
 */
public class XMLLogger
{
  /**
   * The string path writes one TAB per nesting level, so even the top-level element starts one TAB
   * in.
   */
  private static final String	TAB		= "     ";
  /**
   * Read position in _inBuffer; pullTag and pullString move it past each token they return.
   */
  private int								_currLoc	= 0;
  /**
   * Nesting depth in the string path: start tags raise it and end tags lower it, while
   * self-closing, "<?" and "<!" tokens raise it and then lower it again.
   */
  private int								_lvl			= 0;
  private StringBuilder					_inBuffer	= null;
  StringBuilder					_outBuffer	= null;
  /**
   * 268,435,456 chars; the capacity check flushes once doubling the buffer would reach this, that
   * is once capacity is at least 134,217,728.
   */
  final int							MAX_CAP		= 256 * 1024 * 1024;

  public void logXML(String xmlIn, Log log)
  {
    logXML(xmlIn, log, null);
  }

  /**
   * Logs the xml string.
   * 
   * @param xmlIn
   *            the xml string to log.
   * @param log
   *            a log object to write the xml to.
   * @param header
   *            text written before the xml, may be null.
   */
  public void logXML(String xmlIn, Log log, String header)
  {
    // Non-null seed so the loop runs at least once; getNextToken replaces it before it is read.
    String token = "throwAway";
    boolean startOpen = false;
    // Nothing is built when debug is off, so the formatting cost is paid only when the output will
    // be logged.
    if (xmlIn == null || log == null || !log.isDebugEnabled() || xmlIn.length() == 0)
    {
      return;
    }
    // Every call resets the shared cursor, depth and buffers, so calls on one instance must not
    // overlap.
    _inBuffer = prepInputBuffer(xmlIn);
    _currLoc = 0;
    _lvl = 0;
    // Doubled to leave room for the added newlines and indents.
    _outBuffer = new StringBuilder(xmlIn.length() * 2);
    if (null != header)
    {
      _outBuffer.append(header);
    }
    // The loop ends when getNextToken returns null: at the end of input, when a tag has no closing
    // '>', or when text has no following '<'.
    while (token != null)
    {
      token = getNextToken();
      if (token != null)
      {
        if (isTokenTag(token))
        {
          // For "<a><b>x</b></a>" the output is "\n"+TAB+"<a>", then "\n"+TAB+TAB+"<b>x</b>", then
          // "\n"+TAB+"</a>"; b's end tag stays on its start tag's line because startOpen is still
          // set.
          if (isTokenStart(token))
          {
            startOpen = true; // Need to see if this is a terminal start tag
            _outBuffer.append('\n');
            _lvl++;
            indent();
            _outBuffer.append(token);
          }
          else if (isTokenEnd(token))
          {
            // An end tag that directly follows its start tag, with at most text between them,
            // stays on that line. Any other end tag gets its own line at its start tag's depth,
            // before _lvl drops.
            if (startOpen)
            {
              startOpen = false;
            }
            else
            {
              _outBuffer.append('\n');
              indent();
            }
            _lvl--;
            _outBuffer.append(token);
          }
          else if (isTokenNull(token))
          {
            // Self-closing tags, declarations and comments go on their own line one level deeper
            // than the current depth. They also clear startOpen, so a following end tag gets a
            // line of its own.
            _outBuffer.append('\n');
            _lvl++;
            indent();
            _outBuffer.append(token);
            _lvl--;
            startOpen = false;
          }
        }
        else
        {
          _outBuffer.append(token);
        }
      }
    }
    
    _outBuffer.append('\n');
    log.debug(_outBuffer);
  }

  private String getNextToken()
  {
    if (_currLoc >= _inBuffer.length())
    {
      return null;
    }
    if (_inBuffer.charAt(_currLoc) == '<')
    {
      return pullTag();
    }
    else
    {
      return pullString();
    }
  }

  /**
   * A token is an end tag when its second char is '/', as in "</a>".
   */
  private static boolean isTokenEnd(String token)
  {
    if (token != null && token.length() >= 2)
    {
      return (token.charAt(1) == '/');
    }
    return false;
  }

  private static boolean isTokenStart(String token)
  {
    return (!isTokenEnd(token) && !isTokenNull(token));
  }

  private static boolean isTokenTag(String token)
  {
    if (token != null && token.length() >= 1)
    {
      return (token.charAt(0) == '<');
    }
    return false;
  }

  private String pullTag()
  {
    String token = null;
    // The tag token runs through the first '>' after the cursor.
    int closeChar = _inBuffer.indexOf(">", _currLoc);
    if (closeChar > _currLoc)
    {
      token = _inBuffer.substring(_currLoc, closeChar + 1);
      _currLoc = closeChar + 1;
    }
    return token;
  }

  private String pullString()
  {
    String token = null;
    // Text runs up to the next '<'; if there is no later '<', indexOf gives -1 and null is
    // returned.
    int openChar = _inBuffer.indexOf("<", _currLoc);
    if (openChar > _currLoc)
    {
      token = _inBuffer.substring(_currLoc, openChar);
      _currLoc = openChar;
    }
    return token;
  }

  private static StringBuilder prepInputBuffer(String xmlIn)
  {
    StringBuilder unformatted = new StringBuilder(xmlIn.length());
    // Text outside the outermost markup is dropped. If no '<' comes before a '>', the buffer stays
    // empty and only the header and a newline are logged.
    int start = xmlIn.indexOf('<');
    int end = xmlIn.lastIndexOf('>');
    if (start >= 0 && end > start)
    {
    
      unformatted.append(xmlIn, start, end + 1);
    }
    return unformatted;

  }

  private void indent()
  {
    int i;
    for (i = 0; i < _lvl; i++)
    {
      _outBuffer.append(TAB);
    }
  }

  private static boolean isTokenNull(String token)
  {
    if (token == null)
    {
      return false;
    }
    // Tokens of the form "<?...?>" and "<!...>" never open a level, just as self-closing tags
    // don't.
    if (token.startsWith("<?") || token.startsWith("<!"))
    {
      return true;
    }
    int closeLoc = token.indexOf('>');
    if (0 >= closeLoc)
    {
      return false;
    }
    // A token such as "<br/>" counts as self-closing because the char just before its first '>' is
    // '/'.
    return (token.charAt(closeLoc - 1) == '/');
  }
  
  /**
   * Logs the xml string created from an Element.
   * @param element a valid Element to log.
   * @param logToWriteTo a valid log to log to.
   */
  synchronized public void logXML(Element element, Log logToWriteTo)
  {
	  logXML(null, element, logToWriteTo);
  }
  
  /**
   * Logs the xml string created from an Element.
   * @param header text written before the xml, may be null.
   * @param element a valid Element to log.
   * @param logToWriteTo a valid log to log to.
   */
  synchronized public void logXML(String header, Element element, Log logToWriteTo)
  {
	  // This logs whatever remains in the buffer; the capacity check may already have logged
	  // earlier parts as separate entries.
	  StringBuilder buffer = new StringBuilder(10 * 1024);
	  if (header != null) {
		  buffer.append(header);
	  }
	  logXML(buffer, 0, element, logToWriteTo);
	  logToWriteTo.debug(buffer);
  }
  
  private synchronized void logXML(StringBuilder outBuffer, int level, Element elementToLog, Log logToWriteTo)
  {
	  // doElementStart ends the start tag with ">" plus a newline, or with "/>" plus a newline
	  // when the element has no child nodes.
	  outBuffer = doElementStart(outBuffer, elementToLog, logToWriteTo, level);
	  if (elementToLog.getChildNodes() != null && elementToLog.getChildNodes().getLength() > 0) {
		  NodeList nodes = elementToLog.getChildNodes();
		  Node childNode;
		  for (int x = 0; x < nodes.getLength(); x++) {
			 childNode = nodes.item(x);
			 if (childNode.getNodeType() == Node.ELEMENT_NODE) {
	            // Each depth is indented four spaces more than its parent.
	            logXML(outBuffer, level + 4, (Element)childNode, logToWriteTo);
			 } 
			 else if (childNode.getNodeType() == Node.TEXT_NODE) {
				 // Removes the newline that ended the previous output, so text sits on the start
				 // tag's line, as in "<a>x</a>".
				 outBuffer.deleteCharAt(outBuffer.length() - 1);
				 outBuffer = checkStringBuilderCapacityAndAppendNode(childNode.getNodeValue(), outBuffer, logToWriteTo, false);
			 }
		  }
	  }
	  // Elements with no child nodes were already closed by "/>" in doElementStart, so no end tag
	  // is written for them.
	  if (elementToLog.getChildNodes() == null || elementToLog.getChildNodes().getLength() > 0) {
		  outBuffer = doElementClose(outBuffer, elementToLog, logToWriteTo, level);
	  }
  }
  
  private StringBuilder doElementStart(StringBuilder buffer, Element element, Log logToWriteTo, int level) 
  {
	  //indent the correct number of spaces.
	  buffer = appendSpaces(buffer, level, logToWriteTo);
	  StringBuilder temp = new StringBuilder();
	  temp.append('<');
	  temp.append(element.getNodeName());
	  buffer = checkStringBuilderCapacityAndAppendNode(temp.toString(), buffer, logToWriteTo, false);
	  buffer = appendAttributes(element, buffer, logToWriteTo);
	  return decideIfElementHasToBeClosedWithASelfClosingTag(buffer, element, logToWriteTo);
  }
  
  private StringBuilder doElementClose(StringBuilder buffer, Element element, Log logToWriteTo, int level) 
  {
	  // The end tag is indented only when it begins a fresh line, which happens after child
	  // elements; after text it follows on the same line.
	  if (isSpacesNeededForThisEndTag(buffer, element)) {
		  //indent the correct number of spaces.
		  buffer = appendSpaces(buffer, level, logToWriteTo);
	  }
	  StringBuilder temp = new StringBuilder();
	  temp.append("</");
	  temp.append(element.getNodeName());
	  temp.append('>');
	  buffer = checkStringBuilderCapacityAndAppendNode(temp.toString(), buffer, logToWriteTo, true);
	  return buffer;
  }

  private StringBuilder decideIfElementHasToBeClosedWithASelfClosingTag(StringBuilder buffer, Element element, Log logToWriteTo) 
  {
	  if (element.getChildNodes() != null && element.getChildNodes().getLength() <= 0) {
		  buffer = checkStringBuilderCapacityAndAppendNode("/>", buffer, logToWriteTo, true);
	  } else {
		  buffer = checkStringBuilderCapacityAndAppendNode(">", buffer, logToWriteTo, true);
	  }
	  return buffer;
  }
  
  private boolean isSpacesNeededForThisEndTag(StringBuilder buffer, Element element) 
  {
	  boolean retValue = false;
	  if (element.getChildNodes() != null) {
		  // This is the index just past the last '\n', or past the last '\r' when there is no
		  // '\n'; 0 means there is no line break at all, and then no spaces are added.
		  int lastReturn = buffer.lastIndexOf("\n") + 1;
		  if (0 == lastReturn) {
			  lastReturn = buffer.lastIndexOf("\r") + 1;
		  }
		  if (lastReturn > 0 
		     && (lastReturn >= buffer.length() || 0 == buffer.substring(lastReturn).trim().length()) ) {
			  retValue = true;
		  }
	  }
	  return retValue;
  }
  
  private StringBuilder appendSpaces(StringBuilder buffer, int level, Log logToWriteTo) 
  {
	  StringBuilder temp = new StringBuilder();
	  for (int x = 0; x < level; x++) {
		  temp.append(' ');
	  }
	  return checkStringBuilderCapacityAndAppendNode(temp.toString(), buffer, logToWriteTo, false);
  }
  
  private StringBuilder appendAttributes(Element element, StringBuilder buffer, Log logToWriteTo) 
  {
	  NamedNodeMap attrs = element.getAttributes();
	  if (attrs != null && attrs.getLength() >= 0) {
		  StringBuilder temp = new StringBuilder();
		  // The leading space separates the attributes from the element name, as in ' id="7"
		  // type="x"'; it is written only when at least one attribute follows it.
		  temp.append(' ');
		  for (int x = 0; x < attrs.getLength(); x++) {
			  Node node = attrs.item(x);
			  if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
				  String nodeName = node.getNodeName();
				  String nodeValue = node.getNodeValue();
				  if (temp.length() > 1) {
					  temp.append(' ');
				  }
				  temp.append(nodeName);
				  temp.append("=\"");
				  temp.append(nodeValue == null ? "" : nodeValue);
				  temp.append('"');
			  }
		  }
		  if (!temp.toString().trim().equals("")) {
			  buffer = checkStringBuilderCapacityAndAppendNode(temp.toString(), buffer, logToWriteTo, false);	  
		  }
	  }
	  return buffer;
  }
  
  private StringBuilder checkStringBuilderCapacityAndAppendNode(String textToAppend, StringBuilder bufferToAppendTo, Log logToWriteTo, boolean addCarriageReturn) 
  {
	  //if doubling the capacity of the string builder exceeds the max capacity, 
	  //log what exists, empty the buffer, and append the new contents.
	  if (bufferToAppendTo.capacity() * 2 >= MAX_CAP) {
	      logToWriteTo.debug(bufferToAppendTo);
	      bufferToAppendTo.setLength(0);
	      bufferToAppendTo.trimToSize();
	  }
	  bufferToAppendTo.append(textToAppend);
	  if (addCarriageReturn) {
		  bufferToAppendTo.append('\n');
	  }
	  return bufferToAppendTo;
  }
}
