package com.ralnoro.ci.services.common.customdetails;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import java.util.Locale;
import java.util.TimeZone;

public class PromptsConverter {
}
