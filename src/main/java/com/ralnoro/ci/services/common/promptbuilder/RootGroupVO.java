package com.ralnoro.ci.services.common.promptbuilder;

/**
 * The top group of a custom details page as the builder edits it.
 */
public class RootGroupVO extends BaseGroupDefinitionVO {
}
