/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.InputFileDefinition (outside code that cannot be had here):
 * a prompt for a file or folder to read, with the place its choice starts from.
 */
package com.ralnoro.prompts.definitions;

public class InputFileDefinition extends PromptDefinition implements InputFileDefinitionInterface
{
    private boolean repositorySelection;
    private String selectionRoot;

    /** Whether the file is chosen in the metadata repository (rather than on a file system). */
    public boolean isRepositorySelection() { return repositorySelection; }
    public void setRepositorySelection(boolean repositorySelection) { this.repositorySelection = repositorySelection; }
    /** The folder that the choice starts from and stays under. */
    public String getSelectionRoot() { return selectionRoot; }
    public void setSelectionRoot(String selectionRoot) { this.selectionRoot = selectionRoot; }
}
