/*
 * Builds the report object for a dataset plot from the properties stored under a given name.
 * newInstance first pulls those properties through getDatasetPlotInfo, using the OBJECT_TYPE and
 * DB_INDEX_TABLE constants visible to this class. It then creates the object and sets the given
 * name as both the report name and the dataset name. When properties were found, it copies them in
 * and reuses the description as the dataset label. The two dataset fields are plain state,
 * returned by the DatasetPlot accessors and shown by toString.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.DatasetPlot;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class IDatasetPlot extends IReport
                         implements DatasetPlot {

    private String _datasetName;
    private String _datasetLabel;

    /**
     *
     * @param session
     * @param name
     * @return
     * @throws RiskException
     */
    protected static IReport newInstance(
                                ISession session,
                                String name) throws RiskException {

       // A null result means nothing was stored for this name. The object is still returned, with
       // only its name and dataset name set and a null label.
       MappedList data = getDatasetPlotInfo(session, name);
        IDatasetPlot report = new IDatasetPlot(session);
        report.setName(name);
        report.setDatasetName(name);
        if (data != null) {

            // The label is read from getDescription only after the list has been applied, so it
            // takes the loaded description rather than any earlier value.
            report.setPropertiesFromList(data);
            // we use the description as the label.
            report.setDatasetLabel(report.getDescription());
        }
        return report;
    }

    /**
     *
     * @param session
     */
    protected IDatasetPlot(ISession session) {
        super(session);
    }

    public String getDatasetName() {
        return _datasetName;
    }

    /**
     *
     * @param datasetName
     */
    public void setDatasetName(String datasetName) {
        _datasetName = datasetName;
    }

    public String getDatasetLabel() {
        return _datasetLabel;
    }

    /**
     *
     * @param datasetLabel
     */
    public void setDatasetLabel(String datasetLabel) {
        _datasetLabel = datasetLabel;
    }

    @Override
    public String getObjectType() {
        return DatasetPlot.OBJECT_TYPE;
    }

    @Override
    public String toString() {

        // Null dataset name and label are left out. For name "p1", dataset name "p1" and label
        // "Plot", the result is the fully qualified class name followed by
        // [name=p1,datasetName=p1,datasetLabel=Plot].
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName()); sb.append("[");
        sb.append("name="); sb.append(getName());
        if (getDatasetName() != null) {
            sb.append(",datasetName="); sb.append(getDatasetName());
        }
        if (getDatasetLabel() != null) {
            sb.append(",datasetLabel="); sb.append(getDatasetLabel());
        }
        sb.append("]");
        return sb.toString();
    }



    //-----------------------------------------------------
    // RETRIEVING OBJECT ATRIBUTES
    //-----------------------------------------------------

    /**
     *
     * @param session
     * @param name
     * @return
     * @throws RiskException
     */
    protected static MappedList getDatasetPlotInfo(
                                          ISession session,
                                          String name)
                                                 throws RiskException {

        // The mapped list is returned unchanged, and it may be null, which newInstance allows for.
        MappedList mlist = createDBPullMappedList( name,
                                                    OBJECT_TYPE,
                                                    DB_INDEX_TABLE,
                                                     session);

        return mlist;
    }

}
