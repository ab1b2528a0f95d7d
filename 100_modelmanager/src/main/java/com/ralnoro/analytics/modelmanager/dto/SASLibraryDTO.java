/*
 * Wraps one SAS library: name and id in the base DTO, the library interface, a libref, a library
 * statement, and an optional map of PhysicalTableDTO objects. The static getPhysicalTables asks
 * the library for its tables. When that list is empty, it reaches into the first package using the
 * library and converts each physical table found in a database schema there into a metadata
 * interface bound to the library's repository.
 */
package com.ralnoro.analytics.modelmanager.dto;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Factory;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The SASLibraryDTO represents an actual SAS Library within the Information Service repository.
 *
 */
public class SASLibraryDTO extends BaseMMDTO {

	private static final long serialVersionUID = 310L;
	
	private SASLibraryInterface theInterface = null;
	/**
	 * Set to "" by the named constructors, and the setters turn null into ""; only the no-argument
	 * constructor leaves this and libRef null.
	 */
	private String libStmt = null;
	private String libRef = null;
	private Map<String, PhysicalTableDTO> tables = null;
	
	public SASLibraryDTO() {}
	
	public SASLibraryDTO(String name, String id) {
		super(name, id);
		this.libStmt = "";
		this.libRef = "";
	}
	
	public SASLibraryDTO(String name, String id, SASLibraryInterface sli, Map<String, PhysicalTableDTO> tables) {
		super(name, id);
		this.theInterface = sli;
		this.tables = tables;
		this.libStmt = "";
		this.libRef = "";		
	}
	
	public SASLibraryDTO(SASLibraryDTO dto) {
		super(dto);
		this.theInterface = dto.getTheInterface();
		// Shallow copy: a new HashMap is built, but the PhysicalTableDTO values and the library
		// interface are shared with the source.
		this.tables = dto.getTables() == null ? null : new HashMap<String, PhysicalTableDTO>(dto.getTables());
		this.libStmt = dto.getLibStmt();
		this.libRef = dto.getLibRef();
	}

	public final String getLibRef() {
		return libRef;
	}

	public final String getLibStmt() {
		return libStmt;
	}

	public final Map<String, PhysicalTableDTO> getTables() {
		return tables;
	}

	public final SASLibraryInterface getTheInterface() {
		return theInterface;
	}
	
	/**
	 * True for any non-null map, even an empty one.
	 */
	public boolean hasTables() { return (tables != null); }

	public final void setLibRef(String libRef) {
		this.libRef = (libRef == null ? "" : libRef);
	}

	public final void setLibStmt(String libStmt) {
		this.libStmt = (libStmt == null ? "" : libStmt);
	}

	public final void setTables(Map<String, PhysicalTableDTO> tables) {
		this.tables = tables;
	}

	public final void setTheInterface(SASLibraryInterface theInterface) {
		this.theInterface = theInterface;
	}


	/**
	 * The library is refreshed before its table list is read, so the result reflects the
	 * repository's current state. A non-empty list is returned as is. Only when the list is empty
	 * does the method follow the DBMS path through the repository entity, appending converted
	 * tables to that same list.
	 */
	public static List<MetadataInterface> getPhysicalTables(SASLibraryInterface library) throws ServiceException, RemoteException {
		List<MetadataInterface> tblList = null;
		// For DBMS libraries, the actual physical tables will only be found by accessing the database schema within the underlying Metadata.
		try {
			// Captured up front so that each interface built below can be tied to the library's
			// repository.
			RepositoryInterface repository = library.getRepository();
			library.refresh();
			tblList = library.getPhysicalTables();
			if (tblList.size() < 1) {
				SASLibrary temp = (SASLibrary) library.getRepositoryEntity();
				AssociationList usingPkg = temp.getUsingPackages();
				
				if (usingPkg.size() > 0) {
					// Only the first using package is examined; any others are ignored, and
					// nothing is added unless that first package is a DatabaseSchema.
					Object obj = usingPkg.get(0);
					DatabaseSchema schema;
					AssociationList tableList = null;
					
					if ((obj != null) && (obj instanceof DatabaseSchema)) {
						schema = (DatabaseSchema) obj;
						tableList = schema.getTables();
						
						if (tableList != null) {
							Iterator iterator = tableList.iterator();
							Factory factory = Factory.getInstance();
							
							while (iterator.hasNext()) {							
								Object tempTable = iterator.next();
								// Entries of the table association that are not PhysicalTable are
								// skipped.
								if (tempTable instanceof PhysicalTable) {
									PhysicalTable pt = (PhysicalTable) tempTable;
									MetadataInterface mi = factory.process(pt);
									// Factory.process yields an interface that is then bound to
									// the library's repository, so later calls through it reach
									// the same repository.
									mi.setRepository(repository);
															
									// The new interface is appended to tblList, the list object
									// returned by library.getPhysicalTables, so that list must
									// accept additions.
									tblList.add(mi);
								}
							} // end while
						}
					}
				}
			}
		} catch (MdException e) {
			// Only the message is carried into the ServiceException; the MdException itself is not
			// chained, so its stack trace appears only in this print.
			e.printStackTrace();
			throw new ServiceException(e.getLocalizedMessage());
		}

		return tblList;
	}	
}
