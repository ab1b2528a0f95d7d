/*
 * Turns a model's stored XML specification into readable text by running it through a localized
 * XSLT stylesheet. getModelString makes a fresh instance and calls generateModelString. That
 * method fetches the XML from the repository and installs a LocalizedClasspathResolver on a shared
 * TransformerFactory. It then reads the localized stylesheet from the classpath and transforms the
 * XML into a string. Any failure along the way, such as missing model XML or a missing stylesheet,
 * returns a localized message naming the model and the error rather than throwing. The
 * getFileContents helpers read a reader or a file into a string, ending each line with a newline.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.viewmodels;

import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/** This class generates a String with the specification contents of a model passed in an argument
 */
public class ModelStringGenerator {

    /**
     * Replaced on every getModelString call. The constructor keeps none of its arguments.
     */
    private static ModelStringGenerator _myInstance;
    private static String UNRESOLVED_XSLT_FILE = "StyleSheetModelDisplay.xsl";
    /**
     * Created on first use by getXslTransformer and shared by all later calls.
     */
    private static TransformerFactory TRANSFORMER_FACTORY;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.viewmodels.resources");

    private ModelStringGenerator(ModelsRepository repo, String modelName, Locale locale) {
    }

    // Static entry point: returns the specification string for a given model
    public static String getModelString(ModelsRepository repo, String modelName, Locale locale) {
        _myInstance = new ModelStringGenerator(repo, modelName, locale);
        return _myInstance.generateModelString(repo, modelName, locale);
    }

    // Generate specification string for a given model
    private String generateModelString(ModelsRepository repo, String modelname, Locale locale) {
        String ans;
        try {
            // Get XML doc from model
            String xmlString = repo.getXMLForModelNamed(modelname);
            // Missing XML is raised here so that the catch below turns it into the same message as
            // any other failure.
            if (null == xmlString) {
                throw new IllegalStateException("XML not found for model " + modelname);
            }

            LocalizedClasspathResolver resolver = new LocalizedClasspathResolver(locale);

            // to let localized import and include in XSLT work...
            getXslTransformer().setURIResolver(resolver);

            // The main stylesheet name goes through the same lookup. For a locale without its own
            // folder, it ends at the US language file.
            String localizedXsltFileName = resolver.getLocalizedResourceName(UNRESOLVED_XSLT_FILE);

            StringReader xmlReader = new StringReader(xmlString);
            Source xmlSource = new StreamSource(xmlReader);

            // Get XSLT doc from the classpath
            String xsltString = readFileFromClasspath(localizedXsltFileName);
            StringReader xsltReader = new StringReader(xsltString);
            Source xsltSource = new StreamSource(xsltReader);

            // Generate string with the results
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            Transformer trans = getXslTransformer().newTransformer(xsltSource);

            // Force the output encoding
            trans.setOutputProperty("encoding", "UTF-8");

            trans.transform(xmlSource, result);

            ans = result.getWriter().toString();
        } catch (Throwable e) {
            Object[] args = new Object[]{modelname, e};
            ans = MessageFormat.format(rb.getString("ModelStringGenerator.xmlnotavailable.msg.fmt.txt"), args);
        }
        return ans;
    }

    private TransformerFactory getXslTransformer() {
        if (null == TRANSFORMER_FACTORY) {
            TRANSFORMER_FACTORY = TransformerFactory.newInstance();
        }
        return TRANSFORMER_FACTORY;
    }

    private String readFileFromClasspath(String filename) {
        try {
            // When the file is absent the stream is null and the InputStreamReader constructor
            // fails. The catch turns every failure here into an Error naming the file.
            InputStream in = getClass().getResourceAsStream(filename);
            try {
                InputStreamReader isr = new InputStreamReader(in, "UTF-8");
                BufferedReader reader = new BufferedReader(isr);
                String ans = getFileContents(reader);
                return ans;
            } finally {
                // The stream is closed whether or not reading succeeds. The null check covers the
                // absent-resource case.
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            throw new Error("could not find: " + filename);
        }
    }

    public String getFileContents(Reader reader) throws IOException {
        StringBuffer xmlbuffer = new StringBuffer();
        BufferedReader brdr = new BufferedReader(reader);
        String line;
        // Every line gets a "\n" appended. So CRLF input comes out with LF, a last line without a
        // newline gains one, and empty input gives "".
        while ((line = brdr.readLine()) != null) {
            xmlbuffer.append(line);
            xmlbuffer.append("\n");
        }
        return xmlbuffer.toString();
    }

    public String getFileContents(File f) throws IOException {
        // Unlike the classpath read, this uses the platform default charset. The reader is closed
        // even when reading fails.
        FileReader reader = new FileReader(f);
        try {
            return getFileContents(reader);
        } finally {
            reader.close();
        }
    }
}
