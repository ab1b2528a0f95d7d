package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.spkviewer.visuals.ExceptionHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JFrame;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SPKToolResultViewHelper implements ToolResultViewHelperIF {
	/**
	 * Line limit for loaded text; the em.maxlines system property overrides it, and an unparsable
	 * value falls back to 10000.
	 */
	public static int MAXLINES = 10000;

	private static char newLineChar = '\n';
	static {
		String p = System.getProperty("em.maxlines");
		if (p != null) {
			try {
				MAXLINES = Integer.parseInt(p);
			} catch (Exception e) {
				MAXLINES = 10000;
			}
		}
	}

	private static Map<String, ToolResultViewFactory> viewerTypes;

	static {
		// a single config file holds all viewer types
		InputStream stream = null;
		try {
			stream = SPKToolResultViewHelper.class.getResourceAsStream("ToolResultViews.xml");
			// If loading fails, the error goes to ExceptionHandler and viewerTypes stays null, so
			// getViewTypes returns null.
			viewerTypes = createViewersMap(stream);
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (Exception e2) {
				}
		}
	}

	
	/**
	 * Builds the map of viewer factories, keyed by type, from the given XML
	 * stream.
	 */
	public static Map<String, ToolResultViewFactory> createViewersMap(
			InputStream stream) throws Exception {

		Map<String, ToolResultViewFactory> viewerTypes = new Hashtable<String, ToolResultViewFactory>();

		// each element in the XML file defines a viewer factory
		Document doc = XML.parse(stream);
		NodeList children = doc.getDocumentElement().getChildNodes();
		
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Only element children define factories; text and comment nodes are skipped. A
			// repeated type replaces the earlier factory.
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				ToolResultViewFactory trvm = new ToolResultViewFactory(child);
				viewerTypes.put(trvm.getType(), trvm);
			}
		}
		
		return viewerTypes;
		
	}

	public Map<String, ToolResultViewFactory> getViewTypes() {
		return viewerTypes;
	}

	/**
	 * 
	 * @param reader
	 * @param filename
	 *            // you might be loading a log from a file name, or you might
	 *            reading it from a DB and supplying an identifying string here
	 * @param txt
	 * @throws IOException
	 */
	public void loadText(Reader reader, String filename, StringBuffer txt)
			throws IOException {
		// At most MAXLINES lines are kept, each ended with '\n'. A MAXLINES of 0 or less keeps
		// nothing and always adds the truncation notice.
		int linesRead;
		String line;

		BufferedReader in = new BufferedReader(reader, 8192);

		// read the file line by line
		for (linesRead = 0; ((line = in.readLine()) != null)
				&& linesRead < MAXLINES; linesRead++) {
			txt.append(line).append('\n');
		}
		// if we couldn't load the entire file, indicate it was truncated
		if (line != null || MAXLINES <= 0)
			appendTruncatedTextMessage(txt, filename, false, null);
		in.close();
		if (reader != null) {
			reader.close();
		}
	}

	public JFrame getDisplayParent() {
		return new JFrame();
	}


	public boolean canSave() {
		return false;
	}

	public void saveSgTable(String dataFilename) {

	}

	public int getMaxLineSize()
	{
		return MAXLINES;
	}
	
	/**
	 * The notice is framed by the same "truncated1" line above and below; the memory line is added
	 * only when hasMemoryError is set, with an empty viewDesc when it is null.
	 */
	public void appendTruncatedTextMessage(StringBuffer txt, String filename,
			boolean hasMemoryError, String viewDesc) {
		appendTruncatedText(txt, filename, hasMemoryError, viewDesc);
	}

	public static void appendTruncatedText(StringBuffer txt, String filename,
			boolean hasMemoryError, String viewDesc) {
		txt.append(RB.getString("messages.log.truncated1.txt")).append(
				newLineChar);
		if (hasMemoryError)
			txt.append(
					RB.getString("messages.results.outofmemory.txt")).append(
					viewDesc == null ? "" : viewDesc).append(newLineChar);
		String line = MessageFormat.format(RB
				.getString("messages.log.truncated2.fmt.txt"), filename);// name
																			// of
																			// file
		txt.append(line).append(newLineChar);
		txt.append(RB.getString("messages.log.truncated1.txt")).append(
				newLineChar);
	}

}
