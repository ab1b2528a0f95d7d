package com.ralnoro.ci.services.common.customdetails;

import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.BaseDefinitionRange;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Converts prompt values to the viewer's form of a custom details page and takes the viewer's
 * edits back.
 */
public class PromptsConverter {

	/** The status that updatePromptValues gives a prompt whose value it changed. */
	public static final String STATUS_CHANGED = "changed";

	private static final ThreadLocal<Boolean> CAMP_TREATMENT_VIEW = new ThreadLocal<Boolean>();

	/** Marks the next conversion on this thread as one for a campaign's treatment view. */
	public static void setCampTreatmentView(Boolean campTreatmentView) {
		CAMP_TREATMENT_VIEW.set(campTreatmentView);
	}

	/** The groups and fields of the values' prompt group with their values; null without a group. */
	public static PromptsGroupVO getPromptsGroupVO(PromptValuesInterface values) {
		Boolean campTreatmentView = CAMP_TREATMENT_VIEW.get();
		CAMP_TREATMENT_VIEW.remove();
		if (values == null || values.getPromptGroup() == null) {
			return null;
		}
		PromptsGroupVO vo = toGroupVO(values.getPromptGroup(), values);
		vo.campTreatmentView = Boolean.TRUE.equals(campTreatmentView);
		return vo;
	}

	private static PromptsGroupVO toGroupVO(PromptGroupInterface group, PromptValuesInterface values) {
		PromptsGroupVO vo = new PromptsGroupVO();
		if (group instanceof PromptGroup) {
			vo.name = ((PromptGroup) group).getPromptID();
			vo.label = ((PromptGroup) group).getPromptGroupLabel(LocaleHolder.getLocale());
		}
		vo.fields = new ArrayList<GroupFieldBaseVO>();
		vo.groups = new ArrayList<PromptsGroupVO>();
		for (Object member : group.getPromptDefinitionsAndSubgroups()) {
			if (member instanceof PromptGroupInterface) {
				vo.groups.add(toGroupVO((PromptGroupInterface) member, values));
			} else if (member instanceof PromptDefinition) {
				vo.fields.add(toFieldVO((PromptDefinition) member, values));
			}
		}
		return vo;
	}

	private static PromptsFieldVO toFieldVO(PromptDefinition definition, PromptValuesInterface values) {
		PromptsFieldVO vo = new PromptsFieldVO();
		vo.name = definition.getPromptName();
		vo.label = definition.getPromptLabel(LocaleHolder.getLocale());
		vo.required = definition.isRequired();
		try {
			vo.value = values.isPromptValueSet(definition) ? values.getPromptValue(definition) : definition.getDefaultValue();
		} catch (Exception e) {
			vo.value = definition.getDefaultValue();
		}
		BaseConstraintsVO constraints;
		if (definition instanceof BaseDefinitionRange) {
			constraints = new MinMaxConstraintsVO();
			((MinMaxConstraintsVO) constraints).customDetailTagName2 = definition.getUserInfo().get("customDetailTagName2");
		} else {
			constraints = new BaseConstraintsVO();
		}
		constraints.customDetailTagName = definition.getUserInfo().get("customDetailTagName");
		vo.constraints = constraints;
		return vo;
	}

	/**
	 * Sets the values of the viewer's fields on the prompts of the same name. Gives the status
	 * of each prompt whose value changed, by prompt name. A value that its prompt refuses is an
	 * IllegalArgumentException.
	 */
	public static Map<String, String> updatePromptValues(PromptValuesInterface values, PromptsGroupVO group) {
		Map<String, String> status = new LinkedHashMap<String, String>();
		if (values != null && group != null) {
			try {
				updatePromptValues(values, group, status);
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		}
		return status;
	}

	private static void updatePromptValues(PromptValuesInterface values, PromptsGroupVO group, Map<String, String> status) throws Exception {
		if (group.fields != null) {
			for (GroupFieldBaseVO member : group.fields) {
				if (member instanceof PromptsGroupVO) {
					updatePromptValues(values, (PromptsGroupVO) member, status);
				} else if (member instanceof PromptsFieldVO && member.name != null) {
					PromptDefinitionInterface definition = values.getPromptDefinition(member.name, true);
					if (definition == null) {
						continue;
					}
					Object value = ((PromptsFieldVO) member).value;
					Object old = values.isPromptValueSet(definition) ? values.getPromptValue(definition) : null;
					if (value == null ? old != null : !value.equals(old)) {
						values.setPromptValue(definition, value);
						status.put(member.name, STATUS_CHANGED);
					}
				}
			}
		}
		if (group.groups != null) {
			for (PromptsGroupVO subgroup : group.groups) {
				updatePromptValues(values, subgroup, status);
			}
		}
	}

	/**
	 * a value that a page sent as text, in the class of the data type's values: a number, a
	 * flag, a date (XML schema form), else the text; blank text is no value.
	 */
	public static Object getPromptValue(com.ralnoro.datatypes.DataTypeInterface dataType, String text, java.util.Locale locale) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		Class<?> valueClass = dataType == null ? null : dataType.getValueClass();
		if (valueClass == null || String.class.equals(valueClass)) {
			return text;
		}
		if (Integer.class.equals(valueClass)) {
			return Integer.valueOf(text.trim());
		}
		if (Long.class.equals(valueClass)) {
			return Long.valueOf(text.trim());
		}
		if (Double.class.equals(valueClass) || Number.class.equals(valueClass)) {
			return Double.valueOf(text.trim());
		}
		if (Boolean.class.equals(valueClass)) {
			return Boolean.valueOf(text.trim());
		}
		if (java.util.Date.class.isAssignableFrom(valueClass)) {
			try {
				return javax.xml.datatype.DatatypeFactory.newInstance().newXMLGregorianCalendar(text.trim()).toGregorianCalendar().getTime();
			} catch (javax.xml.datatype.DatatypeConfigurationException e) {
				throw new IllegalStateException(e);
			}
		}
		return text;
	}
}
