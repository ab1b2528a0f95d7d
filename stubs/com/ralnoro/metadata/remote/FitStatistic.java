// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.FitStatistic): a fit statistic of a model's target.
package com.ralnoro.metadata.remote;

public class FitStatistic {
    private String name;
    private Double fitStatisticValue;
    private String role;

    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public Double getFitStatisticValue() { return fitStatisticValue; }
    public void setFitStatisticValue(Double value) { fitStatisticValue = value; }
    public String getRole() { return role; }
    public void setRole(String value) { role = value; }
}
