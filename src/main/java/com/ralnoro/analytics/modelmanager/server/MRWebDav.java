package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.eminer.MRBadSpkException;
import com.ralnoro.analytics.modelmanager.eminer.MRContentServerException;
import com.ralnoro.analytics.modelmanager.eminer.SpkFileTransferException;
import com.ralnoro.apps.session.RemoteInputStream;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.RemoteSessionImpl;
import com.ralnoro.apps.session.util.ByteArrayWrapper;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.services.webdav.PropertyName;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.text.MessageFormat;

import org.apache.webdav.lib.Property;

class MRWebDav
{
	private static LoggerInterface _log =
		Logger.getLogger( MRWebDav.class.getName() );
	private static String SPK_NAME       = "miningresult.spk";
	private static String DAV_DELETE     = "DELETE";
	private static String DAV_COPY       = "COPY";
	private static String COUNT            = "COUNT";

	private ModelRepositoryImpl helper;
	private String userId               = null;
	private String password             = null;
	private String _modelRootUrl        = null;
	private boolean hasContentRepo      = false;

	/**
	 * Create an instance of MRWebDav
	 * @param helper ModelRepositoryImpl
	 * @param modelRootUrl String
	 * @param user String
	 * @param password String
	 */
	public MRWebDav(
		ModelRepositoryImpl helper, String modelRootUrl, String user,
		String password )
	{
		this.helper = helper;
		this._modelRootUrl = modelRootUrl;
		userId = user;
		this.password = password;
	}

	/**
	 * Checks if the Content Repository is accessible or not
	 * @param user the user name
	 * @param password the password
	 * @return true, if the content repository is accessible.
	 * @throws RemoteException thrown if there is an error in accessing the host
	 * @throws DAVException thrown if there is an error in creating the folder.
	 */
	public boolean isWebdavAccessible( String user, String password )
		throws RemoteException, DAVException
	{
		if ( _modelRootUrl == null || _modelRootUrl.length() < 1 )
		{
			hasContentRepo = false;
			return false;
		}
		DAVResource dav = new DAVResource( _modelRootUrl, user, password );
		int statusCode = dav.getStatusCode();
		if ( statusCode == 200 ) //The folder exists
		{
			dav.doOptions();
			String[] options = dav.getAllowedMethods();
			if ( options != null ){
				for ( int i = 0; i < options.length; i++ )
				{
					if ( options[i].equals( DAV_COPY ) )
						return true;
				}
				return false;
			}
		}
		if ( statusCode == 404 ){
			if ( _log != null )
				_log.info( _modelRootUrl +
						   " does not exist. The program will create one." );
			if ( !_modelRootUrl.endsWith( "/" ) )
				_modelRootUrl = _modelRootUrl + "/";
			dav = new DAVResource( _modelRootUrl, true, user, password );
			if ( dav.getStatusCode() != 201 ){
				String errmsg = "Failed to create collection " + _modelRootUrl;
				if ( _log != null )
					_log.error( errmsg );
				return false;
			}
			else{
				if ( _log != null )
					_log.info( _modelRootUrl + " is created by the program." );
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks to see if the WebDAV folder is Deleteable
	 *
	 * @param davFolder String
	 * @return boolean
	 */
	public boolean canDelete( String davFolder )
	{
		if ( davFolder == null || davFolder.length() < 1 )
			return false;
		try
		{
			DAVResource dav = new DAVResource( davFolder, userId, password );
			int statusCode = dav.getStatusCode();
			if ( statusCode == 200 ) //The folder exists
					{
				dav.doOptions();
				String[] options = dav.getAllowedMethods();
				// Checks to see if DELETE is among
				// the available options.
				if ( options != null ){
					for ( int i = 0; i < options.length; i++ )
					{
						if ( options[i].equals( DAV_DELETE ) )
						{
							return true;
						}
					}
					return false;
				}
				else
					return false;
			}
			else if ( statusCode == 404 ){ //if missing,
				// assume that deleting
				// does not violate security settings.
				return true;
			}
			else{
				return false;
			}
		}
		catch ( Exception e1 )
		{
			return false;
		}
	}

	/**
	 * Put a RemoteInputStream which represents the SPK file into the webDAV folder.
	 * @param ris the input RemoteInputStream that points to the SPK file
	 * @param spkFN String
	 * @param folder String
	 * @param session the RemoteSession instance
	 * @throws MRContentServerException thrown if unable to access the content/file server
	 * @throws MRBadSpkException  thrown if the SPK stream cannot be read
	 * @throws RemoteException thrown if can't access the content/file server
	 */
	public void putFileToWebdav(
		RemoteInputStream ris, String spkFN, String folder,
		RemoteSession session )
		throws MRContentServerException, MRBadSpkException, RemoteException
	{
		DAVResource dav = null;
		try
		{
			dav = new DAVResource( helper.getModelRootUrl() + folder + "/" +
								   SPK_NAME, false, userId,
								   password );
			// An existing SPK only gets its reference count increased
			if ( dav.exists() )
			{
				Property props[] = dav.getProperties();
				for ( int i = 0; i < props.length; i++ )
				{
					String name = props[i].getName();
					String pvalue = props[i].getPropertyAsString();
					if ( name.equals( COUNT ) )
					{
						int value = Integer.valueOf( pvalue ).intValue();
						value++;
						dav.setProperty( new PropertyName( name ),
										 String.valueOf( value ) );
						return;
					}
				}
			}
		}
		catch ( DAVException de )
		{
			de.printStackTrace();
			throw new MRContentServerException( de.getLocalizedMessage() );
		}

		ByteArrayOutputStream bos = null;
		byte buff[] = new byte[2048];
		int rc = 0;
		try
		{
			ByteArrayWrapper buw = ris.read( 2048 );
			rc = buw.getRc();
			bos = new ByteArrayOutputStream();
			while ( rc != -1 )
			{
				buff = buw.getBytes();
				if ( rc != 2048 )
				{
					// write rc number of bytes from ris to bos
					byte buff1[] = new byte[rc];
					for ( int i = 0; i < rc; i++ )
					{
						buff1[i] = buff[i];
					}
					bos.write( buff1 );
				}
				else
				{
					bos.write( buff );
				}

				buw = ris.read( 2048 );
				rc = buw.getRc();
			}
		}
		catch ( IOException ioe )
		{
			ioe.printStackTrace();
			String msg = MessageFormat.format( RB.getStringResource(
				"modelrepo.errors.spkisnotfound.fmt.txt" ), spkFN );
			if ( _log != null )
				_log.error( msg );
			throw new MRBadSpkException( msg );
		}

		try
		{
			RemoteSessionImpl rsi = RemoteSessionImpl.getInstance( session );
			DAVResource dav2 =
				new DAVResource( helper.getModelRootUrl() + folder + "/", true,
								 userId, password ); //create the directory if it does not exist
			if ( dav2.getStatusCode() == 401 ){
				String emsg = dav2.getStatusMessage();
				if ( _log != null )
					_log.error( emsg );
				throw new MRContentServerException( emsg );
			}

			dav.setContents( bos.toByteArray() ); //then set the file

			//Set the first property of the SPK to be 1.
			//count is used to determine if we need to remove the spk
			dav.getStatusCode();
			dav.setProperty( new PropertyName( COUNT ), "1" );

			if ( dav.getStatusCode() == 401 )
			{
				String emsg1 = dav.getStatusMessage();
				if ( _log != null )
					_log.error( emsg1 );
				throw new MRContentServerException( emsg1 );
			}
		}
		catch ( DAVException de )
		{
			de.printStackTrace();
			String message =
				RB.getStringResource( "modelrepo.errors.spktowebdav.txt" );
			if ( _log != null )
				_log.error( message );
			throw new MRContentServerException( message );
		}
	}

	/**
	 * Gets the file to the local machine
	 * @param davFN the original directory on the webDAV
	 * @return a String indicates the path of the file
	 * @throws SpkFileTransferException thrown if the file does not exist
	 * or was not transferred properly
	 */
	@SuppressWarnings( "nls" )
	public String getSpkFileToLocal( String davFN )
		throws SpkFileTransferException
	{
		// Make a temporary local file
		File tmpfile = null;
		FileOutputStream fos = null;
		InputStream bis = null;
		try
		{
			tmpfile = File.createTempFile( "sasem", ".spk" );
			fos = new FileOutputStream( tmpfile );
		}
		catch ( IOException ioe )
		{
			throw new SpkFileTransferException( ioe );
		}

		try
		{
			DAVResource dav = new DAVResource( davFN, userId, password );
			bis = dav.getContentsInputStream();
			if ( dav.getStatusCode() == 401 )
			{
				String msg = dav.getStatusMessage();
				cleanupTransfer( bis, fos, tmpfile );
				throw new SpkFileTransferException( msg );
			}

		}
		catch ( DAVException de )
		{
			cleanupTransfer( bis, fos, tmpfile );
			throw new SpkFileTransferException( de );
		}
		catch ( RemoteException re )
		{
			cleanupTransfer( bis, fos, tmpfile );
			throw new SpkFileTransferException( re );
		}

		byte buff[] = new byte[2048];
		int len = 0;
		try
		{
			while ( ( len = bis.read( buff ) ) != -1 )
			{
				fos.write( buff, 0, len );
			}
		}
		catch ( IOException ioe )
		{
			cleanupTransfer( bis, fos, tmpfile );
			throw new SpkFileTransferException( ioe );
		}

		String tmpfn = tmpfile.toString();
		try
		{
			bis.close();
			fos.close();
		}
		catch ( IOException ioe )
		{
			throw new SpkFileTransferException( ioe );
		}
		tmpfile.deleteOnExit();
		return tmpfn;
	}

	private static void cleanupTransfer(
		InputStream in, FileOutputStream out, File file )
	{
		try
		{
			if ( in != null )
				in.close();
		}
		catch ( IOException e )
		{
		}
		try
		{
			out.close();
		}
		catch ( IOException e )
		{
		}
		file.delete();
	}

	/**
	 * Gets the file through webDAV protocol
	 *
	 * @param fileURL file URL
	 * @return InputStream
	 */
	public InputStream getFile( String fileURL )
	{
		InputStream in = null;
		try
		{
			DAVResource dav = new DAVResource( fileURL, userId, password );
			return dav.getContentsInputStream();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * Deletes the folder
	 * @param davUrl the original directory on the webDAV
	 * @throws DAVException thrown on a WebDAV error
	 * @throws RemoteException thrown if "can't access host" or any
	 * reasons which result in the problems when attempts to access the file/content server
	 */
	public void deleteResource( String davUrl )
		throws DAVException, RemoteException
	{
		if ( davUrl == null || davUrl.equals( "" ) )
			return;
		DAVResource dav = new DAVResource( davUrl + SPK_NAME, userId,
										   password );
		int scode = dav.getStatusCode();
		if ( scode == 404 )
			return;

		Property props[] = dav.getProperties();
		for ( int i = 0; i < props.length; i++ )
		{
			String name = props[i].getName();
			String pvalue = props[i].getPropertyAsString();
			if ( !name.equals( COUNT ) )
				continue;

			Integer count = Integer.valueOf( pvalue );
			if ( count.intValue() > 1 )
			{
				int value = count.intValue() - 1;
				dav.setProperty( new PropertyName( name ),
								 String.valueOf( value ) );
				return;
			}
			break;
		}
		DAVResource dav1 = new DAVResource( davUrl, userId, password );
		dav1.delete();

		if ( dav1.getStatusCode() == 204 )
		{
			if ( _log != null )
			{
				_log.debug(
					"The following resourse " + davUrl + " is removed." );
			}
		}
	}

	/**
	 * Setter to set up the webdav model root url
	 *
	 * @param modelRootUrl
	 */
	public void setModelRootUrl( String modelRootUrl )
	{
		_modelRootUrl = modelRootUrl;
	}

	/**
	 * Setter to set up the userId
	 *
	 * @param userId
	 */
	public void setUserID( String userId )
	{
		this.userId = userId;
	}

	/**
	 * Setter to set up the password.
	 *
	 * @param password
	 */
	public void setPassword( String password )
	{
		this.password = password;
	}

	/**
	 * Getter to grab userid
	 *
	 * @return the user ID
	 */
	public String getUserID()
	{
		return userId;
	}
}
