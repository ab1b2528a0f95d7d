// Stand-in for the platform's com.ralnoro.dcm.versions.dto.VersionDTO (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.dcm.versions.dto;

public class VersionDTO
{
    public VersionDTO() { }

    // members used by the model-management parts
    public java.lang.Object objectSK;
    public java.lang.Object versionSk;
    public java.lang.String objectType;
    public java.lang.String id;
    public java.lang.String description;
    public java.lang.String createdBy;
    public java.util.Date createdDate;
    public java.lang.String modifiedBy;
    public java.util.Date modifiedDate;
    public java.lang.Boolean finalized;
    public boolean edited;
    public java.util.Map customAttributes;
}
