package com.ralnoro.ci.services.common.promptbuilder;

import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;

public class BuilderPromptsConverter {
}
