/*
 * Runs XSLT stylesheets over XML and moves XML between DOM documents, strings and files. The
 * Document and String transform overloads all funnel into the three-argument string form, which
 * wraps each input as a StreamSource and passes it to the Source/Result form, where the stylesheet
 * is compiled and applied. strToDOMDoc and xmlAsString convert results back and forth. xmlAsFile
 * writes a document either through XMLFormatter in flushed blocks or through an identity
 * transformer. Transformer and parser exceptions go to Log.printStackTrace and are not thrown, so
 * callers get an empty string or null instead of an error.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MATransformer
    extends Loggable
{
  public MATransformer()
  {
    super();
  }

  /**
   * Registers the log through the inherited setLog; xmlAsFile later passes getLog() on to its
   * XMLFormatter.
   */
  public MATransformer(Log log)
  {
    setLog(log);
  }

  /**
   * Round-trips through text: the document is serialized, transformed to a string, then reparsed.
   * A failed transform leaves little or no text, and strToDOMDoc then returns null.
   */
  public Document transform(Document doc, String inXSL)
  {
    String result = transform(xmlAsString(doc), inXSL, null);
    return strToDOMDoc(result);
  }

  public Document transform(String inXML, String inXSL)
  {
    String result = transform(inXML, inXSL, null);
    return strToDOMDoc(result);
  }

  /**
   * With outXML null, the transformed text is returned. Otherwise the output goes to the system id
   * outXML and that same string comes back, so "report.xml" in gives "report.xml" out.
   */
  public String transform(String inXML, String inXSL, String outXML)
  {
    String retVal = null;
    StreamSource xmlStreamSource = null;
    StreamSource xslStreamSource = null;
    StreamResult xmlStreamResult = null;
    StringWriter xmlWriter = null;

    // Transform XML via XSL stylesheet; inputs starting with '<' are inline
    // documents, anything else is treated as a system id
    // =========================================

    if (inXML.trim().charAt(0) == '<')
    {
      // Only the trimmed text is tested, while the untrimmed string is what gets read. An empty or
      // all-blank input makes charAt(0) throw StringIndexOutOfBoundsException.
      xmlStreamSource = new StreamSource(new StringReader(inXML));
    }
    else
    {
      xmlStreamSource = new StreamSource(inXML);
    }
    if (inXSL.trim().charAt(0) == '<')
    {
      xslStreamSource = new StreamSource(new StringReader(inXSL));
    }
    else
    {
      xslStreamSource = new StreamSource(inXSL);
    }
    if (outXML == null)
    {
      xmlWriter = new StringWriter();
      xmlStreamResult = new StreamResult(xmlWriter);
    }
    else
    {
      xmlStreamResult = new StreamResult(outXML);
    }
    // Failures are logged inside this call and not rethrown, so retVal may be empty or hold
    // partial output.
    transform(xmlStreamSource, xslStreamSource, xmlStreamResult);
    // outXML is useful if you are putting the output to a file
    if (outXML == null)
    {
      retVal = xmlWriter.toString();
    }
    else
    {
      retVal = outXML;
    }

    return retVal;
  }

  /**
   * A new factory and a newly compiled stylesheet are made on every call, so nothing is cached
   * between transforms.
   */
  public void transform(Source xmlStreamSource, Source xslStreamSource,
      Result xmlStreamResult)
  {
    TransformerFactory tFactory = TransformerFactory.newInstance();
    try
    {
      Transformer transformer = tFactory.newTransformer(xslStreamSource);
      transformer.transform(xmlStreamSource, xmlStreamResult);
    }
    catch (TransformerConfigurationException e)
    {
      Log.printStackTrace(this, e);
    } catch (TransformerException e)
    {
      Log.printStackTrace(this, e);
    }
  }

  public Document strToDOMDoc(String xml)
  {

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilderFactory.newInstance();
    Document result = null;
    InputSource xmlInputSource = new InputSource(new StringReader(xml));
    try
    {
      // Keep external entities and DTDs out of the parsed document
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      // setFeature throws ParserConfigurationException for a feature the parser does not support.
      // That lands in the catch below, and the method returns null.
      DocumentBuilder parser = factory.newDocumentBuilder();
      result = parser.parse(xmlInputSource);
    } catch (SAXException se)
    {
      Log.printStackTrace(this, se);
    } catch (IOException ioe)
    {
      Log.printStackTrace(this, ioe);
    } catch (ParserConfigurationException pce)
    {
      Log.printStackTrace(this, pce);
    }
    // Null means the text could not be parsed; the Document-returning transform overloads pass it
    // straight on to their callers.
    return result;
  }

  public String xmlAsString(Document doc)
  {
    StringWriter strWriter = new StringWriter();
    TransformerFactory tFactory = TransformerFactory.newInstance();
    try
    {
      // newTransformer() with no stylesheet is an identity copy, so this only serializes the DOM.
      Transformer transformer = tFactory.newTransformer();
      transformer.transform(new DOMSource(doc), new StreamResult(strWriter));
    }
    catch (TransformerConfigurationException e)
    {
      Log.printStackTrace(this, e);
    }
    catch (TransformerException e)
    {
      Log.printStackTrace(this, e);
    }
    return strWriter.toString();
  }

  /**
   * Works like the Document form, but DOMSource accepts any node, so a single element and its
   * subtree can be serialized.
   */
  public String xmlAsString(Node node)
  {
    StringWriter strWriter = new StringWriter();
    TransformerFactory tFactory = TransformerFactory.newInstance();
    try
    {
      Transformer transformer = tFactory.newTransformer();
      transformer.transform(new DOMSource(node), new StreamResult(strWriter));
    }
    catch (TransformerConfigurationException e)
    {
      Log.printStackTrace(this, e);
    }
    catch (TransformerException e)
    {
      Log.printStackTrace(this, e);
    }
    return strWriter.toString();
  }

  public void xmlAsFile(Document doc, File outputFile) throws ApplicationException
  {
    // Passing reformat false sends the document down the identity-transformer branch, skipping
    // XMLFormatter.
    this.xmlAsFile(doc, outputFile, false);
  }

  /**
   * The encoding comes from xml.file.encoding in Auxdataio.properties in the working directory. It
   * defaults to UTF-8 when that file is missing or unreadable. A null file or a failed reformatted
   * write throws; transform errors are logged.
   */
  public void xmlAsFile(Document doc, File outputFile, boolean reformat) throws ApplicationException
  {
    if (outputFile == null)
    {
      throw new ApplicationException("No output file defined");
    }
    
    XMLFormatter xmlFormatter = new XMLFormatter();
    xmlFormatter.setLog(getLog());
    Properties pFile = new Properties();
    FileInputStream pIn = null;
    try
    {
      // The name is relative, so the file is looked up in the process's working directory. A
      // missing or unreadable file leaves pFile empty.
      pIn = new FileInputStream("Auxdataio.properties");
      pFile.load(pIn);
    }
    catch (FileNotFoundException fnfe)
    {
      // Use default encoding
    }
    catch (IOException ioe)
    {
      // Use default encoding
    }
    finally
    {
      if (pIn != null)
      {
        try
        {
          pIn.close();
        }
        catch (IOException ioe)
        {
          // Nothing more to do
        }
      }
    }
    String fileEncoding = pFile.getProperty("xml.file.encoding", "UTF-8");
    
    // Reformatting also needs the formatter to report itself enabled. Otherwise a reformat request
    // falls through to the plain transformer branch.
    if (reformat && xmlFormatter.isEnabled())
    {
      try
      {
        FileOutputStream fos = null;
        try
        {
          fos = new FileOutputStream(outputFile);
        }
        catch (FileNotFoundException fnfe)
        {
          fos = null;
          String msg = "Unable to create the specified output file. The XML can not be written.";
          // fos stays null here. The check further down then finds no writer and throws an
          // IOException, which the outer catch turns into an ApplicationException.
          Log.printStackTrace(this, fnfe, msg);
        }
        
        OutputStreamWriter osw = null;
        if (fileEncoding.length() > 0 && fos != null)
        {
          try
          {
            osw = new OutputStreamWriter(fos, fileEncoding);
          }
          catch (UnsupportedEncodingException uee)
          {
            osw = null;
            // Clearing fileEncoding makes the writer below use the platform default charset, and
            // the formatter then receives the empty string.
            fileEncoding = "";
            String msg = "The specified encoding is not supported. Using default encoding.";
            getLog().log(4, msg);
          }
        }
        if (osw == null && fos != null)
        {
          osw = new OutputStreamWriter(fos);
        }
        
        if (osw == null)
        {
          throw new IOException("File output failure: An output stream writer was not created.");
        }
        
        PrintWriter out = new PrintWriter(new BufferedWriter(osw));
        
        // The whole formatted text is built in memory before any of it is written.
        StringBuffer xmlStream = xmlFormatter.format(doc, fileEncoding);
        
        int totalSize = xmlStream.length();
        int blockSize = 100 * 1024;  // Flush output at 100 kilobyte intervals
        // totalSize counts characters of the formatted text. With 250000 characters and
        // 102400-character blocks, blocks is 250000/102400+1 = 3, covering 0–102400, 102400–204800
        // and 204800–250000. At an exact multiple such as 204800 the last block is empty. A length
        // of 0 gives one empty block.
        int blocks = totalSize / blockSize + 1;
        if (totalSize <= blockSize)
        {
          blockSize = totalSize;
          blocks = 1;
        }
        getLog().log(4, "Writing file of size: " + totalSize + " bytes.");
        if (blocks > 1)
        {
          getLog().log(4, "File will be flushed in blocks of 100Kb maximum size [" + blocks + " blocks].");
        }
        for (int i = 0; i < blocks; i++)
        {
          int startPos = i * blockSize;
          int endPos = startPos + blockSize;
          if (endPos > totalSize)
          {
            endPos = totalSize;
          }
          // fos.flush only flushes the raw file stream. Characters still held in the
          // BufferedWriter reach it when checkError flushes the PrintWriter below.
          String block = xmlStream.substring(startPos, endPos);
          
          // Write block to file
          // ==========================
          out.write(block);
          
          // Flush output
          // ============
          fos.flush();
          
          // Check for errors as below.
          // PrintWriter.checkError() is used instead of 
          // OutputStreamWriter.flush() to avoid the IOException
          // ==================================================
          if (out.checkError()) 
          {
            // Closes the file before the exception reaches the catch below, which logs and rethrows it.
            out.close();
            // PrintWriter does not throw on IO errors, so checkError is how a failed write shows
            // up here. endPos in the message counts characters, not bytes.
            throw new IOException("File output failure: An error was encountered after attempting to write " + endPos + " of " + totalSize + " bytes.");
          }
          
        }

        // Close stream
        // ============
        fos.flush();
        // Closing the PrintWriter closes the whole writer chain down to fos, so fos.close
        // afterwards acts on an already closed stream.
        out.close();
        fos.close();
        
      }
      catch (IOException ioe)
      {
        Log.printStackTrace(this, ioe);
        // Unlike the transformer branch, write failures here reach the caller as an
        // ApplicationException carrying the IOException's message.
        throw new ApplicationException(ioe.getMessage());
      }
    }
    else
    {
      TransformerFactory tFactory = TransformerFactory.newInstance();
      try
      {
        Transformer transformer = tFactory.newTransformer();
        // The encoding is set as an output property, so it governs both the bytes written and the
        // encoding named in the XML declaration the transformer emits.
        transformer.setOutputProperty(OutputKeys.ENCODING, fileEncoding);
        transformer.transform(new DOMSource(doc), new StreamResult(outputFile));
      }
      catch (TransformerConfigurationException e)
      {
        Log.printStackTrace(this, e);
      }
      catch (TransformerException e)
      {
        // Errors in this branch are only logged, so the caller is not told that the file was not
        // written.
        Log.printStackTrace(this, e);
      }
    }
  }
}
