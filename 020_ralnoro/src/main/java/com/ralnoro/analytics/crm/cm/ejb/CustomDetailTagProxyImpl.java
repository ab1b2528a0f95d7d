package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailTagConciseVO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailTagProxy;
import com.ralnoro.analytics.crm.cm.client.CustomDetailTagVO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.FieldInfoTagPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * For details of this class refer to CustomDetailTagProxy.java.
 */
public class CustomDetailTagProxyImpl extends BaseProxyImpl implements CustomDetailTagProxy {

	/**
	 * Requires the MAUseCustomDetailsTagPlugin capability. Any failure, including the capability
	 * check, goes to handleException; if that returns normally, the list built so far is returned,
	 * possibly empty.
	 */
	public List<CustomDetailTagConciseVO> getAllTags() throws CIException {
		ArrayList<CustomDetailTagConciseVO> result = new ArrayList<CustomDetailTagConciseVO>();
		try {
			CapabilityHelper.assertMAorRDMCapability(null,
					"MAUseCustomDetailsTagPlugin",
					getLog(getSID()), getSID());
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext
					.getFieldInfoGroupBean();
			List<FieldInfoTagDO> fieldTags = fieldInfoGroupBean
					.getAllFieldInfoTags(getSID());
			for (FieldInfoTagDO tag : fieldTags) {
				result.add(tag.toTagConciseVO()); // add each field info tag as
													// a tag concise vo
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}

	/**
	 * Same as getAllTags but keeps only tags for which isAvailable(available) is true.
	 */
	public List<CustomDetailTagConciseVO> getTagsByAvailability(String available) throws CIException {
		ArrayList<CustomDetailTagConciseVO> result = new ArrayList<CustomDetailTagConciseVO>();
		try {
			CapabilityHelper.assertMAorRDMCapability(null,
					"MAUseCustomDetailsTagPlugin",
					getLog(getSID()), getSID());
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext
					.getFieldInfoGroupBean();
			List<FieldInfoTagDO> fieldTags = fieldInfoGroupBean
					.getAllFieldInfoTags(getSID());
			for (FieldInfoTagDO tag : fieldTags) {
				if (tag.isAvailable(available)) {
					result.add(tag.toTagConciseVO()); // add each field info tag
														// as a tag concise vo
				}
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}

	/**
	 * Keyed by the lowercased tag name, so names differing only in case share one entry and the
	 * last tag seen wins. A tag must match both the availability and the data type.
	 */
	private Map<String, CustomDetailTagConciseVO> getTagsByContext(int type,
			String available) throws CIException {
		Map<String, CustomDetailTagConciseVO> result = new HashMap<String, CustomDetailTagConciseVO>();
		int dataType = type;
		try {
			CapabilityHelper.assertMAorRDMCapability(null,
					"MAUseCustomDetailsTagPlugin",
					getLog(getSID()), getSID());
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext
					.getFieldInfoGroupBean();
			List<FieldInfoTagDO> fieldTags = fieldInfoGroupBean
					.getAllFieldInfoTags(getSID());
			for (FieldInfoTagDO tag : fieldTags) {
				if (tag.isAvailable(available) && tag.getDataType() == dataType) {
					CustomDetailTagConciseVO tagVO = tag.toTagConciseVO(); // convert
																			// a
																			// fieldinfo
																			// tag
																			// to
																			// a
																			// conciseVO
					String tagNameNoCase = new String(tagVO.name); // convert to
																	// all
																	// lower
																	// cases,
																	// since
																	// tag names
																	// are not
																	// case
																	// sensitive
					tagNameNoCase = tagNameNoCase.toLowerCase();
					result.put(tagNameNoCase, tagVO); // add each field info tag
														// as a tag concise vo
				}
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}

	/**
	 * Lists the tags of the given type and availability that no prompt loader of otherPages uses.
	 * A null otherPages removes nothing.
	 */
	public List<CustomDetailTagConciseVO> getTagsByContext(int type, String available, List<CustomDetailPageVO> otherPages) throws CIException {
		Map<String, CustomDetailTagConciseVO> allTags = getTagsByContext(type, available);
		if (allTags == null) {
			return null;
		}
		if (otherPages != null) {
			HashSet<String> allUsedTags = new HashSet<String>();

			for (CustomDetailPageVO pageVO : otherPages) {
				String promptLoaderId = pageVO.promptLoaderId;
				// Pages without a prompt loader contribute no used tags.
				if (promptLoaderId == null) {
					continue;
				}
				List<String> usedTags = PromptLoaderHelper.getAllTags(promptLoaderId);
				allUsedTags.addAll(usedTags);
			}
			// The set merges names used by several pages, so each name is removed once. Lookup is
			// exact against the lowercased keys.
			for (java.lang.String tagName : allUsedTags) {
				CustomDetailTagConciseVO tagVO = allTags.get(tagName);
				if (tagVO != null) {
					allTags.remove(tagName);
				}
			}
		}
		// The order comes from HashMap iteration, so it is unspecified and can differ between
		// calls.
		List<CustomDetailTagConciseVO> results = new ArrayList<CustomDetailTagConciseVO>();
		results.addAll(allTags.values());
		return results;
	}

	/**
	 * The new tag is marked unsaved. saveAsTag relies on saved being false to keep this id rather
	 * than have the store generate one.
	 */
	public CustomDetailTagVO createTag() throws CIException {
		CustomDetailTagVO result = null;
		try {
			CapabilityHelper.assertMAorRDMCapability(null,
					"MAUseCustomDetailsTagPlugin",
					getLog(getSID()), getSID());
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext
					.getFieldInfoGroupBean();
			SID sid = getSID();
			// create an empty field info tag
			FieldInfoTagDO fieldTagDO = fieldInfoGroupBean
					.createFieldInfoTag(sid);
			result = fieldTagDO.toTagVO(false); // convert the fieldTagDO to a
												// tagVO
			result.saved = false; // this is a new tagVO, and it hasn't been
									// saved; therefore the saved
									// flag is false;

		} catch (Throwable t) {
			handleException(t);
		}
		return result;
	}

	public CustomDetailTagVO loadTag(String tagId, boolean readOnly) throws CIException {
		CustomDetailTagVO tagVO = null;
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext
			.getFieldInfoGroupBean();
			// readOnly is passed to both the load and the VO conversion. A null result means the
			// tag was not found, and null is returned.
			FieldInfoTagDO tag = fieldInfoGroupBean.loadFieldInfoTag(getSID(),tagId, readOnly);
			if (tag != null) { // if tag not found, then return null
				tagVO = tag.toTagVO(readOnly); // convert an existing fieldTagDO
												// to a tagVO
				tagVO.saved = true; // this tagVO is loaded from the DB
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return tagVO;
	}

	/**
	 * The stored tag is loaded first so that values the VO does not carry are kept; updateFromVO
	 * then overlays the client's edits. The name is checked for uniqueness before saving. The same
	 * VO instance is returned with saved set to true.
	 */
	public CustomDetailTagVO saveTag(CustomDetailTagVO tag) throws CIException {
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			SID sid = getSID();
			// load the existing field info tag
			FieldInfoTagDO fieldTagDO = fieldInfoGroupBean.loadFieldInfoTag(sid, tag.id, true);

			fieldTagDO.updateFromVO(tag); // update the field tag according to
											// the tag vo
			validateFieldInfoTag(sid, fieldInfoGroupBean, fieldTagDO, true);
			fieldInfoGroupBean.saveFieldInfoTag(sid, fieldTagDO);
			tag.saved = true; // tag has been saved
		} catch (Throwable t) {
			handleException(t);
		}
		return tag;
	}

	/**
	 * A saved tag is copied under a new generated id. An unsaved tag keeps its own id and has no
	 * old name. The name is not checked for uniqueness here. The result is a new editable VO, not
	 * the one passed in.
	 */
	public CustomDetailTagVO saveAsTag(CustomDetailTagVO tag, String newName) throws CIException {
		try {
			// Read before tag is reassigned with the copy's VO.
			boolean newlyCreatedDefn = !tag.saved;
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();
			SID sid = getSID();
			FieldInfoTagDO fieldTagDO = new FieldInfoTagDO();
			String oldName = tag.name; // assign the tag name, in which will
										// be overwritten by the new name
			fieldTagDO.updateFromVO(tag); // update the field tag according to
											// the tag vo
			String idFromClient = tag.id;

			String newId = null; // set the id null, which in turn, will generate
									// a new id,
			if (newlyCreatedDefn) { // when the tagVO hasn't been saved, the ID
									// used by the vo is the actual ID
				newId = tag.id; // use the actual ID assigned to tagVO,
								// otherwise, when tagVO is saved, a new ID with
								// be generated and a new bga_object will be
								// created in bga
				oldName = ""; // when tagVO hasn't been saved, the name used by
								// the vo is the actual name, and there is no old
								// name
			}

			// Set after updateFromVO so the new name overrides the one copied from the VO.
			fieldTagDO.setName(newName);
			validateFieldInfoTag(sid, fieldInfoGroupBean, fieldTagDO, false);
			FieldInfoTagDO newFieldTagDO = fieldInfoGroupBean.saveFieldInfoTagAs(sid, fieldTagDO, newId, null, oldName);
			// Only a saved tag opened for editing holds a checkout that needs releasing. A
			// read-only or never-saved tag has none.
			if (!newlyCreatedDefn && !tag.readOnly) { // when the tagVO isn't
														// created and saved;
														// therefore its clone
														// has its new copy
														// checked out, in which
														// must be released. in
														// additional, the
														// opened tag in the
														// client should be
														// read-only
				releaseTag(idFromClient); // need to release the copy of the
											// opened tag after
											// tag.saveAs
			}
			// The copy is always handed back editable, whatever the source tag's mode.
			newFieldTagDO.setReadOnly(false);
			tag = newFieldTagDO.toTagVO(false); // after save as the opened tag
												// will be in the edit mode
			tag.saved = true; // the tag has been saved
		} catch (Throwable t) {
			handleException(t);
		}
		return tag;
	}

	public void releaseTag(String tagId) throws CIException {
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext
					.getFieldInfoGroupBean();
			fieldInfoGroupBean.releaseFieldInfoTag(getSID(), tagId);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	public void deleteTag(String tagId) throws CIException {
		try {
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext
					.getFieldInfoGroupBean();
			fieldInfoGroupBean.deleteFieldInfoTag(getSID(), tagId);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	/**
	 * This method will validate FieldInfoTag settings
	 * 
	 * @param sid
	 *            the session id
	 * @param fieldInfoGroupBean
	 *            the field info group bean
	 * @param tagDO
	 *            the field tag DO
	 * @param checkUnique
	 *            whether the tag name is checked for uniqueness
	 */
	private void validateFieldInfoTag(SID sid, FieldInfoGroupBean fieldInfoGroupBean, FieldInfoTagDO tagDO, boolean checkUnique) throws CIException, ApplicationException {
		// All problems are collected before throwing, so a non-unique name together with no
		// availability gives one CIException carrying two localized messages.
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
		List<Object> validationErrors = new ArrayList<Object>();
		if (checkUnique) {
			boolean unique = fieldInfoGroupBean.checkFieldInfoTagNameForUniqueness(sid, tagDO);
			if (!unique) {
				Object[] args = { tagDO.getName() };
				validationErrors.add(resource.getResource("validation.tag.nameNotUnique.fmt.txt", args));
			}
		}
		if (!tagDO.hasAvailable()) { // no available is selected
			validationErrors.add(resource.getResource("validation.tag.noAvailable.txt"));
		}
		if (validationErrors.size() > 0) {
			throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
		}
	}

	// this is the old method without packaged as a unit test
	// need to drop test data before your run the unit test once you can make
	// sure your process passed through
	//
	// Make sure you run the dropAllTestData before the test
	// make sure you change the tag vo to release mode after run a test
	// Make sure no test data in your machine, before you check your code in
	//
	private void dropAllTestData() throws CIException {
		try {
			// Deletes only tags whose modifier is "Test User" and whose description is "debug".
			List<CustomDetailTagConciseVO> existing = getAllTags();
			if (existing == null || existing.size() == 0) {
				return;
			}
			for (CustomDetailTagConciseVO tagVO : existing) {
				String name = tagVO.whoModified;
				String description = tagVO.description;
				if (name.equals("Test User") && description != null
						&& description.equals("debug")) {
					// if found, then drop this tag
					deleteTag(tagVO.id);
				}
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	// this is the old method without packaged as a unit test
	// need to drop test data before your run the unit test once you can make
	// sure your process passed through
	//
	// Make sure you run the dropAllTestData before the test
	// make sure you change the tag vo to release mode after run a test
	// Make sure no test data in your machine, before you check your code in
	//
	private void createAndSaveTestData() throws CIException {
		try {
			// Runs save-as, save, then save-as again, releasing each checkout and verifying
			// dataType and availability after each step.
			String rootFolder = getMAUser().getBusinessContext()
					.getRootDataFolderPath();
			rootFolder.concat("\\testuser");
			CustomDetailTagVO tagVO = createTag();
			tagVO.dataType = 2;
			tagVO.available = new ArrayList<String>(); // must include a
														// CUSTOMER attribute
			tagVO.description = "debug"; // for debugging only
			tagVO.available.add("treatments");

			// save as tag
			tagVO = saveAsTag(tagVO, "mytesttag");
			// unckeck the tag
			releaseTag(tagVO.id);
			verifyTest(tagVO, 2, "treatments");
			// ***************Try save tag***************************
			// load a tag
			tagVO = loadTag(tagVO.id, false);
			// change the dataType
			tagVO.dataType = 0;
			tagVO.available = new ArrayList<String>(); // must include a
														// CUSTOMER attribute
			tagVO.description = "debug"; // for debugging only
			tagVO.available.add("treatments");
			// save the tag
			tagVO = saveTag(tagVO);
			// unckeck the tag
			releaseTag(tagVO.id);
			verifyTest(tagVO, 0,
					"treatments");
			// ************* Test Save As again*******************
			tagVO = loadTag(tagVO.id, false);
			tagVO.dataType = 2;
			tagVO.available = new ArrayList<String>(); // must include a
														// CUSTOMER attribute
			tagVO.description = "debug"; // for debugging only
			tagVO.available.add("communications"); // change the available
			// unckeck the tag
			releaseTag(tagVO.id);
			// save as tag
			tagVO = saveAsTag(tagVO, "mytesttag2"); // create a different tag
													// name
			// unckeck the tag
			releaseTag(tagVO.id);
			verifyTest(tagVO, 2, "communications");
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	// this is the old method without packaged as a unit test
	// need to drop test data before your run the unit test once you can make
	// sure your process passed through
	//
	// Make sure you run the dropAllTestData before the test
	// make sure you change the tag vo to release mode after run a test
	// Make sure no test data in your machine, before you check your code in
	//
	private void verifyTest(CustomDetailTagVO tagVO, int dataType, String availableStr) throws CIException {
		// Fails when the data type differs, or when availability is missing or lacks the expected
		// entry.
		if (tagVO.dataType != dataType
				|| tagVO.available == null
				|| (tagVO.available != null && !tagVO.available.contains(availableStr))) {
			throw new CIException("failed verification!");
		}
	}
	
	public void renameTag(String id, String oldName, String newName) throws CIException {
		try {
			// The current user's displayable name is recorded with the rename.
			getFieldInfoTagPersistence().renameObject(id, oldName, newName, getMAUser().getDisplayableUserName());
		} catch (Throwable th) {
			handleException(th);
		}
	}
	
	protected FieldInfoTagPersistenceManager getFieldInfoTagPersistence() throws CIException, ApplicationException {
		// A new manager is built on every call over the current session's persistence session.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
		return new FieldInfoTagPersistenceManager(psdo);
	}
}
