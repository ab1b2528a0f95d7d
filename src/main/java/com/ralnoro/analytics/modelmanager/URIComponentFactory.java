package com.ralnoro.analytics.modelmanager;

import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.File;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Transformer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads component XML files from a SAS components directory and an optional
 * extensions directory, and remembers which file defines each named
 * component.
 */
public class URIComponentFactory {
	private static LoggerInterface _log = Logger
			.getLogger(URIComponentFactory.uRIComponentFactoryClass == null ? (URIComponentFactory.uRIComponentFactoryClass = classForName("com.ralnoro.analytics.modelmanager.URIComponentFactory"))
					.getName()
					: URIComponentFactory.uRIComponentFactoryClass.getName());

	private String _sasComponentsPath;
	private String _extComponentsPath;
	private File _sasComponentsDirectory;
	private File _extComponentsDirectory;

	/**
	 * Maps each root element's name attribute to the file that defined it. A later file with the
	 * same name replaces the earlier entry.
	 */
	private Map _filesByComponent = new HashMap(40);

	static Class uRIComponentFactoryClass;

	/**
	 * Creates a new instance.
	 * 
	 * @param sasComponentsUri
	 * @param extensionsUri
	 *            may be <tt>null</tt> when there is no extensions directory.
	 */
	public URIComponentFactory(URI sasComponentsUri, URI extensionsUri) {
		// getPath returns the decoded path, so a URI with escapes such as %20 gives a usable file
		// path.
		_sasComponentsPath = sasComponentsUri.getPath();
		_sasComponentsDirectory = new File(_sasComponentsPath);
		if (extensionsUri != null) {
			_extComponentsPath = extensionsUri.getPath();
			_extComponentsDirectory = new File(_extComponentsPath);
		}
	}

	/**
	 * Answers the directory in which component XML files are found.
	 * 
	 * @return
	 */
	public File getTemplateDirectory() {
		return _sasComponentsDirectory;
	}

	public File getExtensionsDirectory() {
		return _extComponentsDirectory;
	}

	/**
	 * Returns the file that represents the named component.
	 * 
	 * @param name
	 * @return
	 */
	public File getFileForComponent(String name) {
		return (File) _filesByComponent.get(name);
	}

	/**
	 * Leaves both directories null, so getTemplateDirectory and getExtensionsDirectory return null
	 * on instances built this way.
	 */
	protected URIComponentFactory() {
		_sasComponentsPath = null;
		_extComponentsPath = null;
		_sasComponentsDirectory = null;
		_extComponentsDirectory = null;
	}

	/**
	 * Read component files into memory
	 * 
	 * @param trans
	 * @param componentFiles
	 * @param documents
	 * @param fromExtensions
	 */
	protected void readComponentFiles(Transformer trans, File[] componentFiles, ArrayList documents,
			boolean fromExtensions) {
		// Each file is handled in its own try. One unreadable file is logged and skipped while the
		// rest still load.
		for (int i = 0; i < componentFiles.length; i++) {
			try {
				_log.debug("Reading " + componentFiles[i] + "...");

				Document document = XML.parse(componentFiles[i]);

				// Add result to list
				documents.add(document);

				// Cache component by file
				// Now we need the name attribute
				Element element = document.getDocumentElement();
				String componentName = element.getAttribute("name");
				// The document was already added to documents, so a failure from here on still
				// leaves it in the list.
				_filesByComponent.put(componentName, componentFiles[i]);
				String logResource = RB.getStringResource("messages.component.loaded.fmt.txt");
				if (fromExtensions) {
					// Marks the root element itself, so createTemplate later sees which documents
					// came from the extensions directory.
					element.setAttribute("isExtension", "Y");
					logResource = RB.getStringResource("messages.extensions.loaded.fmt.txt");
				}
				_log.info(MessageFormat.format(logResource, new String[] { componentName,
						componentFiles[i].getPath() }));
			} catch (Throwable t) {
				_log.error(t.getMessage());
			}
		}
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
