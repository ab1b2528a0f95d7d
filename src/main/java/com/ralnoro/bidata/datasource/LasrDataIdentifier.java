package com.ralnoro.bidata.datasource;

import com.ralnoro.bidata.util.LasrIdentifierConversion;
import com.ralnoro.bidata.util.SbipConversion;
import com.ralnoro.bidata.util.StringUtil;

/**
 * Provides a lasr-specific data identifier implementation.
 * The data identifier is what you should specify @ the server-side to refer to a 
 * specific piece of data.
 * 
 * This implementation simply uses the provided data identifier. 
 * It does support an optional label that is independent of any data identifier.
 * If the label is not provided, a name is extracted from SBIP style or in-memory file
 * identifiers, otherwise the data identifier is used.
 * 
 */
public class LasrDataIdentifier implements LasrDataIdentifierInterface
{
  
    /** unique identifier for component */
    private String _identifier = null;

    /** text label for component */
    private String _label = null;
            
    /**
     * Stores the identifier as given, with no trimming or null check. No label is set, so getLabel
     * derives one from the identifier until setLabel is called.
     */
    public LasrDataIdentifier(String identifier)
    {
        _identifier = identifier;
    }
       
    /**
     * Gets the data identifier.
     * @return the data identifier
     */
    public String getIdentifier() 
    {
        return _identifier;
    }
        
    /**
     * Gets the label associated to the identifier.
     * @return the label
     */
    public String getLabel() 
    {    
        // A label that is null, empty or only white space counts as unset. For example, setLabel("
        // ") still makes getLabel fall back to the derived name.
        if (!StringUtil.isEmptyOrWhiteSpace(_label))
        {
            return _label;
        }
        
        // The SBIP prefix is tested before the in-memory file prefix, so an identifier matching
        // both is labelled by the SBIP rule.
        if (SbipConversion.startsWithSBIP(_identifier))
        {
            return SbipConversion.extractNameFromSBIP(_identifier);
        }
        else if (LasrIdentifierConversion.startsWithInMemoryFileIdentifier(_identifier))
        {
            return LasrIdentifierConversion.extractLibraryAndTablenameFromIdentifier(_identifier);
        }
        
        return _identifier;        
    }    
    
    /**
     * Sets the label attribute of the LasrDataIdentifier object
     * @param label        The new label value
     */
    public void setLabel(String label) 
    {
        _label = label;
    }

    
    /**
     * Only the identifier takes part in equality. Two instances with different labels are equal,
     * and a null identifier equals only another null identifier.
     */
    @Override
    public boolean equals(Object that) 
    {
        if (this == that) return true;
        if ( !(that instanceof LasrDataIdentifier) ) return false;
        LasrDataIdentifier thatDataClient = (LasrDataIdentifier)that;
        
        if (!areEqual(this._identifier, thatDataClient._identifier) ) return false;
        
        return true;
    }

    /**
     * Kept consistent with equals by hashing the identifier alone. A null identifier hashes to 0.
     */
    @Override
    public int hashCode() 
    {
        int hash = 0;
        if (_identifier != null)
        {
            hash = _identifier.hashCode();
        }

        return hash;
    }

    private static boolean areEqual(Object aThis, Object aThat) 
    {
        return aThis == null ? aThat == null : aThis.equals(aThat);
    }
        
    /**
     * Gives the raw identifier, not the label, and is null when the identifier is null.
     */
    @Override
    public String toString()
    {
        return _identifier;
    }
}
