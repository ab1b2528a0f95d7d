/*
 * Converts a prompt group tree to the builder's value objects and back, reading and writing labels
 * in the LocaleHolder locale. getBuilderPromptsGroupVO walks groups through toGroupVO and prompts
 * through toFieldVO. createPromptDefnitions and updateBuilderPromptGroup rebuild a PromptGroup
 * through toGroup and toDefinition. Update passes a map of the current definitions by name, so a
 * kept prompt reuses its definition object, and it clears the values of prompts that are no longer
 * in the tree. Date and double ranges carry a second tag in user info; other definitions become
 * plain fields, and plain fields come back as text prompts.
 */
package com.ralnoro.ci.services.common.promptbuilder;

import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.DateRangeDefinition;
import com.ralnoro.prompts.definitions.DoubleRangeDefinition;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts the prompt definitions of a custom details page to the builder's form and back.
 */
public class BuilderPromptsConverter {

	/**
	 * User-info key for a prompt's custom detail tag; TAG_NAME2 holds the second tag of a range
	 * prompt.
	 */
	private static final String TAG_NAME = "customDetailTagName";
	private static final String TAG_NAME2 = "customDetailTagName2";

	/** The groups and prompts of the values' prompt group; null without a group. */
	public static RootGroupVO getBuilderPromptsGroupVO(PromptValuesInterface values) {
		if (values == null || values.getPromptGroup() == null) {
			return null;
		}
		RootGroupVO root = new RootGroupVO();
		toGroupVO(root, values.getPromptGroup());
		return root;
	}

	/**
	 * Only a PromptGroup gives the VO a name and label; any other group implementation leaves both
	 * null.
	 */
	private static void toGroupVO(BaseGroupDefinitionVO vo, PromptGroupInterface group) {
		if (group instanceof PromptGroup) {
			vo.name = ((PromptGroup) group).getPromptID();
			vo.label = ((PromptGroup) group).getPromptGroupLabel(LocaleHolder.getLocale());
		}
		vo.children = new ArrayList<BaseDefinitionVO>();
		for (Object member : group.getPromptDefinitionsAndSubgroups()) {
			// Groups are tested first, so a member that is both a group and a definition becomes a
			// subgroup; members of neither kind are skipped.
			if (member instanceof PromptGroupInterface) {
				BaseGroupDefinitionVO child = new BaseGroupDefinitionVO();
				toGroupVO(child, (PromptGroupInterface) member);
				vo.children.add(child);
			} else if (member instanceof PromptDefinition) {
				vo.children.add(toFieldVO((PromptDefinition) member));
			}
		}
	}

	private static CommonFieldDefinitionVO toFieldVO(PromptDefinition definition) {
		CommonFieldDefinitionVO vo;
		// The range VO is picked by definition class, so the second tag is read only for date and
		// double ranges.
		if (definition instanceof DateRangeDefinition) {
			vo = new DateRangeVO();
			((DateRangeVO) vo).customDetailTagName2 = definition.getUserInfo().get(TAG_NAME2);
		} else if (definition instanceof DoubleRangeDefinition) {
			vo = new NumericRangeVO();
			((NumericRangeVO) vo).customDetailTagName2 = definition.getUserInfo().get(TAG_NAME2);
		} else {
			vo = new CommonFieldDefinitionVO();
		}
		vo.name = definition.getPromptName();
		vo.label = definition.getPromptLabel(LocaleHolder.getLocale());
		vo.required = definition.isRequired();
		vo.customDetailTagName = definition.getUserInfo().get(TAG_NAME);
		return vo;
	}

	/** New prompt values whose prompt group holds the builder's groups and prompts; null without a root. */
	public static PromptValuesInterface createPromptDefnitions(RootGroupVO root) {
		if (root == null) {
			return null;
		}
		// With an empty map nothing can be reused, so each prompt gets a fresh definition.
		return new PromptValues(toGroup(root, new HashMap<String, PromptDefinition>()));
	}

	/**
	 * Gives the values the builder's groups and prompts. A prompt that the values already hold
	 * (by name) keeps its type and value; the values of the prompts the builder dropped are
	 * cleared.
	 */
	public static PromptValuesInterface updateBuilderPromptGroup(PromptValuesInterface values, RootGroupVO root) {
		if (root == null) {
			return values;
		}
		if (values == null || values.getPromptGroup() == null) {
			return createPromptDefnitions(root);
		}
		// A later definition with the same name replaces an earlier one in this map.
		Map<String, PromptDefinition> existing = new HashMap<String, PromptDefinition>();
		for (Object definition : values.getPromptGroup().getPromptDefinitions(true)) {
			if (definition instanceof PromptDefinition) {
				existing.put(((PromptDefinition) definition).<String>getPromptName(), (PromptDefinition) definition);
			}
		}
		// Starts from every existing prompt and removes the names the new group keeps; for
		// existing a, b, c and a builder tree with a, c, d, only b is left as dropped.
		Map<String, PromptDefinition> dropped = new HashMap<String, PromptDefinition>(existing);
		PromptGroup group = toGroup(root, existing);
		for (Object definition : group.getPromptDefinitions(true)) {
			dropped.remove(((PromptDefinition) definition).<String>getPromptName());
		}
		for (PromptDefinition definition : dropped.values()) {
			values.clearPromptValue(definition);
		}
		PromptValues result;
		// A PromptValues is changed in place; any other implementation is copied into a new
		// PromptValues without the dropped prompts, and a rejected value becomes an
		// IllegalStateException.
		if (values instanceof PromptValues) {
			result = (PromptValues) values;
			result.setPromptGroup(group, true);
		} else {
			result = new PromptValues(group);
			for (Map.Entry<PromptDefinition, Object> entry : values.getPromptValues().entrySet()) {
				if (!dropped.containsValue(entry.getKey())) {
					try {
						result.setPromptValue(entry.getKey(), entry.getValue());
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return result;
	}

	private static PromptGroup toGroup(BaseGroupDefinitionVO vo, Map<String, PromptDefinition> existing) {
		PromptGroup group = new PromptGroup();
		group.setPromptID(vo.name);
		if (vo.label != null) {
			group.setPromptGroupLabel(vo.label, LocaleHolder.getLocale());
		}
		if (vo.children != null) {
			for (BaseDefinitionVO child : vo.children) {
				if (child instanceof BaseGroupDefinitionVO) {
					group.addPromptSubgroup(toGroup((BaseGroupDefinitionVO) child, existing));
				} else if (child instanceof CommonFieldDefinitionVO) {
					// A definition found by name is reused as is, so its type and name stay even
					// when the VO is of another subclass.
					group.addPromptDefinition(toDefinition((CommonFieldDefinitionVO) child, existing.get(child.name)));
				}
			}
		}
		return group;
	}

	private static PromptDefinition toDefinition(CommonFieldDefinitionVO vo, PromptDefinition definition) {
		if (definition == null) {
			// Only a new prompt takes its type from the VO class, and only then is its name set.
			if (vo instanceof DateRangeVO) {
				definition = new DateRangeDefinition();
			} else if (vo instanceof NumericRangeVO) {
				definition = new DoubleRangeDefinition();
			} else {
				definition = new TextDefinition();
			}
			definition.setPromptName(vo.name);
		}
		// A null label keeps the label that a reused definition already had.
		if (vo.label != null) {
			definition.setPromptLabel(vo.label, LocaleHolder.getLocale());
		}
		// Required and the first tag are always overwritten from the VO.
		definition.setRequired(vo.required);
		setTag(definition, TAG_NAME, vo.customDetailTagName);
		// A reused range definition edited as a plain field keeps its old second tag, since that
		// key is touched only for range VOs.
		if (vo instanceof DateRangeVO) {
			setTag(definition, TAG_NAME2, ((DateRangeVO) vo).customDetailTagName2);
		} else if (vo instanceof NumericRangeVO) {
			setTag(definition, TAG_NAME2, ((NumericRangeVO) vo).customDetailTagName2);
		}
		return definition;
	}

	private static void setTag(PromptDefinition definition, String key, String tagName) {
		// A null or empty tag removes the key, so clearing a tag in the builder drops it from user
		// info.
		if (tagName == null || tagName.length() == 0) {
			definition.removeUserInfo(key);
		} else {
			definition.addUserInfo(key, tagName);
		}
	}
}
