// Stand-in for the platform's web prompt components (com.ralnoro.prompts.components.webapp.visuals.PromptGroupPanel):
// the panel of a prompt group on a prompt page.
package com.ralnoro.prompts.components.webapp.visuals;

public class PromptGroupPanel extends com.ralnoro.servlet.tbeans.BaseTransformation
{
    private static final long serialVersionUID = 1L;
}
