/*
 * Holds model, project and version identifiers as untyped objects, plus a publish date. Each
 * identifier getter returns its object cast to whatever type the caller assigns it to.
 */
package com.ralnoro.modelmanager.domain;

public class PublishSegmentModelToMetadataRepositoryDTO
{
    public PublishSegmentModelToMetadataRepositoryDTO() { }
    private java.lang.Object versionUuid;
    private java.util.Date publishDate;
    private java.lang.Object projectUuid;
    private java.lang.Object modelUUID;
    public <T> T getModelUUID()
    {
        return (T) modelUUID;
    }
    public <T> T getProjectUuid()
    {
        return (T) projectUuid;
    }
    public void setPublishDate(java.util.Date publishDate)
    {
        this.publishDate = publishDate;
    }
    public <T> T getVersionUuid()
    {
        return (T) versionUuid;
    }
}
