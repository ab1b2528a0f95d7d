/*
 * Maps a person name to a directory name and login id, with identity resting only on the person
 * name. Equals and hashCode both read that single field, so two attributes with different
 * directory names or login ids still compare equal.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

/**
 *  User-specific attributes: links the OMR Person name to a directory name and login id.
 *  
 *  Identity is the PERSON_OMR_NAME.
 *  
 */
public class PamUserAttribute implements Serializable {
    private static final long serialVersionUID = 1L;
    private String personOmrName;
    private String directoryName; // could be null
    private String loginId;

    public PamUserAttribute() {
    }

    public PamUserAttribute(String personOmrNm) {
        this.personOmrName = personOmrNm;
    }

    public PamUserAttribute(String personOmrNm, String directoryNm, String loginId) {
        this.personOmrName = personOmrNm;
        this.directoryName = directoryNm;
        this.loginId = loginId;
    }

    public String getPersonOmrName() {
        return personOmrName;
    }

    public void setPersonOmrName(String personOmrNm) {
        this.personOmrName = personOmrNm;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    public void setDirectoryName(String directoryNm) {
        this.directoryName = directoryNm;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    @Override
    public boolean equals(Object other) {

        // The instanceof test also returns false for null, so no separate null check is needed.
        if (this == other) {
            return true;
        }
        if (!(other instanceof PamUserAttribute)) {
            return false;
        }
        PamUserAttribute castOther = (PamUserAttribute) other;

        // Two instances with null person names are equal; otherwise String.equals decides.
        return this.personOmrName == null ? castOther.personOmrName == null
                : this.personOmrName.equals(castOther.personOmrName);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, consistent with equals treating two null names as equal.
        return this.personOmrName == null ? 0 : this.personOmrName.hashCode();
    }

}
