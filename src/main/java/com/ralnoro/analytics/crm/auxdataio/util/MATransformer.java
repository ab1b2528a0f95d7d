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

/**
 * MATransformer is a utility class used to 1)convert XML documents to a
 * String; 2)convert a String back to a XML document; 3)use a XSL
 * stylesheet to transform XML.
 */
public class MATransformer extends Loggable
{
	/**
	 * Constructor
	 */
	public MATransformer()
	{
		super();
	}

	/**
	 * Constructor
	 */
	public MATransformer(Log log)
	{
		super();
		this.setLog(log);
	}

	/**
	 * Applies a transform to an XML document and returns a DOM document
	 * containing the transformed XML.
	 * @param xmlDoc
	 * @param inXSL
	 * @return Document The resulting DOM document with the transform applied
	 */
	public Document transform(Document xmlDoc, String inXSL)
	{
		String result;
		// Passing null as outXML makes the three-argument overload return the transformed markup
		// instead of a file name, and strToDOMDoc then parses that string.
		result = transform(xmlAsString(xmlDoc), inXSL, (String) null);
		return strToDOMDoc(result);
	}

	/**
	 * Applies a transform to an XML String and returns a DOM document
	 * containing the transformed XML.
	 * @param inXML
	 * @param inXSL
	 * @return Document The resulting DOM document with the transform applied
	 */
	public Document transform(String inXML, String inXSL)
	{
		String result;
		result = transform(inXML, inXSL, (String) null);
		return strToDOMDoc(result);
	}

	/**
	 * Applies an XSL transform to XML.
	 * 
	 * This implementation calls transform(Source, Source, Result). The XML and
	 * XSL inputs are treated as literal markup if they start with '&lt;',
	 * otherwise as system ids. If an output file name is specified, the result
	 * is written there and the file name is returned. If outXML is null, the
	 * transformed XML is returned as a string.
	 * @param inXML String The XML (or its location) to transform.
	 * @param inXSL String The XSL (or its location) to use for transformation.
	 * @param outXML String The name of the file in which to store the resulting
	 * XML from the transformation.
	 * @return String The resulting XML, or the output file name.
	 */
	public String transform(String inXML, String inXSL, String outXML)
	{
		String retVal = null;

		StreamSource xmlStreamSource = null;
		StreamSource xslStreamSource = null;
		StreamResult xmlStreamResult = null;
		StringWriter xmlWriter = null;

		// Inputs must be non-null and contain a non-blank character, or charAt(0) throws. Leading
		// whitespace is ignored only for this test, and the untrimmed string is what gets parsed.
		if (inXML.trim().charAt(0) == '<')
		{
			xmlStreamSource = new StreamSource(new StringReader(inXML));
		}
		else
		{
			// Anything not starting with '<' is handed to StreamSource as a system id, such as a
			// URI or a file path.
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


		// A null outXML captures the result in memory. Otherwise the result goes to the named
		// system id and the name is returned.
		if (outXML == null)
		{
			xmlWriter = new StringWriter();
			xmlStreamResult = new StreamResult(xmlWriter);
		}
		else
		{
			xmlStreamResult = new StreamResult(outXML);
		}

		// Transform errors are logged and not rethrown, so a failed transform still returns here
		// with an empty or partial string, or with the output name.
		transform(xmlStreamSource, xslStreamSource, xmlStreamResult);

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
	 * This is common to all transforms
	 */
	public void transform(Source xmlStreamSource, Source xslStreamSource, Result xmlStreamResult)
	{
		// A new factory and transformer are built on every call, so the stylesheet is compiled
		// each time. Errors are only logged, and the caller gets no exception.
		TransformerFactory tFactory = TransformerFactory.newInstance();
		try
		{
			Transformer transformer = tFactory.newTransformer(xslStreamSource);
			transformer.transform(xmlStreamSource, xmlStreamResult);
		}
		catch (TransformerConfigurationException e)
		{
			Log.printStackTrace(this, e);
		}
		catch (TransformerException e)
		{
			Log.printStackTrace(this, e);
		}
	}

	/**
	 * Converts a string containing XML to a Document.
	 * 
	 * @param xml String The string representation of the XML document to be 
	 * converted to a DOM document.
	 * @return Document THe DOM version of the XML.
	 */
	public Document strToDOMDoc(String xml)
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilderFactory.newInstance();
		// Stays null if parsing fails, because every parse error is logged rather than thrown.
		Document result = null;

		// The factory is not namespace-aware by default, so the parsed DOM carries no namespace
		// URIs.
		InputSource xmlInputSource = new InputSource(new StringReader(xml));
		try
		{
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder parser = factory.newDocumentBuilder();
			result = parser.parse(xmlInputSource);
		}
		catch (SAXException se)
		{
			Log.printStackTrace(this, se);
		}
		catch (IOException ioe)
		{
			Log.printStackTrace(this, ioe);
		}
		catch (ParserConfigurationException pce)
		{
			Log.printStackTrace(this, pce);
		}

		return result;
	}

	/**
	 * Converts and XML Document to a String.
	 * @param doc Document The XML document to convert.
	 * @return String A String representation of the XML document.
	 */
	public String xmlAsString(Document doc)
	{
		StringWriter strWriter = new StringWriter();
		TransformerFactory tFactory = TransformerFactory.newInstance();

		try
		{
			// With no stylesheet this is an identity transform that copies the DOM unchanged. On
			// error, whatever reached the writer (possibly "") is returned.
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
	 * Converts and XML Node to a String.
	 * @param node Node The XML node to convert.
	 * @return String A String representation of the XML node.
	 */
	public String xmlAsString(Node node)
	{
		StringWriter strWriter = new StringWriter();
		TransformerFactory tFactory = TransformerFactory.newInstance();

		try
		{
			// Serializes only this node and its subtree.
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

	/**
	 * Converts an XML Document to an output file.
	 * @param doc Document The XML document to convert.
	 * @param outputFile File The resulting file.
	 * @throws ApplicationException 
	 */
	public void xmlAsFile(Document doc, File outputFile) throws ApplicationException
	{
		this.xmlAsFile(doc, outputFile, false);
	}

	/**
	 * With reformat true and an enabled formatter, the XMLFormatter output is written in blocks.
	 * Otherwise an identity transform writes the DOM. A null outputFile or a failed reformatted
	 * write throws; transform failures are logged.
	 */
	public void xmlAsFile(Document doc, File outputFile, boolean reformat) throws ApplicationException
	{
		// The output must be a file
		if (outputFile == null)
		{
			throw new ApplicationException("No output file defined");
		}

		// Get an XML formatter
		XMLFormatter xmlFormatter = new XMLFormatter();
		xmlFormatter.setLog(this.getLog());

		// Retrieve the file output encoding from the properties file
		Properties pFile = new Properties();
		try
		{
			// Read from the working directory on every call, independently of PropertyGetter. A
			// missing file leaves the encoding at UTF-8.
			FileInputStream pIn = new FileInputStream("Auxdataio.properties");
			try
			{
				pFile.load(pIn);
			}
			finally
			{
				pIn.close();
			}
		}
		catch (FileNotFoundException exc)
		{
			// The properties file was not found so use default settings
		}
		catch (IOException exc)
		{
			// Ignored; default settings are used
		}
		// Pick up the encoding value from the properties file. Default encoding
		// to UTF-8 if one is not set in the properties file.
		String fileEncoding = pFile.getProperty("xml.file.encoding", "UTF-8");

		// Write the document using the methods in the formatter class
		// if we are reformatting the output (insert line breaks and
		// indentation)
		if (reformat && xmlFormatter.isEnabled())
		{
			try
			{
				// Create output stream that uses a buffered writer. Buffer
				// a hundred KB at a time
				FileOutputStream fos = null;
				try
				{
					fos = new FileOutputStream(outputFile);
				}
				catch (FileNotFoundException fnfe)
				{
					fos = null;
					String msg = "Unable to create the specified output file. The XML can not be written.";
					Log.printStackTrace(this, fnfe, msg);
				}
				OutputStreamWriter osw = null;
				// Handle encoding issues. If a specific encoding is set, use it.
				// If not, use the default.
				if (fileEncoding.length() > 0 && fos != null)
				{
					// A specific encoding is set. Instantiate the output
					// stream with it.
					try
					{
						// An unknown charset name throws UnsupportedEncodingException here, which
						// leads to the platform default writer below.
						osw = new OutputStreamWriter(fos, fileEncoding);
					}
					catch (UnsupportedEncodingException uee)
					{
						// If the encoding is not supported, use the default
						osw = null;

						// Clear the encoding property in case it is used later
						fileEncoding = "";

						String msg = "The specified encoding is not supported. "
								+ "Using default encoding.";
						this.getLog().log(5, msg);
					}
				}

				// If no outstream writer has been created yet, the default 
				// encoding needs to be used. This will occur if no encoding
				// is set in the properties file.
				if (osw == null && fos != null)
				{
					// Uses the platform default charset.
					osw = new OutputStreamWriter(fos);
				}

				// Final check to make sure we have a file stream to use for
				// writing in the event of an opening error
				if (osw == null)
				{
					// Reached only when the output file could not be opened.
					throw new IOException("File output failure: " + "An output stream "
							+ "writer was not created.");
				}

				// Create the final print writer for file output
				PrintWriter out = new PrintWriter(new BufferedWriter(osw));

				// Format the output
				StringBuffer xmlStream = xmlFormatter.format(doc, fileEncoding);

				// Use a buffered write if the output is large
				int totalSize = xmlStream.length();
				// Example: 256000 characters gives 256000/102400 + 1 = 3 blocks of 102400, 102400
				// and 51200. An exact multiple such as 204800 also gives 3 blocks, and the last
				// one is an empty substring.
				int blockSize = 100 * 1024;
				int blocks = (totalSize / blockSize) + 1;

				// If the total size is not larger than a block, just let it write in 1 shot
				if (totalSize <= blockSize)
				{
					// Covers an empty document too: blockSize 0 and one empty write.
					blockSize = totalSize;
					blocks = 1;
				}

				// totalSize counts characters in the formatted text, not encoded bytes.
				this.getLog().log(5, "Writing file of size: " + totalSize + " bytes.");
				if (blocks > 1)
				{
					this.getLog().log(5,
							"File will be flushed in blocks of 100Kb " + "maximum size ["
							+ blocks + " blocks].");
				}

				for (int i = 0; i < blocks; i++)
				{
					// Determine the string parameters for the buffer write
					int startPos = i * blockSize;
					int endPos = startPos + blockSize;

					// If the end position is past the end of the total
					// string, set it to the end of the string
					if (endPos > totalSize)
					{
						// Clamps the final block to the end of the text.
						endPos = totalSize;
					}

					// Retrieve the block and flush it to the writer
					String block = xmlStream.substring(startPos, endPos);

					// PrintWriter never throws on write. The checkError call below flushes the
					// writer chain and is the only way a write failure surfaces.
					out.write(block);
					fos.flush();

					// If an error is encountered, print out the attempted
					// amount written and throw the exception
					if (out.checkError())
					{
						out.close();
						// endPos is the end of the block that failed, so it counts characters
						// attempted, not confirmed written.
						throw new IOException("File output failure: An error was "
								+ "encountered after attempting to write " + endPos
								+ " of " + totalSize + " bytes.");
					}
				}

				// Close the writer and the outstream
				fos.flush();
				// Closing out flushes and closes the whole chain, including fos.
				out.close();
				fos.close();

			}
			catch (IOException ioe)
			{
				// This also catches the IOExceptions raised above and reports them to the caller.
				Log.printStackTrace(this, ioe);
				throw new ApplicationException(ioe.getMessage());
			}
		}
		else
		{
			// Reformatting is not needed. Process using the standard XLST
			// method
			TransformerFactory tFactory = TransformerFactory.newInstance();

			try
			{
				Transformer transformer = tFactory.newTransformer();

				// Set the encoding
				transformer.setOutputProperty(OutputKeys.ENCODING, fileEncoding);
				// Perform the write to file
				transformer.transform(new DOMSource(doc), new StreamResult(outputFile));
			}
			catch (TransformerConfigurationException e)
			{
				Log.printStackTrace(this, e);
			}
			catch (TransformerException e)
			{
				Log.printStackTrace(this, e);
			}
		}
	}
}
