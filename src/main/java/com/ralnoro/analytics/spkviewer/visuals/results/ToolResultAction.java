package com.ralnoro.analytics.spkviewer.visuals.results;

/**
 *
 * Interface for performing an action on result data.
 *
 */
public interface ToolResultAction {

    /**
     * Executes the specific implementation of this object.
     *
     * @param result The result data.
     * @param name The Key of the ToolResultData object.
     */
    public void execute(Object result, String name);

    /**
     * Gets the description of the action.
     *
     * @return The action description.
     */
    public String getDescription();

    /**
     * Sets up the action with the given transform tools.
     *
     * @param transformTools The transform tools that will perform the action
     * on the input data.
     */
    public void setup(String[] transformTools);

}
