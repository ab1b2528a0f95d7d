/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.remote.OLAPMemberNameDefinition (outside code that cannot
 * be had here): a prompt whose values are the members of an OLAP level; the level is the depth the values are asked at.
 */
package com.ralnoro.prompts.definitions.remote;

public class OLAPMemberNameDefinition extends com.ralnoro.prompts.definitions.PromptDefinition
{
    private static final long serialVersionUID = 1L;
    private int level;

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
