package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileTargetEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Model;
import com.ralnoro.analytics.factoryminer.services.domain.RegistrationData;
import com.ralnoro.analytics.factoryminer.services.domain.Report;

import java.io.OutputStream;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * A data service interface for Models.
 *
 */
public interface ModelService extends ServicesInterface<Model> {

    /**
     * Listing for a whole project. The overload below also takes a flowId.
     */
    public List<Model> findAll(String projectId, ListOptions options) throws FactoryMinerException;

    /**
     * Same listing with the extra flowId argument.
     */
    public List<Model> findAll(String projectId, String flowId, ListOptions options) throws FactoryMinerException;

    /**
     * Result reports for a single model, looked up by id.
     */
    public List<Report> getModelResults(String modelId) throws FactoryMinerException;

    /**
     * Creates a new model entity for the provided segment.
     *
     * @param project
     * @param segment
     * @param projectFlowEntity
     * @return
     * @throws FactoryMinerException
     */
    public ModelEntity create(ProjectEntity project, ProfileSegmentEntity segment, ProjectFlowEntity projectFlowEntity)
            throws FactoryMinerException;

    /**
     * Creates a new model entity given the provided project, target and flow.
     *
     * @param project
     * @param target
     * @param projectFlowEntity
     * @return
     * @throws FactoryMinerException
     */
    public ModelEntity create(ProjectEntity project, ProfileTargetEntity target, ProjectFlowEntity projectFlowEntity)
            throws FactoryMinerException;

    /**
     * Takes the whole Model. updateModelStatusForScheduling instead takes an id and a run status
     * code.
     */
    public Model updateStatus(Model model) throws FactoryMinerException;

    /**
     * Renames the model by id and returns the updated Model.
     */
    public Model updateName(String modelId, String name) throws FactoryMinerException;

    /**
     * Takes the entity rather than an id, so callers must already hold the loaded ModelEntity.
     * deleteAll widens what is cleared.
     */
    public void clearModelResults(ModelEntity modelEntity, boolean deleteAll)
            throws FactoryMinerException;

    /**
     * Both lists hold Jackson 1 (org.codehaus) JsonNode values, not the com.fasterxml type.
     */
    public void cacheModelCompletedData(String modelId, List<JsonNode> dataMetaList, List<JsonNode> parametersList)
            throws FactoryMinerException;

    /**
     * The new champion is chosen by name, not by id.
     */
    public void overrideChampion(String modelId, String newChampionName) throws FactoryMinerException;

    /**
     * Compares several model ids within one project and returns reports.
     */
    public List<Report> compareModels(String projectId, List<String> modelIds) throws FactoryMinerException;

    /**
     * Segment summary reports for a single model.
     */
    public List<Report> getSegmentSummaryReports(String modelId) throws FactoryMinerException;

    /**
     * Streams the scores produced from a model execution into the provided output stream
     *
     * @param modelId model identifier
     * @param out     output stream to send the score file contents
     * @throws FactoryMinerException
     */
    public void streamScoreFile(String modelId, OutputStream out) throws FactoryMinerException;
    
    /**
    * Streams the log file for a model into the provided output stream
    *
    * @param modelId model identifier
    * @param out     output stream to send the log file contents
    * @throws FactoryMinerException
    */
    public void streamLogFile(String modelId, OutputStream out) throws FactoryMinerException;

    /**
     * Streams the exported score data from a model execution into the provided output stream
     *
     * @param modelId model identifier
     * @param out     output stream to send the score file contents
     * @throws FactoryMinerException
     */
    public void streamExportedData(String modelId, OutputStream out) throws FactoryMinerException;

    /**
     * Gets the size of the score file for the specified model.
     *
     * @param modelId
     * @return
     * @throws FactoryMinerException
     */
    public long getModelScoreFileSize(String modelId) throws FactoryMinerException;

    /**
     * Gets the size of the log file for the specified model.
     *
     * @param modelId
     * @return
     * @throws FactoryMinerException
     */
    public long getModelLogFileSize(String modelId) throws FactoryMinerException;
    
    /**
     * Returns the name only. Use streamScoreFile for the contents and getModelScoreFileSize for
     * the length.
     */
    public String getModelScoreFileName(String modelId) throws FactoryMinerException;

    /**
     * Copies the model under a new name and returns the domain Model, not the entity.
     */
    public Model duplicate(String modelId, String name) throws FactoryMinerException;

    /**
     * Returns a list, so a model may have several registration entries or none.
     */
    public List<RegistrationData> getRegistrationData(String modelId) throws FactoryMinerException;

    /**
     * Updates a model details under system context when scheduling jobs. This is used when scheduling a model and its
     * corresponding job under app-role in batch mode.
     *
     * @param modelId
     * @param runStatusCode
     * @throws FactoryMinerException
     */
    public void updateModelStatusForScheduling(final String modelId, final String runStatusCode) throws FactoryMinerException;

    /**
     * Marks a model as excluded from scheduling. This prevents the model from being retried.
     *
     * @param modelId
     */
    public void markModelAsExcludedForScheduling(final String modelId) throws FactoryMinerException;

    /**
     * Delete list of models.
     *
     * @param modelIds
     * @throws FactoryMinerException
     */
    public void deleteList(String[] modelIds) throws FactoryMinerException;
}
