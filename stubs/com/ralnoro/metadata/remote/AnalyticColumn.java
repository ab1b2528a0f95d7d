// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.AnalyticColumn): a column's role in a model.
package com.ralnoro.metadata.remote;

public class AnalyticColumn {
    private String name;
    private String creator;
    private String family;
    private Integer isReport;
    private String level;
    private Double lowerLimit;
    private Double upperLimit;
    private String order;
    private String analyticColumnRole;
    private AssociationList targetInformations;

    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public String getCreator() { return creator; }
    public void setCreator(String value) { creator = value; }
    public String getFamily() { return family; }
    public void setFamily(String value) { family = value; }
    public Integer getIsReport() { return isReport; }
    public void setIsReport(Integer value) { isReport = value; }
    public String getLevel() { return level; }
    public void setLevel(String value) { level = value; }
    public Double getLowerLimit() { return lowerLimit; }
    public void setLowerLimit(Double value) { lowerLimit = value; }
    public Double getUpperLimit() { return upperLimit; }
    public void setUpperLimit(Double value) { upperLimit = value; }
    public String getOrder() { return order; }
    public void setOrder(String value) { order = value; }
    public String getAnalyticColumnRole() { return analyticColumnRole; }
    public void setAnalyticColumnRole(String value) { analyticColumnRole = value; }
    public AssociationList getTargetInformations() { return targetInformations; }
    public void setTargetInformations(AssociationList value) { targetInformations = value; }

    // ---- members used by the model-management parts
    public void delete() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {  }
}
