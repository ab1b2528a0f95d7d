// Stand-in for the platform query engine's data selection factory (com.ralnoro.iquery.metadata.business.DataSelectionFactory):
// the member the risk client calls. 020_ralnoro holds the engine's own copy, which is not built: it makes the engine's own
// selections, whose web needs engine types that no part holds. Information maps come from the metadata server, which is not
// here (InformationMapFactory makes none), so no selection is made.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

public class DataSelectionFactory {
    public static DataSelection newDataSelection(InformationMap informationMap) {
        throw new IllegalStateException("A data selection needs the query engine, which is not available here.");
    }

    public static DataSelection newDataSelection(BusinessModel businessModel) throws MetadataException {
        throw new MetadataException("A data selection needs the query engine, which is not available here.");
    }

    // ---- members used by the query engine's callers in 004 and 020: the same refusal, through the instance
    private static final DataSelectionFactory INSTANCE = new DataSelectionFactory();

    public static DataSelectionFactory getInstance() {
        return INSTANCE;
    }

    public DataSelection newDataSelectionNonStatic(BusinessModel businessModel) throws MetadataException {
        throw new MetadataException("A data selection needs the query engine, which is not available here.");
    }

    public CreateTableDataSelection newCreateTableDataSelection(DataSelection dataSelection) throws MetadataException {
        throw new MetadataException("A data selection needs the query engine, which is not available here.");
    }

    public SetOperationDataSelection newSetOperationDataSelection(BusinessModel businessModel) {
        throw new com.ralnoro.iquery.IQueryServicesIllegalStateException("A data selection needs the query engine, which is not available here.");
    }

    public LookThroughDataSelection newLookThroughDataSelectionNonStatic(DataSelection parentDataSelection) throws MetadataException {
        throw new MetadataException("A data selection needs the query engine, which is not available here.");
    }

    public DataSelection readDataSelectionNonStatic(org.w3c.dom.Element dataSelectionElement,
            java.util.Map<BusinessModelReferenceInfo, BusinessModel> models,
            com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface service,
            com.ralnoro.services.session.SessionContextInterface session) throws MetadataException {
        throw new MetadataException("A data selection needs the query engine, which is not available here.");
    }
}
