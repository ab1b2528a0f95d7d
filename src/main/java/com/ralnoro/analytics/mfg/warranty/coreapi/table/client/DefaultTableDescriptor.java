/*
 * Identifies a table by its library and table name, with a display label and an optional unique
 * ID. Equality, hashing and toString are built from the library name and the table name only, so
 * the ID and the label play no part. Because setName can change the name, renaming an instance
 * that is a key in a hash-based collection leaves it filed under its old hash.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

public class DefaultTableDescriptor extends BaseDTO implements TableDescriptor
{
	private static final long serialVersionUID = 0x4040L;

	private LibraryDescriptor _lib;
    private String _name;
    private String _label;

    private ID _uniqueTableId;

    public DefaultTableDescriptor(LibraryDescriptor lib, ID uniqueTableId, String name, String label)
    {
        if (lib == null) {
            throw new IllegalArgumentException("null library descriptor");
        }

        // The ID may be null; the three-argument constructor always passes null.
        _uniqueTableId = uniqueTableId;

        if (name == null) {
            throw new IllegalArgumentException("null table name");
        }

        // A null label falls back to the table name.
        if (label == null) {
            label = name;
        }

        _lib = lib;
        _name = name;
        _label = (label != null) ? label : name;
    }

	public DefaultTableDescriptor(LibraryDescriptor lib, String name, String label) {
	  this(lib, null, name, label);
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor#getLibrary()
     */
    public LibraryDescriptor getLibrary() {
        return _lib;
    }

    public ID getTableId() {
        return _uniqueTableId;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor#getName()
     */
    public String getName() {
        return _name;
    }

    public void setName(String name) {
      _name = name;
    }
	
    public String getLabel() {
        return _label;
    }

    public void setLabel (String label) {
      _label = label;
    }
    
    public String toString() {
        // Produces "library.table", for example "WORK.ExportedTable" for the export descriptor.
        return getLibrary().getName() + "." + getName();
    }

    public boolean equals(Object o)
    {
        // Only DefaultTableDescriptor and its subclasses can compare equal here; any other
        // TableDescriptor implementation is never equal.
        if (o instanceof DefaultTableDescriptor) {
            return _lib.getName().equals(((DefaultTableDescriptor) o)._lib.getName()) && _name.equals(((DefaultTableDescriptor) o)._name);
        }
        
        return false;
    }

    public int hashCode()
    {
        // The two names are joined without a separator, so library "AB" with table "C" hashes like
        // "A" with "BC", although equals tells them apart.
        StringBuffer sb = new StringBuffer(_lib.getName());
        sb.append(_name);
        return sb.toString().hashCode();
    }
}
