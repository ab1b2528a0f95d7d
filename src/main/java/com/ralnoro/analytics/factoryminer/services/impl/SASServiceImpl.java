package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.SASService;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.processor.DataProcessorInterface;
import com.ralnoro.analytics.factoryminer.services.util.NameValuePair;
import com.ralnoro.analytics.factoryminer.services.util.WSLogHelper;
import com.ralnoro.svcs.authentication.client.CloneService;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.jdbc.rsv.RSVResultSetImpl;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.ObjectDoesntExistException;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.InputStream;
import com.ralnoro.svcs.streaming.client.OutputStream;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.ReadLines;
import com.ralnoro.svcs.streaming.client.types.ReadLinesResponse;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfStringsType;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FileInfo;
import com.ralnoro.svcs.workspace.client.types.FileInfoStatusType;
import com.ralnoro.svcs.workspace.client.types.FilerefMemberType;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariables;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariablesResponse;
import com.ralnoro.svcs.workspace.client.types.ListMembersOutputControlType;
import com.ralnoro.svcs.workspace.client.types.ListMembersResponse;
import com.ralnoro.svcs.workspace.client.types.RowOfStringsType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;
import com.ralnoro.svcs.workspace.client.types.TableOfStringsType;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
class SASServiceImpl implements SASService {
	private static final Logger logger = Logger.getLogger(SASServiceImpl.class);
	
	private static final String LIBREF_ALLOCATE = "%%dmwb_fctry_libref(action=ALLOCATE, path=%%superq(_fmpath), name=%%superq(_fmname), folder=%%superq(_fmfolder), libref=%s);";
	
	private static final java.util.regex.Pattern SAS_LIBREF = java.util.regex.Pattern.compile("[A-Za-z_][A-Za-z0-9_]{0,7}");
	
	private static final int BUFFER_SIZE = 4096;

	@Autowired
	private WorkspaceFactoryServiceInterface workspaceFactoryService;
	
	@Autowired
	private CloneService cloneService;
	
	@Autowired
	private SettingService settingService;

	public SASServiceImpl() {
		logger.trace("Create SASServiceImpl");
	}

	/**
	 * A WorkspaceServiceInterface represents an IOM session with a workspace
	 * server. This uses the default workspace server name from the settings.
	 */
	@Override
	public WorkspaceServiceInterface getWorkspaceService() throws FactoryMinerException {
		return getWorkspaceService(null);
	}

	@Override
	public WorkspaceServiceInterface getWorkspaceService(String logicalName) throws FactoryMinerException {
		try {
			if(logicalName == null) {
				String workspaceName = settingService.getWorkspaceServerName();
				logger.debug("Setting the workspace server name to the default: " + workspaceName);
				logicalName = workspaceName;
			}
			WorkspaceServiceInterface workspaceService = workspaceFactoryService.newWorkspaceByLogicalName(logicalName);
			
			logger.debug("getWorkspaceService() - created new WorkspaceService instance: " + workspaceService + " for " + logicalName);
			return workspaceService;
		} catch (ConnectionExceptionHolder e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		} catch (MissingIdentityForDomainException e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		} catch (IllegalArgumentExceptionHolder e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		} catch (Exception e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		}
	}

	/**
	 * The getLanguageService method returns a LanguageServiceInterface. The 
	 * LanguageServiceInterface can be used to submit SAS programming 
	 * statements to the SAS System.
	 * @param workspaceService
	 */
	@Override
	public LanguageServiceInterface getLanguageService(WorkspaceServiceInterface workspaceService) throws FactoryMinerException {
		try {
			LanguageServiceInterface languageService = workspaceService.getLanguageService(null);
			return languageService;
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		} catch (Exception e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);				
		} 
	}

	/**
	 * This methods assigns a LIBREF to a project folder. 
	 * @param workspaceService
	 * @param languageService
	 * @param projectName
	 * @param folderName Valid values are: Data Sources, Programs, or Scratch.
	 * @param librefName
	 */
	@Override
public void assignLibref(WorkspaceServiceInterface workspaceService, LanguageServiceInterface languageService, String projectName, String folderName, String librefName) throws FactoryMinerException {
		String path = settingService.getDefaultProjectPath();
		if (librefName == null || !SAS_LIBREF.matcher(librefName).matches()) {
			throw new FactoryMinerException("Invalid libref name: " + librefName);
		}
		List<String> sasCodeLines = new ArrayList<String>();
		
		sasCodeLines.add("filename _wb catalog 'sashelp.mdlfctry.fctry_libref.source';");
		sasCodeLines.add("%inc _wb;");
		sasCodeLines.add("filename _wb;");
		sasCodeLines.add("data _null_;");
		sasCodeLines.add("call symputx('_fmpath', " + toSASStringLiteral(path) + ", 'G');");
		sasCodeLines.add("call symputx('_fmname', " + toSASStringLiteral(projectName) + ", 'G');");
		sasCodeLines.add("call symputx('_fmfolder', " + toSASStringLiteral(folderName) + ", 'G');");
		sasCodeLines.add("run;");
		sasCodeLines.add(String.format(SASServiceImpl.LIBREF_ALLOCATE, librefName));
		sasCodeLines.add("%symdel _fmpath _fmname _fmfolder / nowarn;");

		submitSASCode(workspaceService, languageService, sasCodeLines, null, null, true);
	}
	
	@Override
	public DataServiceInterface getDataServiceInterface(WorkspaceServiceInterface workspaceService) throws FactoryMinerException {
		try {
			DataServiceInterface dataService = workspaceService.getDataService(null);
			return dataService;
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		} catch (Exception e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);					
		}
	}

	/**
	 * A DataConnectionServiceInterface represents an IOM session for data 
	 * access, created from the given data service. 
	 * @param dataService
	 */
	@Override
	public DataConnectionServiceInterface getDataConnectionServiceInterface(DataServiceInterface dataService) throws FactoryMinerException {
		try {
			DataConnectionServiceInterface dataConnectionService = dataService.createDataConnection(null);
			return dataConnectionService;
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		} catch (Exception e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		}
	}
	
	@Override
	public DataConnectionServiceInterface getDataConnectionServiceInterface(WorkspaceServiceInterface workspaceService) throws FactoryMinerException {
		try {
			DataConnectionServiceInterface dataConnectionService = workspaceService.getDataService(null).createDataConnection(null);
			return dataConnectionService;
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		} catch (Exception e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		}
	}

	@Override
	public ResultSetViewerInterface getResultSetViewerInterface(DataConnectionServiceInterface dataConnectionService, StringBuilder buffer) throws FactoryMinerException {
		try {
			ResultSetViewerInterface resultSetViewer = dataConnectionService.executeQuery(buffer.toString());
			return resultSetViewer;
		} catch (ResultSetViewingServiceExceptionHolder e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		}
	}

	/**
	 * <p>
	 * This method will write the <code>bytes</code> passed in to the location 
	 * <code>newPath</code> that is on the remote SAS server.
	 * </p>
	 * @param newPath A "path" on the SAS server of where to write the data to. 
	 * Example, /x/y/z/MyFile.bin.
	 * @param bytes The data to be written back as a file.
	 * @throws FactoryMinerException Indicates that an error has occurred during 
	 * the operation. Examine the underlying exception to determine the 
	 * specific cause of this exception.
	 */
	@Override
	public void writeFile(String newPath, byte[] bytes) throws FactoryMinerException {
		WorkspaceServiceInterface workspaceService = null;
		FileServiceInterface fileService = null;
		FilerefServiceInterface filerefService = null;
		BinaryStreamServiceInterface binaryStream = null;
		OutputStream outputStream = null;
		
		try {
			workspaceService = getWorkspaceService();
			fileService = workspaceService.getFileService();
			
			AssignFileref assignment = new AssignFileref();
			assignment.setExternalFile(newPath);
			filerefService = fileService.assignFileref(assignment);
			binaryStream = filerefService.openBinaryStream(StreamOpenModeType.WRITE);
			outputStream = new OutputStream(binaryStream);
			IOUtils.write(bytes, outputStream);
		} catch (IOException ioex) {
			logger.debug(ioex);
			throw new FactoryMinerException(ioex);
		} catch (GeneralServiceExceptionHolder ex) {
			logger.debug(ex);
			throw new FactoryMinerException(ex);
		} finally {
			/* There are potential exceptions for each call so wrap in a try catch */
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
				logger.fatal(e.getLocalizedMessage(), e);
			} 
			
			try {
				if(filerefService != null) {
					filerefService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
			
			try {
				if(fileService != null) {
					fileService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
			
			try {
				if(workspaceService != null) {
					workspaceService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}			
		}
	}
	
	@Override
	public void deleteFile(String path) throws FactoryMinerException {
		DeleteFile file = new DeleteFile();
		file.setPath(path);
		
		WorkspaceServiceInterface workspaceService = null;
		FileServiceInterface fileService = null;

		try {
			workspaceService = getWorkspaceService();			
			fileService = workspaceService.getFileService();
			fileService.deleteFile(file);			
		} catch (GeneralServiceExceptionHolder ex) {
			logger.debug(ex);
			throw new FactoryMinerException(ex);
		} finally {
			try {
				if(fileService != null) {
					fileService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
			
			try {
				if(workspaceService != null) {
					workspaceService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * <p>
	 * This method will update the <code>bytes</code> passed in to the location 
	 * <code>newPath</code> that is on the remote SAS server. The path must point 
	 * to an existing file on the SAS Server.
	 * </p>
	 * @param newPath A "path" on the SAS server of where to write the data to. 
	 * Example, /x/y/z/MyFile.bin.
	 * @param bytes The data to be written back as a file.
	 * @throws FactoryMinerException Indicates that an error has occurred during 
	 * the operation. Examine the underlying exception to determine the 
	 * specific cause of this exception.
	 */
	@Override
	public void updateFile(String newPath, byte[] bytes) throws FactoryMinerException {
		writeFile(newPath, bytes);
	}
	
	/**
	 * Gets filesize in bytes
	 * 
	 * @param path
	 * @return
	 * @throws FactoryMinerException
	 */
	@Override
	public long getFileSize(String path) throws FactoryMinerException {
		long length = 0;
		WorkspaceServiceInterface workspaceService = null;
		FileServiceInterface fileService = null;
		FilerefServiceInterface filerefService = null;
		

		try {
			workspaceService = getWorkspaceService();
			fileService = workspaceService.getFileService();
			filerefService = getFilerefServiceInterface(fileService, path);		
			double fileSize = filerefService.getFileInfo().getFilesize();
			length = Math.round(fileSize);
		} 
		catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		} 
		finally {
			/* There are potential exceptions for each call so wrap in a try catch */
			
			try {
				if(filerefService != null) {
					filerefService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
			
			try {
				if(fileService != null) {
					fileService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
			
			try {
				if(workspaceService != null) {
					workspaceService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.warn(e.getLocalizedMessage(), e);
			}			
		}
		
		return length;		
	}

	/**
	 * This method determines if a file exists on the SAS server.
	 * @param path The path to a file on the SAS server. Example, /x/y/z/MyFile.bin.
	 * @return true if the file exists; false otherwise.
	 * @throws FactoryMinerException Indicates that an error has occurred during 
	 * the operation. Examine the underlying exception to determine the 
	 * specific cause of this exception.
	 */
	@Override
	public boolean getFileExists(String path) throws FactoryMinerException {
		boolean fileExists = false;
		WorkspaceServiceInterface workspaceService = null;
		FileServiceInterface fileService = null;
		FilerefServiceInterface filerefService = null;
		
		try {
			workspaceService = getWorkspaceService();			
			fileService = workspaceService.getFileService();
			filerefService = getFilerefServiceInterface(fileService, path);			
			
			FileInfo fileInfo = filerefService.getFileInfo();
			FileInfo.Status fileInfoStatus = fileInfo.getStatus();
			fileExists = fileInfoStatus.getValue().equals(FileInfoStatusType.FILE_EXISTS);
		} catch (GeneralServiceExceptionHolder ex) {
			logger.debug(ex);
		} finally {
			/* There are potential exceptions for each of the following calls so wrap in a try catch */
			
			try {
				if(filerefService != null) {
					filerefService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
			
			try {
				if(fileService != null) {
					fileService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
			
			try {
				if(workspaceService != null) {
					workspaceService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}			
		}
		
		return fileExists;
	}

	/**
	 * <p>
	 * This method will "stream" the input file that is on the remote SAS server 
	 * to the output stream being passed in. A common usage is to stream a file 
	 * directly to the client making the WEB Service call.
	 * </p>
	 * @param primPath A "path" on the SAS server of where the file to read from is 
	 * located.  Example, /x/y/z/MyFile.bin.
	 * @param altPath An alternate path to use if the primary path is not 
	 * available. This value should be null if an alternate path is not available.
	 * @param oStream Any implementation of java.io.OutputStream in 
	 * which to write the file's contents to.
	 * @throws FactoryMinerException Indicates that an error has occurred during 
	 * the operation. Examine the underlying exception to determine the 
	 * specific cause of this exception.
	 */
	@Override
	public void streamFile(String primPath, String altPath, final java.io.OutputStream oStream) throws FactoryMinerException {
		WorkspaceServiceInterface workspaceService = null;
		FileServiceInterface fileService = null;
		FilerefServiceInterface filerefService = null;
		BinaryStreamServiceInterface binaryStream = null;
		InputStream inputStream = null;
		
		try {
			workspaceService = getWorkspaceService();
			fileService = workspaceService.getFileService();
			
			AssignFileref assignment = new AssignFileref();
			assignment.setExternalFile(primPath);
			filerefService = fileService.assignFileref(assignment);
			FileInfo fileInfo = filerefService.getFileInfo();
			FileInfo.Status fileInfoStatus = fileInfo.getStatus();
			
			if (fileInfoStatus.getValue().equals(FileInfoStatusType.FILE_EXISTS)) {
				binaryStream = filerefService.openBinaryStream(StreamOpenModeType.READ);
				inputStream = new InputStream(binaryStream);
				byte[] buffer = new byte[SASServiceImpl.BUFFER_SIZE];
				int bytesRead = -1;
				
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					oStream.write(buffer, 0, bytesRead);
				}
			} else {
				if (altPath == null) {
					logger.error(fileInfoStatus.getMessage());
					oStream.write(fileInfoStatus.getMessage().getBytes());
					throw new ResourceNotFoundException(fileInfoStatus.getMessage());
				} else {
					assignment.setExternalFile(altPath);
					filerefService = fileService.assignFileref(assignment);
					fileInfo = filerefService.getFileInfo();
					fileInfoStatus = fileInfo.getStatus();
					if (fileInfoStatus.getValue().equals(FileInfoStatusType.FILE_EXISTS)) {
						binaryStream = filerefService.openBinaryStream(StreamOpenModeType.READ);
						inputStream = new InputStream(binaryStream);
						byte[] buffer = new byte[SASServiceImpl.BUFFER_SIZE];
						int bytesRead = -1;
						
						while ((bytesRead = inputStream.read(buffer)) != -1) {
							oStream.write(buffer, 0, bytesRead);
						}
					} else {
						logger.error(fileInfoStatus.getMessage());
						oStream.write(fileInfoStatus.getMessage().getBytes());
						throw new ResourceNotFoundException(fileInfoStatus.getMessage());
					}
				}
			}
		} 
		catch (IOException e) {
			logger.error("Failed to read input stream", e);
			throw new FactoryMinerException(e);
		} catch (GeneralServiceExceptionHolder ex) {
			logger.debug(ex);
			throw new FactoryMinerException(ex);
		} finally {
			/* There are potential exceptions for each call so wrap in a try catch */
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				logger.fatal(e.getLocalizedMessage(), e);
			} 
			
			try {
				if(filerefService != null) {
					filerefService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
			
			try {
				if(fileService != null) {
					fileService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
			
			try {
				if(workspaceService != null) {
					workspaceService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}			
		}
	}

	/**
	 * <p>
	 * This method will "stream" the input file that is on the remote SAS server 
	 * to the output stream being passed in. A common usage is to stream a file 
	 * directly to the client making the WEB Service call.
	 * </p>
	 * @param path The "path" on the SAS server of the file to stream -- 
	 * /x/y/z/MyFile.bin.
	 * @param oStream Any implementation of java.io.OutputStream in 
	 * which to write the file's contents to.
	 * @throws FactoryMinerException Indicates that an error has occurred during 
	 * the operation. Examine the underlying exception to determine the 
	 * specific cause of this exception.
	 */
	@Override
	public void streamFile(String path, java.io.OutputStream oStream) throws FactoryMinerException {
		streamFile(path, null, oStream);
	}
	
	/**
	 * <p>
	 * This method will "stream" the input file passed in to the output stream 
	 * passed in using the zip entry name also passed in.  A common usage is to 
	 * stream a file as part of a larger zipped output stream directly
	 * to the client making the WEB Service call.
	 * </p>
	 * @param zipEntry The name to use for the name of the file in the zip file.
	 * @param filePath The "path" on the SAS server of the file to stream -- 
	 * /x/y/z/MyFile.bin.
	 * @param zipOutputStream The zipped output stream in which to write the 
	 * file's contents to.
	 * @param fileService A reference to FileService on the SAS server.  Services 
	 * should only be created when needed and thrown away 
	 * (<code>destroy()</code>th) when finished.  They are usually shared 
	 * between multiple methods so it is not uncommon to pass in the
	 * references.
	 * @throws FactoryMinerException Indicates that an error has occurred during 
	 * the operation. Examine the underlying exception to determine the 
	 * specific cause of this exception.
	 * @return <code>true</code> if the file was streamed to the output streamed 
	 * passed it.  <code>false</code> if the file does not exist and nothing was 
	 * streamed out.
	 */
	@Override
	public boolean streamZippedFile(String zipEntry, String filePath, ZipOutputStream zipOutputStream, FileServiceInterface fileService) throws FactoryMinerException {
		boolean fileStreamed = false;
		
		logger.trace("streamZippedFile: " + filePath);
		FilerefServiceInterface fileRefService = null;
		
		try {
			fileRefService = getFilerefServiceInterface(fileService, filePath);			

			FileInfo fileInfo = fileRefService.getInfo().getFileInfo();
			FileInfo.Status fileInfoStatus = fileInfo.getStatus(); 
			if (FileInfoStatusType.FILE_EXISTS.equals(fileInfoStatus.getValue())) {
				long zipEntryTimestamp = fileInfo.getModifiedTime().getTimeInMillis();
				streamFileRefToZippedOutput(fileRefService, zipEntry, zipEntryTimestamp, zipOutputStream);
				fileStreamed = true;
			}
		}
		catch (GeneralServiceExceptionHolder ex) {
			logger.debug(ex);
		}
		finally {
			try {
				if(fileRefService != null) {
					fileRefService.destroy();
				}
			}
			catch (GeneralServiceExceptionHolder e) {
				logger.fatal("Failed to destroy FileRefService for file.", e);
			}			
		}
		
		return fileStreamed;
	}
	
	/**
	 * <p>
	 * This method will "stream" the files in the input directory that is on the 
	 * remote SAS server to the output stream being passed in inside a zip file. 
	 * A common usage is to stream a files in a directory to a zip file and 
	 * culd be compressed  directly to the client making the WEB Service call.
	 * </p>
	 * @param directoryPath The "path" on the SAS server of the files to stream -- 
	 * /x/y/z/.
	 * @param oStream Any implementation of java.io.OutputStream in 
	 * which to write the file's contents to.
	 * @throws FactoryMinerException Indicates that an error has occurred during 
	 * the operation. Examine the underlying exception to determine the 
	 * specific cause of this exception.
	 */
	@Override
	public void streamZippedDirectory(String directoryPath, java.io.OutputStream oStream) throws FactoryMinerException {
		logger.trace("streamZippedDirectory: " + directoryPath);
		
		WorkspaceServiceInterface workspaceService = null;
		FileServiceInterface fileService = null;
		FilerefServiceInterface folderRefService = null;
		
		try {
			workspaceService = getWorkspaceService();			
			fileService = workspaceService.getFileService();
			folderRefService = getFilerefServiceInterface(fileService, directoryPath);			

			ListMembersOutputControlType listMembersOutputControl = new ListMembersOutputControlType();
			ListMembersResponse lmr = folderRefService.listMembers(listMembersOutputControl);
			List<FilerefMemberType> members = lmr.getMembers();
			
			ZipOutputStream zoStream = new ZipOutputStream(oStream);
			
			for (FilerefMemberType t : members) {
				String fileName = t.getName();
				
				if (!fileName.equals(".")  && !fileName.equals("..")) {
					FilerefServiceInterface fileRefService = null;
					try {
						fileRefService = getFilerefServiceInterface(fileService, (directoryPath + "/" + fileName));			
						streamFileRefToZippedOutput(fileRefService, fileName, t.getModtime().getTimeInMillis(), zoStream);
					}
					finally {
						try {
							if(fileRefService != null) {
								fileRefService.destroy();
							}
						}
						catch (GeneralServiceExceptionHolder e) {
							logger.fatal("Failed to destroy FileRefService for file.", e);
						}						
					}
				}
			}

			try {
				zoStream.finish();
			} 
			catch (IOException e) {
				logger.error("Failed to finish zipped output stream", e);
				throw new ResourceNotFoundException(e);
			}
		}
		catch (GeneralServiceExceptionHolder ex) {
			logger.debug(ex);
			throw new FactoryMinerException(ex);
		}
		finally {
			try {
				if(folderRefService != null) {
					folderRefService.destroy();
				}
			}
			catch (GeneralServiceExceptionHolder e) {
				logger.fatal("Failed to destroy FileRefService for folder.", e);
			}

			try {
				if(fileService != null) {
					fileService.destroy();
				}
			}
			catch (GeneralServiceExceptionHolder e) {
				logger.fatal("Failed to destroy FileService.", e);
			}
			
			try {
				if(workspaceService != null) {
					workspaceService.destroy();
				}
			}
			catch (GeneralServiceExceptionHolder e) {
				logger.fatal("Failed to destroy WorkspaceService.", e);
			}
		}
	}

	/**
	 * <p>
	 * This method will read the file the is on the remote SAS server located at 
	 * <code>path</code> and return its contents as a byte array. 
	 * </p>
	 * <p>
	 * This method works best when handling binary data. For text files 
	 * {@link #readTextFile(String)} returns the contents as lines of text.
	 * </p>
	 * @param path A "path" on the SAS server of where the file to read from is 
	 * located.  Example, /x/y/z/MyFile.bin.
	 * @throws FactoryMinerException Indicates that an error has occurred during 
	 * the operation. Examine the underlying exception to determine the 
	 * specific cause of this exception.
	 */
	@Override
	public byte[] readFile(String path) throws FactoryMinerException {
		WorkspaceServiceInterface workspaceService = null;
		FileServiceInterface filerefServiceservice = null;
		FilerefServiceInterface filerefService = null;
		BinaryStreamServiceInterface binaryStream = null;
		InputStream inputStream = null;
		byte[] bytes = null;
		
		try {
			workspaceService = getWorkspaceService();
			filerefServiceservice = workspaceService.getFileService();
			
			AssignFileref assignment = new AssignFileref();
			assignment.setExternalFile(path);
			filerefService = filerefServiceservice.assignFileref(assignment);
			binaryStream = filerefService.openBinaryStream(StreamOpenModeType.READ);
			inputStream = new InputStream(binaryStream);
			bytes = IOUtils.toByteArray(inputStream);
		} catch (IOException ioex) {
			logger.debug(ioex);
			throw new FactoryMinerException(ioex);
		} catch (GeneralServiceExceptionHolder ex) {
			logger.debug(ex);
		} finally {
			/* There are potential exceptions for each call so wrap in a try catch */
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}				
			
			try {
				if(filerefService != null) {
					filerefService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
			
			try {
				if(filerefServiceservice != null) {
					filerefServiceservice.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
			
			try {
				if(workspaceService != null) {
					workspaceService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}			
		}
		
		return bytes;
	}
	
	/**
	 * Reads all lines of a text file into a List of strings, requesting 1000 
	 * lines at a time.  The file is located on the SAS server at <code>path</code>.
	 * @param path A "path" on the SAS server of where the file to read from 
	 * is located. Example, /x/y/z/MyFile.bin.
	 * @return A List containing the lines of the text file.
	 * @throws FactoryMinerException Indicates that an error has occurred during 
	 * the operation. Examine the underlying exception to determine the 
	 * specific cause of this exception.
	 */
	@Override
	public List<String> readTextFile(String path) throws FactoryMinerException {
		WorkspaceServiceInterface workspaceService = null;
		FileServiceInterface filerefServiceservice = null;
		FilerefServiceInterface filerefService = null;
		TextStreamOpenMode textStreamOpenMode = new TextStreamOpenMode();
		TextStreamServiceInterface textStream = null;
		ReadLines readLines = new ReadLines();
		ReadLinesResponse readLinesResponse = new ReadLinesResponse();		
		List<String> rtnLines = new ArrayList<String>();
		
		try {
			workspaceService = getWorkspaceService();
			filerefServiceservice = workspaceService.getFileService();
			
			AssignFileref assignment = new AssignFileref();
			assignment.setExternalFile(path);
			filerefService = filerefServiceservice.assignFileref(assignment);
			textStreamOpenMode.setOpenMode(StreamOpenModeType.READ);
			
			textStream = filerefService.openTextStream(textStreamOpenMode);
			readLines.setNumLinesRequested(1000);
			readLinesResponse = textStream.readLines(readLines);				
			while((readLinesResponse.getTextLines() != null) && (readLinesResponse.getTextLines().getItem().size() > 0)) {
				rtnLines.addAll(readLinesResponse.getTextLines().getItem());
				readLinesResponse = textStream.readLines(readLines);				
			}
		} 
		catch (GeneralServiceExceptionHolder ex) {
			logger.debug(ex);
			throw new FactoryMinerException(ex);
		}
		catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder ex) {
			logger.debug(ex);
			throw new FactoryMinerException(ex);
		}
		finally {
			try {
				if (textStream != null) {
					textStream.destroy();
				}
			}
			catch (Exception e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}				
			
			try {
				if(filerefService != null) {
					filerefService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
			
			try {
				if(filerefServiceservice != null) {
					filerefServiceservice.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
			
			try {
				if(workspaceService != null) {
					workspaceService.destroy();
				}
			}  catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}			
		}
		
		return rtnLines;
	}

	/**
	 * This method obtains a connection with workspace server by calling the 
	 * getWorkspaceService() method. It then calls the getLanguageService() 
	 * method to obtain a LanguageServiceInterface that is used to submit SAS 
	 * programming statements to the workspace server.
	 * 
	 * @param sasCodeLines Code as a series of lines to be submitted
	 */
	@Override
	public void submitSASCode(List<String> sasCodeLines) throws FactoryMinerException {
		WorkspaceServiceInterface workspaceService = null;
		LanguageServiceInterface languageService = null;
		
		try {
			workspaceService = getWorkspaceService();			
			languageService = getLanguageService(workspaceService);
			submitSASCode(workspaceService, languageService, sasCodeLines, null, null, true);
		} 
		finally {
			try {
				if (languageService != null) {
					languageService.destroy();
				}
			} catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}			
			
			try {
				if (workspaceService != null) {
					workspaceService.destroy();
				}
			} catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}				
		}		
	}

    @Override
    public void submitSASCode(WorkspaceServiceInterface workspaceService, LanguageServiceInterface languageService, List<String> sasCodeLines) throws FactoryMinerException {
        submitSASCode(workspaceService, languageService, sasCodeLines, null, null, true);
    }

	/**
	 * Submits SAS code to the Workspace Server on the SAS Server and called the 
	 * Overloaded version of this method.
	 * 
	 * @param workspaceService
	 * @param sasCodeLines
	 * @param macros
	 * @param variables
	 * @return
	 * @throws FactoryMinerException
	 */
	@Override
	public List<NameValuePair> submitSASCode(WorkspaceServiceInterface workspaceService, List<String> sasCodeLines, List<NameValuePair> macros, List<String> variables, boolean checkForErrors) throws FactoryMinerException {
	    return submitSASCode(workspaceService, getLanguageService(workspaceService), sasCodeLines, macros, variables, checkForErrors);
	}

	/**
	 * Submits SAS code through a Language Service to the Workspace Server on 
	 * the SAS Server.  Before submitting the code to the SAS Server, the 
	 * following steps occur:
	 * <ol>
	 *   <li>Passed in macro variable name/value pairs are added to the code.</li>
	 *   <li>SYSCC, SYSRC, SYSMSG, and DMWBEXCEPTIONSTRING are reset by %let 
	 * statements placed at the beginning of the user's code.</li>
	 *   <li>SYSCC, SYSRC, SYSMSG, DMWBEXCEPTIONSTRING and SYSERR are appended 
	 * to the list of variables the user has passed in.</li>
	 * </ol>
	 * After submission SYSCC, SYSRC, SYSMSG, DMWBEXCEPTIONSTRING, SYSERR and 
	 * any user specified macro variables will have return-values which are 
	 * available in a list of NameValuePair objects.
	 * @param workspaceService
	 * @param sasCodeLines
	 * @param macros, can be null
	 * @param variables, can be null
	 * @return
	 * @throws FactoryMinerException
	 */
	@Override
	public List<NameValuePair> submitSASCode(WorkspaceServiceInterface workspaceService, LanguageServiceInterface languageService, List<String> sasCodeLines, List<NameValuePair> macros, List<String> variables, boolean checkForErrors) throws FactoryMinerException {
		List<NameValuePair> returnVariables = null;
		SubmitLinesType allLines = new SubmitLinesType();
		allLines.getSourceLine().add(";");
		
		if (macros == null) {
			macros = new ArrayList<NameValuePair>();
		}
		
		/* Macros that need to be “reset” */
		macros.add(new NameValuePair("SYSCC", "0"));
		macros.add(new NameValuePair("SYSRC", "0"));
		macros.add(new NameValuePair("SYSMSG", ""));
		macros.add(new NameValuePair("DMWBEXCEPTIONSTRING", ""));
		allLines.getSourceLine().addAll(generateMacroVariableStatements(macros));
		
		SubmitLinesType submitLines = new SubmitLinesType();
		submitLines.setSourceLine(sasCodeLines);
		allLines.getSourceLine().addAll(submitLines.getSourceLine());
		
		if (SASServiceImpl.logger.isDebugEnabled()) {
			SASServiceImpl.logger.debug("***** Submitting the following SAS Code *****");
			for (String line : allLines.getSourceLine()) {
				SASServiceImpl.logger.debug(line);
			}
			SASServiceImpl.logger.debug("***** End SAS Code *****");
		}
		
		try {
			languageService.submitLines(allLines);
			WSLogHelper.printLog(languageService, SASServiceImpl.logger, Level.DEBUG);
			SASServiceImpl.logger.debug("SAS Code submit completed!!");
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);					
		} catch (Exception e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);					
		}
		
		if (variables == null) { 
			variables = new ArrayList<String>();
		}
		
		variables.add("SYSCC");
		variables.add("SYSRC");
		variables.add("SYSMSG");
		variables.add("DMWBEXCEPTIONSTRING");
		variables.add("SYSERR");
		returnVariables = symget(workspaceService, variables);
		
		if (checkForErrors)
		{
			checkDMWBException(returnVariables);
		}
		
		return returnVariables;
	}

	/**
	 * This method opens a new workspace session and language service, submits 
	 * the <code>libnameStmt</code> if given, runs the <code>selectStmt</code> 
	 * and passes the resulting Result Set to: 
	 * <pre>obs = processor.processResultSet(resultSet);</pre>
	 * The services are released when finished.
	 * @param libnameStmt If non-null, any SQL LIBNAME statement, example:
     *  <pre>
     *  "libname CTRYREF \"/u/\" & sysget('USER') & \"/data/mdl/iweighting_sknn/\";";
     *  </pre>
	 * The directory path should exist and a library name reference.
	 * @param selectStmt SQL statement to query the SAS source data.
	 * @param processor A DataProcessorInterface implementation that will 
	 *     perform the processing for the query results.  
	 * @throws FactoryMinerException Indicates that an error has occurred during 
	 * the operation. Examine the underlying exception to determine the 
	 * specific cause of this exception.
	 */
	@Override
	public void doProcessResultSet(String libnameStmt, String selectStmt, DataProcessorInterface processor) throws FactoryMinerException {		
		WorkspaceServiceInterface workspaceService = null;
		LanguageServiceInterface languageService = null;
		
		try {
			workspaceService = getWorkspaceService();			
			languageService = getLanguageService(workspaceService);		
			doProcessResultSet(workspaceService, languageService, libnameStmt, selectStmt, processor);
		} 		
		finally {
			try {
				if (languageService != null) {
					languageService.destroy();
				}
			} catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}
			
			try {
				if (workspaceService != null) {
					workspaceService.destroy();
				}
			} catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			}				
		}
	}
	
	/**
	 * This method submits the <code>libnameStmt</code> if given, opens a data 
	 * connection on the workspace, runs the <code>selectStmt</code> and passes 
	 * the resulting Result Set to: 
	 * <pre>obs = processor.processResultSet(resultSet);</pre>
	 * The data connection is destroyed when finished.
	 * @param workspaceService The WorkspaceServiceInterface to use to 
	 * execute the SAS code.
	 * @param languageService The LanguageServiceInterface used to submit 
	 * the SAS code.
	 * @param libnameStmt If non-null, any SQL LIBNAME statement, example:
     *  <pre>
     *  "libname CTRYREF \"/u/\" & sysget('USER') & \"/data/mdl/iweighting_sknn/\";";
     *  </pre>
	 * The directory path should exist and a library name reference.
	 * @param selectStmt SQL statement to query the SAS source data.
	 * @param processor A DataProcessorInterface implementation that will 
	 *     perform the processing for the query results.  
	 * @throws FactoryMinerException Indicates that an error has occurred during 
	 * the operation. Examine the underlying exception to determine the 
	 * specific cause of this exception.
	 */
	@Override
	public void doProcessResultSet(WorkspaceServiceInterface workspaceService, LanguageServiceInterface languageService, String libnameStmt, String selectStmt, DataProcessorInterface processor) throws FactoryMinerException {
		StringBuilder buffer = new StringBuilder();
		buffer.append(selectStmt);
		DataConnectionServiceInterface dataConnectionService = null;
		ResultSetViewerInterface resultSetViewer = null;
		ResultSet resultSet = null;
		int obs = 0;
	
		try {
			List<String> sasCodeLines = new ArrayList<String>();
			sasCodeLines.add("options validvarname=ANY;");
			
			if (libnameStmt != null) {
				sasCodeLines.add(libnameStmt);
			}
	
			submitSASCode(workspaceService, languageService, sasCodeLines);
			dataConnectionService = getDataConnectionServiceInterface(workspaceService);
			
			logger.debug("Calling SAS SQL: " + buffer.toString());
			resultSetViewer = getResultSetViewerInterface(dataConnectionService, buffer);
			resultSet = new RSVResultSetImpl(resultSetViewer);
			
			if(logger.isDebugEnabled()) {
			    ResultSetMetaData rsMetadata = resultSet.getMetaData();
			    logger.debug("Number of columns: " + rsMetadata.getColumnCount());
			}
			
			obs = processor.processResultSet(resultSet);
		} 
		catch (SQLException e) {
			logger.fatal(e.getLocalizedMessage(), e);
			throw new FactoryMinerException(e);
		} finally {
			try {
				if (dataConnectionService != null) {
					dataConnectionService.destroy();
				}
			} catch (ResultSetViewingServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
			} catch (ObjectDoesntExistException e) {
				logger.debug("Error closing dataConnectionService"); 
				logger.error(e.getLocalizedMessage());
			} catch( Throwable t ) {
				logger.fatal(t.getLocalizedMessage(), t);
			}
			
			logger.debug("Total rows: " + obs);
		}	
	}

	/**
	 * Releases common services used during the app execution.
	 * 
	 * @param workspaceService
	 * @param languageService
	 */
	@Override
	public void releaseServices(WorkspaceServiceInterface workspaceService, LanguageServiceInterface languageService) {
		try {
			if (languageService != null) {
				languageService.destroy();
			}
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e.getLocalizedMessage(), e);
		}	
		
		try {
			if (workspaceService != null) {
				workspaceService.destroy();
			}
		} catch (GeneralServiceExceptionHolder e) {
			logger.fatal(e.getLocalizedMessage(), e);
		}	
	}
	
	/**
	 * Clones the current user session.
	 * @return the TGT used for cloning, or null if the session was not cloned
	 */
	@Override
	public String cloneSession() {
		String cloneTGT = null;
		
		if(cloneService != null) {
			try {
				cloneTGT = cloneService.cloneCurrentSession();
			}
			catch(Exception ex) {
				logger.debug("cloneService.cloneCurrentSession() failed");
				logger.debug(ex);		
			}
		}
		else {
			logger.debug("cloneService autowire failed.");		
		}
		
		if(cloneTGT != null) {
			logger.debug("CAS session successfully cloned.");
		}
		else {
			logger.debug("CAS session was not cloned.");
		}
		
		return cloneTGT;
	}

	@Override
	public void addLoadCatalog(List<String> sasCodeLines) {
					
		sasCodeLines.add("filename _wb catalog 'sashelp.mdlfctry.loadmacros.source';");
		sasCodeLines.add("%inc _wb;");
		sasCodeLines.add("filename _wb;");
		
	}

	/**
	 * Declares macro variables by generating a %let statement for each of the 
	 * passed in NameValuePair objects and submitting the code to the server.
	 * 
	 * @param workspaceService
	 * @param macroVariables
	 * @throws FactoryMinerException
	 */
	@Override
	public void symput(WorkspaceServiceInterface workspaceService, List<NameValuePair> macroVariables) throws FactoryMinerException {
		if ((macroVariables != null) && (macroVariables.size() > 0)) {
			List<String> lines = generateMacroVariableStatements(macroVariables);
			submitSASCode(workspaceService, lines, null, null, true);
		}
	}

    /**
     * Returns the value of the macro with the given name, ignoring case, or 
     * null if it is not in the list.
     * 
     * @param macroName
     * @param macros
     * @return
     */
    @Override
    public String getMacroVariable(String macroName, List<NameValuePair> macros) {
        for(NameValuePair macro : macros) {
            if(macro.name.equalsIgnoreCase(macroName)) {
                return macro.value;
            }
        }
        
        return null;
    }

	/**
	 * The SYMGET SAS function allows you to obtain the value of macroVariables 
	 * that exist in the SAS Workspace process. The results are returned as a 
	 * new list of NameValuePair objects.
	 * 
	 * @param workspaceService
	 * @param variables
	 * @throws FactoryMinerException
	 */
	@Override
	public List<NameValuePair> symget(WorkspaceServiceInterface workspaceService, List<String> variables) throws FactoryMinerException {
		DataServiceInterface dataService = null;
		List<NameValuePair> macroVariables = new ArrayList<NameValuePair>();
		
		if ((variables != null) && (variables.size() > 0)) {
			try {
				dataService = workspaceService.getDataService(null);
				
				ArrayOfStringsType variableList = new ArrayOfStringsType();
				variableList.setItem(variables);
				GetOutputVariables getOutputVariables = new GetOutputVariables();
				getOutputVariables.setOutputVariableNames(variableList);
				GetOutputVariablesResponse response = dataService.getOutputVariables(getOutputVariables);
				TableOfStringsType values = response.getValues();
				List<RowOfStringsType> rows = values.getRows();
				
				for (RowOfStringsType row : rows) {
					List<String> cells = row.getCells();
					macroVariables.add(new NameValuePair(cells.get(0), cells.get(1)));
				}
			} catch (GeneralServiceExceptionHolder e) {
				logger.fatal(e.getLocalizedMessage(), e);
				throw new FactoryMinerException(e);
			} catch (Exception e) {
				logger.fatal(e.getLocalizedMessage(), e);
				throw new FactoryMinerException(e);				
			} finally {
				if( dataService != null) {
					try {
						dataService.destroy();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		
		return macroVariables;
	}

	/**
	 * Checks to see if a DMWB error occurred during the execution of this call.  
	 * If so, it looks up the error message via a .properties file and throws a 
	 * FactoryMinerException to pass the error to the UI to display it to the 
	 * user.
	 * @param macros List of NameValuePair objects that contain values of select  
	 * server-side macro variables 
	 * @throws FactoryMinerException Any error message relating to SAS Server 
	 * processing is thrown as a FactoryMinerException
	 */
	private void checkDMWBException(List<NameValuePair> macros) throws FactoryMinerException {
		if (macros != null) {
			String sysccStr = getMacroVariable("SYSCC", macros);
			String sysrcStr = getMacroVariable("SYSRC", macros);
			String dmwbExceptionString = getMacroVariable("DMWBEXCEPTIONSTRING", macros);
			String sysmsg = getMacroVariable("SYSMSG", macros);
			
			logger.debug("SYSCC: " + sysccStr + ", SYSRC: " + sysrcStr + ", DMWBEXCEPTIONSTRING: '" + dmwbExceptionString + "'" + " , SYSMSG: '" + sysmsg + "'");

			Integer syscc = null;
			
			try {
				syscc = Integer.valueOf(sysccStr);
			}
			catch (NumberFormatException e) {
				syscc = null;
			}
		
			if (((syscc == null) || (syscc > 4)) && ((dmwbExceptionString == null) || dmwbExceptionString.trim().isEmpty())) {
				dmwbExceptionString = "dmwb.server.error.genericrunerror.txt";
			}
			
			if ((dmwbExceptionString != null) && !dmwbExceptionString.trim().isEmpty()) {
				boolean doubleColon = dmwbExceptionString.contains("::");
				
				String[] strings = doubleColon ? dmwbExceptionString.split("::") : dmwbExceptionString.split(":");
				String key = strings[0];
				String msg = RB.getString(key, BaseController.getClientsLocale());
				/* The exception string is the key from the resource bundle and parameters for message formatter */
				if (strings.length == 2) {
					msg = MessageFormat.format(msg, strings[1]);
				} else  if (strings.length == 3) {
					msg = MessageFormat.format(msg, strings[1], strings[2]);
				} else  if (strings.length == 4) {
					msg = MessageFormat.format(msg, strings[1], strings[2], strings[3]);
				} else  if (strings.length == 5) {
					msg = MessageFormat.format(msg, strings[1], strings[2], strings[3], strings[4]);
				} 
				
				logger.error("SYSCC: " + sysccStr + ", SYSRC: " + sysrcStr + ", DMWBEXCEPTIONSTRING: '" + dmwbExceptionString + "'" + " , SYSMSG: '" + sysmsg + "'");
				logger.error(msg);
				throw new FactoryMinerException(msg);
			}
		}
	}
	
	/**
	 * Returns the value as a single-quoted SAS string literal.
	 */
	private static String toSASStringLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * Helper method to generate SAS statements to create macro variables.
	 * 
	 * @param macroVariables
	 * @return
	 */
	private List<String> generateMacroVariableStatements(List<NameValuePair> macroVariables) {
		List<String> lines = new ArrayList<String>(32);

		for (NameValuePair variable : macroVariables) {
			lines.add("%let " + variable.name + "=" + variable.value + ";");
		}
		
		return lines;
	}
	
	/**
	 * Helper that assigns a fileref to the external file at the given path.
	 * 
	 * @param fileService
	 * @param externalFilePath
	 * @return
	 * @throws GeneralServiceExceptionHolder 
	 */
	private FilerefServiceInterface getFilerefServiceInterface(FileServiceInterface fileService, String externalFilePath) throws GeneralServiceExceptionHolder {
		logger.trace("path: " + externalFilePath);
		
		AssignFileref assignFileref = new AssignFileref();
		assignFileref.setExternalFile(externalFilePath); 
		
		return fileService.assignFileref(assignFileref);
	}
	
	/**
	 * Streams a FilerefService file to a zipped output stream
	 *  
	 * @param fileRefService
	 * @param zipEntryName
	 * @param zipEntryTimestamp
	 * @param zoStream
	 */
	private void streamFileRefToZippedOutput(FilerefServiceInterface fileRefService, String zipEntryName, long zipEntryTimestamp, ZipOutputStream zoStream) throws FactoryMinerException {
		byte[] buffer = new byte[BUFFER_SIZE];
		ZipEntry ze = new ZipEntry(zipEntryName);
		ze.setTime(zipEntryTimestamp);
		
		try {
			zoStream.putNextEntry(ze);
			BinaryStreamServiceInterface binaryStream = fileRefService.openBinaryStream(StreamOpenModeType.READ);
			InputStream inputStream = new InputStream(binaryStream); 
			
			try {
				int bytesRead = -1;
				
				try {
					bytesRead = inputStream.read(buffer);
					
					while (bytesRead > -1) {
						try {
							zoStream.write(buffer, 0, bytesRead);
							
							try {
								bytesRead = inputStream.read(buffer);
							}
							catch (IOException e) {
								logger.error("Failed to read input stream", e);
								bytesRead = -1;
							}
						}
						catch (ZipException zex) {
							logger.error("Failed to write to zipped output stream", zex);
							bytesRead = -1;
						}
						catch (IOException e) {
							logger.error("Failed to write to zipped output stream", e);
							bytesRead = -1;
						}
					}

					try {
						zoStream.closeEntry();
					} 
					catch (IOException e) {
						logger.error("Failed to close entry:[" + ze + "] in zipped output stream", e);
					}
				}
				catch (IOException e) {
					logger.error("Failed to read input stream", e);
					bytesRead = -1;
				}
			}
			finally {
				try {
					inputStream.close();
				}
				catch (IOException e) {
					logger.error("Failed to close input stream", e);
				}
			}
		}
		catch (GeneralServiceExceptionHolder ex) {
			logger.debug(ex);
			throw new FactoryMinerException(ex);
		}
		catch (IOException e) {
			logger.error("Failed to create new entry:[" + ze + "] in zipped output stream", e);
		}
	}
}
