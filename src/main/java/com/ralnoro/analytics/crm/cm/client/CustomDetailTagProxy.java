package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.ci.services.common.error.CIException;

import java.util.List;

/**
 * Interface implemented by a proxy that can manage custom detail tags.
 */
public interface CustomDetailTagProxy
{

    /**
     * Get a listing of all the current tags.
     *
     * @return list of CustomDetailTagConciseVO instances
     * @throws CIException on error
     */
    public List<CustomDetailTagConciseVO> getAllTags()
        throws CIException;

    /**
     * Get a listing of all the tags for a specific context.
     *
     * @param contextType indicates what listing to return
     * @param username The user that is logged on.
     * @param availablePages the pages available in the context
     * @return list of CustomDetailTagConciseVO instances
     * @throws CIException on error
     */
    public List<CustomDetailTagConciseVO> getTagsByContext(int contextType, String username, List<CustomDetailPageVO> availablePages)
        throws CIException;

    /**
     * Called to create a new Tag. When finished needs to be released via
     * <code>releaseTag</code>.
     *
     * @return an initialized definition.
     * @exception com.ralnoro.ci.services.common.error.CIException When there is an error creating the tag.
     */
    public CustomDetailTagVO createTag()
        throws CIException;

    /**
     * Called to load an existing tag from the database
     *
     * @param tagId the id of the tag object to load.
     * @param lock indicates if the tag should be locked as it is loaded
     *
     * @return the loaded definition.
     * @exception com.ralnoro.ci.services.common.error.CIException When there is an error loading the tag.
     */
    public CustomDetailTagVO loadTag(String tagId, boolean lock)
        throws CIException;

    /**
     * Called to save the specified tag to the database.
     *
     * @param tagVO the tag object to save
     * @return the tag object that was saved
     * @exception com.ralnoro.ci.services.common.error.CIException When there is an error saving the definition.
     */
    public CustomDetailTagVO saveTag(CustomDetailTagVO tagVO)
        throws CIException;

    /**
     * Called to save a tag with a new name.
     *
     * @param tagVO the tag object to save
     * @param newName the new name of the tag object
     * @return The new tag object that was saved
     * @exception com.ralnoro.ci.services.common.error.CIException When there is an error saving the tag
     */
    public CustomDetailTagVO saveAsTag(CustomDetailTagVO tagVO, String newName)
        throws CIException;

    /**
     * Release a tag and any locks associated with it.
     *
     * @param tagId the tag object id to release.
     * @exception com.ralnoro.ci.services.common.error.CIException When there is an error releasing the tag.
     */
    public void releaseTag(String tagId)
        throws CIException;

    /**
     * Deletes a tag from the database
     *
     * @param tagId the tag object id to delete.
     * @exception com.ralnoro.ci.services.common.error.CIException When there is an error deleting the tag.
     */
    public void deleteTag(String tagId)
        throws CIException;

    /**
     * Renames a tag
     *
     * @param tagId the tag object id to rename.
     * @param newName the new name of the tag
     * @param oldName the old name (current name) of the tag
     * @exception com.ralnoro.ci.services.common.error.CIException When there is an error renaming the tag.
     */
    public void renameTag(String tagId, String newName, String oldName)
        throws CIException;

}
