package com.ralnoro.analytics.tminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.textimport.RB2;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.MakeDirectory;
import com.ralnoro.svcs.workspace.client.types.MakeDirectoryResponse;

import java.io.File;
import java.util.Map;

/**
 * The <code type="experimental">TextImportPropertySheetListener</code>
 * listens to property change events of the Text Import node property sheet,
 * creates the default destination directory of the node and keeps the
 * dependent properties enabled or disabled accordingly.
 */
public class TextImportPropertySheetListener implements PropertySheetListener{
	/**
	 * PropertySheetModel reference 
	*/
	protected PropertySheetModel psModel;
	protected Object[] values;
	private static final String[]  DEAFULT_PROPERTIES		= {			
			"destdir","url","folders" 
	};
	private MiningWorkspace ws;	
	private MiningProject mProject;
	private String serverSeparator;
	String workspaceID;
	String nodeId ;
		
	/**
	 * Creates the listener, creates the default destination directory and
	 * applies the already set property values.
	 * @param propertySheetModel
	 */
	public TextImportPropertySheetListener(PropertySheetModel propertySheetModel){
			psModel	= propertySheetModel;
			// This flag chooses between creating the folder on the local file system and creating
			// it through the remote workspace file service.
			boolean isScaleDown = Main.WIP_SCALEDOWN;
			Map properties 				= psModel.getProperties();
			ws					= WorkspaceAction.getWorkspace();
			mProject			= Main.getActiveProject();
			String FILE_SEPARATOR		= System.getProperty("file.separator");
			serverSeparator = mProject.getSeparator();
			// If the project reports no separator, the client's own separator is used for the
			// server paths.
			if(serverSeparator == null || serverSeparator.trim().equals("")){
				serverSeparator			= FILE_SEPARATOR;
			}
		
			
			workspaceID					= ws.getId();			
			// NODEID must be present, because both path builders name the node's folder after it.
			nodeId	= properties.get("NODEID").toString();
			// The default folder is created before stored values are replayed. The returned path
			// is not kept here. A failure only yields "" from the path builder.
			if(isScaleDown){
				findLocalPath();
			}else{
				findServerPath();
			}
			// fire propertyUpdated in for loop
			int propLength				= DEAFULT_PROPERTIES.length;
			values = new Object[propLength];
			if(properties != null ){
				String propertyName = null;
				for(int i=0;i<propLength;i++) {
					propertyName = DEAFULT_PROPERTIES[i];				
					if(properties.containsKey(propertyName))
					{
						values[i] = properties.get(propertyName).toString();
					}
					if(values[i] != null){ 				
						propertyUpdated(propertyName,values[i]); // fire the update event for the existing (already set) property values from the project file	
					}
				}
			}
	}
		
	 /* 
	  * Applies the relationship between the changed property and its dependent
	  * properties, such as enabling or disabling them. The url options are only
	  * available on Windows servers.
	  */
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue){
		String value = propertyValue.toString();
		// When the server is not Windows, url is disabled on every call, whatever property
		// changed. Replaying any stored value therefore disables it as well.
		String osType = mProject.getProjectPath().getOsType();
		if(!osType.equalsIgnoreCase("WIN")){
			psModel.setPropertyEnable("url",false);
		}
		if(propertyName.equals("url")){
			// The url options become usable only for a non-blank url on a Windows server.
			if(!value.trim().equals("") && osType.equalsIgnoreCase("WIN")){
				psModel.setPropertyEnable("norestrict",true);
				psModel.setPropertyEnable("depth",true);
				psModel.setPropertyEnable("username",true);
				psModel.setPropertyEnable("pw",true);
			}else{
				psModel.setPropertyEnable("norestrict",false);
				psModel.setPropertyEnable("depth",false);
				psModel.setPropertyEnable("username",false);
				psModel.setPropertyEnable("pw",false);
			}
		}else{
			// url itself is never written back to the model. Every other property is stored as its
			// string form.
			psModel.setPropertyValue(propertyName,value);
		}
	}	
	

	/**
	 * Builds <project path>/Workspaces/<workspace id>/<node id>/ with the server separator. The
	 * remote file service then makes the default folder there. Example: "/proj" with "/" and ids
	 * "EMWS1" and "Text" gives "/proj/Workspaces/EMWS1/Text/".
	 */
	public String findServerPath(){
		String newFolder = "";
		WorkspaceServiceInterface _workspace	= null;		
		try{
			MiningProject _project	= Main.getActiveProject();
			String projectPath		= _project.getPath();
			String workspacePath	= projectPath + serverSeparator + "Workspaces";
			String workspaceIDPath	= workspacePath + serverSeparator + ws.getId();
			String nodePath		= workspaceIDPath + serverSeparator + nodeId ;
			
			newFolder = nodePath + serverSeparator ;
			String newName = RB2.getString("properties.textimport.destdirdefault.txt"); 
			String serverName		= ws.getProject().getProjectPath().getWorkspaceName();
			_workspace = Main.em.getRFSFileSystemAdaptor(serverName);
			MakeDirectory mkdirParms = new MakeDirectory();
			mkdirParms.setDirectoryName(newName);
			mkdirParms.setParentDirectory(newFolder);				
			MakeDirectoryResponse mkdirResp = _workspace.getFileService().makeDirectory(mkdirParms);
			// The result is the full path reported by the service, not the locally built one.
			newFolder = mkdirResp.getFullPath();
		}catch(Throwable t){
	    	/* 
	    	 * Handle exceptions through Exception Handler
	    	 */
			ExceptionHandler.handle(t);
	    	newFolder = "";
		}finally{
			// The connection is released whether or not the folder was made. A failure to release
			// is reported but does not change the returned path.
			if( _workspace != null ){
				try{
					_workspace.destroy(); // Destroy the existing connection to workspace
				}catch(Exception e){					
					ExceptionHandler.handle(e);
				}
			}
		}		
		return newFolder; 
	}
	
	/**
	 * Builds <server path>/<project name>/Workspaces/<workspace id>/<node id>/<default name>.
	 * File.mkdir creates only the last level, so the parent folders must already exist. The method
	 * returns "" when the folder already exists or cannot be made.
	 */
	public String findLocalPath(){
		String serverPath =	mProject.getProjectPath().getServerPath();
		String projectName = mProject.getProjectPath().getName();
		String serverDir = serverPath + serverSeparator + projectName + serverSeparator+"Workspaces";
		serverDir += serverSeparator + ws.getId() ;
		serverDir += serverSeparator + nodeId ;
		String newFolder = serverDir + serverSeparator + RB2.getString("properties.textimport.destdirdefault.txt"); 
		File f=	new File(newFolder);
		boolean success = f.mkdir();
		if(success){
			return newFolder;				
		}			
		return "";
	}
 
}
