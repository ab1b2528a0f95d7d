// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Target): a target of a model.
package com.ralnoro.metadata.remote;

public class Target {
    private String name;
    private AssociationList fitStatistics;

    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public AssociationList getFitStatistics() { return fitStatistics; }
    public void setFitStatistics(AssociationList value) { fitStatistics = value; }
}
