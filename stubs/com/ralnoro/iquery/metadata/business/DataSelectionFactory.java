// Stand-in for the platform query engine's data selection factory (com.ralnoro.iquery.metadata.business.DataSelectionFactory):
// the member the risk client calls. 020_ralnoro holds the engine's own copy, which is not built: it makes the engine's own
// selections, whose web needs engine types that no part holds. Information maps come from the metadata server, which is not
// here (InformationMapFactory makes none), so no selection is made.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

public class DataSelectionFactory {
    public static DataSelection newDataSelection(InformationMap informationMap) throws MetadataException {
        throw new MetadataException("A data selection needs the query engine, which is not available here.");
    }
}
