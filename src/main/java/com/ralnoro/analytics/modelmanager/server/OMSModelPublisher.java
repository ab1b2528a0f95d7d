/*
 * Turns a model or project into an OMI AddMetadata request for a MiningResult, sends it over the
 * IOMI connection and returns the Id parsed from the reply. generateOmsXml collects the name,
 * description, mining function, tool and algorithm, extension values and score code. It then runs
 * the input and output variable streams through input.xsl and output.xsl and appends the XML they
 * produce. Every register call reaches iomi and repoId, which only the two-argument constructor
 * sets.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.RemoteModelManagement;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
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

import org.omg.CORBA.StringHolder;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 *  Registers models and projects in the metadata repository through OMI AddMetadata requests.
 */
public class OMSModelPublisher implements ModelPublisherInterface
{
	private static LoggerInterface _log = Logger.getLogger( OMSModelPublisher.class.getName() );

	/**
	 * Connection the AddMetadata request is sent through; null unless set by the two-argument
	 * constructor.
	 */
	private IOMI iomi;
	/**
	 * Repository id written into the Reposid element of every request.
	 */
	private String repoId;
	private RemoteModelManagement mmApp;

	/**
	 * Used as the Name attribute of the SourceCode element that holds the score code.
	 */
	private static String SAS_SCORE_FILE = "pathScoreCode.txt";

	/**
	 * Default constructor.
	 */
	public OMSModelPublisher(){
	}

	/**
	 * Sets the connection and repository that register needs; mmApp stays null.
	 */
	public OMSModelPublisher( IOMI iomi, String repoId )
	{
		super();
		this.iomi = iomi;
		this.repoId = repoId;
	}

	/**
	 * A constructor binding the publisher to the model management application.
	 * @param s - RemoteModelManagementImpl object
	 */
	public OMSModelPublisher( RemoteModelManagementImpl s )
	{
		super();
		// Only mmApp is set here; iomi and repoId stay null.
		mmApp = s;
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.server.ModelPublisherInterface#register(com.ralnoro.apps.session.RemoteSession,
	 * com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)
	 */
	public void register( RemoteSession s, AnalyticalModelInterface anModel )
		throws RemoteException, ServiceException
	{
		// Delegates with no tree reference and no arguments, and discards the returned id.
		register( s, anModel, null, null );
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.server.ModelPublisherInterface#register(com.ralnoro.apps.session.RemoteSession,
	 * com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface,
	 * java.lang.String, java.util.Map)
	 */
	@SuppressWarnings( "nls" )
	public String register( RemoteSession s, AnalyticalModelInterface anModel,
							String treeRef, Map args )
		throws RemoteException, ServiceException
	{
		StringHolder sh = new StringHolder();
		String xml = generateOmsXml( anModel, treeRef, args, s );
		_log.debug( " Oms request xml is: " + xml );
		try
		{
			// DoRequest fills sh with the reply XML; a GenericError is rethrown as a
			// ServiceException that carries only its message.
			iomi.DoRequest( xml, sh );
		}
		catch ( GenericError ge )
		{
			ge.printStackTrace();
			throw new ServiceException( ge.getMessage() );
		}
		// Takes the 17 characters right after the first Id=" in the reply (offsets 4 to 21 past
		// the match) as the returned id.
		int id_begin = sh.value.indexOf( "Id=\"" );
		String id = sh.value.substring( id_begin + 4, id_begin + 21 );
		_log.debug( " Oms return xml is: " + sh.value );
		return id;
	}

	/**
	 * Registers the project in the metadata repository.
	 */
	@SuppressWarnings( "nls" )
	public String register( RemoteSession s, ProjectInterface anProject,
							String treeRef, Map args )
		throws RemoteException, ServiceException
	{
		StringHolder sh = new StringHolder();
		String xml = generateOmsXml( anProject, treeRef, args, s );
		_log.debug( " Oms request xml is: " + xml );
		try
		{
			iomi.DoRequest( xml, sh );
		}
		catch ( GenericError ge )
		{
			ge.printStackTrace();
			throw new ServiceException( ge.getMessage() );
		}

		// Same reply parsing as the model overload: the 17 characters after the first Id=".
		int id_begin = sh.value.indexOf( "Id=\"" );
		String id = sh.value.substring( id_begin + 4, id_begin + 21 );
		_log.debug( " Oms return xml is: " + sh.value );
		return id;
	}

	/**
	 * If the treeRef is present, the mining result is linked to that tree.
	 * @param mmfi
	 * @param treeRef
	 * @param args
	 * @param session
	 * @return the OMI AddMetadata request xml
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	@SuppressWarnings( "nls" )
	private String generateOmsXml( MMFolderInterface mmfi, String treeRef,
								   Map args, RemoteSession session )
		throws RemoteException, ServiceException
	{
		// The request is built as one string, appended in this order: the MiningResult attributes,
		// Extensions, SourceCode, the input and output XML, Trees, then the closing tags with
		// Reposid.
		StringBuffer xml = new StringBuffer( "<AddMetadata> <Metadata> " );
		ContentInterface in = null, on = null;
		String source = "", miningFunction = "", miningTool = "", miningAlgorithm =
					"";
		// For a folder that is neither a model nor a project, the values stay empty strings and
		// the streams stay null.
		if ( mmfi instanceof AnalyticalModelInterface )
		{
			AnalyticalModelInterface anModel = (AnalyticalModelInterface) mmfi;
			in = anModel.getModelInputAsStream();
			on = anModel.getModelOutputAsStream();
			source = anModel.getSourceCodeAsString();
			miningFunction = anModel.getModelFunction();
			miningAlgorithm = anModel.getModelAlgorithm();
			miningTool = anModel.getModelTool();
		}
		else if ( mmfi instanceof ProjectInterface )
		{
			ProjectInterface project = (ProjectInterface) mmfi;
			in = ( project ).getProjectInputAsStream();
			// A project without its own input stream falls back to the champion model of its
			// default scoring version, when both exist.
			if ( in == null && project.getDefaultScoringVersion() != null &&
				 project.getDefaultScoringVersion().getChampionModel() != null )
			// the input sit in the champion model only
				in = ( project ).getDefaultScoringVersion().getChampionModel().getModelInputAsStream();
			on = ( project ).getProjectOutputAsStream();
			if ( on == null && project.getDefaultScoringVersion() != null &&
				 project.getDefaultScoringVersion().getChampionModel() != null )
			// the output sit in the champion model only
				on =
					( project ).getDefaultScoringVersion().
					getChampionModel().getModelOutputAsStream();

			source = ( project ).getScoreCodeAsString();
			miningFunction = ( project ).getModelFunction();
			VersionInterface proDefaultVersion =
				( project ).getDefaultScoringVersion();
			// For a project, algorithm and tool come only from the champion model; without one
			// they stay empty.
			AnalyticalModelInterface anModel = null;
			if ( proDefaultVersion != null )
				anModel = proDefaultVersion.getChampionModel();
			if ( anModel != null )
			{
				miningAlgorithm = anModel.getModelAlgorithm();
				miningTool = anModel.getModelTool();
			}
		}

		TransformerFactory tfact = TransformerFactory.newInstance();
		// The resolver is used for URIs the stylesheets refer to, such as xsl:import, xsl:include
		// and document() calls.
		tfact.setURIResolver( new EMURIResolver() );
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ByteArrayOutputStream bin = new ByteArrayOutputStream();
		// Each attribute value goes through toXmlValue, so a null name or description is written
		// as the text null.
		xml.append(
			"<MiningResult Name=\"" + toXmlValue( mmfi.getName() ) + "\" Desc=\"" + toXmlValue( mmfi.getDescription() ) + "\" MiningFunction=\"" +
			toXmlValue( miningFunction ) + "\" MiningTool=\"" + toXmlValue( miningTool ) + "\" MiningAlgorithm=\"" + toXmlValue( miningAlgorithm ) + "\" " + ">" );
		xml.append( "<Extensions>" );

		try
		{
			// A ServiceException from any of these getters skips the remaining Extension elements
			// without failing the request; the Extensions element is still closed below.
			String eKey = mmfi.getEntityKey();
			String entityURL = mmfi.getEntityURL();
			String bippath = mmfi.getPathUrl().toString();
			xml.append( "<Extension Name=\"EntityKey\" Value= \"" + toXmlValue( eKey ) + "\"/>" );
			xml.append( "<Extension Name=\"EntityURL\" Value= \"" + toXmlValue( entityURL ) + "\"/>" );
			xml.append( "<Extension Name=\"BIPPath\" Value= \"" + toXmlValue( bippath ) + "\"/>" );
			xml.append(
				"<Extension Name=\"Key\" Value= \"" + toXmlValue( mmfi.getGUID() ) + "\"/>" );
			xml.append(
				"<Extension Name=\"Owner\" Value= \"" + toXmlValue( mmfi.getOwner() ) +
				"\"/>" );
		}
		catch ( ServiceException ex )
		{}
		xml.append( "</Extensions>" );

		// The score code is stored inline as the StoredText attribute; a null source leaves out
		// the SourceCode element.
		if ( source != null )
		{
			xml.append( "<SourceCode Name=\" " + SAS_SCORE_FILE + "\" >" );
			xml.append( "<TextStore Name=\"Score Code\" TextRole=\"Score\"" );
			xml.append( " StoredText=\"" + MetadataUtil.cleanStringForXML( source ) +
						" \" />" );
			xml.append( " </SourceCode>" );
		}
		boolean insertInputNodes = false;
		if ( insertInputNodes )
			xml.append( " </Notes>" );

		// A null content object or a null stream skips the input section entirely.
		if ( in != null )
		{
			InputStream rin = in.getContentAsStream();
			if ( rin != null )
			{
				StreamResult result = new StreamResult( bin );
				try
				{
					// The input document is parsed without external entities and transformed with
					// input.xsl into bin. A TransformerException becomes a ServiceException, and
					// the stream is closed either way.
					transform( tfact, "input.xsl", entitySafeSource( rin ), result );
				}
				catch ( TransformerException e )
				{
					e.printStackTrace();
					String message =
						RB.getStringResource(
							"modelrepo.errors.transform.input.txt" );
					_log.error( message );
					throw new ServiceException( message );
				}
				finally
				{
					closeQuietly( rin );
				}

				try
				{
					// The transformed bytes are decoded as UTF-8 before they are appended to the
					// request.
					xml.append( bin.toString( "UTF-8" ) );
				}
				catch ( UnsupportedEncodingException e )
				{
					e.printStackTrace();
					throw new ServiceException(
						"The Input xml file in the spk does not have UTF-8 Encoding." );
				}
			}
		}
		// Output variables go through the same steps as the input, with output.xsl and the bout
		// buffer.
		if ( on != null )
		{
			InputStream ron = on.getContentAsStream();
			if ( ron != null )
			{
				StreamResult result = new StreamResult( bout );

				try
				{
					transform( tfact, "output.xsl", entitySafeSource( ron ), result );
				}
				catch ( TransformerException e )
				{
					e.printStackTrace();
					String message =
						RB.getStringResource(
							"modelrepo.errors.transform.output.txt" );
					_log.error( message );
					throw new ServiceException( message );
				}
				finally
				{
					closeQuietly( ron );
				}

				try
				{
					xml.append( bout.toString( "UTF-8" ) );
				}
				catch ( UnsupportedEncodingException e )
				{
					e.printStackTrace();
					throw new ServiceException(
						"The Output xml file in the spk does not have UTF-8 Encoding." );
				}

			}
		}

		String objRef = "";
		// A tree reference must have more than one character after trimming, so a blank or
		// one-character value adds no Trees element.
		if ( treeRef != null && treeRef.trim().length() > 1 )
			xml.append(
				"<Trees><Tree objRef=\"" + toXmlValue( treeRef ) + "\"/></Trees>" );
		// repoId is appended as it is, without toXmlValue.
		xml.append(
			"</MiningResult> </Metadata> <Reposid>" + repoId +
			"</Reposid> <NS>SAS</NS> <Flags>268435456</Flags><Options/></AddMetadata>" );

		try
		{
			// Closing a byte array stream has no effect on its contents, which were already copied
			// into the request.
			bin.close();
			bout.close();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}

		return xml.toString();
	}

	/**
	 * String.valueOf turns null into the text null before cleaning, so null is never passed on.
	 */
	private static String toXmlValue( Object value )
	{
		return MetadataUtil.cleanStringForXML( String.valueOf( value ) );
	}

	@SuppressWarnings( "nls" )
	private void transform( TransformerFactory tfact, String xsl, Source src,
							Result result )
		throws TransformerException
	{
		// The stylesheet is loaded relative to this class's package, and its stream is closed
		// after the transform even if the transform fails.
		InputStream xslFile = this.getClass().getResourceAsStream( xsl );
		try
		{
			Source xsltSrc = null;
			xsltSrc = new StreamSource( xslFile );
			Transformer trans = tfact.newTransformer( xsltSrc );
			trans.transform( src, result );
		}
		finally
		{
			closeQuietly( xslFile );
		}
	}

	/**
	 * Wraps the stream in a namespace-aware SAX source; external general and parameter entities
	 * are not loaded while it is parsed. Any setup failure is rethrown as a TransformerException,
	 * so callers handle one type.
	 */
	private static Source entitySafeSource( InputStream in )
		throws TransformerException
	{
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware( true );
			XMLReader reader = spf.newSAXParser().getXMLReader();
			reader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			reader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			return new SAXSource( reader, new InputSource( in ) );
		}
		catch ( Exception e )
		{
			throw new TransformerException( e );
		}
	}

	/**
	 * Ignores null, and prints rather than throws an IOException on close.
	 */
	private static void closeQuietly( InputStream stream )
	{
		if ( stream == null )
			return;
		try
		{
			stream.close();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
	}

	private void createEMResultTree()
	{
	}

	/**
	 * Reads every line, ends each with a newline, closes the reader, and returns the text cleaned
	 * for XML; on an IOException it returns what was read so far.
	 */
	@SuppressWarnings( "nls" )
	private String getString( Reader r )
	{
		BufferedReader br = new BufferedReader( r );
		StringBuffer sb = new StringBuffer();
		String line = "";
		try
		{
			line = br.readLine();
			while ( line != null )
			{
				sb.append( line );
				sb.append( "\n" );
				line = br.readLine();
			}
			r.close();
		}
		catch ( IOException e )
		{
		}
		return MetadataUtil.cleanStringForXML( sb.toString() );
	}
}
