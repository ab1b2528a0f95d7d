package com.ralnoro.analytics.crm.cm.client;

/**
 * The concise group VO plus the prompt loader ID, filled by loadGroup when requested.
 */
public class CustomDetailGroupVO extends CustomDetailGroupConciseVO {

    public String promptLoaderId;

    /** The prompts as the viewer shows them. */
    public com.ralnoro.ci.services.common.customdetails.PromptsGroupVO prompts;

    /** The prompts as the builder edits them. */
    public com.ralnoro.ci.services.common.promptbuilder.RootGroupVO builderPrompts;
}
