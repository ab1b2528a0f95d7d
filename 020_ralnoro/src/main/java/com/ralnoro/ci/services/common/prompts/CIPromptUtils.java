package com.ralnoro.ci.services.common.prompts;

import com.ralnoro.ci.services.common.bctx.BusinessContextVO;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.DoubleDefinition;
import java.util.List;
import java.util.Locale;

public class CIPromptUtils {
}
