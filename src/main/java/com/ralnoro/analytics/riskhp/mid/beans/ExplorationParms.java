package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
import java.util.List;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * The risk mid tier's parameters of an exploration to create, copy, change or delete, as
 * ExplorationParmsReader reads them: its ID and name, the folder to save it in, its analysis and
 * the cubes that it explores.
 */
@JsonDeserialize(using = ExplorationParmsReader.class)
public class ExplorationParms {

    private Integer version;
    private String id;
    private String name;
    private String folderEntityKey;
    private String folderPath;
    private String analysis;
    private List<CubeDetails> dataSources;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolderEntityKey() {
        return folderEntityKey;
    }

    public void setFolderEntityKey(String folderEntityKey) {
        this.folderEntityKey = folderEntityKey;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public List<CubeDetails> getDataSources() {
        return dataSources;
    }

    public void setDataSources(List<CubeDetails> dataSources) {
        this.dataSources = dataSources;
    }
}
