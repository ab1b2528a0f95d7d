/*
 * Metadata transfer object for a library, filled from either of two library interfaces with
 * libref, generated libref statement and engine, and holding options, a path and a name-keyed
 * table map set afterwards.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.MMLibraryInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibraryDTO extends MetadataDTO {
	
	private static final long serialVersionUID = 310L;
	
	private String engine;
	private String libStmt;
	private String libRef;
	private String options;
	private String path;
	private Map<String, TableDTO> tables;
	
	/**
	 * Unlike the other constructor, this one does not pass the library to MetadataDTO, so the
	 * no-argument MetadataDTO constructor runs and only the name is set, from library.toString().
	 */
	public LibraryDTO(MMLibraryInterface library) throws ServiceException, RemoteException {
		this.libRef = library.getLibref();
		this.libStmt = library.generateLibref();
		this.engine = library.getEngine();
		this.setName(library.toString());
	}
	
	public LibraryDTO(SASLibraryInterface library) throws ServiceException, RemoteException {
		super(library);
		this.libRef = library.getLibref();
		this.libStmt = library.generateLibref();
		this.engine = library.getEngine();
	}
	
	public String getEngine() { return engine; }
	public void setEngine(String engine) { this.engine = engine; }
	
	public String getLibStmt() { return libStmt; }
	public void setLibStmt(String libStmt) { this.libStmt = libStmt; }
	
	public String getLibRef() { return libRef; }
	public void setLibRef(String libRef) { this.libRef = libRef; }
	
	public String getOptions() { return options; }
	public void setOptions(String options) { this.options = options; }
	
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	
	public Map<String, TableDTO> getTables() { return tables; }
	public void setTables(Map<String, TableDTO> tables) { this.tables = tables; }
	
	/**
	 * Rebuilds the map from the list keyed by table name; two tables with the same name keep only
	 * the later one, and the previous map is replaced, not merged.
	 */
	public void setTables(List<TableDTO> tables) { 
		this.tables = new HashMap<String, TableDTO>();
		for (TableDTO dto : tables) {
			this.tables.put(dto.getName(), dto);
		}
	}
}
