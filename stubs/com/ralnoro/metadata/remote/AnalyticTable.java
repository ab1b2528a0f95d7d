// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.AnalyticTable): a table's role in a model.
package com.ralnoro.metadata.remote;

public class AnalyticTable {
    private String name;
    private String desc;
    private String analyticTableRole;
    private Double samplingRate;
    private String segment;
    private Integer useExternalData;

    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public String getDesc() { return desc; }
    public void setDesc(String value) { desc = value; }
    public String getAnalyticTableRole() { return analyticTableRole; }
    public void setAnalyticTableRole(String value) { analyticTableRole = value; }
    public Double getSamplingRate() { return samplingRate; }
    public void setSamplingRate(Double value) { samplingRate = value; }
    public String getSegment() { return segment; }
    public void setSegment(String value) { segment = value; }
    public Integer getUseExternalData() { return useExternalData; }
    public void setUseExternalData(Integer value) { useExternalData = value; }
}
