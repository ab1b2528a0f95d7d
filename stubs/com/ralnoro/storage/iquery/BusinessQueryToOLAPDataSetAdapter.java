// Stand-in for the platform's OLAP data set over a query (com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter): the
// members the risk client's OLAP viewer calls. The cube is run on the OLAP server, which is not here: its metadata is refused.
package com.ralnoro.storage.iquery;

import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

public class BusinessQueryToOLAPDataSetAdapter implements OLAPDataSetInterface {
    private DataSelection _selection;

    public BusinessQueryToOLAPDataSetAdapter(DataSelection selection) {
        _selection = selection;
    }

    public DataSelection getBusinessQuery() {
        return _selection;
    }

    public void refreshBusinessQuery(BusinessQuery query) throws IntelligentQueryException {
        throw new IntelligentQueryException("The query needs the OLAP server, which is not available here.");
    }

    public ResultSetMetadataInterface getResultSetMetadata() throws OLAPException {
        throw new OLAPException("The query needs the OLAP server, which is not available here.");
    }

    public com.ralnoro.storage.olap.MetadataInterface getDatabaseMetadata() throws OLAPException {
        throw new OLAPException("The query needs the OLAP server, which is not available here.");
    }

    public String getCubeName() throws OLAPException {
        throw new OLAPException("The query needs the OLAP server, which is not available here.");
    }
}
