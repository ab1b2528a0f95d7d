package com.ralnoro.analytics.modelmanager.dsc;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.PredictionModelServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.ServiceRegistryLogonManager;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The main wrapper class for the Remoting Service.  All public methods are meant to be
 * called by DATA step functions.  The methods are dependent on the sequence in which
 * they are called; several of them operate on the current model.
 * <br><br>
 * Most functions are wrappers for methods exposed by Remoting Services and 
 * have error handling that shows the failure of the function call.
 * These functions return a 1.0 for success, -1.0 for failure.
 * Extra information can be seen by turning on the trace and viewing the trace buffer.
 * <br><br>
 *
 **/
public class DataStepClient
{
	private LogonPackage logonPackage;
	private StringBuffer traceMsg = null;
	private MMRepositoryInterface repository = null;
	/**
	 * The current model. SetModel, RegisterCode and setChampModel change it; AddBinaryFile,
	 * AddTextFile, GetBinaryFile, GetTextFile and getCurrentModelUNC act on it. It stays null
	 * until one of those setters succeeds.
	 */
	private MetadataDTO dmmModel = null;
	/**
	 * When true, trace lines are also printed to standard output.
	 */
	private boolean doPrint = false;
	/**
	 * Properties sent with every RegisterEMSpk and RegisterCode call. They persist across
	 * registrations until clearPropsMap, and a repeated key keeps its last value.
	 */
	private Map<String, String> modelProps = new HashMap<String, String>();
	/**
	 * Filled by the count methods, and read at modelIndex by getModelPropertiesByIndex and
	 * getModelPropertiesByName.
	 */
	private List<MetadataDTO> modelList = new ArrayList<MetadataDTO>();
	/**
	 * Index into modelList. It is never bounds-checked or reset in this class.
	 */
	private int modelIndex = 0;

	public static final String REPOSITORY_TYPE_OMR = "omr:";   //Open Metadata Repository
	public static final String REPOSITORY_TYPE_DAV = "dav:";  //WebDAV Content Repository
	public static final String PROPERTY_TYPE_SYSTEM = "system";
	public static final String PROPERTY_TYPE_USER = "user";

	public static final char EMPTY_CHAR = ' ';
	public static final String SPACE = " ";
	public static final String QUOTE = "\"";
	/**
	 * Four spaces, used to indent stack frames in getDetailString.
	 */
	public static final String TAB = "    ";
	public static final String CR = "\n";
	public static final String AT = "at";
	
	public DataStepClient()
	{
		// 2024 is only the starting capacity; the buffer grows as traces are appended.
		traceMsg = new StringBuffer( 2024 );
	}

	// *******************************************************************************
	// Handle Authentication
	// *******************************************************************************

	/**
	 * The "doPrint" switch controls whether trace() is sent to the console or not.
	 * 
	 * @param doPrint
	 */
	public void setPrintSwitch(boolean doPrint)
	{
		this.doPrint = doPrint;
	}

	/**
	 * @return A remote interface to the Model Management Model Management Service.
	 */
	private static ModelManagementServiceInterface getRemoteModelManagementService()
	{
		return ServiceClientFactory.getRemoteModelManagementService();
	}

	/**
	 * @return A remote interface to the Model Management repository service.
	 */
	private static MMRepositoryServiceInterface getMMRepositoryService()
	{
		return ServiceClientFactory.getMMRepositoryService();
	}

	/**
	 * @return A remote interface to the Model Management folder service.
	 */
	private static MMFolderServiceInterface getMMFolderService()
	{
		return ServiceClientFactory.getMMFolderService();
	}

	/**
	 * @return A remote interface to the Model Management project service.
	 */
	private static ProjectServiceInterface getProjectService()
	{
		return ServiceClientFactory.getProjectService();
	}

	/**
	 * @return A remote interface to the Model Management version service.
	 */
	private static VersionServiceInterface getVersionService()
	{
		return ServiceClientFactory.getVersionService();
	}

	/**
	 * @return A remote interface to the Model Management analytical model service.
	 */
	private static AnalyticalModelServiceInterface getAnalyticalModelService()
	{
		return ServiceClientFactory.getAnalyticalModelService();
	}

	/**
	 * @return A remote interface to the Model Management prediction model service.
	 */
	private static PredictionModelServiceInterface getPredictionModelService()
	{
		return ServiceClientFactory.getPredictionModelService();
	}

	// *******************************************************************************
	// Top level model function calls.
	// *******************************************************************************
	/**
	 *  This is the main login() function.  It logs on through the service registry
	 *  and sets up the client holders.
	 * @param serviceRegistryUrl
	 * @param userName
	 * @param password
	 * @return 1 for success, -1 for failure
	 */
	public double login( String serviceRegistryUrl, String userName, String password )
	{
		trace( "Login() arguments: serviceRegistryUrl = " + serviceRegistryUrl + ", userName = " + userName );
		try 
		{
			ServiceRegistryLogonManager manager = new ServiceRegistryLogonManager( serviceRegistryUrl );
			logonPackage = manager. fireLogon( userName, password );

			// A null package is reported as a cancel. A non-OK status returns -1 without a trace
			// line.
			if( logonPackage == null )
			{
				trace( "Login canceled." );
				return -1.0;
			}

			if( logonPackage.status != LogonStatus.OK )
			{
				return -1.0;
			}

			//Set up the connection to the server.
			System.setProperty( "ServiceRegistryUrl", serviceRegistryUrl );
			// Comes after the status check, so only the client of a successful logon is installed.
			// System.setProperty is JVM-wide and the holders are set through static calls, so a
			// later login in the same JVM replaces these values.
			AuthenticationClientHolder.set( logonPackage.authenticationClient );  
			ClientApplicationNameHolder.setStrategyName("MODE_GLOBAL");
			ClientApplicationNameHolder.set( "Model Manager JavaSvcs 13.1" );

			// Runs last, once the holders above are set.
			logonPackage.afterHoldersSet();
		}
		catch( Exception e )	{
			trace( "login: Unable to Login" );
			traceError( e, "login()" );
			return -1.0;
		}


		return 1.0;
	}

	/**
	 * Logout disposes of the logonPackage.
	 * 
	 * @return
	 */
	public double Logout()
	{
		trace( "Logout: start" );
		try {
			if( logonPackage != null )		{
				// Does nothing and returns 1.0 when login never produced a package.
				logonPackage.dispose( );
			}
		}
		catch( Exception e ) {
			trace( "Logout: logout failed" );
			traceError( e, "Logout()" );
			return -1.0;
		}

		return 1.0;
	}
	/**
	 * Register a binary model.
	 * 
	 * @param spkFilePath - absolute filename of model
	 * @param versionId - version ID that this model will be added to
	 * @param mName - name of resulting model object in repository
	 * @param mDesc - description of resulting model object in repository
	 * @return
	 */
	public String RegisterEMSpk( String spkFilePath, String versionId, String mName, String mDesc)
	{
		trace( "RegisterEMSpk: start" );

		MMRepositoryServiceInterface repository = null;
		MetadataDTO mmobj  = null;
		// This local shadows the field, so registering an spk never changes the current model,
		// unlike RegisterCode.
		MetadataDTO dmmModel = null;
		String uuid = null;
		File spkFile = new File( spkFilePath );

		try
		{
			trace( "RegisterEMSpk: Checking destination: '" + versionId + "'");
			repository = getMMRepositoryService();

			// The destination must be a Version, given as a path or a UUID. A missing one, an
			// unsupported type and a lookup failure all return null.
			mmobj = getObjectBySmmId( versionId, "Version", DataStepClient.REPOSITORY_TYPE_DAV );
			if( mmobj == null )
			{
				trace( "RegisterEMSpk ERROR: destination not found. versionId = " + versionId );
				return null;
			}
			VersionServiceInterface versionService = getVersionService();
			// A frozen destination is refused before the spk file is read.
			if (versionService.isFrozen(mmobj.getId()))
			{
				trace ("RegisterCode ERROR: destination version is frozen. Internal versionId = " + versionId );
				return null;
			}
		
			String sversion = mmobj.getEntityKey();
			

			// Open the spk file
			trace( "RegisterEMSpk: Opening spk file, '" + spkFilePath + "'." );
		
			// Construct a model path from host name plus path and file name.
			trace( "RegisterEMSpk: Register the model '" + mName + "'." );
			String hostName = Utility.getHostName();
			String clientPath = Utility.getFormatedHostnamePlusPath(hostName, spkFile.getPath());
			
			// modelProps is sent as it stands, so every property added since the last
			// clearPropsMap also goes with this model.
			dmmModel = repository.addModel( getBytesFromFile( spkFile ), sversion, mName, "", modelProps, clientPath );

		}
		catch ( ModelValidationException e )
		{
			trace( "RegisterEMSpk ERROR: ModeValidationException - " + e.getLocalizedMessage() );
			return null;
		}
		catch ( FileNotFoundException e )
		{
			trace( "RegisterEMSpk ERROR: FileNotFoundException - " + e.getLocalizedMessage() );
			return null;
		}
		catch ( AuthorizationException e )
		{
			trace( "RegisterEMSpk ERROR: AuthorizationException - " + e.getLocalizedMessage() );
			return null;
		}
		catch ( InformationException e )
		{
			trace( "RegisterEMSpk ERROR: InformationException - " + e.getLocalizedMessage() );
			return null;
		}
		catch ( ServiceException e )
		{
			trace( "RegisterEMSpk ERROR: ServiceException - " + e.getLocalizedMessage() );
			return null;
		}
		catch ( RemoteException e )
		{
			trace( "RegisterEMSpk ERROR: RemoteException - " + e.getLocalizedMessage() );
			return null;
		}
		catch (IOException e)
		{
			trace( "RegisterEMSpk ERROR: IOException - " + e.getLocalizedMessage() );
			return null;
		}
		catch ( Throwable e )
		{
			// A missing or unreadable spk file arrives here as the RuntimeException from
			// getBytesFromFile, and getCause shows the original exception.
			trace( "RegisterEMSpk ERROR: Throwable - " + e.getCause() );
			trace( "RegisterEMSpk ERROR: Throwable - " + e.getLocalizedMessage() );
			return null;
		}

		//return resulting identifier
		try
		{
			// The identifier is returned in the form the destination was given in: path in, path
			// out; UUID in, UUID out.
			if( isPath( versionId ))
			{
				//Get SMM Path id and return
				String e_key = dmmModel.getEntityKey();
				uuid = createSMMPath( e_key );
			}
			else
			{
				uuid = dmmModel.getUuid();
			}
		}
		catch ( Throwable te ) 
		{
			trace("RegisterEMSpk ERROR: Java exception, Unable to determine model's identifier.");
			trace( te.getLocalizedMessage() );
			return null;
		}

		trace( "RegisterEMSpk: Success, return model identifier = " + uuid + "." );
		return uuid;
	}
	/**
	 * adds a fully specified code model.
	 * 
	 * @param templateName
	 * @param codeFilePath
	 * @param inxmlFilePath
	 * @param outxmlFilePath
	 * @param targetxmlFilePath
	 * @param versionId
	 * @param mName
	 * @param mDesc
	 * @return identifier of resulting model
	 */
	public String RegisterCode( String templateName, String codeFilePath, String inxmlFilePath, String outxmlFilePath, String targetxmlFilePath, String versionId, String mName, String mDesc )
	{
		String uuid = null;
		Object obj = null;

		trace( "RegisterCode: start" );
		// Strips one pair of surrounding single quotes, so "'//Repo/x'" and "//Repo/x" name the
		// same version.
		if( versionId.startsWith( "'" ) & versionId.endsWith( "'" )) {
			versionId = versionId.substring( 1, versionId.length() - 1 );
		}
		
		// The code, input and output files are required; the target file is optional.
		if ( !( isNotBlank( codeFilePath ) && isNotBlank( inxmlFilePath ) && isNotBlank( outxmlFilePath ) ) )
		{
			trace("RegisterCode ERROR: One or more of the required file paths were not specified.");
			return null;
		}
		else
		{
			Map<String, TransferredFileWrapper> files = new HashMap<String, TransferredFileWrapper>();

			try
			{
				trace( "RegisterCode: Checking destination." );

				//Get handle for destination version.
				MetadataDTO mmobj = getObjectBySmmId( versionId, "Version", DataStepClient.REPOSITORY_TYPE_DAV );
				// Same path and UUID rules as getObjectBySmmId; any failure shows up as null.
				if( mmobj == null )
				{
					trace( "RegisterCode ERROR: destination not found. Internal versionId = " + versionId );
					return null;
				}

				VersionServiceInterface versionService = getVersionService();
				
				VersionState versionState = versionService.getVersionState(mmobj.getId());
				if (versionState.equals(VersionState.FROZEN))
				{
					trace ("RegisterCode ERROR: destination version is frozen. Internal versionId = " + versionId );
					return null;
				}

				// The model is created in the version's model folder, not in the version itself.
				MetadataDTO modelFolderMdt = versionService.getModelFolder(mmobj.getId());
				if( modelFolderMdt == null )
				{
					trace( "RegisterCode ERROR: destination not found. Internal SBIP = " + mmobj.getId() );
					return null;
				}

				// Open the code file
				trace( "RegisterCode: Opening code file, " + codeFilePath );
				// The score code is read as text and the XML files as bytes.
				obj = getTextFromFile (new File ( codeFilePath ) );
				TransferredFileWrapper scoreFileWrapper = new TransferredFileWrapper();
				String hostName = Utility.getHostName();
				String clientPath = Utility.getFormatedHostnamePlusPath(hostName, codeFilePath);
				scoreFileWrapper.setPath( clientPath );
				scoreFileWrapper.setData ( obj );
				// Each file goes under a fixed map key, whatever its name on disk.
				files.put( "score.sas" , scoreFileWrapper );

				// Open the inputs xml file
				trace( "RegisterCode: Opening inputs xml file, '" + inxmlFilePath + "'." );
				obj = getBytesFromFile (new File ( inxmlFilePath ) );
				TransferredFileWrapper inputVarFileWrapper = new TransferredFileWrapper();
				inputVarFileWrapper.setPath( Utility.getFormatedHostnamePlusPath(hostName, codeFilePath) );
				inputVarFileWrapper.setData ( obj );
				files.put( "inputvar.xml" , inputVarFileWrapper );

				// Open  the output xml file
				trace( "RegisterCode: Opening outputs xml file, " + outxmlFilePath );
				obj = getBytesFromFile (new File ( outxmlFilePath ) );
				TransferredFileWrapper outputVarFileWrapper = new TransferredFileWrapper();
				outputVarFileWrapper.setPath( Utility.getFormatedHostnamePlusPath(hostName, codeFilePath) );
				outputVarFileWrapper.setData ( obj );
				files.put( "outputvar.xml" , outputVarFileWrapper );

				// The target file is read only when a path is given; otherwise no "targetvar.xml"
				// entry exists.
				if (isNotBlank(targetxmlFilePath) ) 
				{
					// Open  the target xml file
					trace( "RegisterCode: Opening target xml file, " + targetxmlFilePath );
					obj = getBytesFromFile (new File ( targetxmlFilePath ) );
					TransferredFileWrapper targetVarFileWrapper = new TransferredFileWrapper();
					targetVarFileWrapper.setPath( Utility.getFormatedHostnamePlusPath(hostName, codeFilePath) );
					targetVarFileWrapper.setData ( obj );
					files.put( "targetvar.xml" , targetVarFileWrapper );
				}

				trace( "RegisterCode: Add the model '" + mName + "'." );
				ModelTemplate mt = getRemoteModelManagementService().getModelTemplate(templateName);
				MMRepositoryServiceInterface repositoryService = getMMRepositoryService();
				// Assigns the field, so the new model becomes the current model for later file and
				// champion calls. modelProps is sent as it stands.
				dmmModel = repositoryService.addModelByFilenames( mt, modelFolderMdt.getId(), mName, mDesc, modelProps, files );

			}

			catch ( ServiceException e )
			{
				trace( "RegisterCode ERROR: ServiceException - " + e.getLocalizedMessage() );
				return null;
			}
			catch ( RemoteException e )
			{
				trace( "RegisterCode ERROR: RemoteException - " + e.getLocalizedMessage() );
				return null;
			}
			catch (IOException e)
			{
				trace( "RegisterCode ERROR: IOException - " + e.getLocalizedMessage() );
				return null;
			}
			catch ( Throwable e )
			{
				trace( "RegisterCode ERROR: Throwable - " + e.getLocalizedMessage() );
				return null;
			}
			finally
			{
				// Runs on every exit from the try, the early returns included.
				trace( "RegisterCode: Closing all model files." );
				Iterator iter = files.keySet().iterator();
	            while (iter.hasNext())
	            {
	                String fileName = (String)iter.next();
	                Object fileData = files.get(fileName);
	                try
	                {
	                    if (fileData instanceof InputStreamAdapter)
	                    	((InputStreamAdapter)fileData).close();
	                    else if (fileData instanceof ReaderAdapter)
	                    	((ReaderAdapter)fileData).close();
	                }
	                catch (Throwable te)
	                {
	                	trace( "\nRegisterCode Warning: Throwable - " + te.getLocalizedMessage() );
	                }
	   	         }
				trace( "RegisterCode: All model files are closed." );
			}

			trace( "RegisterCode: Model added." );

			//return resulting identifier
			try
			{
				// The returned identifier follows the form versionId was given in.
				if( isPath( versionId ) )
				{
					//Get SMM Path id and return
					String sKey = dmmModel.getEntityKey();
					uuid = createSMMPath( sKey );
				}
				else
				{
					uuid = dmmModel.getUuid();
				}
			}
			catch ( Throwable te )
			{
				trace("RegisterCode ERROR: Java exception, Unable to determine model's identifier.");
				trace( te.getLocalizedMessage() );
				return null;
			}
			trace( "RegisterCode: Success, returns id of model = " + uuid + "." );
			return uuid;
		}
	}

	/**
	 * clears the model properties map
	 * 
	 * @return
	 */
	public double clearPropsMap()
	{
		// Call this between registrations unless the same properties should go with the next
		// model.
		modelProps.clear();
		return 1.0;
	}

	/**
	 * adds a property to to the property map
	 * 
	 * @param prop
	 * @param val
	 * @return
	 */
	public double addPropToMap( String prop, String val )
	{
		try {
			// A repeated prop replaces the earlier value.
			modelProps.put( prop, val );
			return 1.0;
		}
		catch ( Throwable e )
		{
			trace("addPropToMap ERROR: " + e.getLocalizedMessage() );
			return -1.0;
		}
	}

	/**
	 * Sets the current model, accepts an identifier for various types of objects.
	 * Project or Version returns the versions champion model.
	 * 
	 * @param targetID
	 * @param targetType
	 * @return
	 */
	public double SetModel( String targetID, String targetType )
	{
		String targetIDKey = null;
		// Handle target first...
		MetadataDTO mmobj = null;
		MMRepositoryServiceInterface repository = null;

		trace( "SetModel: Checking specified target type." );
		// targetType only chooses the type used to build a path key. The branch taken below
		// depends on the type of the object actually found, so the UUID of a version works with
		// targetType "Project".
		if( targetType.equals( "Project" ) )
		{
			targetIDKey = createEntityKey( targetID, "Project", DataStepClient.REPOSITORY_TYPE_DAV );
		}
		else if( targetType.equals( "Version" ) )
		{
			targetIDKey = createEntityKey( targetID, "Version", DataStepClient.REPOSITORY_TYPE_DAV );
		}
		else if( targetType.equals( AnalyticalModelInterface.MODEL_TYPE ) )
		{
			targetIDKey = createEntityKey( targetID, AnalyticalModelInterface.MODEL_TYPE, DataStepClient.REPOSITORY_TYPE_DAV );
		}
		else
		{
			trace("SetModel ERROR: TargetType does not reference a supported type.");
			trace("SetModel: ProjectInterface.PROJECT_TYPE = Project" );
			trace("SetModel: VersionInterface.VERSION_TYPE = Version" );
			trace("SetModel: AnalyticalModelInterface.MODEL_TYPE = " + AnalyticalModelInterface.MODEL_TYPE );
			// Return codes: -1 for an unsupported type or a missing or unrecognised target, -2 for
			// a service failure while resolving the champion, 1 on success.
			return -1.0;
		}

		try
		{

			trace( "SetModel: Getting specified target." );
			repository = getMMRepositoryService();
			mmobj = repository.getObjectByEntityKey( targetIDKey );
		}
		catch ( Throwable te ) 
		{
			trace("SetModel ERROR: Java exception, Unable to get the specified target object.");
			trace( "SetModel: targetID=" + targetID);
			trace( "SetModel: internal EntitiyKey for target = " + targetIDKey );
			trace( te.getLocalizedMessage() );
			return -1.0;
		}

		// The current model stays unchanged on every failure path; only the three assignments
		// below change it.
		if( MetadataDTO.isDTOEmpty(mmobj) )
		{
			trace( "SetModel ERROR: Target not found. Internal EntityKey = " + targetIDKey );
			return -1.0;
		}

		if( mmobj.getType().equals( "Project" ))
		{
			try
			{
				ProjectServiceInterface projectService = getProjectService();
				// A project resolves to the champion of its default scoring version.
				VersionDTO version = projectService.getDefaultScoringVersion(mmobj.getId());

				VersionServiceInterface versionService = getVersionService();
				dmmModel = versionService.getChampionModel(version.getId());
			}
			catch( ServiceException e )
			{
				trace( "SetModel ERROR: ServiceException - " + e.getLocalizedMessage() );
				return -2.0;
			}
			catch ( RemoteException e )
			{
				trace( "SetModel ERROR: RemoteException - " + e.getLocalizedMessage() );
				return -2.0;
			}
		}
		else if( mmobj.getType().equals( "Version" ))
		{
			try
			{
				VersionServiceInterface versionService = getVersionService();
				dmmModel = versionService.getChampionModel(mmobj.getId());
			}
			catch( ServiceException e )
			{
				trace( "SetModel ERROR: ServiceException - " + e.getLocalizedMessage() );
				return -2.0;
			}
			catch ( RemoteException e )
			{
				trace( "SetModel ERROR: RemoteException - " + e.getLocalizedMessage() );
				return -2.0;
			}
		}
		else if( ModelType.getTypeForQuery().contains(mmobj.getType()) )
		{
			// Any type listed by ModelType.getTypeForQuery() counts as a model and becomes current
			// directly.
			dmmModel = mmobj;
		}
		else
		{
			trace( "SetModel ERROR: Target identifier does not specify a project, version or model.");
			return -1.0;
		}

		trace( "SetModel: Target model set." );
		return 1.0;
	}

	/**
	 * Sets a binary file
	 * 
	 * @param fPath
	 * @param fName
	 * @return
	 */
	public double AddBinaryFile( String fPath, String fName )
	{

		trace( "AddBinaryFile: start" );
		if( isNotBlank( fPath ) )
		{
			if( isBlank( fName ) )
			{
				// With no name given, the part after the last File.separator is used, so
				// "/tmp/m.spk" gives "m.spk" where the separator is '/'. A path without a
				// separator is used whole.
				int start = fPath.lastIndexOf( File.separator );
				fName = fPath.substring( start + 1 ); //Use filename as default model name
				trace( "AddBinaryFile: default model filename, " + fName );
			}

			trace( "AddBinaryFile: model filename = " + fName );
			trace( "AddBinaryFile: Opening binary file, " + fPath );

			// Open the binary file
			try
			{
				MMFolderServiceInterface projectService = getProjectService();
				// Needs a current model from SetModel or RegisterCode. Without one, the failure is
				// caught and -1 is returned.
				projectService.addBinaryFile( dmmModel.getId(), getBytesFromFile (new File ( fPath ) ), fName, true );
			}
			catch ( Throwable e )
			{
				trace( "AddBinaryFile ERROR: Java exception, add binary file failed." );
				trace( e.getLocalizedMessage() );
				return -1.0;
			}
		}
		else
		{
			trace( "AddBinaryFile ERROR: Blank or null file name specified." );
			return -1.0;
		}
		trace( "AddBinaryFile: returns 1 for success" );
		return 1.0;
	}
	/**
	 * gets a named binary file of the current model and writes it to destPath.
	 * @param fName
	 * @param destPath
	 * @return
	 */
	public double GetBinaryFile(String fName, String destPath)
	{
		byte[] streamContent = null;
		trace("GetBinaryFile: Copy file "+ fName + " from current model to " + destPath + "." );

		// Return codes: -1 for a blank name or path, -2 when the file cannot be fetched from the
		// current model, -3 when the destination cannot be opened.
		if(isBlank(fName))
		{
			trace("GetBinaryFile: ERROR invalid File Name." );
			return -1.0;
		}

		if(isBlank(destPath))
		{
			trace("GetBinaryFile: ERROR invalid destination path." );
			return -1.0;
		}

		try
		{
			MMFolderServiceInterface projectService = getProjectService();

			// The name is trimmed before the lookup, and so is the destination path below, so
			// surrounding blanks in either do not matter.
			streamContent = projectService.getBinaryFileAsByteArray(dmmModel.getId(), fName.trim());

			trace("GetBinaryFile: model file = " + fName );
		}
		catch (Throwable e)
		{
			trace("GetBinaryFile ERROR: Java exception, get content interface failed.");
			trace(e.getLocalizedMessage());
			return -2.0;

		}

		trace("GetBinaryFile: open destination file = " + destPath );
		FileOutputStream destStream = null;
		try
		{
			// FileOutputStream creates or truncates the destination.
			destStream = new FileOutputStream( destPath.trim() );
		}
		catch(Throwable te)
		{
			trace("GetBinaryFile ERROR: Unable to  destination file. File name = " + destPath );
			trace(te.getLocalizedMessage());
			return -3.0;
		}

		try
		{
			destStream.write (streamContent);
		}
		catch(Throwable te)
		{
			trace("GetBinaryFile ERROR: Copy failed.");
			trace(te.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (destStream != null )	{
					destStream.close();
				}
			}
			catch (Throwable te)
			{
				trace("GetBinaryFile WARNING: Exception closing files.");
				trace(te.getLocalizedMessage());
			}
		}

		return 1.0;
	}

	/**
	 * Sets a text file
	 * 
	 * @param fPath
	 * @param fName
	 * @return
	 */
	public double AddTextFile( String fPath, String fName )
	{
		boolean failure = false;
		trace( "AddTextFile: start" );

		if( isNotBlank( fPath ))
		{
			if( isBlank( fName ))
			{
				int start = fPath.lastIndexOf( File.separator );
				fName = fPath.substring( start + 1 ); //Use filename as default model name
				trace( "AddTextFile: default model filename, " + fName );
			}

			trace( "AddTextFile: model filename = " + fName );
			trace( "AddTextFile: Opening text file, " + fPath );

			try
			{
				File afile = new File( fPath );

				// Checked here because getTextFromFile returns "" for a missing file instead of
				// failing.
				if( afile.exists() )
				{
					trace( "AddTextFile: adding file, " + fName + " to model" );
					MMFolderServiceInterface projectService = getProjectService();
					projectService.addTextFile( dmmModel.getId(), getTextFromFile( afile ), fName, true );
				}
				else	{
					trace( "AddTextFile ERROR: file not found, " + fPath );
					failure = true;
				}
			}
			catch ( Throwable e )
			{
				trace( "AddTextFile ERROR: Java exception, add text file failed." );
				trace( e.getLocalizedMessage() );
				e.printStackTrace();
				failure = true;

			}
			finally
			{
				// This return covers both the missing-file path and the exception path. It would
				// discard a pending exception, but the catch above already takes every Throwable.
				if( failure ) {
					return -1.0;
				}
			}
		}
		else 
		{
			trace( "AddTextFile ERROR: Blank or null file name specified." );
			return -1.0;
		}

		trace( "AddTextFile: returns 1 for success" );


		return 1.0;
	}

	/**
	 * Gets the specified text file and writes it to disk.
	 * UTF8 encoding is used.
	 * @param fName
	 * @param destPath
	 * @return
	 */
	public double GetTextFile(String fName, String destPath)
	{
		// UTF8 is a Java alias for UTF-8.
		String strEncoding = "UTF8";
		return GetTextFile (fName, destPath, strEncoding);
	}
	

	/*
	 * Gets the specified text file and writes it to disk.
	 * The specified encoding is used.
	 */
	public double GetTextFile(String fName, String destPath, String encodeName)
	{
		String sFile = null;
		trace("GetTextFile: Copy attachment "+ fName + " from current model to " + destPath + "." );

		// Return codes: -1 for a blank name or path, -2 when the file cannot be fetched from the
		// current model, -3 when the destination cannot be opened.
		if(isBlank(fName))
		{
			trace("GetTextFile: ERROR invalid File Name." );
			return -1.0;
		}

		if(isBlank(destPath))
		{
			trace("GetTextFile: ERROR invalid destination path." );
			return -1.0;
		}

		try
		{
			MMFolderServiceInterface projectService = getProjectService();

			sFile = projectService.getTextFileAsString(dmmModel.getId(), fName.trim());
		}
		catch (Throwable e)
		{
			trace("GetTextFile ERROR: Java exception, get text file failed.");
			trace(e.getLocalizedMessage());
			return -2.0;

		}

		trace("GetTextFile: open destination file = " + destPath );
		FileOutputStream destStream = null;
		OutputStreamWriter destWriter = null;
		BufferedWriter bufWriter = null;
		PrintWriter priWriter = null;
		try
		{
			destStream = new FileOutputStream( destPath.trim() );
			// An encoding name Java does not know throws UnsupportedEncodingException here and
			// returns -3, after the destination file has already been created or truncated.
			destWriter = new OutputStreamWriter( destStream, encodeName);
			bufWriter = new BufferedWriter(destWriter);
			priWriter = new PrintWriter(bufWriter);
		}
		catch(Throwable te)
		{
			trace("GetTextFile ERROR: Unable to  destination file. File name = " + destPath );
			trace(te.getLocalizedMessage());
			return -3.0;
		}

		try
		{
			// println adds the platform line separator after the content.
			priWriter.println(sFile);
		}
		catch(Throwable te)
		{
			trace("GetTextFile ERROR: Copy failed.");
			trace(te.getLocalizedMessage());
		}
		finally
		{
			try
			{
				// Closing the BufferedWriter first flushes the text the PrintWriter passed to it
				// and closes the writer and stream below. The later close calls then have no
				// effect.
				bufWriter.close();
				priWriter.close();
				destWriter.close();
				destStream.close();
			}
			catch (Throwable te)
			{
				trace("GetTextFile WARNING: Exception closing files!");
				trace(te.getLocalizedMessage());
			}
		}

		return 1.0;
	}

	/**
	 * Add a folder.
	 * 
	 * @param parentId is specified as "//repositoryName/folder1/folder2", or UUID format.
	 * @param folderName is the name of the folder as it should appear in the repository.
	 * @param description a text description of the folder (may be blank).
	 * @return folder id on success (in path or UUID format as specified by the parentId), null, "-1" or "-2" on failure
	 */
	public String addFolder(String parentId, String folderName, String description)
	{
		String uncId = null;
		MetadataDTO mmobj = null;
		MetadataDTO parentFolder = null;
		MMRepositoryServiceInterface repository = null;

		trace( "addFolder: start" );

		try
		{
			// Handle parent first...
			trace( "addFolder: Checking destination." );
			// The parent key is built with type MMFolder; a UUID parent ignores that type.
			uncId = createEntityKey( parentId, "MMFolder", DataStepClient.REPOSITORY_TYPE_DAV );

			trace( "addFolder: EntitiyKey destination identifier = " + uncId );
			repository = getMMRepositoryService();
			parentFolder = repository.getObjectByEntityKey( uncId );
			if( parentFolder == null )
			{
				trace( "addFolder ERROR: destination not found. Internal EntityKey = " + uncId );
				return null;
			}
			else if( !( "MMFolder".equals( parentFolder.getType() ) ||
					"ModelGroup".equals(parentFolder.getType()))) {
				// Either folder type may be the parent; the new folder is always created as a
				// ModelGroup.
				trace( "addFolder ERROR: destination is not a folder." );
				return null;
			}
		}
		catch ( Throwable te ) 
		{
			trace("addFolder ERROR: Java exception, Unable to access folder with internal EntityKey = " + uncId );
			trace( te.getLocalizedMessage() );
			// Errors come back three ways: null for a missing or wrong-typed parent or an
			// unresolvable new id, "-1" when the parent cannot be read, and "-2" when creation
			// fails.
			return "-1";
		}

		try
		{
			mmobj = repository.createFolderObject( folderName, description, parentFolder.getId(), "ModelGroup" );
		}
		catch ( Throwable te ) 
		{
			trace( "addFolder ERROR: Java exception, Unable to add folder." );
			trace( te.getLocalizedMessage() );
			te.printStackTrace();
			return "-2";
		}

		//return resulting identifier
		try
		{
			// The returned identifier follows the form parentId was given in.
			if( isPath( parentId ) )
			{
				//Get UNC Path id and return
				String e_key = mmobj.getEntityKey();
				uncId = createSMMPath( e_key );
			} else
			{
				uncId = mmobj.getUuid();
			}
		}
		catch ( Throwable te ) 
		{
			trace("addFolder ERROR: Java exception, Unable to determin folder's identifier.");
			trace( te.getLocalizedMessage() );
			return null;
		}

		trace( "addFolder: Success, returns path of folder = " + uncId + "." );
		return uncId;
	}

	/**
	 * Delete a folder.
	 * 
	 * @param folderId is specified as "//repositoryName/folder1/folder2", or UUID format.
	 * @return destination's parent folder id (in path or UUID format as specified by the folderId), or null on failure
	 */
	public String deleteFolder(String folderId)
	{
		String uncId = null;
		MetadataDTO pFolder = null;

		trace( "deleteFolder: deleting " + folderId + "." );

		try
		{
			// Handle parent first...
			trace( "deleteFolder: Checking destination." );
			uncId = createEntityKey( folderId, "MMFolder", DataStepClient.REPOSITORY_TYPE_DAV );
			MMRepositoryServiceInterface repositoryService = getMMRepositoryService();
			MetadataDTO folder = repositoryService.getObjectByEntityKey( uncId );

			if( folder == null )
			{
				trace( "deleteFolder ERROR: target not found. Internal EntityKey = " + uncId );
				return null;
			}

			String sBIP = folder.getId();

			MMFolderServiceInterface mmFolderService = getMMFolderService();
			// The parent is read before removeObject, while the folder's id still resolves,
			// because the parent's identifier is what this method returns.
			pFolder = mmFolderService.getParent(folder.getId());


			repositoryService.removeObject(sBIP);

		}
		catch ( Throwable te ) 
		{
			trace("deleteFolder ERROR: Java exception, delete folder failed.");
			trace( te.getLocalizedMessage() );
			return null;
		}

		//return resulting identifier of parent folder
		try
		{
			// The returned parent identifier follows the form folderId was given in.
			if( isPath( folderId ) )
			{
				//Get UNC Path id and return
				String e_key = pFolder.getEntityKey();
				folderId = createSMMPath( e_key );
			}
			else
			{
				folderId = pFolder.getUuid();
			}
		}
		catch ( Throwable te ) 
		{
			trace("deleteFolder ERROR: Java exception, Unable to determine parent's identifier.");
			trace( te.getLocalizedMessage() );
			return null;
		}

		trace( "deleteFolder: Success, return identifier of target's parent folder = " + folderId + "." );
		return folderId;
	}

	/**
	 * Add a project object under a specified parent folder.
	 * 
	 * @param parentId is specified as "//repositoryName/folder1/folder2", or UUID format.
	 * @param projectName is the name of the project as it should appear in the repository.
	 * @param description a text description of the project (may be blank).
	 * @param modelFunction the model function of the project.
	 * @param inputVarString1 to inputVarString8 are concatenated into one '||' separated list of variables,
	 * each a ',' separated list of name=value pairs.
	 * @param outputVarString a '||' separated list of variables in the same format.
	 * @return project id on success (in path or UUID format as specified by the parentId), null, "-1" or "-2" on failure
	 */
	public String addProject(String parentId, String projectName, String description, String modelFunction, String inputVarString1, String inputVarString2, String inputVarString3, String inputVarString4, String inputVarString5, String inputVarString6, String inputVarString7, String inputVarString8, String outputVarString) {
		MMRepositoryServiceInterface repository = getMMRepositoryService();
		// Each piece is trimmed and then joined. A null argument throws NullPointerException here,
		// before any error handling.
		List<Map<String, String>> inputVars_var = getVarList(inputVarString1.trim(), inputVarString2.trim(), inputVarString3.trim(), inputVarString4.trim(), inputVarString5.trim(), inputVarString6.trim(), inputVarString7.trim(), inputVarString8.trim());
		List<Map<String, String>> outputVars_var = getVarList(outputVarString.trim());
		String uncId = null;
		MetadataDTO parentFolder = null;
		MetadataDTO mmobj = null;

		trace( "addProject: start" );

		try
		{
			// Handle parent first...
			trace( "addProject: Checking destination." );
			uncId = createEntityKey( parentId, "ModelGroup", DataStepClient.REPOSITORY_TYPE_DAV );

			trace( "addProject: EntitiyKey destination identifier = " + uncId );
			parentFolder = repository.getObjectByEntityKey( uncId );
			if( parentFolder == null )
			{
				trace( "addFolder ERROR: destination not found. Internal EntityKey = " + uncId );
				return null;
			}
			else if( !"ModelGroup".equals( parentFolder.getType() ) ) {
				// Projects may only be created under a ModelGroup; an MMFolder parent is refused.
				trace( "addFolder ERROR: destination is not a folder." );
				return null;
			}
		}
		catch ( Throwable te ) 
		{
			trace("addProject ERROR: Java exception, Unable to access folder with internal EntityKey = " + uncId );
			trace( te.getLocalizedMessage() );
			return "-1";
		}

		try
		{
			mmobj = repository.createProjectFolder( projectName, description, modelFunction, inputVars_var, outputVars_var, parentFolder.getId() );
		}
		catch ( Throwable te ) 
		{
			trace( "addProject ERROR: Java exception, Unable to add Project." );
			trace( te.getLocalizedMessage() );
			// A failed lookup and a failed create both return "-1"; "-2" means the project exists
			// but its identifier could not be built.
			return "-1";
		}

		//return resulting identifier
		try
		{
			if( isPath( parentId ) )
			{
				//Get UNC Path id and return
				String e_key = mmobj.getEntityKey();
				uncId = createSMMPath( e_key );
			} else
			{
				uncId = mmobj.getUuid();
			}
		}
		catch ( Throwable te ) 
		{
			trace("addProject ERROR: Java exception, Unable to determine Project's identifier.");
			trace( te.getLocalizedMessage() );
			return "-2";
		}

		trace( "addProject: Success, return UNC id of Project = " + uncId + "." );
		return uncId;
	}

	/**
	 * Add a version entity under a specified parent project folder.
	 * 
	 * @param parentId is specified as "//repositoryName/folder1/folder2", or UUID format.
	 * Parent must be a project.
	 * @param description a text description of the version (may be blank).
	 * @return versionId on success (in path or UUID format as specified by the parentId), null, "-1" or "-2" on failure
	 */
	public String addVersion ( String parentId, String description )
	{
		MMRepositoryServiceInterface repository = getMMRepositoryService();
		MetadataDTO parentProject = null;
		MetadataDTO mmVersion = null;
		String uncId = null;
		String Ekey = null;

		trace( "addVersion: start" );
		trace("addVersion: adding version to parent= " + parentId);


		try
		{
			// Handle parent first...
			trace( "addVersion: Checking destination." );
			uncId = createEntityKey( parentId, "Project", DataStepClient.REPOSITORY_TYPE_DAV );

			// A null key means the parent identifier did not resolve.
			if (uncId==null){
				trace( "addVersion ERROR: unable to retrive internal Key for parent specified as = " + parentId );
				return null;
			}
			
			trace( "addVersion: EntitiyKey destination identifier = " + uncId );
			parentProject = repository.getObjectByEntityKey( uncId );
			if( parentProject == null )
			{
				trace( "addVersion ERROR: destination not found. Internal EntityKey = " + uncId );
				return null;
			}
			else if( !( "Project".equals( parentProject.getType() ))) {
				trace( "addFolder ERROR: destination is not a project." );
				return null;
			}
		}
		catch ( Throwable te ) 
		{
			trace("addVersion ERROR: Java exception, Unable to access project with internal EntityKey = " + uncId );
			trace( te.getLocalizedMessage() );
			// Errors: null for a missing or non-project parent, "-1" for a lookup or create
			// failure, "-2" when the new version's identifier cannot be built.
			return "-1";
		}

		try
		{
			StringBuilder sb = new StringBuilder();

			// Only a description and the parent id are passed; no name is given here.
			mmVersion = repository.createVersionFolder(description, parentProject.getId());
		}
		catch ( Throwable te ) 
		{
			trace( "addVersion ERROR: Java exception, Unable to add Version." );
			trace( te.getLocalizedMessage() );
			return "-1";
		}

		try
		{
			if( isPath( parentId ) )
			{
				//Get UNC Path id and return
				Ekey = mmVersion.getEntityKey();
				uncId = createSMMPath( Ekey );
			} else
			{
				uncId = mmVersion.getUuid();
			}
		}
		catch ( Throwable te ) 
		{
			trace("addVersion ERROR: Java exception, Unable to determine Version's identifier.");
			trace( te.getLocalizedMessage() );
			return "-2";
		}

		trace( "addVersion: Success, return identifier Version = " + uncId + "." );
		return uncId;
	}

	/**
	 * This function will get the specified property as a string.
	 *
	 * @param folderId It is a string for the folder's id. (Using UUID. Will also accept //path/folder.)
	 * @param key It is a string for the property key.
	 * @param propertyType It is a string for the type of the property. The value can be "system" or "user".
	 * @param folderType The folder object type used to build the entity key.
	 * @return property value on success or null on failure
	 */
	public String getProperty(String folderId, String key, String propertyType, String folderType) 
	{
		trace( "getProperty:start" );
		trace( "getProperty: on folder with id " + folderId + " by key " + key + "." );
		if( folderType != null && !folderType.isEmpty() ) 
		{
			trace( "folderType is " + folderType);
		}

		String rtnVal = null;

		MMRepositoryServiceInterface repository = getMMRepositoryService();
		MMFolderServiceInterface folderService = getMMFolderService();
		// folderType only matters for path identifiers; a UUID resolves to the object's own key.
		String folderKey = createEntityKey(folderId, folderType, DataStepClient.REPOSITORY_TYPE_DAV);

		try {
			MetadataDTO folder = repository.getObjectByEntityKey(folderKey);
			if ( DataStepClient.PROPERTY_TYPE_SYSTEM.equalsIgnoreCase( propertyType ) )
			{
				Object value = folderService.getGeneralProperties( folder.getId() ).get( key );
				if ( value != null ) 
				{
					rtnVal = value.toString();
				}
				// For system properties the general properties are read first, and the plain
				// properties only when that gave null or "". If the second lookup is also null,
				// the first result, possibly "", is kept.
				if ( rtnVal == null || rtnVal.isEmpty() )
				{
					value = folderService.getProperties( folder.getId() ).get( key );
				}
				if ( value != null )
				{
					rtnVal = value.toString();
				}
			}
			else if ( DataStepClient.PROPERTY_TYPE_USER.equalsIgnoreCase( propertyType ) )
			{
				// A key missing from the user properties makes toString throw, so null is returned
				// both for an absent key and for a failure.
				rtnVal = folderService.getUserProperties( folder.getId() ).get( key ).toString();
			}
		}
		catch (Throwable t) 
		{
			trace("getProperty ERROR: Java exception. Unable to get property " + key + ".");
			trace(t.getLocalizedMessage());
			return null;
		}

		trace( "getProperty: Success, return property value " + rtnVal + ".");
		return rtnVal;
	}

	/**
	 * This function will set properties (adding newly defined or overwriting existing ones) on a folder.
	 * 
	 * @param folderId It is a string for the folder's id. (Using UUID. Will also accept //path/folder.)
	 * @param values It is a string of pairs containing key/value pairs separated with the "," symbol.
	 * The key is separated from the value with the "=" symbol.
	 * @param propertyType It is a string for the type of the property. The value can be "system" or "user".
	 * @param folderType The folder object type used to build the entity key.
	 * @return 1 on success.
	 */
	public double setProperty(String folderId, String values, String propertyType, String folderType) 
	{
		trace( "setProperty:start" );
		trace( "setProperty: folder id: " + folderId + ";" + "values: " + values + ";" + "property type: " + propertyType + ";" );
		if( folderType != null && !folderType.isEmpty() ) 
		{
			trace( "folderType is " + folderType);
		}

		MMRepositoryServiceInterface repository = getMMRepositoryService();
		MMFolderServiceInterface folderService = getMMFolderService();
		String folderKey = createEntityKey(folderId, folderType, DataStepClient.REPOSITORY_TYPE_DAV);
		// Parsed by getPropertyMap: keys and values are trimmed, and a key without '=' gets "".
		Map<String, String> properties = getPropertyMap(values);

		try {
			MetadataDTO folder = repository.getObjectByEntityKey(folderKey);
			if ( DataStepClient.PROPERTY_TYPE_SYSTEM.equalsIgnoreCase( propertyType ))
			{
				// System properties go through setMMAttributes and user properties through
				// setUserProperties; keys in values are added or overwritten.
				folderService.setMMAttributes(folder.getId(), properties);
			}
			else if (DataStepClient.PROPERTY_TYPE_USER.equalsIgnoreCase(propertyType))
			{
				folderService.setUserProperties(folder.getId(), properties);
			}
		}
		catch (Throwable t) 
		{
			trace( "setProperty ERROR: Java exception." );
			trace( t.getLocalizedMessage() );
			return -1.0;
		}

		trace( "setProperty: Success." );
		return 1.0;
	}

	/**
	 * This function will remove the specified user customized property from a folder object.
	 * 
	 * @param folderId It is a string for the folder's id. (Using UUID. Will also accept //path/folder.)
	 * @param key It is a string for the property key.
	 * @param folderType The folder object type used to build the entity key.
	 * @return 0 for deleted 1 for no property deleted, 2 for failure.
	 */
	public double removeUserProperty(String folderId, String key, String folderType) 
	{
		trace( "removeUserProperty:start" );
		trace( "removeUserProperty: on folder id " + folderId + " by key " + key + "." );
		if( folderType != null && !folderType.isEmpty() ) 
		{
			trace( "folderType is " + folderType);
		}

		MMRepositoryServiceInterface repository = getMMRepositoryService();
		MMFolderServiceInterface folderService = getMMFolderService();
		String folderKey = createEntityKey(folderId, folderType, DataStepClient.REPOSITORY_TYPE_DAV);

		try {
			MetadataDTO folder = repository.getObjectByEntityKey(folderKey);
			Map<String, String> userProperties = folderService.getUserProperties(folder.getId());
			// Return codes here: 0 removed, 1 key absent, 2 failure.
			if ( userProperties.containsKey(key) )
			{
				folderService.removeUserAttribute(folder.getId(), key);
				trace( "removeUserProperty: Success for key " + key );
				return 0.0;
			}
			else {
				trace( "removeUserProperty: The key " + key + " does not exist.");
				return 1.0;
			}

		} catch (Throwable t) {
			trace("removeProperty ERROR: JAVA exception. Unable to delete property " + key + ".");
			trace( t.getLocalizedMessage() );
			return 2.0;
		}
	}

	/**
	 * This function will set the named model (already registered) as Champion model of its parent version.
	 * 
	 * @param modelID It is a string for the model's id. (Using UUID. Will also accept //path/folder.)
	 * @return 1 on success.
	 */
	public double setChampModel(String modelID) 
	{
		String modName = null;
		// Makes the model current as a side effect, and on success it stays current.
		double rc = 	SetModel( modelID, AnalyticalModelInterface.MODEL_TYPE);

		if ((rc != 1.0) || (dmmModel.equals(null)))
		{
			trace("setChampModel ERROR: SetModel failed for model Id = " + modelID);
			return -1.0;
		}

		try
		{
			modName = dmmModel.getName();
			trace( "setChampModel: model name = " + modName );
		}
		catch (Throwable te) {
			trace("setChampModel: ERROR: invalid model." );
			trace(te.getLocalizedMessage());
			return -2.0;
		}

		// Get a handle to the parent version.
		try
		{
			MMFolderServiceInterface projectService = getProjectService();
			// The champion is set on the model's own parent version.
			VersionDTO dmmVersion = projectService.findParentVersion(dmmModel.getId());
			
			VersionServiceInterface versionService = getVersionService();
			versionService.setChampionModel(dmmVersion.getId(), dmmModel.getId());
			
		}
		catch (Throwable te) {
			trace("setChampModel ERROR: Exception on modelID =" + modelID );
			trace( te.getLocalizedMessage() );
			// Return codes: -1 when the model cannot be set, -2 when its name cannot be read, -5
			// when the version lookup or champion call fails.
			return -5.0;
		}


		trace( "setChampModel: returns 1 for success" );
		return 1.0;
	}

	/**
	 * This function will set the named version as the score version for the version's project.
	 * 
	 * @param versionID It is a string for the version's id. (Using UUID. Will also accept //path/folder.)
	 * @return 1 on success.
	 */
	public double setProjectScoreVersion(String versionID) 
	{
		String versionEKey = null;

		trace("setProjectScoreVersion: start");
		versionEKey = createEntityKey( versionID, "Version", DataStepClient.REPOSITORY_TYPE_DAV);

		trace( "setProjectScoreVersion: EntitiyKey Version identifier = " + versionEKey );

		try
		{
			MMRepositoryServiceInterface repository = getMMRepositoryService();
			MetadataDTO mmObject = null;

			mmObject = repository.getObjectByEntityKey(versionEKey);
			trace("setProjectScoreVersion: call getObjectByEntityKey, Key = " + versionEKey );
			if( mmObject == null )
			{
				trace( "setProjectScoreVersion ERROR: Entity not found. Version path name = " + versionID );
				return -1.0;
			}

			//check that the entity is a Version
			if( !mmObject.getType().equals( "Version" ) )
			{
				trace( "setProjectScoreVersion ERROR: Version identifier parameter does not reference a Version." );
				return -1.0;
			}

			VersionServiceInterface versionService = getVersionService();
			trace("setProjectScoreVersion: Version name =" + versionService.getName( mmObject.getId() )  );


			// A version whose champion comes back null is refused.
			MetadataDTO champObject = versionService.getChampionModel((  mmObject).getId() );
			if (champObject ==null)
			{
				trace("setProjectScoreVersion ERROR: possibly no champion set, version.getChampionModel() returns null");
				return -1.0;
			}
			trace("setProjectScoreVersion: Champion model name =" + champObject.getName()  );


			// Get parent project
			trace( "setProjectScoreVersion: get parent project.");
			MetadataDTO parentProjectDtdo = versionService.getParent( mmObject.getId() );
			// The version's parent must be a Project.
			if( !parentProjectDtdo.getType().equals( "Project" ) )
			{
				trace( "setProjectScoreVersion ERROR: Project parameter does not reference a Project." );
				return -1.0;
			}
			trace("setProjectScoreVersion: parent project name =" + parentProjectDtdo.getName()  );


			// Project service
			ProjectServiceInterface projectService = getProjectService();
			projectService.setDefaultScoringVersion((  parentProjectDtdo).getId()  , (  mmObject).getId());
		}

		catch ( Throwable e  )
		{
			trace("setProjectScoreVersion ERROR: " + e.getLocalizedMessage() );
			trace( "setProjectScoreVersion: Version key =" + versionEKey);
			// Return codes: -1 for a missing, non-version or championless version or a non-project
			// parent; -5 for any exception.
			return -5.0;
		}

		trace("setProjectScoreVersion: returns 1 for success");
		return 1.0;
	}
	/**
	 * This method returns a string containing the current model's SMM path.
	 * 
	 * @return current models SMM path if successfull, null on error
	 */
	public String getCurrentModelUNC()
	{
		String Ekey = null;
		String uncPath = null;

		trace("getCurrentModelUNC: start");
		if( dmmModel == null )
		{
			trace("getCurrentModelUNC ERROR: Model unintialized. Model must be set prior to getting the UNC path." );
			return null;
		}

		try
		{
			Ekey = dmmModel.getEntityKey();
		}
		catch  ( Throwable te ) 
		{
			trace("getCurrentModelUNC ERROR: Java exception, Unable to get current Model UNC path." );
			trace( te.getLocalizedMessage() );
			return null;
		}
		// Gives the path form of the current model even when it was set by UUID.
		uncPath = createSMMPath( Ekey );

		return uncPath;
	}

	/**
	 * This method returns the url for a given entity uuid.
	 * 
	 * @param UUID
	 * @return url
	 */
	public String getUrl(String UUID)
	{
		trace( "getUrl() arguments: UUID = " + UUID );
		String url = null;
		MetadataDTO mmObject = null;
		MMRepositoryServiceInterface repository = null;
		MetadataServiceInterface mtdService = null;

		try
		{

			repository = getMMRepositoryService();
			mtdService = ServiceClientFactory.getMetadataService();
			// Only a UUID is accepted here; a "//" path is not converted.
			mmObject = repository.getObjectByUUID( UUID );

			if( MetadataDTO.isDTOEmpty(mmObject) )
			{
				trace( "getURL ERROR: Entity not found. UUID = " + UUID );
				return null;

			}
		}
		catch (Throwable t) 
		{
			trace( "getURL: Unable to get the object specified as =" + UUID );
			traceError( t, "getUrl()" );
			return null;

		}

		try
		{
			// The URL is asked from the metadata service by internal id.
			url = mtdService.getEntityURL(mmObject.getId());
		}
		catch (Throwable te)
		{ 
			trace( "getURL: Unable to get URL from the object specified as =" + UUID );
			traceError( te, "getUrl()" );
			return null;
		}

		return url;
	}

	/**
	 * This method returns the url of the resources folder for a given entity uuid.
	 * 
	 * @param UUID
	 * @return url or " ", or Error 
	 */
	public String getResourcesUrl(String UUID)
	{
		VersionDTO dmmVersion = null;
		MetadataDTO dmmResource = null;
		String verId = null;

		trace( "getUrl() arguments: UUID = " + UUID );
		String url = null;
		MetadataDTO mmObject = null;
		MMRepositoryServiceInterface repository = null;

		try
		{
			trace("getResourcesURL: call getObjectByUUID, UUID = " + UUID );
			repository = getMMRepositoryService();
			mmObject = repository.getObjectByUUID( UUID );

			if( MetadataDTO.isDTOEmpty(mmObject) )
			{
				trace( "getURL ERROR: Entity not found. UUID = " + UUID );
				// Failures return the string "ERROR", not null. An entity type without a resources
				// folder returns a single space.
				return ("ERROR");

			}
		}
		catch (Throwable te) 
		{
			trace( "getResourcesURL: Unable to get the entity specified as =" + UUID );
			trace( te.getLocalizedMessage() );
			return ("ERROR");
		}

		//if an analytical model get parent version.  Default scoring version if a project.
		if( ModelType.getTypeForQuery().contains(mmObject.getType()) )
		{
			trace("getResourcesURL: Specified entity is a AnalyticalModelInterface." );
			try
			{
				MMFolderServiceInterface projectService = getProjectService();
				// A model resolves to its parent version, a project to its default scoring
				// version, and a version to itself.
				dmmVersion = projectService.findParentVersion(mmObject.getId());
			}
			catch (Throwable te)
			{
				trace("getResourcesURL: Unable to find Parent for the model specified as =" + UUID );
				trace( te.getLocalizedMessage() );
				return ("ERROR");
			}

			trace("getResourcesURL: Parent Version found." );
		}
		else if( mmObject.getType().equals( "Project" ))
		{
			trace("getResourcesURL: Specified entity is a ProjectInterface." );
			try
			{
				ProjectServiceInterface projectService = getProjectService();
				dmmVersion = projectService.getDefaultScoringVersion(mmObject.getId() );
			}
			catch (Throwable te)
			{
				trace("getResourcesURL: Unable to find default version for the project specified as =" + UUID );
				trace( te.getLocalizedMessage() );
				return ("ERROR");
			}

			trace("getResourcesURL: Default version found." );
		}
		else if( mmObject.getType().equals( "Version" ))
		{
			verId = mmObject.getId();

			trace("getResourcesURL: Specified entity is a VersionInterface." );
		}

		else
		{
			trace("getResourcesURL: No Resources folder for the specified entity." );
			return (" ");
		}

		try
		{
			trace( "getResourcesURL: getting Resources folder and URL");
			VersionServiceInterface versionService = getVersionService();
			if (verId == null)
			{
				// verId is already set only by the Version branch.
				verId = dmmVersion.getId();
			}
			dmmResource = versionService.getResourceFolder(verId);
			url = dmmResource.getEntityUrl();
		}
		catch (Throwable te)
		{ 
			trace( "getResourcesURL: Unable to get Resources URL from the entity specified as =" + UUID );
			trace( te.getLocalizedMessage() );
			return  "ERROR";
		}

		return url;
	}
	
	// *******************************************************************************
	// Internal private utility functions.
	// *******************************************************************************
	/** This method creates an EntityKey from a SMM path or UUID.
	 * 
	 * @param smmId - SMM path ("//repositoryName/folder1/folder2") or UUID
	 * @param objType - a valid object type: e.g. Project
	 * @param reposType - prefix that specifies WebDav (REPOSITORY_TYPE_DAV) or Open Metadata Repository (REPOSITORY_TYPE_OMR).
	 */
	public String createEntityKey( String smmId, String objType, String reposType )
	{
		MetadataDTO mmobj = null;
		MMRepositoryServiceInterface repository = null;

		// Only an identifier starting with "//" is a path. Anything else, including a path with a
		// single leading slash, is looked up as a UUID. For a UUID, objType is never checked and
		// the object's own entity key is returned, whatever its type.
		if( isPath( smmId ))
		{
			//  Check entity type
			String validTyeArray[] = { "Project", "Version", AnalyticalModelInterface.MODEL_TYPE, "MMFolder", "ModelGroup", "Model" };
			for( int i = 0; i < validTyeArray.length; i++ )
			{
				if( objType.equals( validTyeArray[ i ] ))
				{
					return objType + "+" + reposType + smmId + "/" + objType;

				}
			}
			// An objType outside the list gives null for paths only; the UUID branch accepts any
			// objType.
			trace("createEntityKey ERROR: identifier does not reference a supported type.");
			return null;
		}

		try
		{
			trace( "createEntityKey: Processing UUID = " + smmId  );
			repository = getMMRepositoryService();
			mmobj = repository.getObjectByUUID( smmId );
		}
		catch ( RemoteException e )
		{
			trace( "createEntityKey ERROR: getting specified object RemoteException, message = " + e.getLocalizedMessage() );
			return null;
		}
		catch (  Throwable e )
		{
			trace( "createEntityKey ERROR: getting specified object Throwable exception, message = " + e.getLocalizedMessage() );
			return null;
		}


		// null from this method covers an unsupported type, a failed lookup and a missing object
		// alike.
		if( mmobj == null )
		{
			trace( "createEntityKey: ERROR: UUID destination not found. UUID = " + smmId );
			return null;
		}


		// Return the entity key of the object found by UUID
		try
		{
			return mmobj.getEntityKey();
		}
		catch (  Exception e )
		{
			trace( "createEntityKey ERROR: getting key RemoteException, message = " + e.getLocalizedMessage() );
			return null;
		}
		catch (  Throwable e )
		{
			trace( "createEntityKey ERROR: getting key Throwable exception, message = " + e.getLocalizedMessage() );
			return null;
		}


	}

	/*
	 * 	Get the object referenced by an SMM path or UUID.
	 * 	param smmId - SMM path ("//repositoryName/folder1/folder2") or UUID
	 *  param objType - the type
	 *  param reposType - the repository type prefix
	 */
	private MetadataDTO getObjectBySmmId( String smmId, String objType, String reposType )
	{
		MetadataDTO mmobj = null;
		String Ekey = null;
		MMRepositoryServiceInterface repository = null;

		try
		{
			// Same path and UUID rules as createEntityKey, but the object itself is fetched.
			// Returns null for an unsupported type, a missing object or any exception, so callers
			// cannot tell these apart.
			if( isPath( smmId ))
			{
				String validTyeArray[] = { "Project", "Version", AnalyticalModelInterface.MODEL_TYPE, "MMFolder", "ModelGroup", "Model" };
				for( int i = 0; i < validTyeArray.length; i++ )
				{
					if( objType.equals( validTyeArray[ i ] ))
					{
						Ekey =  objType + "+" + reposType + smmId + "/" + objType;
						repository = getMMRepositoryService();

						trace( "getObjectBySmmId: Processing EntityKey = " + Ekey );
						mmobj = repository.getObjectByEntityKey( Ekey );
						return mmobj;
					}
				}
				return null;
			}


			trace( "getObjectBySmmId: Processing UUID = " + smmId );
			repository = getMMRepositoryService();
			mmobj = repository.getObjectByUUID( smmId );
			return mmobj;
		}
		catch ( RemoteException e )
		{
			trace( "getObjectBySmmId ERROR: getting specified object RemoteException, message = " + e.getLocalizedMessage() );
			return null;
		}
		catch (  Throwable e )
		{
			trace( "getObjectBySmmId ERROR: getting specified object Throwable exception, message = " + e.getLocalizedMessage() );
			return null;
		}
	}

	/**
	 * create an SMM path from an EntityKey: the text between the first ':' and the last '/'.
	 * 
	 * @param entityKey
	 * @return
	 */
	public String createSMMPath ( String entityKey )
	{
		int start = entityKey.indexOf(":"); 
		int end = entityKey.lastIndexOf("/");

		return entityKey.substring(start+1, end);
	}

	// *******************************************************************************
	// mUrlEncode - URL encodes every character except '/', '&', ':' and '=',
	// and encodes spaces as %20.
	// *******************************************************************************
	public String mUrlEncode(String s)
	{
		String urlSmmId = "";

		try
		{
			// Encodes one character at a time. Example: "a b/c+d" becomes "a+b/c%2Bd" from
			// URLEncoder, then "a%20b/c%2Bd" after the replacement below.
			for( int i = 0; i < s.length(); i++ ) {
				if( s.charAt( i ) == '/' || s.charAt( i ) == '&' || s.charAt( i ) == ':' || s.charAt( i ) == '=' ) {
					urlSmmId += String.valueOf( s.charAt( i ) );
				} else {
					urlSmmId += URLEncoder.encode( String.valueOf( s.charAt( i ) ), "UTF-8" );
				}
			}
			// URLEncoder writes a space as '+'. Every '+' left at this point stands for a space,
			// because a literal '+' was already encoded as %2B.
			urlSmmId = urlSmmId.replaceAll("\\+","%20");
		}
		catch( UnsupportedEncodingException ex )
		{
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			trace("mUrlEncode: URLEncode ERROR:" + ex.getLocalizedMessage() );
		}
		return urlSmmId;
	}

	// *******************************************************************************
	// Internal helper routines.
	// *******************************************************************************

	// *******************************************************************************
	// helper function retrieves the repository name for specified path
	// *******************************************************************************
	/**
	 *  Assume the path is in the format: //{REPOSITORY_NAME}/{PATH_TO_OBJECT}
	 *  
	 * @param uncId
	 * @return repository name
	 */
	private String getRepoName(String uncId)
	{
		// Is legal source specified?
		int start = uncId.indexOf( "//" );
		if( start != 0 ) { return null; }
		//	 Find "/" marking the end of the RepositoryName
		int end = uncId.indexOf( '/', 2 );
		// end is the first '/' after the leading "//". end <= 2 rejects an empty name ("///x"),
		// and -1 (no further '/') is rejected too. Example: "//MYREPOSITORY/dept/fun"
		// gives "MYREPOSITORY".
		if( end <= 2 ) { return null; }
		return uncId.substring (  start + 2, end );
	}

	// *******************************************************************************
	// helper function retrieves the version name of the specified path
	// *******************************************************************************
	/**
	 *  Assume the path is in the format: //{REPOSITORY_NAME}/{PATH_TO_OBJECT}.trk
	 * 
	 * @param uncId
	 * @return trimmed version name.
	 */
	private String getVersionName(String uncId)
	{
		// Is legal source specified?
		int start = uncId.indexOf( "//" );
		if( start != 0) { return null; }
		// Is the an extension?
		start = uncId.indexOf( "." );
		// Uses the first '.' in the whole path, and the text after it must be exactly "trk".
		// Example: "//r.x/a.trk" gives null, because the first '.' is in the repository name.
		String str_end = uncId.substring ( start + 1 );
		if(!( start > 0 && str_end.equals( "trk" ) )) {	return null; }
		int end = start;
		// look backwards to the previous "/"
		start = uncId.lastIndexOf( '/' );
		// The last '/' always comes before the '.', since the suffix "trk" contains no '/'.
		// Example: "//reponame/dept/fun/tname.trk" gives "tname".
		return uncId.substring (  start + 1, end );
	}

	/**
	 * 
	 * @param smmPath
	 * @return a search key
	 */
	private String createSearchKey(String smmPath)
	{

		String Ekey = ""; //$NON-NLS-1$
		// Always builds an MMFolder key for paths; the UUID of a folder or project resolves to its
		// own key.
		Ekey = createEntityKey( smmPath, "MMFolder", DataStepClient.REPOSITORY_TYPE_DAV );
		return Ekey;
	}

	/**
	 * 
	 * @param parentKey
	 */
	private void getModels(String parentKey)
	{    
		MetadataDTO mmobj = null;
		MMRepositoryServiceInterface repository = null;

		try
		{
			repository = getMMRepositoryService();
			mmobj = repository.getObjectByEntityKey( parentKey );

			if( mmobj == null ) {
				trace( "getAllModels ERROR: destination folder is not found. Internal EntityKey = " + parentKey );
				return;
			} 

			Filter simpleFilter = new Filter();
			simpleFilter.setType(ModelType.getTypeForQuery());

			// Only objects whose type is in ModelType.getTypeForQuery() are returned under the
			// folder's key.
			List<MetadataDTO> results  =  repository.retrieveNamedObjects( mmobj.getEntityKey(), simpleFilter);

			Iterator<MetadataDTO> iter1 = results.iterator();
			while(iter1.hasNext())
			{
				MetadataDTO mddTo1 = iter1.next();
				modelList.add(mddTo1);
			}
		}
		catch( RemoteException e )	{
			trace( "getModels ERROR: RemoteException, message = "+ e.getLocalizedMessage() );
		}
		catch( AuthorizationException e )	{
			trace( "getModels ERROR: AuthorizationException, message = "+ e.getLocalizedMessage() );
		}
		catch( ServiceException e )	{
			trace( "getModels ERROR: ServiceException, message = "+ e.getLocalizedMessage() );
		}
		catch( Error e )	{
			trace( "getModels ERROR: Unrecognized Exception, message = " + e.getLocalizedMessage() );
		}
	}

	/**
	 * Replaces the model list with all models of the repository.
	 */
	private void getAllModels ()
	{    
		try
		{
			MMRepositoryServiceInterface repository = getMMRepositoryService();

			// Replaces the list object instead of adding to it, unlike getModels and
			// getChampionModels, which append.
			modelList = repository.getAllModels();
		}
		catch( RemoteException e )	{
			trace( "getAllModels ERROR: RemoteException, message = "+ e.getLocalizedMessage() );
		}
		catch( ServiceException e )	{
			trace( "getAllModels ERROR: ServiceException, message = "+ e.getLocalizedMessage() );
		} 
	}

	/**
	 * 
	 * @param parentKey
	 */
	private void getChampionModels(String parentKey)
	{    
		MetadataDTO mmobj = null;
		MMRepositoryServiceInterface repository = null;

		try
		{
			repository = getMMRepositoryService();
			mmobj = repository.getObjectByEntityKey( parentKey );

			if( mmobj == null ) {
				trace( "getAllModels ERROR: destination folder is not found. Internal EntityKey = " + parentKey );
				return;
			} 

			Filter simpleFilter = new Filter();
			simpleFilter.setType(ModelType.getTypeForQuery());

			List<MetadataDTO> results  =  repository.retrieveNamedObjects( mmobj.getEntityKey(), simpleFilter);

			AnalyticalModelServiceInterface modelService = getAnalyticalModelService();
			
			Iterator<MetadataDTO> iter1 = results.iterator();
			while(iter1.hasNext())
			{
				MetadataDTO mddTo1 = iter1.next();
				
				// Makes one isChampion call per model found.
				if (modelService.isChampion(mddTo1.getId()))
				{
					modelList.add(mddTo1);
				}
			}
		}
		catch( RemoteException e )
		{
			trace( "getChampionModels ERROR: RemoteException, message = "+ e.getLocalizedMessage() );
		}
		catch( AuthorizationException e )
		{
			trace( "getChampionModels ERROR: AuthorizationException, message = "+ e.getLocalizedMessage() );
		}
		catch( ServiceException e )
		{
			trace( "getChampionModels ERROR: ServiceException, message = "+ e.getLocalizedMessage() );
		}
		catch( Error e ) 
		{
			trace( "getChampionModels ERROR: Unrecognized Exception, message = " + e.getLocalizedMessage() );
		}
	}

	/**
	 * Adds all champion models of the repository to the model list.
	 */
	private void getAllChampionModels ()
{    
    
    MMRepositoryServiceInterface repository = null;
    
	try
	{
		
		repository = getMMRepositoryService();
		
		Filter simpleFilter = new Filter();
		simpleFilter.setType(ModelType.getTypeForQuery());
		// Searches the whole repository, with no parent key.
		List<MetadataDTO> results  =  repository.retrieveNamedObjects(simpleFilter);

		AnalyticalModelServiceInterface modelService = getAnalyticalModelService();
		
		Iterator<MetadataDTO> iter1 = results.iterator();
		while(iter1.hasNext())
		{
			MetadataDTO mddTo1 = iter1.next();
	
			if (modelService.isChampion(mddTo1.getId()))
			{
				modelList.add(mddTo1);
			}
		}
	}
	catch( RemoteException e )	{
		trace( "getAllchampionModels ERROR: RemoteException, message = "+ e.getLocalizedMessage() );
	}
	catch( ServiceException e )	{
		trace( "getAllchampionModels ERROR: ServiceException, message = "+ e.getLocalizedMessage() );
	}
	catch( Exception e )	{
		trace( "getAllchampionModels ERROR: Exception, message = "+ e.getLocalizedMessage() );
	} 
}

    /**
     * Return the number of models in the repository.
     * 
     * @return - number of models
     */
    public int getModelCount ( )
    {
    	// Clears first, so the count never includes models left from an earlier call. If the
    	// repository call fails, the list stays empty and 0 is returned.
    	modelList.clear();

		int modelCount = 0;

        getAllModels();

        modelCount = modelList.size();

        return modelCount;
    }
    
    /**
     * Return the number of models contained in a folder or a project.
     * 
     * @param smmPath - may be a path e.g. //repository_name/test1/test2/myproject
     *        or may be the UUID of a folder or a project; if blank all
     *        models from the repository will be counted
     * @return - number of models within the provided folder / project
     */
    public int getModelCount ( String smmPath )
    {
    	modelList.clear();

		int modelCount = 0;

        //Search for the list of models 
        if (smmPath!= null && !smmPath.trim().isEmpty()) {   
    		// Paths become MMFolder keys; a UUID resolves to the object's own key whatever its
    		// type. A null key leaves the list empty, so the count is 0.
    		String parentKey = createSearchKey(smmPath);
    		trace("created parentKey is : "+ parentKey );
    		
    		if ( parentKey != null )    		  	
    		{
    		   //  Find the list of models that match the key
    		   getModels ( parentKey );
    		} 
        } else {
            //  Find all models
            getAllModels();
        }

        modelCount = modelList.size();

        return modelCount;
    } // End getModelCount

    /**
     * Return the number of champion models in the repository.
     * 
     * @return - number of champion models
     */
    public int getChampionModelCount ( )
    {
    	modelList.clear();

		int modelCount = 0;

        getAllChampionModels ( );

        modelCount = modelList.size();

        return modelCount;
    }
    
    /**
     * Return the number of champion models contained in a folder or a project.
     * 
     * @param smmPath - may be a path e.g. //repository_name/test1/test2/myproject
     *        or may be the UUID of a folder or a project
     *        if blank all the models from the repository will be counted
     * @return - return the number of the champion models within the provided folder / project
     */
    public int getChampionModelCount ( String smmPath )
    {
    	modelList.clear();

		int modelCount = 0;
		
        //Search for the list of models 
        if (smmPath!= null && !smmPath.trim().isEmpty()) {   
    		String parentKey = createSearchKey(smmPath);
    		
    		trace("created parentKey is : "+ parentKey );
    		
    		if ( parentKey != null )
    		{
    		   //  Find the list of models that match the key
    		   getChampionModels( parentKey );
    		} 
        } else {
            //  Find all models
            getAllChampionModels ( );
        }

        modelCount = modelList.size();

        return modelCount;
    } // End getChampionModelCount
    
    /**
     * Not checked here. The count methods leave it unchanged, so after a new count it may point at
     * a different model or past the end.
     */
    public void setModelIndex ( int index )
    {
    	modelIndex = index;
    } // end setModelIndex
    
    /**
     * This function return a string containing all the Model's properties,
     * each followed by a 0x01 delimiter. The current model index selects the model.
     * 
     * @return the Model Properties within the exported dataset
     */
    public String getModelPropertiesByIndex( )
    {
    	int index = modelIndex;
    	
    	
        String modelProperties = "";
		Map mProp = null;
		
		byte[] hDelim = new byte[1];
		// Every field, the last one included, is followed by this 0x01 byte. new String(byte[])
		// uses the platform charset, which maps 0x01 to U+0001 in any ASCII-compatible encoding.
		hDelim[0] = 0x01;
		String delim = new String( hDelim );

		// modelIndex must lie between 0 and count-1 for the list filled by the latest get*Count
		// call. Any other index throws IndexOutOfBoundsException here, before the try, so it
		// reaches the caller.
		MetadataDTO curModel = modelList.get(index); 

		try
		{
			AnalyticalModelServiceInterface amService = getAnalyticalModelService();
			MMFolderServiceInterface mmFolderService = amService;
			VersionServiceInterface versionService = getVersionService();
			ProjectServiceInterface projectService = getProjectService();
		
			// Fixed order of 29 fields: name, description, owner, creation, modification,
			// expiration and publish dates, Algorithm, Function, Modeler, Tool, Label,
			// ScoreCodeType, Template, champion flag, published flag, version name, version state,
			// production and retired dates, default-version flag, project name, project state,
			// folder name, model UUID, project UUID, project path, project URL and user
			// properties. Readers depend on position, so inserting or removing a field shifts
			// every later one.
			mProp = mmFolderService.getProperties(curModel.getId());
			
        	//	Model Name 
        	if (curModel.getName() != null)
        	{
        	    modelProperties += curModel.getName();
        	}
        	// The delimiter is appended even when the value is null, so a missing value still
        	// keeps its slot as an empty field.
        	modelProperties += delim;
        	
        	//	Model Description
        	if (curModel.getDescription() != null)
        	{
        		modelProperties += curModel.getDescription();
        	}
        	modelProperties += delim;
        	
        	
        	// Owner      	
        	if (mmFolderService.getOwner(curModel.getId()) != null)
        	{
        		modelProperties += mmFolderService.getOwner(curModel.getId());
        	}
        	modelProperties += delim;
		    
        	//  CreationDate
            modelProperties += getFormattedDate( mmFolderService.getCreateDate(curModel.getId())) + delim;
        	
            //  ModificationDate
            modelProperties += getFormattedDate( mmFolderService.getModifyDate(curModel.getId())) + delim;
        
            //  ExpirationDate
            modelProperties += getFormattedDate( amService.getExpirationDate((curModel.getId())) ) + delim;
            
            //  PublishDate
            modelProperties += getFormattedDate( amService.getPublishedDate((curModel.getId())) ) + delim;
            
            if (mProp.get("Algorithm") != null)
            {
            	modelProperties += mProp.get("Algorithm").toString();
            }
            modelProperties += delim;
            
            if (mProp.get("Function") != null)
            {
            	modelProperties += mProp.get("Function").toString();
            }
            modelProperties += delim;

            if (mProp.get("Modeler") != null)
            {
            	modelProperties += mProp.get("Modeler").toString();
            }
            modelProperties += delim;

            if (mProp.get("Tool") != null)
            {
            	modelProperties += mProp.get("Tool").toString();
            }
            modelProperties += delim;

            if (mProp.get("Label") != null)
            {
            	modelProperties += mProp.get("Label").toString();
            }
            modelProperties += delim;

            if (mProp.get("ScoreCodeType") != null)
            {
            	modelProperties += mProp.get("ScoreCodeType").toString();
            }
            modelProperties += delim;

            if (mProp.get("Template") != null)
            {
            	modelProperties += mProp.get("Template").toString();
            }
            modelProperties += delim;
            
            //  If the model is a champion.
            if( amService.isChampion(curModel.getId()) )
        	{
        		modelProperties += "1" + delim;
        	}
            else
            {
        	    modelProperties += "0" + delim;        		
            }
            
            //	If the is model publish.
            if( amService.isPublished(curModel.getId()) )
        	{
        		modelProperties += "1" + delim;
        	}
            else
            {
        	    modelProperties += "0" + delim;        		
            }
            
            String pValue =  mmFolderService.findParentVersion(curModel.getId()).getName() ;
       	 	if (pValue != null)
       	 	{
       	 		modelProperties += pValue;
       	 	}
       	 	modelProperties += delim;
       	 	
       	 	pValue =  mmFolderService.findParentVersion(curModel.getId()).getVersionState();
       	 	if (pValue != null)
       		{
       	 		modelProperties += pValue;
       		}
       	 	modelProperties += delim;
       	 	
       	 	pValue = getFormattedDate( mmFolderService.findParentVersion(curModel.getId()).getProductionDate()  );
       	 	if (pValue != null)
       		{
       	 		modelProperties += pValue;
       		}
       	 	modelProperties += delim;
       	 	
       	 	pValue = getFormattedDate( mmFolderService.findParentVersion(curModel.getId()).getRetiredDate() );
       	 	if (pValue != null)
       		{
       	 		modelProperties += pValue;
       		}
       	 	modelProperties += delim;

       	 	if( versionService.isDefault( mmFolderService.findParentVersion(curModel.getId()).getId() ) )
        	{
        		modelProperties += "1" + delim;
        	}
            else
            {
        	    modelProperties += "0" + delim;        		
            }
                	 	
       	 	pValue =  mmFolderService.findParentProject(curModel.getId()).getName();
       	 	if (pValue != null)
       		{
       	 		modelProperties += pValue;
       		}
       	 	modelProperties += delim;
       	 	
       	 	pValue = projectService.getProjectState( mmFolderService.findParentProject(curModel.getId()).getId()  ).toString();
       	 	if (pValue != null)
       		{
       	 		modelProperties += pValue;
       		}
       	 	modelProperties += delim;
       	 	
       	 	
       	 	pValue =  projectService.getParent( versionService.getParent(mmFolderService.findParentVersion( curModel.getId() ).getId() ).getId() ).getName();
       	 	if (pValue != null)
       		{
       	 		modelProperties += pValue;
       		}
       	 	modelProperties += delim;

       	 	pValue =  curModel.getUuid();
       	 	if (pValue != null)
       		{
       	 		modelProperties += pValue;
       		}
       	 	modelProperties += delim;
    	    
       	 	pValue =  mmFolderService.findParentProject(curModel.getId()).getUuid(); 
       	 	if (pValue != null)
       		{
       	 		modelProperties += pValue;
       		}
       	 	modelProperties += delim;
       	 	
       	 	pValue =  projectService.getPath( mmFolderService.findParentProject(curModel.getId()).getId());
       	 	if (pValue != null)
       		{
       	 		modelProperties += pValue;
       		}
       	 	modelProperties += delim;
       	 	
       	 	pValue =  mmFolderService.findParentProject(curModel.getId()).getEntityUrl();
       	 	if (pValue != null)
       		{
       	 		modelProperties += pValue;
       		}
       	 	modelProperties += delim;

    	    pValue = null;
    	 	
			// User properties as "key:value" pairs separated by commas
			Map<String, String> props = 	amService.getUserProperties(curModel.getId());
			if( props != null && props.size() > 0 )
			{
				StringBuilder sb = new StringBuilder();

				Set<String> keys = props.keySet();
				Iterator useIter = keys.iterator();
				while (useIter.hasNext())
				{
				    String key =(String) useIter.next();
				    
				    String v = props.get( key );
				    if( v == null ) {
				    	v = "";
				    }
				    sb.append(key).append( ":").append(v).append(",");  
				}
				sb.setLength( sb.length() - 1 ); //remove last comma
				pValue = sb.toString();
			}

		 	if (pValue != null)	{
				modelProperties += pValue;
			}
			modelProperties += delim;
		}
		catch ( RemoteException e )	{
			trace( "getModelPropertiesByIndex ERROR: RemoteException, message = "+ e.getLocalizedMessage() );
		}
		catch ( ServiceException e ) {
			trace( "getModelPropertiesByIndex ERROR: ServiceException, message = "+ e.getLocalizedMessage() );
		}
		
		// After a caught RemoteException or ServiceException this holds only the fields built
		// before the failure. Other runtime exceptions never get here and reach the caller.
		return modelProperties;
            
	}
	
    /**
     *  This function return a string containing the specified Model's properties,
     *  each followed by a 0x01 delimiter. The current model index selects the model.
     * 
     *  This function takes a space separated list of properties that should appear.
     *  The order of the values returned matches the order of the properties passed.
     *  
     * @param propertyName - space separated list of property names
     * @return the Model Properties within the exported dataset
     */
    public String getModelPropertiesByName( String propertyName )
    {
    	//	Create a list of properties
    	String[] properties = propertyName.split(" ");
    	// Splitting on a single space turns "Name  Owner" into three tokens, one of them empty.
    	// Trailing spaces are dropped by split; a leading space gives an empty first token.
    	int propertyNumber = properties.length;
 	    
    	int index = modelIndex;
    	
        String modelProperties = "";
		
		// Same index rule as getModelPropertiesByIndex: it must be below the latest count, and a
		// bad index throws before the try.
		MetadataDTO curModel = modelList.get(index); 

		try
		{
			AnalyticalModelServiceInterface amService = getAnalyticalModelService();
			MMFolderServiceInterface mmFolderService = amService;
			VersionServiceInterface versionService = getVersionService();
			ProjectServiceInterface projectService = getProjectService();

			Map mProp = null;
			
			byte[] hDelim = new byte[1];
			hDelim[0] = 0x01;
			String delim = new String( hDelim );
			
			String pValue = "";
			
			// Names match case-insensitively. A token that matches no branch, the empty ones
			// included, adds nothing, not even a delimiter. The output therefore has one field per
			// recognised name, in request order.
			for (int i=0; i < propertyNumber; i++)
			{
				// The property map is read again for every requested name.
				mProp = mmFolderService.getProperties(curModel.getId());
				
		        if (properties[i].equalsIgnoreCase("Name"))
		        {
		        	//	Model Name 
		        	pValue = curModel.getName();
		        	if (pValue != null)
		        	{
		        	    modelProperties += pValue;
		        	}
		        	modelProperties += delim;
		        }
		        
		        else if (properties[i].equalsIgnoreCase("Description")) 
		        {
		        	//	Model Description
		        	pValue = curModel.getDescription();
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		        	modelProperties += delim;
		        }
		        
		        else if (properties[i].equalsIgnoreCase("Owner"))
		        {
		        	// Owner      	
		        	pValue = mmFolderService.getOwner(curModel.getId());
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		        	modelProperties += delim;
		        }
		        
		        else if (properties[i].equalsIgnoreCase("CreationDate"))
		        {
		        	pValue = getFormattedDate( mmFolderService.getCreateDate(curModel.getId()) );
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		        	modelProperties += delim;
		        }
		        
		        else if (properties[i].equalsIgnoreCase("ModificationDate"))
		        {
		        	pValue = getFormattedDate( mmFolderService.getModifyDate(curModel.getId()) );
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		        	modelProperties += delim;
		        }
		        
		        else if (properties[i].equalsIgnoreCase("ExpirationDate"))
		        {
		        	pValue = getFormattedDate(  amService.getExpirationDate((curModel.getId())) );
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		            modelProperties += delim;
		        
		        }
		        
		        else if (properties[i].equalsIgnoreCase("PublishedDate"))
		        { 
		        	// Asked for as "PublishedDate", while the fixed-order method labels this field
		        	// the publish date.
		        	pValue = getFormattedDate( amService.getPublishedDate((curModel.getId())) );
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		            modelProperties += delim;	
		        }
		        
		        else if (properties[i].equalsIgnoreCase("Algorithm"))
		        {
		        	pValue = mProp.get("Algorithm") != null ? mProp.get("Algorithm").toString() : null;
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		            modelProperties += delim;
		        }
		        
		        else if (properties[i].equalsIgnoreCase("Function"))
		        {
		        	pValue = mProp.get("Function") != null ? mProp.get("Function").toString() : null;
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		            modelProperties += delim;
		        }
		        
		        else if (properties[i].equalsIgnoreCase("Modeler"))
		        {
		        	pValue = mProp.get("Modeler") != null ? mProp.get("Modeler").toString() : null;
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		            modelProperties += delim;
		        }

		        else if (properties[i].equalsIgnoreCase("Tool"))
		        {
		        	pValue = mProp.get("Tool") != null ? mProp.get("Tool").toString() : null;
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		            modelProperties += delim;
		        }

		        else if (properties[i].equalsIgnoreCase("ModelLabel"))
		        {
		        	// The requested name is "ModelLabel", but the property read is "Label".
		        	pValue = mProp.get("Label") != null ? mProp.get("Label").toString() : null;
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		        	modelProperties += delim;
		        }

		        else if (properties[i].equalsIgnoreCase("ScoreCodeType"))
		        {
		        	pValue = mProp.get("ScoreCodeType") != null ? mProp.get("ScoreCodeType").toString() : null;
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		            modelProperties += delim;
		        }

		        else if (properties[i].equalsIgnoreCase("Template"))
		        {
		        	pValue = mProp.get("Template") != null ? mProp.get("Template").toString() : null;
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		            modelProperties += delim;
		        }
		        
		        else if (properties[i].equalsIgnoreCase("isChampion"))
		        {
		            if( amService.isChampion(curModel.getId()) )
		        	{
		        		modelProperties += "1" + delim;
		        	}
		            else
		            {
		        	    modelProperties += "0" + delim;        		
		            }

		        }

		        else if (properties[i].equalsIgnoreCase("isPublished"))
		        {
		            //	If the is model publish.
		            if( amService.isPublished(curModel.getId()) )
		        	{
		        		modelProperties += "1" + delim;
		        	}
		            else
		            {
		        	    modelProperties += "0" + delim;        		
		            }
		        }

		        else if (properties[i].equalsIgnoreCase("VersionName"))
		        {
		        	pValue =  mmFolderService.findParentVersion(curModel.getId()).getName() ;
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		        	modelProperties += delim;
		        }

		        else if (properties[i].equalsIgnoreCase("VersionState"))
		        {
		        	pValue =  mmFolderService.findParentVersion(curModel.getId()).getVersionState();
		       	 	if (pValue != null)
		       		{
		       	 		modelProperties += pValue;
		       		}
		       	 	modelProperties += delim;
		        }

		        else if (properties[i].equalsIgnoreCase("ProductionDate"))
		        {
		       	 	pValue = getFormattedDate( mmFolderService.findParentVersion(curModel.getId()).getProductionDate() );
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		        	modelProperties += delim;
		        }

		        else if (properties[i].equalsIgnoreCase("RetiredDate"))
		        {
		        	pValue = getFormattedDate( mmFolderService.findParentVersion(curModel.getId()).getRetiredDate() );
		        	if (pValue != null)
		        	{
		        		modelProperties += pValue;
		        	}
		        	modelProperties += delim;
		        }

		        else if (properties[i].equalsIgnoreCase("isDefaultVersion"))
		        {
		        	//	If the is the default version.
		            if( versionService.isDefault( mmFolderService.findParentVersion(curModel.getId()).getId() ) )
		        	{
		        		modelProperties += "1" + delim;
		        	}
		            else
		            {
		        	    modelProperties += "0" + delim;        		
		            }
		        }

		        else if (properties[i].equalsIgnoreCase("ProjectName"))
		        {
		        	//	get parent project.
		        	pValue =  mmFolderService.findParentProject(curModel.getId()).getName();
			       	if (pValue != null)
			       	{
			       		modelProperties += pValue;
			       	}
			       	modelProperties += delim;
		        }

		        else if (properties[i].equalsIgnoreCase("ProjectState"))
		        {
		            //	Get the project state.
		        	pValue = projectService.getProjectState( mmFolderService.findParentProject(curModel.getId()).getId()  ).toString();
			       	if (pValue != null)
			       	{
			       		modelProperties += pValue;
			       	}
			       	modelProperties += delim;
		        }

		        else if (properties[i].equalsIgnoreCase("FolderName"))
		        {
		            //	Get the name of the project's parent folder.
		        	pValue = projectService.getParent( 
	    					versionService.getParent(
	    					mmFolderService.findParentVersion( curModel.getId() ).getId() 
	    					).getId() 
	    					).getName();
			       	 	if (pValue != null)
			       		{
			       	 		modelProperties += pValue;
			       		}
			       	 	modelProperties += delim;
			      
		        }

		        else if (properties[i].equalsIgnoreCase("ModelUUID"))
		        {
			       	pValue =  curModel.getUuid();
			       	if (pValue != null)
			       		{
			       	 		modelProperties += pValue;
			       		}
			       	 	modelProperties += delim;
			    }

		        else if (properties[i].equalsIgnoreCase("ProjectUUID"))
		        {
			       	pValue =  mmFolderService.findParentProject(curModel.getId()).getUuid(); 
			       	if (pValue != null)
			       		{
			       	 		modelProperties += pValue;
			       		}
			       	 	modelProperties += delim;
			    }

		        else if (properties[i].equalsIgnoreCase("ProjectPath"))
		        {
		        	pValue =  projectService.getPath( mmFolderService.findParentProject(curModel.getId()).getId());
			       	if (pValue != null)
			       	{
			       		modelProperties += pValue;
			       	}
			       	modelProperties += delim;
			    }

		        else if (properties[i].equalsIgnoreCase("ProjectURL"))
		        {
		        	pValue =  mmFolderService.findParentProject(curModel.getId()).getEntityUrl();
		       	 	if (pValue != null)
		       		{
		       	 		modelProperties += pValue;
		       		}
		       	 	modelProperties += delim;
			    }

		        else if (properties[i].equalsIgnoreCase("UserProperties"))
		        {
		    	    pValue = null;
		    	 	
					// User properties as "key:value" pairs separated by commas
					Map<String, String> props = 	amService.getUserProperties(curModel.getId());
					if( props != null && props.size() > 0 )
					{
						StringBuilder sb = new StringBuilder();

						Set<String> keys = props.keySet();
						Iterator useIter = keys.iterator();
						while (useIter.hasNext())
						{
						    String key =(String) useIter.next();
						    
						    String v = props.get( key );
						    if( v == null ) {
						    	v = "";
						    }
						    sb.append(key).append( ":").append(v).append(",");  
						}
						sb.setLength( sb.length() - 1 ); //remove last comma
						pValue = sb.toString();
					}

				 	if (pValue != null)
				 	{
			    		modelProperties += pValue;
			    	}
				 	modelProperties += delim;
				}


		 } // for each property

           
		} //  try
		
		catch ( RemoteException e )	{
			trace( "getModelPropertiesByIndex ERROR: RemoteException, message = "+ e.getLocalizedMessage() );
		}
		catch ( ServiceException e ) {
			trace( "getModelPropertiesByIndex ERROR: ServiceException, message = "+ e.getLocalizedMessage() );
		}
		catch ( Exception e ) {   //  catches any errors on any properties
			trace( "getModelPropertiesByIndex ERROR: Exception, message = "+ e.getLocalizedMessage() );
		}
		
		// This method also catches Exception, so any failure returns the fields built so far
		// instead of propagating.
		return modelProperties;
            
	}
	
    /**
     * Formats a date as SAS date.
     * 
     * @param value - Data to be formated.
     * @return string containing properly formated date, or "" for null or the standard base time.
     */
    public static final String getFormattedDate( java.util.Date value ) 
    {
        Date initialDate = Utility.getStandardBaseTime();

        // A null date and a date equal to Utility.getStandardBaseTime() both give "", so the
        // caller sees an empty field for either.
        if (  value == null || value.compareTo(initialDate) == 0 ) {
            return "";
        } else {
            // Double.toString always prints a fraction, so 21915 becomes "21915.0". Values of 10^7
            // or more switch to E notation, for example "1.9E9".
            final double sasDate = SASDateTimeFormat.javaDateToSASDate(value.getTime());
            return Double.toString(sasDate);
        }

    }

	/**
	 * 
	 * @param versionId
	 * @return 1 existing, 3 frozen, 2 not found or not a version, -1 on exception
	 */
	public double getVersionStatusById ( String versionId )
	{
		String versionIdKey = createEntityKey( versionId, "Version", DataStepClient.REPOSITORY_TYPE_DAV );
		MetadataDTO mmObject = null;
		MMRepositoryServiceInterface repository = null;
			
		try
		{
			repository = getMMRepositoryService();
			mmObject = repository.getObjectByEntityKey( versionIdKey );

			VersionServiceInterface versionService = getVersionService();
			
			// Return codes: 2 missing or not a version, 3 frozen, 1 present and not frozen, -1
			// exception.
			if ( mmObject == null || !mmObject.getType().equals( "Version" ))
			{
				trace( "getVersionStatusById ERROR: destination not found, or it is not version. Internal EntityKey = " + versionIdKey );
				return 2.0;
			}
			
			if ( versionService.isFrozen( mmObject.getId() ) )
			{
				trace( "getVersionStatusById: Internal EntityKey = " + versionIdKey + " is frozen");
				return 3;			
			}
			
			trace( "getVersionStatusById: Internal EntityKey = " + versionIdKey + " is existed" );
			return 1;
		}
		
		catch ( Throwable e  )
		{
			trace("getVersionStatusById ERROR: " + e.getLocalizedMessage() );
			trace( "getVersionStatusById: Version key =" + versionIdKey);
			return -1.0;
		}
	} 
	
	/**
	 * To get the status of project which is match to the specified project id or not
	 * 
	 * @param projectId - the UUID of the input project object
	 * @return - 1.0 existed - project found in the specified folder
	 *         - -2.0 not existed 
	 *         - -1.0 operation aborted due to exception
	 */
	public double getProjectStatus ( String projectId )
	{
		String projectIdKey = createEntityKey( projectId, "Project", DataStepClient.REPOSITORY_TYPE_DAV );
		
		try
		{
			MMRepositoryServiceInterface repository = getMMRepositoryService();
			MetadataDTO mmObject = repository.getObjectByEntityKey( projectIdKey );
		
			// An entity of another type counts as not existing (-2).
			if ( mmObject == null || !mmObject.getType().equals( "Project" ))
			{
				trace( "getProjectStatus ERROR: destination not found, or it is not project. Internal EntityKey = " + projectIdKey );
				return -2.0;
			}
			else
			{
				return 1.0;
			}
			
		}
		
		catch ( Throwable e  )
		{
			trace("getProjectStatus ERROR: " + e.getLocalizedMessage() );
			trace( "getProjectStatus: Version key =" + projectIdKey);
			traceError( e, "getProjectStatus()" );

			return -1.0;
		}
	}
	
	/**
	 * 
	 * @param modelID
	 * @return the model to project variable mapping as "key=value" pairs separated by "; "
	 */
	public String getModelMapping( String modelID )
	{
		String modelIDKey = null;
		String value;
		StringBuffer strbuf = new StringBuffer();
		
		
		modelIDKey = createEntityKey( modelID, AnalyticalModelInterface.MODEL_TYPE, DataStepClient.REPOSITORY_TYPE_DAV );
	
		try
		{
			MMRepositoryServiceInterface repository = getMMRepositoryService();
			MetadataDTO dto = repository.getObjectByEntityKey( modelIDKey );
			AnalyticalModelServiceInterface modelService = getAnalyticalModelService();
			
			// Errors come back as the strings "-2" (missing or not a model) and "-1" (exception).
			if ( dto == null || !dto.isModelInterface() )
			{
				trace( "getModelMapping ERROR: destination not found, or it is not model. Internal EntityKey = " + modelIDKey );
				return "-2";
			}
			
			Map<String, String> mappingMap = modelService.getModelProjectVarMap(dto.getId());
			Iterator<String> it = mappingMap.keySet().iterator();
			while (it.hasNext())
			{
				String key = it.next();
				value = mappingMap.get(key);
				// Format is "key=value; key=value" with no trailing separator, in the map's
				// iteration order. An empty mapping returns "", not an error code.
				strbuf.append(key).append("=").append(value);
				if(it.hasNext())
				{
					strbuf.append("; ");
				}
			}
		}
		
		catch ( Throwable e  )
		{
			trace("getModelMapping ERROR: " + e.getLocalizedMessage() );
			trace( "getModelMapping: Model key =" + modelID);
			return "-1";
		}
	
		return strbuf.toString();
	}
	
	/*
	 * Set up model variable mapping.
	 */
	public int setModelMapping( String modelID, String modelMapping )
	{
		String modelIDKey = null;
		
		modelIDKey = createEntityKey( modelID, AnalyticalModelInterface.MODEL_TYPE, DataStepClient.REPOSITORY_TYPE_DAV );
	
		try
		{
			MMRepositoryServiceInterface repository = getMMRepositoryService();
			MetadataDTO dto = repository.getObjectByEntityKey( modelIDKey );
			AnalyticalModelServiceInterface modelService = getAnalyticalModelService();
			
			if ( dto == null || !dto.isModelInterface() )
			{
				trace( "setModelMapping ERROR: destination not found, or it is not model. Internal EntityKey = " + modelIDKey );
				return -2;
			}
			
			Map<String, String> map = new HashMap<String, String>();
			String[] mapStr;
			String key;
			String value;
			
			// Entries may be separated by ',' or ';' and are trimmed, so the "k=v; k=v" text from
			// getModelMapping parses back unchanged. A value keeps everything after its first '='.
			// An empty entry, as in "a=x;;b=y" or an empty string, has no '=' and makes substring
			// throw, which returns -1. A trailing separator is harmless because split drops
			// trailing empty strings.
			mapStr = modelMapping.split("[,;]");
			for( String maps : mapStr )
			{
				key = maps.substring(0, maps.indexOf("=")).trim();
				value = maps.substring( maps.indexOf("=") + 1, maps.length() ).trim();

				map.put( key, value );
			}
			trace( "setModelMapping: Begin to set new model mappings" );
			modelService.setModelProjectVarMap( dto.getId(), map );
			trace( "setModelMapping: Set new model mappings successfully!" );
			
			return 1;
		}
		
		catch ( Throwable e  )
		{
			trace("setModelMapping ERROR: " + e.getLocalizedMessage() );
			trace( "setModelMapping: Model key =" + modelID );
			return -1;
		}
	}
	/*
	 * Get the default target variable from the specified project. 
	 */
	public String getTrainingTargetVariable( String projectID )
	{
		String projIdKey = createEntityKey( projectID, "Project", DataStepClient.REPOSITORY_TYPE_DAV );
		
		try
		{
			MMRepositoryServiceInterface repository = getMMRepositoryService();
			MetadataDTO dto = repository.getObjectByEntityKey( projIdKey );
			ProjectServiceInterface projectService = getProjectService();
	
			// Errors return "-2" (missing or not a project) or "-1" (exception).
			if ( dto == null || !dto.getType().equals( "Project" ))
			{
				trace( "getTrainingTargetVariable ERROR: destination not found, or it is not project. Internal EntityKey = " + projIdKey );
				return "-2";
			}
			
			return projectService.getTargetVariable( dto.getId() );
		} 
		
		catch ( Throwable e  )
		{
			trace("getTrainingTargetVariable ERROR: " + e.getLocalizedMessage() );
			trace( "getTrainingTargetVariable: Project key =" + projIdKey);
			return "-1";
		}
	}
	
	/*
	 * Get Target event value from project.
	 */
	public String getTargetEventValue( String projectID )
	{
		String projIdKey = createEntityKey( projectID, "Project", DataStepClient.REPOSITORY_TYPE_DAV );
		
		try
		{
			MMRepositoryServiceInterface repository = getMMRepositoryService();
			MetadataDTO dto = repository.getObjectByEntityKey( projIdKey );
			ProjectServiceInterface projectService = getProjectService();
			
			if ( dto == null || !dto.getType().equals( "Project" ))
			{
				trace( "getTargetEventValue ERROR: destination not found, or it is not project. Internal EntityKey = " + projIdKey );
				return "-2";
			}
			
			return projectService.getTargetEventValue( dto.getId() );
		} 
		
		catch ( Throwable e  )
		{
			trace("getTargetEventValue ERROR: " + e.getLocalizedMessage() );
			trace( "getTargetEventValue: Project key =" + projIdKey);
			return "-1";
		}
	}
	
	/*
	 * Get the output event probability variable from project.
	 */
	public String getOutputEventVariable( String projectID )
	{
		String projIdKey = createEntityKey( projectID, "Project", DataStepClient.REPOSITORY_TYPE_DAV );
		
		try
		{
			MMRepositoryServiceInterface repository = getMMRepositoryService();
			MetadataDTO dto = repository.getObjectByEntityKey( projIdKey );
			ProjectServiceInterface projectService = getProjectService();
			
			if ( dto == null || !dto.getType().equals( "Project" ))
			{
				trace( "getOutputEventVariable ERROR: destination not found, or it is not project. Internal EntityKey = " + projIdKey );
				return "-2";
			}
			
			// The variable comes from the project's "EventProbabilityRole" attribute.
			return projectService.getMMAttribute(dto.getId(), "EventProbabilityRole");
		} 
		
		catch ( Throwable e  )
		{
			trace("getOutputEventVariable ERROR: " + e.getLocalizedMessage() );
			trace( "getOutputEventVariable: Project key =" + projIdKey);
			return "-1";
		}
	}
	
	/*
	 * Return the measurement level of a model target variable.
	 */
	public String getTargetVariableLevel( String modelID, String targetVarName )
	{
		String modelIDKey = null;
	
		modelIDKey = createEntityKey( modelID, AnalyticalModelInterface.MODEL_TYPE, DataStepClient.REPOSITORY_TYPE_DAV );
	
		try
		{
			MMRepositoryServiceInterface repository = getMMRepositoryService();
			MetadataDTO dto = repository.getObjectByEntityKey( modelIDKey );
			PredictionModelServiceInterface predictionModelService = getPredictionModelService();
	
			if ( dto == null )
			{
				trace( "getTargetVariableLevel ERROR: destination not found, or it is not model. Internal EntityKey = " + modelIDKey );
				return "-2";
			}
			
			Variable[] varArray = predictionModelService.getTarget( dto.getId() );
			
			for(Variable var : varArray)
			{
				// Names match case-insensitively after trimming the requested name. "-3" means no
				// target has that name, "-2" a missing model, "-1" an exception.
				if(var.getName().equalsIgnoreCase( targetVarName.trim() ))
				{
					return var.getMeasurement();
				}
			}

			return "-3";
		} 
		
		catch ( Throwable e  )
		{
			trace("getTargetVariableLevel ERROR: " + e.getLocalizedMessage() );
			trace( "getTargetVariableLevel: Model key =" + modelID);
			return "-1";
		}	
	}

	/*
	 * Return the measurement level of the first model target variable.
	 */
	public String getTargetVariableLevel1( String modelID )
	{
		String modelIDKey = null;
	
		modelIDKey = createEntityKey( modelID, AnalyticalModelInterface.MODEL_TYPE, DataStepClient.REPOSITORY_TYPE_DAV );
	
		try
		{
			MMRepositoryServiceInterface repository = getMMRepositoryService();
			MetadataDTO dto = repository.getObjectByEntityKey( modelIDKey );
			PredictionModelServiceInterface predictionModelService = getPredictionModelService();
	
			if ( dto == null )
			{
				trace( "getTargetVariableLevel1 ERROR: destination not found, or it is not model. Internal EntityKey = " + modelIDKey );
				return "-2";
			}
			
			Variable[] varArray = predictionModelService.getTarget( dto.getId() );
			
			// Only the first target variable is read; "-3" when the model has none.
			if ( varArray.length > 0 )
				return varArray[0].getMeasurement();

			return "-3";
		} 
		
		catch ( Throwable e  )
		{
			trace("getTargetVariableLevel1 ERROR: " + e.getLocalizedMessage() );
			trace( "getTargetVariableLevel1: Model key =" + modelID);
			return "-1";
		}	
	}

	/*
	 * Get default version UUID.
	 */
	public String getDefaultVersionUUID( String projectID )
	{
		String projIdKey = createEntityKey( projectID, "Project", DataStepClient.REPOSITORY_TYPE_DAV );
	
		try
		{
			MMRepositoryServiceInterface repository = getMMRepositoryService();
			MetadataDTO dto = repository.getObjectByEntityKey( projIdKey );
			ProjectServiceInterface projectService = getProjectService();
	
			if ( dto == null || !dto.getType().equals( "Project" ))
			{
				trace( "getDefaultVersionUUID ERROR: destination not found, or it is not project. Internal EntityKey = " + projIdKey );
				return "-2";
			}
			
			VersionDTO versionDTO =  projectService.getDefaultScoringVersion( dto.getId() );
			// "-3" when the project has no default scoring version.
			if (versionDTO == null)
				return "-3";
			return versionDTO.getUuid();
		} 
		
		catch ( Throwable e  )
		{
			trace("getDefaultVersionUUID ERROR: " + e.getLocalizedMessage() );
			trace( "getDefaultVersionUUID: Project key =" + projIdKey);
			return "-1";
		}
	}

	/*
	 *  Copy a model into the specified model folder under a new name.
	 */
	public String copyModelTo( String modelID, String modelFolderID, String newModelName )
	{
		String modelIdKey = null;
		
		modelIdKey = createEntityKey( modelID, AnalyticalModelInterface.MODEL_TYPE, DataStepClient.REPOSITORY_TYPE_DAV );
				
		MMRepositoryServiceInterface repository = null;
		MetadataDTO modelDto = null;
	
		try
		{
			repository = getMMRepositoryService();
			modelDto = repository.getObjectByEntityKey( modelIdKey );
	
			if ( modelDto == null|| !modelDto.isModelInterface() )
			{
				trace( "copyModelTo ERROR: model not found, or it is not model. Internal EntityKey = " + modelIdKey );
				return "-2";
			}
		}
		
		catch ( Throwable e  )
		{
			trace("copyModelTo ERROR: " + e.getLocalizedMessage() );
			trace( "copyModelTo: Model key =" + modelIdKey );
			return "-1";
		}	
	
		MetadataDTO modelFolderDto = null;
		// The destination key is built with type "Model"; a UUID destination ignores that type.
		String modelFolderKey = createEntityKey( modelFolderID, "Model", DataStepClient.REPOSITORY_TYPE_DAV );
		
		try
		{
			modelFolderDto = repository.getObjectByEntityKey( modelFolderKey );
	
			if ( modelFolderDto == null )
				return "-2";
		}
		
		catch ( Throwable e  )
		{
			trace("copyModelTo ERROR: " + e.getLocalizedMessage() );
			trace( "copyModelTo: model Folder key =" + modelFolderKey );
			return "-1";
		}	
	
		try
		{
			// Returns the copy's UUID. "-2" means a missing source or destination, "-1" any other
			// failure.
			MetadataDTO newobj = repository.copyToObject( modelDto.getId(), modelFolderDto.getId(), newModelName );
			if (newobj != null)
			{
				return newobj.getUuid();
			}
			else
			{
				trace("copyModelTo ERROR: Copy model failed." );
				return "-1";
			}
				
		}
		catch (Throwable e)
		{
			trace("copyModelTo ERROR: " + e.getLocalizedMessage() );
			return "-1";
		}
	}

	/**
	 * returns a list of maps containing individual variable objects as represented by standard text
	 * @param varsStrings -- double pipe('||') separated variable text string
	 * @return
	 */
	private List<Map<String, String>> getVarList( String... varsStrings )
	{
		// The pieces are joined with nothing between them, so a list may be split at any character
		// across the eight arguments. addProject trims each piece first, so a split must not fall
		// where a blank belongs. Example: "name=a,level=N||" and "name=b" give two maps.
		StringBuilder sb = new StringBuilder();
		for( String item : varsStrings )
		{
			sb.append( item );
		}
		String varsString = sb.toString();
		List<Map<String, String>> vars = new ArrayList<Map<String, String>>();
		
		// varsString is never null here. An empty join gives an empty list.
		if(varsString == null || varsString.equals("")) return vars;
		
		// A trailing "||" adds no empty map, because split drops trailing empty strings. An empty
		// segment in the middle gives a map holding the single key "".
		String[] maps = varsString.split("\\|\\|");
		for( String variables : maps )
		{
			Map<String, String> map = new HashMap<String, String>();

			String[] varArray = variables.split( "," );
			for( String var : varArray )
			{
				// Only the text between the first and second '=' is kept as the value, and an
				// entry without '=' maps to "". Within one variable, a repeated name keeps its
				// last value.
				String[] nameValue = var.split( "=" );
				String value = nameValue.length > 1 ? nameValue[ 1 ].trim() : "";
				map.put( nameValue[ 0 ].trim(), value );
			}

			vars.add( map );
		}

		return vars;
	}

	/**
	 * returns a map of key/value pairs represented by the standard property text
	 * @param propertyString -- '='/',' separated property text string
	 * @return
	 */
	private Map<String, String> getPropertyMap( String propertyString )
	{
		Map<String, String> rtnVal = new HashMap<String, String>();

		// Example: "a=1, b = 2,c" gives {a=1, b=2, c=""}. An empty string gives the single key ""
		// with value "". A later duplicate key overwrites an earlier one, and text after a second
		// '=' is dropped.
		String[] nameValues = propertyString.split( "," );
		for( String nameValue : nameValues )
		{
			String[] entry = nameValue.split( "=" );
			String value = entry.length > 1 ? entry[ 1 ].trim() : "";
			rtnVal.put( entry[ 0 ].trim(), value );
		}

		return rtnVal;
	}

	// *******************************************************************************
	// Functions to dump the trace buffer or clear it.
	// *******************************************************************************

	/**
	 * Return all traces that have been streamed to the trace buffer.
	 * 
	 * @return trace buffer
	 */
	public String GetTrace()
	{
		// Returns a copy; the buffer is not cleared.
		String traceSysAll = traceMsg.toString();

		return traceSysAll;
	}

	/**
	 * Clear the trace buffer.
	 * 
	 */
	public void MMClearTrace()
	{
		traceMsg.delete( 0, traceMsg.length() );
	}

	// *******************************************************************************
	// Functions for debugging.  These are NOT meant to be called from SAS.
	// *******************************************************************************
	
	public void dbg_addFolder()
	{
		String parent = "//ModelManagerDefaultRepo/MMRoot";

		System.out.println( "\ndbg_addFolder--------------------------- " );
		addFolder( parent, "DSCFolder1", "description for folder test" );

		System.out.println( "\nEnd dbg_addFolder" );
	}
	
	public void dbg_dates()
	{
	}

	public void dbg_setChampModel()
	{
		System.out.println( "\ndbg_setChampModel--------------------------- " );
	}

	public void dbg_setProjectScoreVersion()
	{
		System.out.println( "\ndbg_setProjectScoreVersion--------------------------- " );
	}


	public void dbg_createKey()
	{
		String goodId_trk2 =  "//ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion/2005Q1.trk";
		String goodId_mtsk1 = "//ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion.mtsk";
		String badId_1 =      "Project+dav:ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion/Project";
		String badId_2 =      "ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion.mtsk";
		String badId_3 =      "//ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion.mtsk";

		System.out.println( "\ndbg_createKey()--------------------------- " );
		System.out.println( "Call with unknown type..." );
		String EKey = createEntityKey ( goodId_mtsk1, "unKnownType", DataStepClient.REPOSITORY_TYPE_DAV );
		System.out.println( "createKey(" + goodId_mtsk1 + ", unKnownType, REPOSITORY_TYPE_DAV)" );
		System.out.println( " returns " + EKey + "\n" );

		System.out.println( "Call with type mismatch..." );
		// A key is built even though the path ends in ".trk", because path keys are never checked
		// against the repository.
		EKey = createEntityKey( goodId_trk2, "Project", DataStepClient.REPOSITORY_TYPE_DAV );
		System.out.println( "createKey(" + goodId_trk2 + ", ProjectInterface.PROJECT_TYPE, REPOSITORY_TYPE_DAV)" );
		System.out.println( " returns " + EKey + "\n" );

		System.out.println( "Call with malformed uncId, DAV prefix and No leading // ..." );
		// No leading "//", so this identifier is looked up as a UUID.
		EKey = createEntityKey( badId_1, "Project", DataStepClient.REPOSITORY_TYPE_DAV );
		System.out.println( "createKey(" + badId_1 + ", ProjectInterface.PROJECT_TYPE, REPOSITORY_TYPE_DAV)" );
		System.out.println( " returns " + EKey + "\n" );

		System.out.println( "Call with malformed uncId, No leading // ..." );
		EKey = createEntityKey( badId_2, "Project", DataStepClient.REPOSITORY_TYPE_DAV );
		System.out.println( "createKey(" + badId_2 + ", ProjectInterface.PROJECT_TYPE, REPOSITORY_TYPE_DAV)" );
		System.out.println( " returns " + EKey + "\n" );

		EKey = createEntityKey( badId_3, "Project", DataStepClient.REPOSITORY_TYPE_DAV );
		System.out.println( "createKey(" + badId_3 + ", ProjectInterface.PROJECT_TYPE, REPOSITORY_TYPE_DAV)" );
		System.out.println( " returns " + EKey + "\n" );

		EKey = createEntityKey( goodId_mtsk1, "Project", DataStepClient.REPOSITORY_TYPE_DAV );
		System.out.println( "createKey(" + goodId_mtsk1 + ",ProjectInterface.PROJECT_TYPE, REPOSITORY_TYPE_DAV)" );
		System.out.println( " returns " + EKey + "\n" );

		EKey = createEntityKey( goodId_trk2, "Version", DataStepClient.REPOSITORY_TYPE_DAV );
		System.out.println( "createKey(" + goodId_trk2 + ",VersionInterface.VERSION_TYPE, REPOSITORY_TYPE_DAV)" );
		System.out.println( " returns " + EKey + "\n" );

	}
	
	public void dbg_mkUNC()
	{
		String goodId_1 =       "Project+dav://ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion/Project";
		String badId_1 =        "Project+dav:ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion/Project";
		String badId_2 =        "ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion/Project";
		String badId_3 =        "//ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion/Project";
		String badId_4 =        "+dav://ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion/Project";
		String badId_5 =        "Project+dav://ModelManagerDefaultRepo/MMRoot/Development/EMD/ChristmasPromotion";

		String name = createSMMPath( badId_1 );
		System.out.println( "mkUNC(" + badId_1 + ") returns " + name );

		// No ':', so the cut starts at index 0 and the whole key up to its last '/' is returned.
		name = createSMMPath( badId_2 );
		System.out.println( "mkUNC(" + badId_2 + ") returns " + name );

		name = createSMMPath( badId_3 );
		System.out.println( "mkUNC(" + badId_3 + ") returns " + name );

		name = createSMMPath( badId_4 );
		System.out.println( "mkUNC(" + badId_4 + ") returns " + name );

		name = createSMMPath( badId_5 );
		System.out.println( "mkUNC(" + badId_5 + ") returns " + name );

		// The well-formed key yields the text between its first ':' and last '/'. badId_5, which
		// has no trailing type, loses its last folder name instead.
		name = createSMMPath( goodId_1 );
		System.out.println( "mkUNC(" + goodId_1 + ") returns " + name );
	}



	public void dbg_getRepoName()
	{
		String badDestId_1 = "myrepo/dept/fun";
		String badDestId_2 = "/myrepo/dept/fun";
		String badDestId_3 = "///myrepo/dept/fun";
		String goodDest1 =   "//MYREPOSITORY/dept/fun";

		String reponame = getRepoName( badDestId_1 );
		System.out.println( "getRepoName(" + badDestId_1 + ") returns " + reponame );

		reponame = getRepoName( badDestId_2 );
		System.out.println( "getRepoName(" + badDestId_2 + ") returns " + reponame );

		// "///myrepo" gives null because the next '/' is at index 2.
		reponame = getRepoName( badDestId_3 );
		System.out.println( "getRepoName(" + badDestId_3 + ") returns " + reponame );

		reponame =getRepoName(  goodDest1 );
		System.out.println( "getRepoName(" + goodDest1 + ") returns " + reponame );

	}
	
	public void dbg_getVersionName()
	{
		String badId_1 =        "reponame/dept/fun/tname.trk";
		String badId_2 =        "/reponame/dept/fun/tname.trk";
		String badId_3 =        "//reponame/dept/fun/tname";
		String badId_4 =        "//reponame/dept/fun/tname.";
		String badId_5 =        "//reponame/dept/fun/tname.mtsk";
		String goodId_1 =       "//reponame/dept/fun/tname.trk";

		String name = getVersionName( badId_1 );
		System.out.println( "getVersionName(" + badId_1 + ") returns " + name );

		name = getVersionName( badId_2 );
		System.out.println( "getVersionName(" + badId_2 + ") returns " + name );

		name = getVersionName( badId_3 );
		System.out.println( "getVersionName(" + badId_3 + ") returns " + name );

		// A trailing '.' leaves an empty suffix, so the result is null.
		name = getVersionName( badId_4 );
		System.out.println( "getVersionName(" + badId_4 + ") returns " + name );

		name = getVersionName( badId_5 );
		System.out.println( "getVersionName(" + badId_5 + ") returns " + name );

		name = getVersionName( goodId_1 );
		System.out.println( "getVersionName(" + goodId_1 + ") returns " + name );
	}


	public void dbg_EKeyCase()
	{
		MetadataInterface mmobj = null;
		String EKeyId_1 = "Project+dav://ModelManagerDefaultRepo/MMRoot/development/EMD/ChristmasPromotion/Project";
	
		try
		{
			mmobj = repository.getObjectByEntityKey( EKeyId_1 );
		}
		catch ( Throwable e )
		{
			System.out.println("caght exception EntityKey = " + EKeyId_1);
			e.printStackTrace();
			return;
		}
		if( mmobj == null )
		{
			System.out.println( "EKeyCase ERROR: Parent not found. Internal EntityKey = " + EKeyId_1 );
		}

		//check whether mmobj is a Project 
		if( mmobj instanceof ProjectInterface )
		{
			System.out.println( "EKeyCase: getObjectByEntityKey returned a ProjectInterface." );
		}
		else
		{
			System.out.println( "EKeyCase ERROR: Parent identifier does not reference a Project." );
		}
	}

	// *******************************************************************************
	// Private helper routines 
	// *******************************************************************************

	// *******************************************************************************
	// Utility function to get a simple stack trace for the exception t.
	// *******************************************************************************
	protected String getDetailString( Throwable t )
	{
		StringBuffer sb = new StringBuffer();
		sb.append( t.toString() );
		sb.append( DataStepClient.CR );
		StackTraceElement[] stack = t.getStackTrace();
		for( int i = 0; i < stack.length; i++ )
		{
			sb.append( DataStepClient.TAB );
			sb.append( DataStepClient.AT );
			sb.append( DataStepClient.SPACE );
			sb.append( stack[ i ].toString() );
			sb.append( DataStepClient.CR );
		}
		// Only the direct cause is added; deeper causes are left out.
		if( t.getCause() != null ) {
			sb.append( "Caused by" );
			sb.append( ": " );
			sb.append( t.getCause() );
			sb.append( DataStepClient.CR );
			StackTraceElement [] causeStack = t.getCause().getStackTrace();
			for( int i = 0; i < causeStack.length; i++ )
			{
				sb.append( DataStepClient.TAB );
				sb.append( DataStepClient.AT );
				sb.append( DataStepClient.SPACE );
				sb.append( causeStack[ i ].toString() );
				sb.append( DataStepClient.CR );
			}
		}
		return sb.toString();
	}

	// ******************************************************************************
	// Utility function to append a message to the trace buffer; also writes it to
	// standard output when doPrint is set.
	// ******************************************************************************
	private void trace( String msg )
	{

		// Messages are joined with "..., " and no line break, so the buffer is one long line. It
		// only grows until MMClearTrace is called.
		traceMsg.append( "..., " + msg );
		if (doPrint )
			System.out.println( "Trace: " + msg );

	}

	// *******************************************************************************
	// helper function to check if input is a smm path
	// *******************************************************************************
	private boolean isPath (String identifier)
	{
		//Is legal source specified?
		int idStart = identifier.indexOf("//");
		// A path is anything whose first two characters are "//", so "///x" also counts. A null
		// identifier throws NullPointerException.
		if (idStart != 0 ) { 
			return false; }

		return true;
	}

	// *******************************************************************************
	// helper function to check if string has content 
	// *******************************************************************************
	private static boolean isNotBlank( String aStr )
	{
		// Whitespace-only strings count as blank, since trim removes them.
		return aStr != null && aStr.trim().length() > 0;
	}

	// *******************************************************************************
	// helper function to check if string is blank
	// *******************************************************************************
	private static boolean isBlank( String aStr )
	{
		return !( aStr != null && aStr.trim().length() > 0 );
	}
	
	private void traceError( Throwable t, String title )
	{
		trace( title + " Error Type: " + t.getClass() );
		trace( title + " Error Message: " + t.getLocalizedMessage() );
		// Adds the full printStackTrace output, causes included, to the trace buffer.
		trace( title + " Exception Stack: " + getStackTrace( t ) );
	}

	private static String getStackTrace( Throwable t )
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter( sw, true );
		t.printStackTrace( pw );
		pw.flush();
		sw.flush();
		return sw.toString();
	}

	// *******************************************************************************
	// Miscellaneous helper functions.
	// *******************************************************************************

	/**
	 *  Returns the contents of the file in a byte array.
	 *  
	 * @param file
	 * @return byte array that represents a file
	 */
	private static byte[] getBytesFromFile( File file )
	{
		InputStream is = null;
		try
		{
			is = new FileInputStream( file );

			// Get the size of the file
			long length = file.length();

			// Create the byte array to hold the data
			byte[] bytes = new byte[ (int) length ];

			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			// Loops because read may return fewer bytes than asked for. It stops when the array is
			// full or when read returns -1 at end of file.
			while( offset < bytes.length && ( numRead = is.read( bytes, offset, bytes.length - offset ) ) >= 0 )
			{
				offset += numRead;
			}

			// Ensure all the bytes have been read in
			if( offset < bytes.length )
			{
				// Reached when the file turned out shorter than the length reported before
				// reading.
				throw new IOException( "Could not completely read file " + file.getName() );
			}

			// Return bytes; the input stream is closed below
			return bytes;
		}
		catch( Exception e )
		{
			e.printStackTrace();
			// Every failure, a missing file included, reaches callers as a RuntimeException whose
			// cause is the original, so callers handle these in their Throwable branches.
			throw new RuntimeException( e );
		}
		finally
		{
			try
			{
				if( is != null )
				{
					is.close();
				}
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
		}
	}


	/**
	 * Fetch the entire contents of a text file and return it as a String.
	 * Handle all file exceptions internally.
	 * 
	 * @param aFile, specifies the file from which to extract text.
	 * @return file data as a String.
	 */
	private static String getTextFromFile( File aFile )
	{
		// FileReader decodes with the platform default charset.
		StringBuilder contents = new StringBuilder();

		try
		{
			//use buffering
			//this implementation reads one line at a time
			BufferedReader input = new BufferedReader( new FileReader( aFile ) );
			try
			{
				String line = null;
				// readLine strips "\n", "\r" or "\r\n", and each line is re-ended with the
				// platform separator. So "a\r\nb" becomes "a" + sep + "b" + sep on any platform,
				// the last line included.
				while( ( line = input.readLine() ) != null )
				{
					contents.append( line );
					contents.append( System.getProperty( "line.separator" ) );
				}
			}
			finally
			{
				input.close();
			}
		}
		catch( IOException ex )
		{
			// Read failures are printed, and whatever was read so far, possibly "", is returned. A
			// missing file gives "" instead of an exception.
			ex.printStackTrace();
		}

		return contents.toString();
	}

	public static void main( String[] args )
	{
		System.out.println("Start DataStepClient test...");
		for (int i = 0; i<args.length; i++)
			System.out.println("Arg"+i+": " + args[i]);

		DataStepClient mmdsc = new DataStepClient();
		// Set directly so every trace line is also printed while testing.
		mmdsc.doPrint = true;
		mmdsc.login( "http://registry.example:7980/SASWIPClientAccess/remote/ServiceRegistry", "demo_user", "<password>");
		mmdsc.addVersion( "fce85bbe-0a15-0b9b-057a-dd4d1c68d091", "version2_description" );
		// Ends the JVM regardless of any threads still running.
		System.exit( 0 );	
	}

}
