/*
 * Describes one table in a local file library, identified by a data source string. The constructor
 * builds the library from that string, and getName takes the table name from it. Column metadata
 * is read by opening a workspace, submitting a library statement and running an empty SQL query
 * through the injected RemoteModelManagementImpl. The configuration, workspace factory and model
 * management object must be set through setters before getColumns or getLibrefStatement is used.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.LocalFileLibrary;
import com.ralnoro.analytics.modelmanager.metadata.MMLibraryInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.util.ArrayList;
import java.util.List;

/*
 * This class is only for local physical table.
 */
public class LocalPhysicalTable implements
		MMPhysicalTableInterface {

	private MMLibraryInterface library;
	private String dataSource;
	private String librefStatement;
	private RemoteModelManagementImpl remoteModelManagement;
	private Configuration configuration;
    private WorkspaceFactoryServiceInterface workSpaceFactoryService;
		
	public LocalPhysicalTable(String dataSource) {
		this.dataSource = dataSource;
		library = new LocalFileLibrary(dataSource);
	}
	
	public String getPath() {		
		return "";
	}

	/*
	 * This implementation is for local temporary table.
	 */
	public List<ColumnDTO> getColumns() {
		try {
			String libStatement = librefStatement;
			// A null or empty statement falls back to the repository startup code. If that is also
			// null, an empty line is submitted.
			if(libStatement == null || libStatement.equals("")) {
				libStatement = getRemoteModelManagement().getRepository().getStartupCode();
			}
			
			WorkspaceServiceInterface workspace = workSpaceFactoryService
					.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
			LanguageServiceInterface languageService = workspace.getLanguageService(null);			
			SubmitType code = new SubmitType();
			code.setSourceLine(libStatement==null ? "" : libStatement);
			languageService.submit(code);
			
			// The condition 1=0 returns no rows, so only the table's column metadata is read.
			SgDataModel dataModel = remoteModelManagement.createResultsSetDataBySql(
					0,
					"select * from "+library.getLibref()+"."+getName()+" where 1=0",
					workspace);
			List<ColumnDTO> columns = new ArrayList<ColumnDTO>();
			for (int i = 0; i < dataModel.getNumVars(); i++) {
				ColumnDTO column = new ColumnDTO();
				column.setName(dataModel.getVarName(i));
				String type = dataModel.getVarType(i);
				// The two known type texts become N and C. Any other text is stored unchanged.
				if("Numeric Variable".equals(type)) {
					type = "N";
				}
				else if("Charater Variable".equals(type)) {
					type = "C";
				}
				column.setSasColumnType(type);
				column.setLabel(dataModel.getVarLabel(i));
				column.setFormat(dataModel.getVarFormat(i).toString());
				column.setDescription("");
				column.setSasColumnLen(8);//Column length is fixed at 8
				columns.add(column);
			}
			
			return columns;
		} catch(Exception e) {
			// Any failure, checked or not, is rethrown as a RuntimeException.
			throw new RuntimeException(e);
		}
	}

	@Override
	public MMLibraryInterface getLibrary() {
		return library;
	}

	@Override
	public String getName() {
		// Takes the text before ":sas-library" and drops everything up to and including the first
		// dot. For "LIB.CARS:sas-library" the dot is at index 3, which gives "CARS". Without
		// ":sas-library", indexOf yields -1 and substring throws.
		String temp = dataSource.substring(0, dataSource.indexOf(":sas-library"));
		return temp.substring(dataSource.indexOf(".")+1);
	}
	
	//To get libname
	public String getLibraryName() {
		return library.getName();
	}

	//To get libref
	public String getLibref() {
		return library.getLibref();
	}
	
	public String getDataSource() {
		return dataSource;
	}

	@Override
	public String getLibrefDotTable() {
		// Joins the library's libref and getName with a dot.
		return new StringBuilder(getLibref()).append(".").append(getName()).toString();
	}

	//Returns the repository startup code.
	public String getLibrefStatement() {
		try {
			// Always reads the repository startup code. The value stored by setLibrefStatement is
			// used only by getColumns.
			return remoteModelManagement.getRepository().getStartupCode();
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public void setLibrefStatement(String librefStatement) {
		this.librefStatement = librefStatement;
	}
	
	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}
	
	public void setRemoteModelManagement (RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}
	
	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public WorkspaceFactoryServiceInterface getWorkSpaceFactoryService() {
		return workSpaceFactoryService;
	}

	public void setWorkSpaceFactoryService(
			WorkspaceFactoryServiceInterface workSpaceFactoryService) {
		this.workSpaceFactoryService = workSpaceFactoryService;
	}

	public String getSbipPath() {
		
		return "";
	}

	public String getReposId() {
		
		return "";
	}

	
}
