/*
 * Models a dataset plot report whose dataset name matches its report name, with properties read
 * from IReport's shared index table and a label taken from the description.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.reports;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.DatasetPlot;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class IDatasetPlot extends IReport implements DatasetPlot
{
    private String _datasetName;
    private String _datasetLabel;

    /**
     * The name is used as both the report name and the dataset name. When the index lookup returns
     * no list, the properties and the label are left unset; otherwise the label is copied from the
     * description that setPropertiesFromList has just filled.
     */
    public static IReport newInstance(ISession session, String name) throws RiskException
    {
        MappedList data = getDatasetPlotInfo(session, name);

        IDatasetPlot report = new IDatasetPlot(session);
        report.setName(name);
        report.setDatasetName(name);
        if (data != null)
        {
            report.setPropertiesFromList(data);
            report.setDatasetLabel(report.getDescription());
        }
        return report;
    }
    
    protected IDatasetPlot(ISession session)
    {
        super(session);
    }

    
    public String getDatasetName()
    {
        return _datasetName;
    }

    public void setDatasetName(String datasetName)
    {
        _datasetName = datasetName;
    }

    public String getDatasetLabel()
    {
        return _datasetLabel;
    }

    public void setDatasetLabel(String datasetLabel)
    {
        _datasetLabel = datasetLabel;
    }

    public String getObjectType()
    {
        return DatasetPlot.OBJECT_TYPE;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append("[");
        sb.append("name=");
        sb.append(getName());
        if (getDatasetName() != null)
        {
            sb.append(",datasetName=");
            sb.append(getDatasetName());
        }
        if (getDatasetLabel() != null)
        {
            sb.append(",datasetLabel=");
            sb.append(getDatasetLabel());
        }
        sb.append("]");
        return sb.toString();
    }

    protected static MappedList getDatasetPlotInfo(ISession session, String name) throws RiskException
    {
        // Reads from IReport's shared index table under the dataset plot object type.
        MappedList mlist = createDBPullMappedList(name, DatasetPlot.OBJECT_TYPE, IReport.DB_INDEX_TABLE, session);
        return mlist;
    }
}
