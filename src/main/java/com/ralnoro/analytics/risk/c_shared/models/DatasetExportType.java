package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Lists the supported dataset export types. Includes descriptions for
 * each type.
 *
 */
public class DatasetExportType extends EnumeratedDataType {

    public final static String RBKEY = "DatasetExportType.";
    
    /** the list of enums */
    private static List _list = new ArrayList();
    
    /**
     * _list and RB must stay above the constants. Static fields initialise in textual order, and
     * the constructor uses both.
     */
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(DatasetExportType.class);

    /**
     * Declaration order sets the order returned by getValues and searched by lookup.
     */
    public final static DatasetExportType EXCEL = new DatasetExportType("EXCEL");
    public final static DatasetExportType EXCEL5 = new DatasetExportType("EXCEL5");
    public final static DatasetExportType EXCEL4 = new DatasetExportType("EXCEL4");
    public final static DatasetExportType CSV = new DatasetExportType("CSV");
    public final static DatasetExportType TAB = new DatasetExportType("TAB");
    public final static DatasetExportType DBF = new DatasetExportType("DBF");
    public final static DatasetExportType JMP = new DatasetExportType("JMP");
    public final static DatasetExportType WK1 = new DatasetExportType("WK1");
    public final static DatasetExportType WK3 = new DatasetExportType("WK3");
    public final static DatasetExportType WK4 = new DatasetExportType("WK4");
    public final static DatasetExportType SAV = new DatasetExportType("SAV");
    
    private String _extension;
    
    /**
     * @return a reference to all values defined.
     */
    public final static DatasetExportType[] getValues() {
        // Returns a new array each call, so changing it leaves the list unchanged.
        return (DatasetExportType[]) _list.toArray(new DatasetExportType[_list.size()]);
    }
    
    /**
     * Matches the id ignoring case. No match, including a null format, throws
     * IllegalArgumentException.
     */
    public static DatasetExportType lookup(String format) {
        DatasetExportType[] values = getValues();
        for (int i = 0; i < values.length; i++) {
            String id = (String) values[i].getID();
            if (id.equalsIgnoreCase(format)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(format);  
    }

    
    /**
     * An instance made here is never added to _list, so getValues and lookup never return it.
     */
    public DatasetExportType() {
        super();
    }
    
    private DatasetExportType(String id) {
        // RB.getString throws MissingResourceException when the key is absent, so each id needs a
        // "DatasetExportType.<id>" entry.
        super(id, RB.getString(RBKEY + id));
        
        // initialise the description from the resources, including the file extension if specified
        try {
            // The extension is optional; any failure to read it leaves it null.
            _extension = ResourceManager.getResource(DatasetExportType.class, RBKEY + id + ".extension");
        } // end try
        catch (Exception e) {
            // just ignore
            _extension = null;
        } // end catch
        
        if (_extension != null) {
            // tack 'em together if required
            MessageFormat format = new MessageFormat(getDescription());
            _description = format.format(new Object[]{_extension});
        }
        
        // add to the list
        _list.add(this);
        
    } // end DatasetExportType(String)
    
    
    /**
     * Returns the associated file extension, or <code>null</code> if it has
     * not been defined in the resource bundle.
     *
     * @return associated file extension.
     */
    public String getExtension() {
        return _extension;
    }
    
    
    /**
     * {@inheritDoc}
     */
    public String toString() {
        // Falls back to the superclass text when there is no description.
        return getDescription() != null ? getDescription() : super.toString();
    } // end toString()
    
    
    /**
     * {@inheritDoc}
     *
     */
    protected String paramString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DatasetExportType[");
        sb.append("id=");
        sb.append(getID());
        sb.append(",description=");
        sb.append(toString());
        sb.append("]");
        return sb.toString();
    }

}
