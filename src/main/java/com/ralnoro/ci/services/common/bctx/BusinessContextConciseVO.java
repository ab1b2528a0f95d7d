package com.ralnoro.ci.services.common.bctx;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * The short form of a business context, as the business context service lists them: its id, name,
 * description, the code it is shown with and the path of its root data folder.
 */
public class BusinessContextConciseVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    private String displayCode;
    private String rootDataFolderPath;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getRootDataFolderPath() {
        return rootDataFolderPath;
    }

    public void setRootDataFolderPath(String rootDataFolderPath) {
        this.rootDataFolderPath = rootDataFolderPath;
    }
}
