/*
 * Pairs a project's UUID and name with one version's UUID and name for transfer, through plain
 * getters and setters.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and any change to
 * the fields alters it.
 */
public class ProjectVersionInfoDTO implements Serializable {

    private String projUUID;

    private String versionUUID;

    private String projName;

    private String versionName;

    public String getProjUUID() {
        return projUUID;
    }

    public void setProjUUID(String projUUID) {
        this.projUUID = projUUID;
    }

    public String getVersionUUID() {
        return versionUUID;
    }

    public void setVersionUUID(String versionUUID) {
        this.versionUUID = versionUUID;
    }

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}
