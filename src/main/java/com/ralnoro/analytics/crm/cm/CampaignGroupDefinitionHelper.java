/*
 * Converts an older campaign group definition to a layout where custom detail fields sit on pages
 * of their own. migrateCampGroupDef returns the definition unchanged unless it reports that it
 * needs migration. Otherwise it first builds custom detail pages from the brief's fields and from
 * each checklist step's fields, then migrates the checklist items and gives each one a page id,
 * step type and label. Column names and tag names are checked for duplicates across all pages
 * through two maps, so a later repeat loses its column name or tag. The pages are built first
 * because the step loop reads the page each step was given.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListHelper;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemTypeEnum;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupGridLayout;
import com.ralnoro.prompts.groups.PromptGroupGridLayoutInfo;
import com.ralnoro.prompts.groups.TransparentGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class CampaignGroupDefinitionHelper {

	private static final Logger _log = Logger.getLogger(CampaignGroupDefinitionHelper.class);
	public CampaignGroupDefinitionHelper() {

	}

	/**
	 * Used to migrate group definition
	 */
	public static CampaignGroupDefinitionDO migrateCampGroupDef(MAConfigInterface config, CampaignGroupDefinitionDO def, SID sid) throws ApplicationException {

		// Definitions that need no migration come back as the same object; otherwise the same
		// object is changed in place and returned.
		if(!def.needsMigrationTo61()) {
			return def;
		}

		Locale locale = MAUtil.getLocale(sid);
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);

		// this handles the migration of the custom detail tags and field names so
		// if there are now duplicates on a step basis, the migration will remove
		// them.  It actually sets them null

		List<CustomDetailPageDO> customDetailPageDOs = migrateCustomDetailsToPages(sid, def.getBriefUserDefinedFields(), def.getCheckListItems());
		// The pages are stored before the checklist loop, which reads the page that
		// migrateCustomDetailsToPages attached to each step.
		def.setCustomDetailPages(customDetailPageDOs);

		List<CheckListItemDO> checkListItems = CheckListHelper.migrate(def.getCheckListItems());

		if (checkListItems != null && checkListItems.size() > 0) {
			for (CheckListItemDO itemDO : checkListItems) {
				String itemType = itemDO.getItemType();

				CheckListItemTypeEnum checkListItemType = CheckListItemTypeEnum.valueOf(itemType, true);
				String pageId = checkListItemType.getPageId();
				// When the step type has no fixed page, the step gets a freshly generated id.
				if (pageId == null) {
					pageId = new UUID().getUUID();
				}
				itemDO.setPageId(pageId);
				itemDO.setStepType(checkListItemType.getStepType());

				// A user step with fields and an attached page takes that page's id and label and
				// becomes a customDetailPage step; a user step without them keeps the page id set
				// above and its existing label.
				if ("user".equals(itemType)) {
					List udfs = itemDO.getUserDefinedFields();
					if (udfs != null && udfs.size() > 0) {
						CustomDetailPageDO pageDO = itemDO.getUdfPage();
						if (pageDO != null) {
							itemDO.setPageId(pageDO.getPageId());
							itemDO.setLabel(pageDO.getPageLabel());
							itemDO.setStepType("customDetailPage");
						}

					}
				}
				else {
					// The label key is built from the page id, so a page id of "brief" gives the
					// key "CampaignDefinition.pageLabel.brief.txt".
					itemDO.setLabel(resource.getResource("CampaignDefinition.pageLabel." + pageId + ".txt"));
				}

			}

		}
		def.setCheckListItems(checkListItems);

		return def;
	}

	/**
	 * Returns the brief page first, if the brief has fields, then one page per step that has
	 * fields, in list order, and links each of those steps to its page.
	 */
	public static List<CustomDetailPageDO> migrateCustomDetailsToPages(SID sid, List<FieldInfoDO> briefUDFs, List<CheckListItemDO> checkListSteps) {

		Locale locale = MAUtil.getLocale(sid);
		Map<String, String> columnNameToFieldlabelMap = new HashMap<String, String>();
		Map<String, String> tagNameToFieldlabelMap = new HashMap<String, String>();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);

		MAConfigBean config = WebAppContext.getMAConfigBean();

		List<CustomDetailPageDO> customDetailPageDOs = new ArrayList<CustomDetailPageDO>();

		// The maps are seeded only from the brief's fields, so on a clash the brief keeps its
		// column name or tag and the step loses it; without brief fields both maps start empty.
		if(briefUDFs != null && briefUDFs.size() > 0) {
			CustomDetailPageDO udfPage = new CustomDetailPageDO();
			udfPage.setPageId(getUUID());
			udfPage.setPageLabel(resource.getResource("campaign.brief.custom.details.txt"));

			PromptValues values = PromptHelper.toPromptValues(config, sid, briefUDFs, false, locale);
			udfPage.setValues(values);
			customDetailPageDOs.add(udfPage);

			columnNameToFieldlabelMap = PromptLoaderHelper.getColumnNameMap(values, locale);
			tagNameToFieldlabelMap = PromptLoaderHelper.getTagMap(values, locale);
		}

		if (checkListSteps != null && checkListSteps.size() > 0) {

			Iterator checkListIterator = checkListSteps.iterator();
			while (checkListIterator.hasNext()) {
				CheckListItemDO checkListItemDO = (CheckListItemDO) checkListIterator.next();
				List<FieldInfoDO> stepUdfs = checkListItemDO.getUserDefinedFields();
				if (stepUdfs != null && stepUdfs.size() > 0) {

					String label = checkListItemDO.getLabel();
					if(getLog().isDebugEnabled()) {
						getLog().debug("Migrating UDF for checklist step - " + label);
					}
					String itemType = checkListItemDO.getItemType();

					// Duplicates are cleared before the step's prompt values are built, so the
					// page is built without the cleared column names and tags.
					removeDuplicateColumnNames(label, stepUdfs, columnNameToFieldlabelMap);
					removeDuplicateTags(label, stepUdfs, tagNameToFieldlabelMap);

					String description = checkListItemDO.getDescription();

					CustomDetailPageDO udfPage = new CustomDetailPageDO();
					udfPage.setPageId(getUUID());

					String stepPageLabel = label;
					// A properties step gets a fixed label; any other step has its own label
					// inserted into a format resource.
					if ("properties".equals(itemType)) {
						stepPageLabel = resource.getResource("campaign.briefStep.custom.details.txt");
					}
					else {
						Object[] args = new Object[]{label};
						stepPageLabel = resource.getResource("campaign.checklist.custom.details.fmt.txt", args);
					}

					udfPage.setPageLabel(stepPageLabel);

					// The page is a transparent root group holding one transparent subgroup, which
					// carries the step's label and description and is laid out at full width.
					PromptValues pvi = new PromptValues();
					PromptGroup rootGroup = pvi.getPromptGroup();
					rootGroup.setTransparent(true);
					PromptGroup promptGroup = new TransparentGroup();
					promptGroup.setPromptGroupDescription(description, locale);
					promptGroup.setPromptGroupLabel(checkListItemDO.getLabel(), locale);
					PromptGroupGridLayout pggl = new PromptGroupGridLayout();
					List<PromptGroupGridLayoutInfo> layoutInfos = new ArrayList<PromptGroupGridLayoutInfo>();
					PromptGroupGridLayoutInfo layoutInfo = new PromptGroupGridLayoutInfo();
					layoutInfo.setObject(promptGroup);
					layoutInfo.setWidth("100%");
					layoutInfos.add(layoutInfo);
					rootGroup.setPromptGroupLayout(pggl);
					rootGroup.addPromptSubgroup(promptGroup);

					// The step's fields are added into the subgroup rather than the root.
					PromptHelper.toPromptValues(pvi, promptGroup, config, sid, stepUdfs, false, locale);

					udfPage.setValues(pvi);

					customDetailPageDOs.add(udfPage);

					// The layout object was set on the root earlier, so filling in its list here
					// still applies to that root.
					pggl.setLayoutInfo(layoutInfos);

					checkListItemDO.setUdfPage(udfPage);

				}
			}
		}

		return customDetailPageDOs;
	}

	/**
	 * Keys are trimmed and lowercased, so "Region " followed later by "region" clears the second
	 * column name; repeats within one step are caught too, because the map grows as the list is
	 * read. A name that is blank after trimming is stored under the empty key but never cleared.
	 */
	private static void removeDuplicateColumnNames(String stepName, List<FieldInfoDO> udfs, Map columnNameMap) {
		if(udfs == null || udfs.size() < 1) {
			return;
		}
		Iterator i = udfs.iterator();
		FieldInfoDO fieldInfoDO = null;
		String columnName = null;
		String udfName = null;
		while(i.hasNext()) {
			fieldInfoDO = (FieldInfoDO) i.next();
			columnName = fieldInfoDO.getColumnName();
			if(columnName != null) {
				columnName = columnName.trim().toLowerCase();
				udfName = fieldInfoDO.getDisplayLabel();
				if(columnName.length() > 0 && columnNameMap.containsKey(columnName)) {
					if(getLog().isDebugEnabled()) {
						getLog().debug("The migration code removing the duplicate columnName " + columnName + " from UDF " + udfName + " in Checklist Step " + stepName);
					}
					fieldInfoDO.setColumnName(null);
				}
				else {
					// The value stored is the field's display label; only the keys are checked for
					// duplicates.
					columnNameMap.put(columnName, udfName);
				}
			}
		}
		return;
	}

	/**
	 * Works like removeDuplicateColumnNames but on tag names. Fields with no tag or an empty tag
	 * name are skipped, and a duplicate removes the whole tag object, not just its name.
	 */
	private static void removeDuplicateTags(String stepName, List<FieldInfoDO> udfs, Map tagMap) {
		if(udfs == null || udfs.size() < 1) {
			return;
		}
		Iterator i = udfs.iterator();
		FieldInfoDO fieldInfoDO = null;
		FieldInfoTagDO tagDO = null;
		String tagName = null;
		String tagNameNoCase = null;
		String udfName = null;
		while(i.hasNext()) {
			fieldInfoDO = (FieldInfoDO) i.next();
			tagDO = fieldInfoDO.getTag();
			if(tagDO == null) {
				;
			}
			else {
				tagName = tagDO.getName();
				if(tagName != null && tagName.length() > 0) {
					// Trimming happens after the empty check, so a name of only spaces is stored
					// under the empty key.
					tagNameNoCase = tagName.trim().toLowerCase();
					udfName = fieldInfoDO.getDisplayLabel();
					if(tagNameNoCase.length() > 0 && tagMap.containsKey(tagNameNoCase)) {
						if(getLog().isDebugEnabled()) {
							getLog().debug("The migration code removing the duplicate tag " + tagName + " from UDF " + udfName + " in Checklist Step " + stepName);
						}
						fieldInfoDO.setTag(null);
					}
					else {
						tagMap.put(tagNameNoCase, udfName);
					}
				}
			}
		}
		return;
	}

	/**
	 * Each call makes a new id, so every page built in one migration gets its own page id.
	 */
	private static String getUUID() {
		String uuid = new UUID().getUUID();
		return uuid;
	}

	private static Logger getLog() {
		return _log;
	}

}
