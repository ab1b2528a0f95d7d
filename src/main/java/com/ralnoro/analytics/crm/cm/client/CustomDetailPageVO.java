package com.ralnoro.analytics.crm.cm.client;

/**
 * Built by CustomDetailPageDO.toVO, which leaves promptLoaderId null.
 */
public class CustomDetailPageVO extends PageVO {

    public String promptLoaderId;

    /** The prompts as the viewer shows them. */
    public com.ralnoro.ci.services.common.customdetails.PromptsGroupVO prompts;

    /** The prompts as the builder edits them. */
    public com.ralnoro.ci.services.common.promptbuilder.RootGroupVO builderPrompts;

}
