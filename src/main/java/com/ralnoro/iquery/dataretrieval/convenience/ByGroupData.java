package com.ralnoro.iquery.dataretrieval.convenience;

import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.storage.olap.sasmdx.OLAPDataSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The by-group rows of a query, read at once from its result (the result is closed after): one
 * value and label a data item. A relational row's text serves as both value and label; an OLAP
 * row is a tuple of the row axis, each member's name its value and its caption its label.
 */
class ByGroupData implements Iterator<ByGroupRowData> {

    private final List<ByGroupRowData> _rows = new ArrayList<ByGroupRowData>();
    private int _next = 0;

    ByGroupData(List<DataItem> dataItems, OLAPDataSet olapDataSet) throws DataRetrievalException {
        int columnCount = dataItems.size();
        try {
            AxisInterface axis = olapDataSet.getResultSetMetadata().getAxis(1);
            for (int t = 0; t < axis.getTupleCount(); t++) {
                TupleInterface tuple = axis.getTuple(t);
                ByGroupRowData row = new ByGroupRowData(columnCount);
                for (int c = 0; c < columnCount && c < tuple.getTupleDepth(); c++) {
                    row.setValue(tuple.getElement(c).getName(), c);
                    row.setLabel(tuple.getElement(c).getLabel(), c);
                }
                _rows.add(row);
            }
        } catch (OLAPException e) {
            throw new DataRetrievalException(IQDataServicesResourceBundle.getMessageFormatter("ByGroupDataExtractor.prepareOLAP.Execution.txt"), e);
        }
    }

    ByGroupData(List<DataItem> dataItems, ResultSet resultSet) throws DataRetrievalException {
        int columnCount = dataItems.size();
        try {
            while (resultSet.next()) {
                ByGroupRowData row = new ByGroupRowData(columnCount);
                for (int c = 0; c < columnCount; c++) {
                    String text = resultSet.getString(c + 1);
                    row.setValue(text, c);
                    row.setLabel(text, c);
                }
                _rows.add(row);
            }
        } catch (SQLException e) {
            throw new DataRetrievalException(IQDataServicesResourceBundle.getMessageFormatter("ByGroupDataExtractor.prepareSQL.Execution.txt"), e);
        }
    }

    @Override
    public boolean hasNext() {
        return _next < _rows.size();
    }

    @Override
    public ByGroupRowData next() {
        return _rows.get(_next++);
    }
}
