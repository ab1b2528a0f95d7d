package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Represents the type of the entity to which report details will be drilled
 * from this EI run.
 *
 */
public final class EIDrillToType extends EnumeratedType{
	private static final long serialVersionUID = 16448L;

	// be certain to update ALL_EIDRILLTOTYPES after adding a new enum
    public final static EIDrillToType DRILLTO= new EIDrillToType(1, "EIDrillToType.EIDrillTo.txt", "EIDRILLTO");
    public final static EIDrillToType DRILLTOA = new EIDrillToType(2, "EIDrillToType.EIDrillToA.txt", "EIDRILLTOA");

    /**
     * Filled in the static block below. It runs after the constants above are created, so both are
     * non-null when added.
     */
    private final static List ALL_EIDRILLTOTYPES;
    static
    {
        ArrayList tmp = new ArrayList(4);
        tmp.add( DRILLTO );
        tmp.add( DRILLTOA );
        // Unmodifiable, so callers of getAllEIDrillToTypes cannot add or remove types.
        ALL_EIDRILLTOTYPES = Collections.unmodifiableList( tmp );
    }

    public final static List getAllEIDrillToTypes()
    {
        return ALL_EIDRILLTOTYPES;
    }

    /**
     * Returns a EIDrillToType instance from a drillTo type metadata name
     * @param metaName the metadata name associated with a EIDrillToType type
     * @return a valid EIDrillToType object or null.
     */
    public final static EIDrillToType getEIDrillToTypeFromMetaName(String metaName)
    {
        // Case-insensitive, e.g. "eidrillto" matches DRILLTO. A null or unknown name gives null.
        for(int i = 0;i<ALL_EIDRILLTOTYPES.size();i++)
        {
        	if (((EIDrillToType)ALL_EIDRILLTOTYPES.get(i)).getMetadataName().equalsIgnoreCase(metaName))
            return (EIDrillToType)ALL_EIDRILLTOTYPES.get(i);
        }

        return null;
    }

    /**
     * Returns a EIDrillToType instance from an ordinal value
     * @param ord the ordinal value associated with a EIDrillToType
     * @return a valid EIDrillToType object or null if it cannot be found.
     */
    public final static EIDrillToType getEIDrillToTypeFromOrdinalValue(int ord)
    {
        // Only ordinals 1 and 2 exist; any other value gives null.
        for(int i = 0;i<ALL_EIDRILLTOTYPES.size();i++)
        {
            if (((EIDrillToType)ALL_EIDRILLTOTYPES.get(i)).getOrdinalValue() == ord)
            return (EIDrillToType)ALL_EIDRILLTOTYPES.get(i);
        }

        return null;
    }

    /**
     * Return true if the analysis type is a type of EIDrillToType; false otherwise
     * @param atype the analysis type
     * @param eiDrillToType the EIDrillToType
     * @return true if the analysis type is a type of EIDrillToType; false otherwise
     */
    public static boolean isEIDrillToType(AnalysisType atype, EIDrillToType eiDrillToType)
    {
        // atype must be non-null. If its internal representation names no drill-to type, the
        // lookup yields null and the result is false.
        EIDrillToType analDrillToType = EIDrillToType.getEIDrillToTypeFromMetaName(atype.getInternalRepresentation());
        return eiDrillToType.equals(analDrillToType);
    }

    /**
     * Private, so the two constants above are the only instances.
     */
    private EIDrillToType( int ord, String rbKey, String metaName)
    {
        super( ord, rbKey );
        _metaName = metaName;
    }

    private String _metaName;

    public String getMetadataName()
    {
        return _metaName;
    }

    public String getLabel()
    {
        return toString();
    }

    protected String getStringResource( String rbKey, Locale locale )
    {
        return RB.getStringResource( rbKey, locale );
    }
}
