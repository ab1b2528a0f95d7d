package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.folders.representations.Folder;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Helper class for Folders of type component
 *
 */
public interface ComponentFolderFactory {

    /**
     * Creates a Folder of type Component.
     *
     * @param parentId
     *     The id of the parent folder.
     * @param name
     *     The name to give the new resource.
     * @param type
     *     The component type.
     * @param description
     *     The description of the asset, which can be null.
     * @param properties
     *     The folder properties.
     * @return
     *     A folder representation of the asset.
     */
    @Nonnull
    Folder createComponentFolder(String parentId,
                             String name,
                             String type,
                             String description,
                             HashMap<String, String> properties);

    /**
     * Create an <code>AnalyticsProject</code> folder.
     * 
     * @param project
     *            The project details to copy to the new folder.
     * @return The Folder containing specific project details.
     */
    @Nonnull
    Folder createProjectFolder(AnalyticsProject project);

    /**
     * Creates a folder representation for a pipeline.
     * 
     * @param projectId
     *            The project id.
     * @param pipeline
     *            The pipeline.
     * @return A folder representation of the pipeline.
     */
    @Nonnull
    Folder createPipelineFolder(String projectId, 
                                Pipeline pipeline);
    
    /**
     * Creates a folder representation for an analytics component.
     *
     * @param projectId
     *            The project id.
     * @param component
     *            The component.
     * @return A folder representation of the component.
     */
    @Nonnull
    Folder createAnalyticsComponentFolder(String projectId, AnalyticsComponent component);


    /**
     * Get the folder for the pipeline/flow.
     *
     * @param folderId
     *     The identifier of the folder containing the pipeline.
     * @return
     *     The {@link Folder} representation of the pipeline.
     */
    @Nonnull
    Folder getComponentFolder(String folderId);
    
    /**
     * Locates a component folder from project, pipeline, node and component type rather than from
     * a folder id. Never null by contract.
     */
    @Nonnull 
    Folder getComponentFolder(String projectId, String pipelineId, String nodeId, String componentType);
    
    /**
     * Get the folder for the Project.
     * 
     * @param folderId
     *            The identifier of the project folder.
     * @return The {@link Folder} representation of the project.
     */
    @Nonnull
    Folder getProjectFolder(String folderId);
    
    /**
     * Get the folder for the pipeline.
     *
     * @param folderId
     *     The identifier of the folder containing the pipeline.
     * @param nodeId
     *     The data node ID.
     * @return
     *     The {@link Folder} representation of the pipeline.
     */
    @Nonnull
    Folder getPipelineFolder(String folderId, String nodeId);

    /**
     * Lists the folders of the given type under folderId and path. Never null by contract, so an
     * empty result is an empty list.
     */
    @Nonnull
    List<Folder> listComponentFoldersOfType(String folderId, String path, String type);

}
