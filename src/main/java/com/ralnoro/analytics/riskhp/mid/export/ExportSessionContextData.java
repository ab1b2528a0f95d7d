/*
 * Holds an export session's progress value, with a getter and setter, and the crosstab table data
 * given through setData. Each constructor only creates the object and leaves progress at zero and
 * data null until the setters are called.
 */
package com.ralnoro.analytics.riskhp.mid.export;

import java.util.*;
import com.ralnoro.analytics.riskhp.mid.data.CrosstabTableData;
import com.ralnoro.analytics.riskhp.mid.data.ExportData;
import com.ralnoro.analytics.riskhp.mid.data.ExportTableData;

/** The risk mid tier's own class, written from its callers. */
public class ExportSessionContextData {
    private int progress;
    private CrosstabTableData data;
    public ExportSessionContextData() {
    }
    public ExportSessionContextData(long time, int progress, ExportData exportData2) {
    }
    public ExportSessionContextData(long time, int progress, ExportData[] exportData2) {
    }
    public ExportSessionContextData(long time, int progress, ExportTableData exportTableData2) {
    }
    public int getProgress() {
        return progress;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
    /**
     * The data can be set but is not read back by any method here.
     */
    public void setData(CrosstabTableData crosstabTableData0) {
        this.data = crosstabTableData0;
    }
}
