/*
 * Flattens a Scenario into a list entry that ScenarioDataItemWriter turns into JSON. The full
 * constructor copies the scenario's metadata and audit fields. It derives the item id by
 * Base36-encoding the work group, name and version joined with ResultSet.US. It then builds one
 * Horizon per ScenarioHorizon, naming each from that joined string plus a trailing separator and a
 * running position. After construction, findHorizon looks horizons up by id, and setActivated is
 * the only way the activated flag gets set.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.api.Base36;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Holds information about a scenario to be returned as part of a scenario list.
 */
@JsonSerialize(using = ScenarioDataItemWriter.class)
public class ScenarioDataItem {
    /**
     * Position of the item in its list; the single-argument Scenario constructor sets -1.
     */
    private int index;
    private ItemType itemType;
    private String id;
    private String horizonBaseName;
    private String name;
    private String label;
    private String version;
    private String workGroup;
    private String description;
    private int key;
    private int baselineKey;
    private String sourceKey;
    private String dataSourceName;

    /**
     * Sets only the index, so itemType, id and horizons stay null and the times stay 0.0.
     */
    public ScenarioDataItem(int index) {
        this.index = index;
    }

    /**
     * Delegates with index -1 and a null runDate, so containsZeroBasedHorizon is never set by this
     * path.
     */
    public ScenarioDataItem(Scenario scenario) {
        this(scenario,-1,null);
    }

    /**
     * runDate is a SAS-style double matched against each horizon's value; when it is null, no
     * horizon can raise the zero-based flag.
     */
    public ScenarioDataItem(Scenario scenario, int index, Double runDate) {
        this.itemType = ItemType.scenario;
        this.name = scenario.getName();
        this.label = scenario.getLabel();
        this.workGroup = scenario.getWorkGroup();
        this.version = scenario.getVersion();
        this.description = scenario.getDescription();
        this.key = scenario.getKey();
        this.baselineKey = scenario.getBaselineKey();
        this.sourceKey = scenario.getSourceKey();
        this.dataSourceName = scenario.getDataSourceName();
        this.createdByUser = scenario.getCreatedByUser();
        this.createdTime = scenario.getCreatedTime();
        this.updatedByUser = scenario.getUpdatedByUser();
        this.updatedTime = scenario.getUpdatedTime();

        this.index = index;
        // For work group "WG", name "Base" and version "1" this gives "WG", US, "Base", US, "1"
        // run together; a null part is concatenated as the text "null".
        String scenarioName = scenario.getWorkGroup()+ResultSet.US+scenario.getName()+ResultSet.US+scenario.getVersion();
        this.id = Base36.encodeId(this.itemType,scenarioName);
        // The trailing separator lets the running position be appended directly, giving names like
        // the joined string plus US plus "0", then "1".
        String horizonBaseName = scenarioName+ResultSet.US;
        this.setHorizonBaseName(horizonBaseName);

        List<ScenarioHorizon> scenarioHorizons = scenario.getScenarioHorizons();
        // A null or empty horizon list leaves horizons null rather than empty; findHorizon and the
        // writer both check for null.
        if (scenarioHorizons!=null && scenarioHorizons.size()>0) {
            int horizonIndex = 0;
            this.horizons = new ArrayList<>();
            for (ScenarioHorizon scenarioHorizon : scenarioHorizons) {
                int horizonNumber = scenarioHorizon.getHorizonNumber();
                String interval = scenario.getInterval();
                // Horizon number -1 marks an unnumbered horizon, and its interval is forced to
                // "UNDEF" for that horizon only; the next iteration rereads the scenario interval.
                if (horizonNumber==-1) {
                    interval = "UNDEF";
                }
                double value = scenarioHorizon.getValue();
                // The flag is raised when a run date is given and either the horizon is number 0
                // with a real interval, or its value exactly equals runDate (Double unboxed). Once
                // raised, it is never cleared by later horizons.
                if (runDate!=null && (((horizonNumber==0 && (!interval.equalsIgnoreCase("UNDEF"))) || (runDate==value)))) {
                    this.setContainsZeroBasedHorizon(true);
                }
                // horizonIndex counts list positions, not horizon numbers, and the post-increment
                // supplies both the name suffix and the index argument, so horizons get 0, 1, 2 in
                // list order.
                Horizon horizon = new Horizon(horizonBaseName+horizonIndex, "", horizonIndex++, value, horizonNumber, interval);
                horizons.add(horizon);
            }
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHorizonBaseName() {
        return horizonBaseName;
    }

    public void setHorizonBaseName(String horizonBaseName) {
        this.horizonBaseName = horizonBaseName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWorkGroup() {
        return workGroup;
    }

    public void setWorkGroup(String workGroup) {
        this.workGroup = workGroup;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getBaselineKey() {
        return baselineKey;
    }

    public void setBaselineKey(int baselineKey) {
        this.baselineKey = baselineKey;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    /**
     * Times hold SAS datetime doubles; the writer omits the created and updated fields unless the
     * value is above 0.0.
     */
    private double createdTime = 0.0;
    public double getCreatedTime() {
        return createdTime;
    }
    public void setCreatedTime(double createdTime) {
        this.createdTime = createdTime;
    }

    private String createdByUser = "";
    public String getCreatedByUser() {
        return createdByUser;
    }
    public void setCreatedByUser(String createdByUser) {
        this.createdByUser = createdByUser;
    }

    private double updatedTime = 0.0;
    public double getUpdatedTime() {
        return updatedTime;
    }
    public void setUpdatedTime(double updatedTime) {
        this.updatedTime = updatedTime;
    }

    private String updatedByUser = "";
    /**
     * Stays null unless the full constructor found horizons or setHorizons was called.
     */
    private List<Horizon> horizons;
    private boolean containsZeroBasedHorizon;
    private boolean activated;

    public String getUpdatedByUser() {
        return updatedByUser;
    }

    public void setUpdatedByUser(String updatedByUser) {
        this.updatedByUser = updatedByUser;
    }

    public List<Horizon> getHorizons() {
        return horizons;
    }

    public void setHorizons(List<Horizon> horizons) {
        this.horizons = horizons;
    }

    public boolean getContainsZeroBasedHorizon() {
        return containsZeroBasedHorizon;
    }

    public void setContainsZeroBasedHorizon(boolean containsZeroBasedHorizon) {
        this.containsZeroBasedHorizon = containsZeroBasedHorizon;
    }

    public boolean getActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    /**
     * Linear scan that returns the first horizon whose id equals the argument; it returns null
     * when none match or when horizons is null.
     */
    public Horizon findHorizon(String id) {
        if (horizons!=null) {
            for (Horizon horizon : horizons) {
                if (horizon.getId().equals(id)) {
                    return horizon;
                }
            }
        }
        return null;
    }
}
