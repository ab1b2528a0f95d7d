package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.promptbuilder.BuilderPromptsConverter;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.BooleanDefinition;
import com.ralnoro.prompts.definitions.ModalGroupDefinition;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.services.util.Names;
import com.ralnoro.util.UserInfoInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * A helper class for loading prompts data
 */
public class PromptLoaderHelper {

	// fields for user info
	public static final String COLUMN_NAME = "columnName";
	public static final String COLUMN_NAME2 = "columnName2";
	public static final String DYNAMIC_FIELD_NAME = "dynamicField";

	/**
	 * @param pvi prompt values
	 * @param customDetailPages list of <code>CustomDetailPageVO</code>
	 * @return <code>ProblemReport</code>
	 * @throws CIException
	 */
	public static ProblemReport validateTagsAmongPromptValues(final PromptValuesInterface pvi, final List<CustomDetailPageVO> customDetailPages) throws CIException
		{
		// Returns null, not an empty report, when there is nothing to compare. Callers must treat
		// null as "no problems".
		if (pvi == null || customDetailPages == null || customDetailPages.size() == 0) {
			return null;
		}
		// Incoming tags come back lower-cased and without duplicates. Each page's own tags are
		// lower-cased below before the lookup, so the match ignores case.
		final List<String> incomingTags = getAllTags(pvi);
		if (incomingTags == null || incomingTags.size() == 0) {
			return null;
		}

		ProblemReport problemReport = null;

		// A tag can appear on several pages. Each such page adds its own problem, naming the tag
		// as the page spelled it together with that page's label.
		for (final CustomDetailPageVO pageVO : customDetailPages) {
			final String pageName = pageVO.pageLabel;
			final List<String> existingTags = getAllTags(BuilderPromptsConverter.createPromptDefnitions(pageVO.builderPrompts));

			if (existingTags != null && existingTags.size() > 0) {
				for (final String tag : existingTags) {
					final String tagNameNoCase = tag.toLowerCase();
					if (incomingTags.contains(tagNameNoCase)) {
						final Serializable[] args = new Serializable[] {
							tag, pageName
						};
						problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DUPLICATE_FIELD_INFO_TAG_NAME_IN_OTHER_PAGE, null, null,
							args),
							problemReport);
					}
				}
			}
		}

		return problemReport;
	}

	/**
	 * Gather all the report tags and put them into a list, duplicates not allowed
	 * 
	 * @param pvi prompts
	 * @return <code>List</code>
	 */
	public static List<String> getAllTags(final PromptValuesInterface pvi) {

		// Tags are stored lower-cased and each one only once. "Region" and "REGION" become a
		// single entry, "region". Tags are not trimmed here.
		final ArrayList<String> list = new ArrayList<String>();

		final List<PromptDefinition> promptDefinitions = PromptHelper.getAllPromptDefinitions(pvi);
		for (final Iterator it = promptDefinitions.iterator(); it.hasNext();) {
			final PromptDefinition promptDef = (PromptDefinition) it.next();
			// skip descriptive text
			if (PromptHelper.isDescriptiveText(promptDef)) {
				continue;
			}

			// Prompts without user info carry no tags and add nothing.
			UserInfoInterface userInfo = promptDef.getUserInfo();
			if (userInfo == null) {
				continue;
			}

			// check first tag
			String tagName = userInfo.get("customDetailTagName");
			if (tagName != null && tagName.length() > 0) {
				final String tagNameNoCase = tagName.toLowerCase();
				if (!list.contains(tagNameNoCase)) {
					list.add(tagNameNoCase);
				}
			}

			// check second tag
			tagName = userInfo.get("customDetailTagName2");
			if (tagName != null && tagName.length() > 0) {
				final String tagNameNoCase = tagName.toLowerCase();
				if (!list.contains(tagNameNoCase)) {
					list.add(tagNameNoCase);
				}
			}
		}
		return list;
	}

	/**
	 * @param pvi prompt values
	 * @return true if there are no prompt definitions, false otherwise
	 */
	public static boolean isEmpty(final PromptValuesInterface pvi) {
		if (pvi == null) {
			return true;
		}
		// use this approach instead of selected prompts, so prompts
		// that have not had values entered are included as well
		// as including all groups
		final List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(pvi, false);
		// Descriptive-text definitions are not skipped here, so a set holding only descriptive
		// text is not empty.
		if (promptDefinitions == null || promptDefinitions.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Validate prompt field info, namely UDF name, column names and report tags, returning a problem report suitable for converting to a localized message.
	 * 
	 * @param pvi prompt values
	 * @return <code>ProblemReport</code>
	 */
	public static ProblemReport validatePromptValues(final PromptValuesInterface pvi) {
		if (pvi == null) {
			return null;
		}
		// Problems are collected across all prompts rather than stopping at the first. Null means
		// none were found.
		ProblemReport problemReport = null;
		final List<PromptDefinition> promptDefinitions = PromptHelper.getAllPromptDefinitions(pvi);
		final List<String> tagList = new ArrayList<String>();
		// One list is shared by both column-name keys of every prompt. A prompt whose second
		// column repeats its first is therefore reported as a duplicate.
		final List<String> columnNameList = new ArrayList<String>();
		for (final Iterator<PromptDefinition> it = promptDefinitions.iterator(); it.hasNext();) {
			final PromptDefinition promptDef = it.next();
			if (PromptHelper.isDescriptiveText(promptDef)) {
				continue;
			}

			// validate UDF name itself
			final String udfName = promptDef.getPromptLabel(LocaleHolder.getLocale());
			// A blank label skips the column and tag checks for this prompt. An invalid but
			// non-blank label still goes on to those checks.
			if (MAUtil.isStringAllBlank(udfName)) {
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EMPTY_UDF_NAME, null, null), problemReport);
				continue;
			} else if (!Names.validateOMRObjectName(udfName, false)) {
				// Note: the param skipContraintOnStartingNumber is false which
				// means that the name cannot start with a number
				final Serializable[] args = new Serializable[] {
					udfName
				};
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_UDF_NAME, null, null, args), problemReport);
			}

			// validate column names and report tags
			final UserInfoInterface userInfo = promptDef.getUserInfo();
			if (userInfo == null) {
				continue;
			}
			// Column names are trimmed before checking. A value that is only whitespace counts as
			// absent and is not validated.
			String columnName = userInfo.get(COLUMN_NAME);
			if (columnName != null) {
				columnName = columnName.trim();
			}
			if (columnName != null && columnName.length() > 0) {
				problemReport = validateColumnName(columnNameList, udfName, columnName, problemReport);
			}

			columnName = userInfo.get(COLUMN_NAME2);
			if (columnName != null) {
				columnName = columnName.trim();
			}
			if (columnName != null && columnName.length() > 0) {
				problemReport = validateColumnName(columnNameList, udfName, columnName, problemReport);
			}

			// check first tag
			final String tagName = userInfo.get("customDetailTagName");
			if (tagName != null && tagName.length() > 0) {
				// Tags here are compared as entered, without trimming or lower-casing.
				if (tagList.contains(tagName)) {
					final Serializable[] args = new Serializable[] {
						tagName
					};
					problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DUPLICATE_FIELD_INFO_TAG_NAME, null, null,
						args),
						problemReport);
				} else {
					tagList.add(tagName);
				}
			}

			// check second tag
			final String tagName2 = userInfo.get("customDetailTagName2");
			if (tagName2 != null && tagName2.length() > 0) {
				if (tagList.contains(tagName2)) {
					final Serializable[] args = new Serializable[] {
						tagName2
					};
					problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DUPLICATE_FIELD_INFO_TAG_NAME, null, null,
						args),
						problemReport);
				} else {
					tagList.add(tagName2);
				}
			}
		}

		return problemReport;
	}

	/**
	 * Returns localized message strings, never null. The list is empty when the values are null or
	 * nothing is wrong. Definition problems come first, then one message for each field that is
	 * missing a value.
	 */
	public static List validateTreatmentUDFs(final SID sid, final PromptValuesInterface promptValues) {
		final ArrayList retList = new ArrayList();
		if (promptValues == null) {
			return retList;
		}
		// report problems with the field definitions first
		final ProblemReport pr = PromptLoaderHelper.validatePromptValues(promptValues);
		if (pr != null && pr.hasProblems()) {
			final List<String> localizedMessages = ErrorCodeHelper.getErrorMessage(pr, LocaleHolder.getLocale());
			retList.addAll(localizedMessages);
		}

		final ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
		// Visual order makes the missing-value messages follow the order of the fields on screen.
		final List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, false);
		for (final Iterator<PromptDefinition> it = promptDefinitions.iterator(); it.hasNext();) {
			final PromptDefinition promptDef = it.next();
			// skip descriptive text
			if (PromptHelper.isDescriptiveText(promptDef)) {
				continue;
			}

			final boolean dynamic = PromptHelper.isDynamicField(promptDef);
			if (dynamic) {
				continue;
			}

			if (promptDef instanceof BooleanDefinition) {
				continue;
			}

			// don't validate a modal group if it is not required
			if ((promptDef instanceof ModalGroupDefinition) && !promptDef.isRequired()) {
				continue;
			}
			Object value = null;
			try {
				// A missing value is treated the same as a null value.
				value = promptValues.getPromptValue(promptDef);
			} catch (final PromptValueNotFoundException e) {
				// ignore this as we know it might not exist
			}

			// A string made only of whitespace counts as empty. Non-string values are only checked
			// for null.
			if (value == null || (value instanceof String && StringUtils.trimToNull(value.toString()) == null)) {
				final String udfName = promptDef.getPromptLabel(LocaleHolder.getLocale());
				final Object[] args = new Object[] {
					udfName
				};
				final String msg = resource.getResource("validation.treatment.udfValueRequired.fmt.txt", args);
				retList.add(msg);
			}
		}


		return retList;
	}


	// validate that the column name is a valid output column name and not a duplicate
	private static ProblemReport validateColumnName(final List columnNameList, final String udfName, final String columnName, final ProblemReport problemReport)
		{
		// Callers already pass only trimmed, non-empty names, so this guard does not change their
		// results.
		if (columnName == null) {
			return problemReport;
		}

		// An invalid name returns before the name is recorded. A later prompt using the same name
		// is then checked again rather than flagged as a duplicate.
		if (!ExportHelper.isValidOutputColumnName(columnName)) {
			final Serializable[] args = new Serializable[] {
				udfName, columnName
			};
			return ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_UDF_COLUMN_NAME, null, null, args), problemReport);
		}

		// Duplicates are found without regard to case, so "Amount" followed by "AMOUNT" is
		// reported. The message shows the second spelling.
		final String columnNameNoCase = columnName.toLowerCase();
		if (columnNameList.contains(columnNameNoCase)) {
			final Serializable[] args = new Serializable[] {
				columnName
			};
			return ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DUPLICATE_UDF_COLUMN_NAME, null, null, args), problemReport);
		}
		columnNameList.add(columnNameNoCase);

		return problemReport;
	}

	/**
	 * <p>
	 * Fix non-dynamic prompt definitions and use their current values as defaults.
	 * </p>
	 * 
	 * @param promptValues prompt values
	 */
	public static void setDynamicField(final PromptValuesInterface promptValues) {
		final List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, false);
		for (final Iterator<PromptDefinition> it = promptDefinitions.iterator(); it.hasNext();) {
			final PromptDefinition promptDef = it.next();
			// skip descriptive text
			if (PromptHelper.isDescriptiveText(promptDef)) {
				continue;
			}

			// The dynamic flag is read once and used both for the fixed flag and for the default.
			final boolean dynamic = PromptHelper.isDynamicField(promptDef);
			// for non-HTML clients, non-dynamic fields are fixed
			if (!UIClientTypes.HTML.equals(UIClientTypeHolder.get())) {
				promptDef.setFixed(!dynamic);
			}

			if (!dynamic) {
				// non-dynamic fields take their current value as default
				try {
					// The value may be annotated, so it is converted before it becomes the
					// default.
					final Object promptValue = promptValues.getPossiblyAnnotatedPromptValue(promptDef);
					final Object convertedValue = PromptHelper.convertAnnotatedValue(promptValue, true);
					promptDef.setDefaultValue(convertedValue);
				} catch (final PromptValueNotFoundException e) {
					// Without a current value, any previous default is cleared, so a stale default
					// is never left behind.
					promptDef.setDefaultValue(null);
				}
			}
		}
	}

	/**
	 * Mark all non-required fields as dynamic fields.
	 * 
	 * @param promptValues prompt values
	 */
	public static void markDynamicForNonRequiredFields(final PromptValuesInterface promptValues) {
		final List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, false);
		for (final Iterator<PromptDefinition> it = promptDefinitions.iterator(); it.hasNext();) {
			final PromptDefinition promptDef = it.next();
			// skip descriptive text
			if (PromptHelper.isDescriptiveText(promptDef)) {
				continue;
			}
			// Required fields are left as they are. An existing dynamic flag is not removed.
			if (!promptDef.isRequired()) {
				promptDef.addUserInfo(DYNAMIC_FIELD_NAME, "true");
			}
		}
	}

	/**
	 * Whether the prompt values has at least one required field.
	 * 
	 * @param pvi prompts
	 * @return true at least one required field, false otherwise
	 */
	public static boolean hasRequiredField(final PromptValuesInterface pvi) {
		if (pvi == null) {
			return false;
		}

		// Descriptive text never counts as a required field.
		final List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(pvi, false);
		if (promptDefinitions == null) {
			return false;
		}
		for (final Iterator<PromptDefinition> it = promptDefinitions.iterator(); it.hasNext();) {
			final PromptDefinition promptDef = it.next();
			// skip descriptive text
			if (PromptHelper.isDescriptiveText(promptDef)) {
				continue;
			}

			if (promptDef.isRequired()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get all required prompt fields whose value is null.
	 * 
	 * @param pvi prompt values
	 * @return <code>List</code>
	 */
	@SuppressWarnings("unchecked")
	public static List getRequiredFieldsWithNullValue(final PromptValuesInterface pvi) {
		final List ret = new ArrayList();
		if (pvi == null) {
			return ret;
		}

		// use this approach instead of selected prompts, so prompts
		// that have not had values entered are included as well
		// as including all groups
		final List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(pvi, false);
		if (promptDefinitions == null) {
			return ret;
		}
		final Locale locale = LocaleHolder.getLocale();
		for (final Iterator<PromptDefinition> it = promptDefinitions.iterator(); it.hasNext();) {
			final PromptDefinition promptDef = it.next();
			// skip descriptive text
			if (PromptHelper.isDescriptiveText(promptDef)) {
				continue;
			}

			// Required fields inside a group that was not selected are not reported.
			if (PromptHelper.isInNonSelectedGroup(promptDef, pvi)) {
				continue;
			}

			if (promptDef.isRequired()) {
				final String name = promptDef.getPromptLabel(locale);
				try {
					// Only a value that is missing entirely is reported. A value that is present
					// is not inspected.
					pvi.getPromptValue(promptDef);
				} catch (final PromptValueNotFoundException e) {
					// The list holds localized prompt labels, not the definitions themselves.
					ret.add(name);
				}
			}
		}

		return ret;
	}

	/**
	 * Return a map whose key is lowercased column name, value is prompt label.
	 * 
	 * @param pvi prompt values
	 * @param locale locale
	 * @return <code>Map</code>
	 */
	@SuppressWarnings("unchecked")
	public static Map getColumnNameMap(final PromptValuesInterface pvi, final Locale locale) {
		final Map<String, String> map = new HashMap<String, String>();
		if (pvi == null) {
			return map;
		}

		final List<PromptDefinition> promptDefinitions = PromptHelper.getAllPromptDefinitions(pvi);

		if (promptDefinitions == null) {
			return map;
		}

		for (final Iterator<PromptDefinition> it = promptDefinitions.iterator(); it.hasNext();) {
			final PromptDefinition promptDef = it.next();
			// skip descriptive text
			if (PromptHelper.isDescriptiveText(promptDef)) {
				continue;
			}

			final String udfLabel = promptDef.getPromptLabel(locale);
			final UserInfoInterface userInfo = promptDef.getUserInfo();
			if (userInfo == null) {
				continue;
			}
			String columnName = userInfo.get(COLUMN_NAME);
			if (columnName != null) {
				columnName = columnName.trim();
			}
			if (columnName != null && columnName.length() > 0) {
				// Keys are trimmed and lower-cased. If two prompts use the same column, the later
				// prompt's label replaces the earlier one.
				map.put(columnName.toLowerCase(), udfLabel);
			}

			columnName = userInfo.get(COLUMN_NAME2);
			if (columnName != null) {
				columnName = columnName.trim();
			}
			if (columnName != null && columnName.length() > 0) {
				map.put(columnName.toLowerCase(), udfLabel);
			}
		}

		return map;
	}

	/**
	 * Return a map whose key is lowercased tag name, value is prompt label. 
	 * Note, it will automatically remove Duplicate Key
	 * 
	 * @param pvi prompt values
	 * @param locale locale
	 * @return <code>Map</code>
	 */
	@SuppressWarnings("unchecked")
	public static Map getTagMap(final PromptValuesInterface pvi, final Locale locale) {
		
		final Map<String, String> map = new HashMap<String, String>();
		
		if (pvi == null) {
			return map;
		}

		final List<PromptDefinition> promptDefinitions = PromptHelper.getAllPromptDefinitions(pvi);

		if (promptDefinitions == null) {
			return map;
		}

		for (final Iterator<PromptDefinition> it = promptDefinitions.iterator(); it.hasNext();) {
			
			final PromptDefinition promptDef = it.next();
			
			// skip descriptive text
			if (PromptHelper.isDescriptiveText(promptDef)) {
				continue;
			}

			final String udfLabel = promptDef.getPromptLabel(locale);
			final UserInfoInterface userInfo = promptDef.getUserInfo();
			if (userInfo == null) {
				continue;
			}
			String tagName = userInfo.get("customDetailTagName");
			if (tagName != null) {
				tagName = tagName.trim();
			}
			if (tagName != null && tagName.length() > 0) {
				// Unlike getAllTags, tags are trimmed here. For a repeated tag, the last prompt's
				// label wins.
				map.put(tagName.toLowerCase(), udfLabel);
			}

			tagName = userInfo.get("customDetailTagName2");
			if (tagName != null) {
				tagName = tagName.trim();
			}
			if (tagName != null && tagName.length() > 0) {
				map.put(tagName.toLowerCase(), udfLabel);
			}
		}

		return map;
	}
}
