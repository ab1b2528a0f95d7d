/*
 * Declares the service contract for ProfileSegment domain objects. It inherits the generic find,
 * findAll, create, update and delete operations from ServicesInterface and adds segment-level
 * operations for status, champion model, exclude lists, model reports, retrain data, score-file
 * streaming and runnability. Several methods take persistence entities (ProfileSegmentEntity,
 * ProjectEntity) instead of string ids, so callers on those paths must already hold loaded
 * entities. Every declared method except resetChampionIfNotOverridden lists FactoryMinerException
 * as a checked exception.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ModelReportConfiguration;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegment;
import com.ralnoro.analytics.factoryminer.services.domain.Report;
import com.ralnoro.analytics.factoryminer.services.domain.RetrainData;

import java.util.List;

import javax.servlet.ServletOutputStream;

public interface ProfileSegmentService extends ServicesInterface<ProfileSegment>
{
  /**
   * Overloads the inherited findAll with a leading string id. The parameter name allows either a
   * project id or a profile id.
   */
  public List<ProfileSegment> findAll(String projectOrProfileId, ListOptions override) throws FactoryMinerException;
  /**
   * updateStatus has two overloads: this one is keyed by a string id, and the next takes an
   * already loaded entity.
   */
  public void updateStatus(String id) throws FactoryMinerException;
  public void updateStatus(ProfileSegmentEntity profileSegment) throws FactoryMinerException;
  public void selectChampionModel(ProfileSegmentEntity profileSegment) throws FactoryMinerException;
  public void resetChampionIfNotOverridden(String profileSegmentId);
  /**
   * Scoped by both a project id and a profile id. It takes a list of domain segments and returns a
   * list of domain segments.
   */
  public List<ProfileSegment> updateSegmentExcludeList(String projectId, String profileId, List<ProfileSegment> profileSegmentDomainList) 
    throws FactoryMinerException;
  public ProfileSegmentEntity updateSegmentExcludeStatus(ProjectEntity project, ProfileSegmentEntity entity) 
    throws FactoryMinerException;
  public List<ProfileSegment> getSegmentExcludeList(String projectId, String profileId) throws FactoryMinerException;
  /**
   * createModelReport and getModelReport both return the report as a raw byte array. Only
   * createModelReport takes a ModelReportConfiguration.
   */
  public byte[] createModelReport(String projectId, String profileId, String profileSegmentId, ModelReportConfiguration config) 
    throws FactoryMinerException;
  public byte[] getModelReport(String projectId, String profileId, String profileSegmentId) throws FactoryMinerException;
  public List<RetrainData> getRetrainTableData(String profileSegmentId, String dataId) throws FactoryMinerException;
  public List<Report> getRetrainGraphData(String profileSegmentId, String dataId) throws FactoryMinerException;
  /**
   * Writes to the supplied ServletOutputStream instead of returning data. byStickyList is a boxed
   * Boolean, so callers may pass null as well as true or false.
   */
  public void streamScoreFiles(String projectId, Boolean byStickyList, String[] keys, 
    String[] resolved, ServletOutputStream output) throws FactoryMinerException;
  public void createProfileSegment(String id, String profileId, ProfileSegment profileSegDomain) throws FactoryMinerException;
  public void updateProfileSegment(String id, ProfileSegmentEntity profileSegment, ProfileSegment domain) throws FactoryMinerException;
  /**
   * Has no explicit public modifier but is still implicitly public, like every interface method.
   * It returns a boxed Boolean, so callers that unbox it must allow for null.
   */
  Boolean isSegmentRunnable(ProjectEntity project, ProfileSegmentEntity profileSegment) throws FactoryMinerException;
}
