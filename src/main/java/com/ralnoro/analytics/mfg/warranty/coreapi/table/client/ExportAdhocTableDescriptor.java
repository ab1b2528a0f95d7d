/*
 * Describes an export table in a library named WORK, either with a fixed table name and label or
 * with the name and label copied from another descriptor. overrideAllNames then replaces each of
 * the library name, library label, table name and table label whose argument is non-null.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

public class ExportAdhocTableDescriptor extends DefaultTableDescriptor {

	private static final long serialVersionUID = 0x40C0L;
	private static final String LIB_NAME = "WORK";
	private static final String TABLE_NAME = "ExportedTable";
		
	public ExportAdhocTableDescriptor() {
		super(new DefaultLibraryDescriptor(LIB_NAME, LIB_NAME), TABLE_NAME, TABLE_NAME);
	}
	
	public ExportAdhocTableDescriptor(TableDescriptor copy) {
		super(new DefaultLibraryDescriptor(LIB_NAME, LIB_NAME), copy.getName(), copy.getLabel());
	}

	public void overrideAllNames(String libName, String libLabel, String tableName, String tableLabel) {
		// The cast holds because both constructors create a DefaultLibraryDescriptor for this
		// object.
		if (libName != null) {
			((DefaultLibraryDescriptor) this.getLibrary()).setName(libName);
		}
		
		if (libLabel != null) {
			((DefaultLibraryDescriptor) this.getLibrary()).setLabel(libLabel);
		}
		
		if (tableName != null) {
			this.setName(tableName);
		}
		
		if (tableLabel != null) {
			this.setLabel(tableLabel);
		}
	}

}
