/*
 * Turns component XML files into template objects. getTemplates lists the ".xml" files of the
 * template directory and then those of the optional extensions directory, and has the superclass
 * parse them into DOM documents in that order. It passes each root element to the subclass's
 * createTemplate and keeps only the non-null results. The transformer handed to the parsing step
 * is built from an XSL stylesheet on the classpath, named at construction and looked up under a
 * fixed package path.
 */
package com.ralnoro.analytics.modelmanager;

import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class TemplateFactory extends URIComponentFactory {

	/**
	 * The logger is named after this class; the Class object is looked up once through
	 * classForName and cached in templateFactoryClass.
	 */
	private static LoggerInterface _log = Logger
			.getLogger(TemplateFactory.templateFactoryClass == null ? (TemplateFactory.templateFactoryClass = classForName("com.ralnoro.analytics.modelmanager.TemplateFactory"))
					.getName()
					: TemplateFactory.templateFactoryClass.getName());

	private String xslFilename = "";

	private static final String PACKAGE_PATH = "/com/ralnoro/analytics/modelmanager/server/";
	protected static final int MAX_ICON_SIZE = 4000;
	public static final String MODEL_TEMPLATE_XSL = "common.xsl";
	public static final String LIFECYCLE_TEMPLATE_XSL = "lifecycleTemplate.xsl";
	public static final String FOLDER_TEMPLATE_XSL = "folderTemplate.xsl";
	static Class templateFactoryClass;

	/**
	 * Creates a new instance.
	 * 
	 * @param sasComponentsDirectory
	 * @param extensionsDirectory
	 * @param xslFileName
	 */
	public TemplateFactory(File sasComponentsDirectory, File extensionsDirectory, String xslFileName)
	{
		// A null extensions directory passes a null URI, so getExtensionsDirectory later returns
		// null and no extension files are loaded.
		super(sasComponentsDirectory.toURI(), extensionsDirectory == null ? null : extensionsDirectory.toURI());
		xslFilename = xslFileName;
	}

	/**
	 * Creates a new Template instance.
	 * 
	 * @param element
	 *            an Element from which the template is created.
	 * @return <tt>null</tt> if unable to create a Template.
	 */
	public abstract Object createTemplate(Element element) throws TemplateFactoryException;

	/**
	 * Returns a List of Template instances created from the component files
	 * in the template and extensions directories.
	 * 
	 * @return
	 */
	public List getTemplates() throws TemplateFactoryException {
		Transformer trans = getTransformer();
		FileFilter filter = new FileFilter() {
			public boolean accept(File file) {
				// The suffix test is case-sensitive, so a file named "a.XML" is not read.
				return file.getName().endsWith(".xml");
			}
		};
		File[] configFiles = super.getTemplateDirectory().listFiles(filter);
		ArrayList documents = new ArrayList();
		// Base files are read before extensions, so their documents come first. An extension file
		// with the same component name later replaces the base file in the superclass's
		// file-by-component map.
		readComponentFiles(trans, configFiles, documents, false);

		// Now load extensions
		File extDir = super.getExtensionsDirectory();
		if (extDir != null) {
			File[] extFiles = extDir.listFiles(filter);
			// An extensions directory with no ".xml" files only logs a message, and loading
			// carries on with the base templates.
			if (extFiles != null && extFiles.length > 0) {
				_log.info(RB.getStringResource("messages.extensions.loading.txt"));
				readComponentFiles(trans, extFiles, documents, true);
			} else {
				_log.info(RB.getStringResource("messages.extensions.nonefound.txt"));
			}
		}

		Document[] range = (Document[]) documents.toArray(new Document[documents.size()]);
		List templates = new ArrayList();
		for (Document document : range) {
			Object templateObject = createTemplate(document.getDocumentElement());
			// createTemplate may return null for an element it cannot use, so for example five
			// documents can yield only four templates.
			if (templateObject != null) {
				templates.add(templateObject);
			}
		}
		List t = templates;
		return t;
	}

	protected TemplateFactory() {
	}

	/**
	 * The stylesheet resource path is PACKAGE_PATH followed by xslFilename, so "common.xsl"
	 * resolves under the server package directory.
	 */
	protected Transformer getTransformer() throws TemplateFactoryException {
		Transformer trans = null;
		InputStream in = null;
		try {
			in = getClass().getResourceAsStream(PACKAGE_PATH + xslFilename);
			StreamSource arg0 = new StreamSource(in);
			TransformerFactory factory = TransformerFactory.newInstance();
			trans = factory.newTransformer(arg0);
		} catch (Throwable e) {
			// Any failure, including a missing XSL resource, becomes this exception carrying
			// the XSL file name, with the original failure as its cause.
			throw (TemplateFactoryException) new TemplateFactoryException(xslFilename).initCause(e);
		} finally {
			// The stream is closed whether or not the transformer was built, and a failure to
			// close is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return trans;
	}

	/**
	 * Turns the checked ClassNotFoundException into an error, so the static logger initializer can
	 * call this without handling a checked exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
