/*
 * Builds an AddMetadata request that describes a model or project as a MiningResult and sends it
 * over the IOMI connection. It returns the new object's id, read from the reply. generateOmsXml
 * gathers the names, mining attributes, score code and input/output variable tables; a project
 * that lacks input, output, algorithm or tool borrows them from the champion model of its default
 * scoring version. The input and output tables are parsed with external entities disabled, run
 * through the bundled input.xsl and output.xsl stylesheets, and their UTF-8 results are spliced
 * into the request. Every request uses the IOMI handle and repository id given to the two-argument
 * constructor, so both must be set before register is called.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.omg.CORBA.StringHolder;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class OMSModelPublisher implements ModelPublisherInterface {

    private final static String className = OMSModelPublisher.class.getName();
    /**
     * Derives the bundle name from this class's package, so for
     * com.ralnoro.analytics.modelmanager.server.OMSModelPublisher it becomes
     * com.ralnoro.analytics.modelmanager.server.Resources; the transform error messages are looked
     * up there.
     */
    private final static String resourceBundleName = className.substring(0, className
            .lastIndexOf("."))
            + ".Resources";
    private static Logger logger = Logger.getLogger(className);
    /**
     * Used for every DoRequest; only the two-argument constructor sets this and repoId, so the
     * other constructors leave both null.
     */
    private IOMI iomi;
    private String repoId;
    private static String SAS_SCORE_FILE = "pathScoreCode.txt";

    public OMSModelPublisher(){}
	public OMSModelPublisher(IOMI iomi, String repoId) {
		this.iomi = iomi;
		this.repoId = repoId;
	}

	/**
	 * Keeps nothing from the application object, so iomi and repoId stay unset.
	 */
	public OMSModelPublisher(RemoteModelManagementImpl app) {
		
	}
    /**
     * Register a model to the SAS metadata repository.
     * 
     * @param model
     *            - the model to register in the SAS metadata repository.
     * @throws RemoteException
     *             - remote call failure
     * @throws ServiceException
     *             - if the OMS request or building it fails
     */
    public void register(AnalyticalModelInterface model) throws RemoteException,
            ServiceException {
        // The id returned by the full overload is dropped here.
        register(model, null, null, false);
    }

    /**
     * Register a model to the SAS metadata repository.
     * 
     * @param model
     *            - the model to register in the SAS metadata repository.
     * @param parentID
     *            - id of the folder tree to place the model in, may be null
     * @param udf
     *            - passed on to the xml generation; only used for projects
     * @return the id of the registered metadata object
     * @throws RemoteException
     *             - remote call failure
     * @throws ServiceException
     *             - if the OMS request or building it fails
     */
    public String register(AnalyticalModelInterface model, String parentID, Map userAttributes,
            boolean udf) throws RemoteException, ServiceException {
    	StringHolder strholder = new StringHolder();
        String regXml = generateOmsXml(model, parentID, userAttributes, udf);
        logger.debug(" Oms request xml is: "+regXml);

        try {
        	iomi.DoRequest(regXml, strholder);
        } catch (GenericError e) {
            e.printStackTrace();
            throw new ServiceException(e.getMessage());
        }
        // The id is read by position: the 17 characters after the first Id=" in the reply. If Id="
        // begins at index 10, the id is characters 14 through 30. The reply is logged only after
        // this extraction.
        int start = strholder.value.indexOf("Id=\"");
        String resultID = strholder.value.substring(start + 4,
                (start + 4 + 17));
        logger.debug(" Oms return xml is: "+strholder.value);

        return resultID;
    }

    /**
     * Register a project to the SAS metadata repository.
     * 
     * @param model
     *            - the project to register in the SAS metadata repository.
     * @param parentID
     *            - id of the folder tree to place the project in, may be null
     * @param udf
     *            - if true the project's UDF code is stored instead of its score code
     * @return the id of the registered metadata object
     * @throws RemoteException
     *             - remote call failure
     * @throws ServiceException
     *             - if the OMS request or building it fails
     */
    public String register(ProjectInterface model, String parentID, Map userAttributes,
            boolean udf) throws RemoteException, ServiceException {
    	// Same flow as the model overload; here udf reaches generateOmsXml and picks the UDF code
    	// over the score code.
    	StringHolder strholder = new StringHolder();
        String regXml = generateOmsXml(model, parentID, userAttributes, udf);
        logger.debug(" Oms request xml is: "+regXml);

        try {
        	iomi.DoRequest(regXml, strholder);
        } catch (GenericError e) {
            e.printStackTrace();
            throw new ServiceException(e.getMessage());
        }
        int start = strholder.value.indexOf("Id=\"");
        String resultID = strholder.value.substring(start + 4,
                (start + 4 + 17));
        logger.debug(" Oms return xml is: "+strholder.value);

        return resultID;
    }

    

    /**
     * Accepts any MMFolderInterface, but only analytical models and projects supply content, score
     * code and mining attributes; for any other type those stay empty.
     */
    private String generateOmsXml(MMFolderInterface model, String parentID,
            Map userAttributes, boolean udf) throws RemoteException,
            ServiceException {

    	StringBuffer regxml = new StringBuffer("<AddMetadata> <Metadata> ");
		ContentInterface inputContent=null;
		ContentInterface outputContent=null; 
		// Starting from empty strings rather than null means a folder of neither type still gets
		// empty attributes and an empty SourceCode element, because only a null scoreCode
		// suppresses that element.
		String scoreCode="", miningFunction="", miningTool="", miningAlgorithm= ""; 

		if (model instanceof AnalyticalModelInterface) {
			AnalyticalModelInterface analyticalModel = (AnalyticalModelInterface) model;
			inputContent=analyticalModel.getModelInputAsStream();
			outputContent=analyticalModel.getModelOutputAsStream(); 
			scoreCode=analyticalModel.getSourceCodeAsString();
			miningFunction=analyticalModel.getModelFunction();
			miningAlgorithm= analyticalModel.getModelAlgorithm();
			miningTool=analyticalModel.getModelTool();
		} else if (model instanceof ProjectInterface) {
			ProjectInterface task = (ProjectInterface) model;
			
			inputContent=task.getProjectInputAsStream();
			// The fallback applies only when both the default scoring version and its champion
			// model exist; otherwise the input table is left out.
			if (inputContent== null && task.getDefaultScoringVersion()!=null
					&& task.getDefaultScoringVersion().getChampionModel()!=null)
				// if the inputdata is null, take the input data from champion model
				inputContent=task.getDefaultScoringVersion().getChampionModel().getModelInputAsStream();
				
			outputContent=task.getProjectOutputAsStream();
			if (outputContent==null && task.getDefaultScoringVersion()!=null
					&& task.getDefaultScoringVersion().getChampionModel()!=null)
				// if the outputdata is null, take the output data from champion model
				outputContent=task.getDefaultScoringVersion().getChampionModel().getModelOutputAsStream();
			
			if(udf==true){
				scoreCode=task.getUDFCodeAsString();
			}else{
				scoreCode=task.getScoreCodeAsString();
			}
			miningFunction=task.getModelFunction();
			
			// For projects, algorithm and tool always come from the champion model, even when the
			// project has its own input and output; without a champion they stay empty.
			VersionInterface defaultVersion = task.getDefaultScoringVersion();
			AnalyticalModelInterface championModel = null;
			if (defaultVersion!=null){
				championModel= defaultVersion.getChampionModel();
			}
			if(championModel!=null){
				miningAlgorithm=championModel.getModelAlgorithm();
				miningTool=championModel.getModelTool();
			}
		}

		InputStream table = null;
		TransformerFactory tFactory = TransformerFactory.newInstance();
		// The resolver is set once on the factory, so both stylesheet transforms below use it.
		tFactory.setURIResolver(new EMURIResolver());

		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.io.ByteArrayOutputStream input = new java.io.ByteArrayOutputStream();

		// Every attribute goes through xmlValue, so a null value appears as the text null and
		// every other value is cleaned for XML before it is quoted.
		regxml.append("<MiningResult Name=\"");
		regxml.append(xmlValue(model.getName()));
		regxml.append("\" Desc=\"");
		regxml.append(xmlValue(model.getDescription()));
		regxml.append("\" MiningFunction=\"");
		regxml.append(xmlValue(miningFunction));
		regxml.append("\" MiningTool=\"");
		regxml.append(xmlValue(miningTool));
		regxml.append("\" MiningAlgorithm=\"");
		regxml.append(xmlValue(miningAlgorithm));
		regxml.append("\" ");
		regxml.append(">");

		regxml.append("<Extensions>");
		// Entity key, URL and path are all read before any extension is written, so a
		// ServiceException from those getters leaves the block empty, while one from getGUID or
		// getOwner keeps the extensions already appended. In both cases the error is swallowed and
		// Extensions still closes.
		try {
			String entityKey = model.getEntityKey();
			String entityUrl = model.getEntityURL();
			String pathUrl = model.getPathUrl().toString();
			regxml.append("<Extension Name=\"EntityKey\" Value= \"" + xmlValue(entityKey)
					+ "\"/>");
			regxml.append("<Extension Name=\"EntityURL\" Value= \"" + xmlValue(entityUrl)
					+ "\"/>");
			regxml.append("<Extension Name=\"BIPPath\" Value= \"" + xmlValue(pathUrl)
					+ "\"/>");
			regxml.append("<Extension Name=\"Key\" Value= \"" + xmlValue(model.getGUID())
					+ "\"/>");
			regxml.append("<Extension Name=\"Owner\" Value= \"" + xmlValue(model.getOwner()) + "\"/>");
		} catch (ServiceException e) {
		}
		regxml.append("</Extensions>");

		// A null score code leaves out SourceCode; otherwise the text is cleaned for XML and
		// stored in the StoredText attribute.
		if (scoreCode != null) {
			regxml.append("<SourceCode Name=\" " + SAS_SCORE_FILE + "\" >");
			regxml.append("<TextStore Name=\"Score Code\" TextRole=\"Score\"");
			regxml.append(" StoredText=\"");
			regxml.append(MetadataUtil.cleanStringForXML(scoreCode));
			regxml.append(" \" />");
			regxml.append(" </SourceCode>");
		}

		boolean needNotes = true;

		if (!needNotes)
			regxml.append(" </Notes>");

		// A null content or a null stream skips this table. Otherwise the table XML is transformed
		// into a byte buffer, then decoded as UTF-8 and appended inside MiningResult.
		if (inputContent != null) {
			table = inputContent.getContentAsStream();
			if (table != null) {
				StreamResult result = new StreamResult(input);

				try {
					// Any transform or parser-setup failure becomes a ServiceException carrying
					// the localized message; the source stream is closed in every case.
					transform(tFactory, "input.xsl", entitySafeSource(table), result);
				} catch (TransformerException e) {
					e.printStackTrace();
					String msg = ResourceBundleHandler.getRBString(
							"modelrepo.errors.transform.input.txt",
							resourceBundleName);
					logger.error(msg);
					throw new ServiceException(msg);
				} finally {
					closeQuietly(table);
				}

				try {
					regxml.append(input.toString("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					throw new ServiceException(
							"The Input xml file in the spk does not have UTF-8 Encoding.");
				}
			}
		}

		// Same steps as the input table, but with output.xsl and its own error message.
		if (outputContent != null) {
			table = outputContent.getContentAsStream();
			if (table != null) {
				StreamResult result = new StreamResult(out);

				try {
					transform(tFactory, "output.xsl", entitySafeSource(table), result);
				} catch (TransformerException e) {
					e.printStackTrace();
					String msg = ResourceBundleHandler.getRBString(
							"modelrepo.errors.transform.output.txt",
							resourceBundleName);
					logger.error(msg);
					throw new ServiceException(msg);
				} finally {
					closeQuietly(table);
				}
				try {
					regxml.append(out.toString("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					throw new ServiceException(
							"The Output xml file in the spk does not have UTF-8 Encoding.");
				}
			}
		}

		// Folder placement is added only when the trimmed id has more than one character, so a
		// null, blank or one-character id leaves the object without a Trees link.
		if (parentID != null && parentID.trim().length() > 1) { // we need set the folder
			regxml.append("<Trees><Tree objRef=\""+xmlValue(parentID)+"\"/></Trees>");
		}

		// repoId is appended as-is, with no XML cleaning, next to the fixed namespace and flags
		// value.
		regxml.append("</MiningResult> </Metadata> <Reposid>");
		regxml.append(repoId);
		regxml.append("</Reposid> <NS>SAS</NS> <Flags>268435456</Flags><Options/></AddMetadata>");

		try {
			input.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return regxml.toString();

	}

    /**
     * A null value becomes the four letters null; any other value is its toString passed through
     * MetadataUtil.cleanStringForXML.
     */
    private static String xmlValue(Object value) {
	return value == null ? "null" : MetadataUtil.cleanStringForXML(value.toString());
    }

    /**
     * Loads the named stylesheet from this class's package on the classpath, compiles it with the
     * shared factory and runs it once; the stylesheet stream is closed even if compiling or
     * transforming fails.
     */
    private void transform(TransformerFactory tFactory, String xsl, Source inxml, Result outxml)
	    throws TransformerException {
	// xsl is a name of an xsl file in the package of this class.
	InputStream xslStream = this.getClass().getResourceAsStream(xsl);
	Transformer transformer = null;

	try {
	transformer = tFactory.newTransformer(new StreamSource(xslStream));
	transformer.transform(inxml, outxml);
	} finally {
	    closeQuietly(xslStream);
	}
    }

    /**
     * The reader is namespace-aware and does not load external general or parameter entities. Any
     * setup failure is rethrown as TransformerException, so callers handle it in the same catch as
     * transform errors.
     */
    private static Source entitySafeSource(InputStream in) throws TransformerException {
	try {
	    SAXParserFactory spf = SAXParserFactory.newInstance();
	    spf.setNamespaceAware(true);
	    XMLReader reader = spf.newSAXParser().getXMLReader();
	    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    return new SAXSource(reader, new InputSource(in));
	} catch (Exception e) {
	    throw new TransformerException(e);
	}
    }

    /**
     * A null stream is ignored and a close failure is only logged at debug level, so closing in a
     * finally block never replaces an exception that is already propagating.
     */
    private static void closeQuietly(InputStream in) {
	if (in == null)
	    return;
	try {
	    in.close();
	} catch (IOException e) {
	    logger.debug("Could not close stream: " + e.getMessage());
	}
    }

}
