/*
 * Declares the reads and writes of model history as MMHistoryDTO rows. Records are added, removed
 * by numeric id and listed by model, project or version, some of them within a date range, along
 * with lists of all, deletable and deleted records. Two void methods take a list of publish DTOs
 * and return nothing, so any result they give must come through the list objects passed in.
 */
package com.ralnoro.modelmanager.persistence.log;

import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;
import com.ralnoro.svcs.saslog.SASLogException;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes model history rows.
 */
public interface MMHistoryDAOInterface
{
    void readStarted(String taskID, java.util.Date dateTime) throws SASLogException;
    void addHistory(MMHistoryDTO historyDto);
    List<MMHistoryDTO> getHistoryBetweenByModel(String modelUUID, Date from, Date to);
    List<MMHistoryDTO> getHistoryBetweenByProject(String projectUUID, Date from, Date to);
    List<MMHistoryDTO> getHistoryByModel(String modelUUID);
    List<MMHistoryDTO> getHistoryByProject(String projectUUID);
    void removeHistory(long historyID);
    List<MMHistoryDTO> getAll();
    List<MMHistoryDTO> getHistoryByVersion(String versionUUID);
    void getAllModelPublishedDate(List<PublishModelToDatabaseDTO> list);
    List<MMHistoryDTO> getDeletableByDB(String server, String dbName);
    List<MMHistoryDTO> getDeletable();
    List<MMHistoryDTO> getDeleted();
    /**
     * The four filter arguments match the fields that MMHistoryBean holds for a history query.
     */
    List<MMHistoryDTO> getAllPublishModelsHistoryUnderProject(String projectUuid, String databaseServerName, String databaseName, String databaseType);
    void getAllPublishSegmentModelToMetadataDate(List<PublishSegmentModelToMetadataRepositoryDTO> list);
}
