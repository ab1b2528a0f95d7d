// Stand-in for the platform's prompt framework (com.ralnoro.prompts.groups.TransparentGroup, outside code that cannot
// be had here): a group of prompts that is not shown as a group of its own (its members show in its parent).
package com.ralnoro.prompts.groups;

public class TransparentGroup extends PromptGroup
{
    private static final long serialVersionUID = 1L;

    public TransparentGroup() { setTransparent(true); }
}
