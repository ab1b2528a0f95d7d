package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.viewmodels;

import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.rmi.models.repository.ModelNotFound;
import com.ralnoro.analytics.forecasting.rmi.modelspec.ModelsRepositoryRmi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Builds a display string for a model by running its XML through a localized XSLT read from the
 * classpath.
 */
public class ModelStringGenerator {

    private static ModelStringGenerator _myInstance;
    private static String UNRESOLVED_XSLT_FILE = "StyleSheetModelDisplay.xsl";
    private static TransformerFactory TRANSFORMER_FACTORY; // created once and reused

    /**
     * The arguments are ignored, so an instance holds no per-model state.
     */
    private ModelStringGenerator(ModelsRepository repo, String modelName, Locale locale) {
    }

    /**
     * Creates a new generator instance and uses it to produce the display
     * string for the named model.
     *
     * @param repo instance of model repository
     * @param modelName the name of the model we want
     * @param locale the locale to format output for
     * @return a string representing the model.
     */
    public static String getModelString(ModelsRepository repo, String modelName, Locale locale) {

        // Each call creates a new instance and overwrites the static field with it.
        _myInstance = new ModelStringGenerator(repo, modelName, locale);
        return _myInstance.generateModelString(repo, modelName, locale);

    }

    private String generateModelString(ModelsRepository repo, String modelname, Locale locale) {
        try {

            System.out.println("modelname:" + modelname + "locale:" + locale.getCountry());

            // The repository must be a ModelsRepositoryRmi. A ClassCastException here is turned
            // into the fallback text by the catch below.
            String xmlString = ((ModelsRepositoryRmi) repo).getHpfModelRepositoryRmi().getXmlStringForModelNamed(modelname);
            if (null == xmlString) {
                throw new ModelNotFound(modelname, getDisplayString(repo));
            }

            // configure the transformer to a local resource resolver
            LocalizedClasspathResolver resolver = new LocalizedClasspathResolver(locale);
            // The resolver goes on the shared static factory, so the transformer created below
            // resolves its imports for this call's locale. Whoever sets it last wins.
            this.getXslTransformer().setURIResolver(resolver);

            // Fetch the XSLT file
            String localizedXsltFileName = resolver.getLocalizedResourceName(UNRESOLVED_XSLT_FILE);

            StringReader xmlReader = new StringReader(xmlString);
            Source xmlSource = new StreamSource(xmlReader);

            // Load the stylesheet manually
            String xsltString = readFileFromClasspath(localizedXsltFileName);
            StringReader xsltReader = new StringReader(xsltString);
            Source xsltSource = new StreamSource(xsltReader);

            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);

            Transformer trans = this.getXslTransformer().newTransformer(xsltSource);
            trans.setOutputProperty("encoding", "UTF-8");
            trans.transform(xmlSource, result);
            return result.getWriter().toString();

        } catch (Throwable e) {
            String ans = "Model name: " + modelname + "\n\t"
                    + "text not available due to: " + "\n\t"
                    + e;
            return ans;
        }
    }

    /**
     * Created on first use and shared by every instance.
     */
    private TransformerFactory getXslTransformer() {
        if (null == TRANSFORMER_FACTORY) {
            TRANSFORMER_FACTORY = TransformerFactory.newInstance();
        }
        return TRANSFORMER_FACTORY;
    }

    private String readFileFromClasspath(String filename) {
        try {
            // A missing resource yields a null stream, so building the reader fails and the Error
            // names the file.
            InputStream in = this.getClass().getResourceAsStream(filename);
            try {
                InputStreamReader isr = new InputStreamReader(in, "UTF-8");
                BufferedReader reader = new BufferedReader(isr);
                String ans = getFileContents(reader);
                return ans;
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            throw new Error("could not find: " + filename);
        }
    }

    /**
     * Get the contents of the file as a string.
     *
     * @param reader a reader connected at the head of a file.
     * @return a string of file contents.
     */
    public String getFileContents(Reader reader) throws IOException {
        // Every line gets "\n" appended, so "a\r\nb" becomes "a\nb\n". Empty input gives "".
        StringBuffer xmlbuffer = new StringBuffer();
        BufferedReader brdr = new BufferedReader(reader);
        String line;
        while ((line = brdr.readLine()) != null) {
            xmlbuffer.append(line);
            xmlbuffer.append("\n");
        }
        return xmlbuffer.toString();
    }

    /**
     * get the contents of the file as a string.
     *
     * @param file a file
     * @return a string of file contents.
     */
    public String getFileContents(File file) throws IOException {
        // This FileReader uses the platform default charset, unlike the UTF-8 classpath read.
        FileReader reader = new FileReader(file);
        try {
            return getFileContents(reader);
        } finally {
            reader.close();
        }
    }

    /**
     * Same cast rule as generateModelString. The result is used as the repository name in
     * ModelNotFound.
     */
    public String getDisplayString(ModelsRepository repository) {
        return ((ModelsRepositoryRmi)repository).getHpfModelRepositoryRmi().getSasName();
    }
}
