/*
 * Serves client requests for treatments by fetching the treatment bean from the web application
 * context, converting between client value objects and stored treatment objects, and routing any
 * Throwable from the client-facing operations to handleException. Listing groups concise
 * treatments into a folder tree with PathTrie. Create, load, save and save-as pass the business
 * context's root data folder path into every VO conversion. Both save paths validate before the
 * bean saves, then reload, so the returned VO reflects the stored state. Counting and deleting
 * staged treatments turn the criteria into code and id lists and run a staging task synchronously.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.StagedTreatmentCriteriaVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentProxy;
import com.ralnoro.analytics.crm.cm.client.TreatmentVO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.staging.tasking.TreatmentCountingTask;
import com.ralnoro.ci.services.staging.tasking.TreatmentRemovalTask;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.util.Names;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * TreatmentProxy implementation. This proxy implements the capability of managing
 * staged treatments. It invokes {@link TreatmentBean} to perform the staged
 * treatment operations.
 */
public class TreatmentProxyImpl extends BaseProxyImpl implements TreatmentProxy {

	/**
	 * Returns the folder tree of treatments. If handleException returns without throwing, the
	 * caller gets the empty list created at the start.
	 */
	@Override
	public List getTreatmentHierarchy(boolean includeHidden, boolean includeExpired) throws CIException {
		List result = new ArrayList();

		try {
			// Make sure the user has authority to perform the requested operation
			CapabilityHelper.assertMAorRDMCapability(null,"MAUseTreatmentPlugin", this.getLog(this.getSID()), this.getSID());

			// This business-context flag picks the source. The external branch ignores both
			// includeHidden and includeExpired.
			boolean useExternalTreatment = this.getMAUser().getBusinessContext().getUseExternalTreatmentList();
			TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
			SID sid = this.getSID();
			if (useExternalTreatment) {
				List<TreatmentDO> treatments = treatmentBean.getExternalTreatments(sid);
		 
				// Each treatment is filed under its folder's pathName. A treatment with no folder
				// is added with a null path.
				PathTrie root = new PathTrie(null);
				String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
				for (TreatmentDO treatment : treatments) {
					TreatmentConciseVO treatmentVO = treatment.toTreatmentConciseVO(rootFolderPath);
					String pathName = (treatmentVO.folder == null ? null : treatmentVO.folder.pathName);
					root.add(pathName, treatmentVO);
				}

				// The tree is rendered in the request's locale, not in the root locale that
				// getSubjectCode uses.
				result = root.getFolderModel(LocaleHolder.getLocale());
			} else {
				// Captured once, so every treatment's end date is compared against the same
				// instant.
				Date now = new Date();
				List<TreatmentConciseInfoDO> treatments = treatmentBean.getAllTreatmentConcise(sid, includeHidden);
		 
				PathTrie root = new PathTrie(null);
				String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
				// Example with includeExpired false: an end date of yesterday is skipped, a null
				// end date is always kept, and an end date equal to now is kept because it is not
				// before now.
				for (TreatmentConciseInfoDO treatment : treatments) {
					// Skip expired treatments unless they are requested
					if (!includeExpired && treatment.getEndDate() != null && treatment.getEndDate().before(now))
						continue;

					TreatmentConciseVO treatmentVO = treatment.toTreatmentConciseVO(rootFolderPath);
					String pathName = (treatmentVO.folder == null ? null : treatmentVO.folder.pathName);
					root.add(pathName, treatmentVO);
				}

				result = root.getFolderModel(LocaleHolder.getLocale());
			}
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Builds a new treatment in the bean but does not persist it. The VO is marked unsaved so that
	 * saveTreatmentAs reuses its id instead of creating another treatment.
	 */
	public TreatmentVO createTreatment() throws CIException {
		TreatmentVO result = null;

		try {
			// Make sure the user has authority to perform the requested operation
			CapabilityHelper.assertMAorRDMCapability(null,"MAUseTreatmentPlugin", this.getLog(this.getSID()), this.getSID());

			TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
			SID sid = this.getSID();

			TreatmentDO treatmentDO = treatmentBean.createTreatment(sid);

			// The default root folder for a new object is needed
			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			result = treatmentDO.toTreatmentVO(rootFolderPath);
			// saveTreatmentAs reads this flag to choose between copying an existing treatment and
			// storing this one for the first time.
			result.saved = false;
			
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}
	
	
	public TreatmentVO loadTreatment(String id, boolean readOnly) throws CIException {
		TreatmentVO result = null;

		try {
			TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
			SID sid = this.getSID();

			// The readOnly flag is passed to the bean and also copied into
			// suppressUserReadOnlyWarning below.
			TreatmentDO treatmentDO = treatmentBean.loadTreatment(sid, id, readOnly);

			// Copy selected properties from the staged treatment to a VO
			String rootFolderPath = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			result = treatmentDO.toTreatmentVO(rootFolderPath);

			// Register the treatment's custom detail datum (if any) in the PromptLoader for use by the UI
			PromptValuesInterface promptValues = null;
			// Stored prompt values take precedence. The custom detail list is converted only when
			// there are none, and with neither, promptLoaderId is cleared.
			if (treatmentDO.getPromptValues() != null) {
				promptValues = treatmentDO.getPromptValues();
			}
			else if (treatmentDO.getCustomDetailList() != null) {
				Locale locale = LocaleHolder.getLocale();

				promptValues = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), sid, treatmentDO.getCustomDetailList(), true, locale);
			}

			if (promptValues != null) {
				// updateTreatment later turns this id back into prompt values through
				// toPromptValues, so the client must send it back unchanged when saving.
				result.promptLoaderId = toPromptLoaderID(promptValues);
			} else {
				result.promptLoaderId = null;
			}
			
			result.suppressUserReadOnlyWarning = readOnly;
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	public void releaseTreatment(String id) throws CIException {
		try {
			TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
			SID sid = this.getSID();

			// Release runs first. If it throws, the attachment rollback is never reached.
			treatmentBean.releaseTreatment(sid, id);

			// Roll back the treatment's attachment changes
			new AttachmentDelegate().rollback(id);
		} catch (Throwable t) {
			handleException(t);
		}
	}
	
	public void deleteTreatment(String id) throws CIException {
		try {
			TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
			SID sid = this.getSID();
			
			// Passes straight to the bean, with no capability assertion in this method.
			treatmentBean.deleteTreatment(sid, id);
		} catch (Throwable t) {
			handleException(t);
		}
	}

	/**
	 * Performs validation on the specified Treatment.
	 * @param sid
	 * @param treatmentBean
	 * @param treatment
	 * @throws CIException Raised if the Treatment is invalid
	 * @throws ApplicationException
	 */
	private void validateTreatment(SID sid, TreatmentBean treatmentBean, TreatmentDO treatment) throws CIException, ApplicationException {
		// Collects every problem before failing, so the user sees all messages in one CIException
		// rather than only the first.
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
		List<Object> validationErrors = new ArrayList<Object>();
		String message;

		if (!Names.validateOMRObjectName(treatment.getName(), false)) {
			Object[] args = { treatment.getName() };
			message = resource.getResource("validation.treatment.nameNotValid.fmt.txt", args);
			validationErrors.add(message);
		}

		// Missing and invalid code are exclusive: a null or empty code reports only the missing
		// message, and isCodeValid is never called on it.
		if (treatment.getCode() == null || treatment.getCode().length() == 0) {
			message = resource.getResource("validation.treatment.missingCode.txt");
			validationErrors.add(message);
		} else if (!NodeDataVO.isCodeValid(treatment.getCode())) {
			Object[] args = { treatment.getCode() };
			message = resource.getResource("validation.treatment.invalidCode.fmt.txt", args);
			validationErrors.add(message);
		}

		// Now perform UDF validation
		List retList = PromptLoaderHelper.validateTreatmentUDFs(sid, treatment.getPromptValues());
		if (retList != null && retList.size() > 0) {
			validationErrors.addAll(retList);
		}

		if (validationErrors.size() > 0) {
			throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
		}
	}

	public TreatmentVO saveTreatment(TreatmentVO treatment) throws CIException {
		try {
			TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
			SID sid = getSID();

			// Loads the stored staged treatment, which the VO's fields then overwrite.
			TreatmentDO treatmentDO = treatmentBean.loadTreatment(sid, treatment.id, true);
			// Read before updateTreatment, which replaces realVersion with the VO's value.
			long currentRealVersion = treatmentDO.getRealVersion();
			treatmentDO.setCode(treatment.code);

			// Overwrite a few properties of the current staged treatment with those of the user treatment
			updateTreatment(treatment, treatmentDO);

			// Increment the real version number
			treatmentDO.setRealVersion(currentRealVersion + 1);

			// Validation runs on the merged object, so an invalid name or code stops the save
			// before the bean is called.
			validateTreatment(sid, treatmentBean, treatmentDO);
			treatmentBean.saveTreatment(sid, treatmentDO);

			// After the save, reload the DO
			TreatmentDO updatedTreatmentDO = treatmentBean.loadTreatment(sid, treatmentDO.getId(), false);

			// Copy selected properties from the staged treatment to a VO
			String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			TreatmentVO result = updatedTreatmentDO.toTreatmentVO(rootFolder);

			// Keep the caller's prompt loader id
			result.promptLoaderId = treatment.promptLoaderId;

			return result;
		} catch (Throwable t) {
			handleException(t);
		}

		// Reached only if handleException returns instead of throwing.
		return null;	
	}

	/**
	 * Stores a treatment under a new name and folder. A saved treatment is copied into a newly
	 * created one, while an unsaved one from createTreatment is stored under its own id.
	 */
	public TreatmentVO saveTreatmentAs(TreatmentVO treatment, String treatmentName, String folder, Boolean retainCodes) throws CIException {
		TreatmentVO result = null;

		try {
			TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
			String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			// The folder argument is resolved against the business context's root data folder
			// path.
			FolderDO newFolder = FolderDO.toFolderDO(folder, rootFolder);
			TreatmentDO treatmentDO;

			if (treatment.saved) {
				// Need to create a TreatmentDO
				if (retainCodes == null)
					retainCodes = false;

				// With automatic code generation off, codes are always kept. For example,
				// retainCodes false becomes true.
				if (!getMAUser().getBusinessContext().isAutoGenerateTreatmentCodes())
					retainCodes = true;

				treatmentDO = treatmentBean.createTreatment(getSID(), retainCodes.booleanValue(), treatment.code);

				// Don't copy hidden, realVersion from original to new treatment
				treatment.hidden = false;
				// Changes the caller's VO, which updateTreatment then copies into the new
				// treatment.
				treatment.realVersion = 1;
			} else {
				// The unsaved VO keeps its id, surrogate key and code, so no second treatment is
				// created.
				treatmentDO = new TreatmentDO(treatment.id);
				treatmentDO.setSurrogateKeyNbr(new Long(treatment.surrogateKeyNbr));
				treatmentDO.setCode(treatment.code);				
			}

			// Overwrite the properties of the current Treatment with those of the user treatment
			updateTreatment(treatment, treatmentDO);

			// Override the name
			treatmentDO.setName(treatmentName);
			// Name and folder come from the arguments. updateTreatment does not copy them from the
			// VO.
			treatmentDO.setFolder(newFolder);

			validateTreatment(getSID(), treatmentBean, treatmentDO);
			treatmentBean.saveTreatment(getSID(), treatmentDO);

			// After the save, reload the DO
			treatmentDO = treatmentBean.loadTreatment(getSID(), treatmentDO.getId(), false);

			// The original is released only after the copy is saved and reloaded, so a failed save
			// leaves it unreleased.
			if (treatment.saved) {
				// Release the original treatment
				treatmentBean.releaseTreatment(getSID(), treatment.id);
			}

			// Copy selected properties from the staged treatment to a VO
			result = treatmentDO.toTreatmentVO(rootFolder);

			// Keep the caller's prompt loader id
			result.promptLoaderId = treatment.promptLoaderId;

			// Copy the original treatment's attachments to the new treatment
			if (treatment.saved) {
				// copyAttachments returns a map from each original attachment id to its copy's id,
				// both under the treatment object type.
				AttachmentDelegate ad = new AttachmentDelegate();
				// 170001L is the treatment object type
				Map<Long, Long> attachmentMap = ad.copyAttachments(treatment.id, 170001L, treatmentDO.getId(), 170001L, this.getMAUser().getDisplayableUserName());

				// if there was a linked image, point it at the copied attachment
				if (treatmentDO.getImage() != null) {
					ImageDO imageDO = treatmentDO.getImage();
					
					// Only ATTACHMENT images refer to an attachment id. Other image types are left
					// as copied.
					if("ATTACHMENT".equals(imageDO.getImageType())) {
						Long existingImageAttachmentID = imageDO.getAttachmentId();
						
						if (existingImageAttachmentID != null) {
							Long newAttachment = attachmentMap.get(existingImageAttachmentID);
							
							// If the image's attachment is not in the map, the copy keeps pointing
							// at the original attachment.
							if (newAttachment != null) {
								ImageDO newImageDO = new ImageDO(newAttachment, imageDO.getLabel());
								treatmentDO.setImage(newImageDO);
								// A second save stores the remapped image. The object from the
								// reload below is discarded, and result.image is patched directly
								// instead.
								treatmentBean.saveTreatment(getSID(), treatmentDO);
								
								// reload it
								treatmentBean.loadTreatment(getSID(), treatmentDO.getId(), false);
								
								// update client object
								result.image = newImageDO.toVO();
							}
						}
					}
				}
			}
		} catch (Throwable t) {
			handleException(t);
		}

		return result;
	}

	/**
	 * Copies the editable properties of a {@link TreatmentVO} into a {@link TreatmentDO}.
	 * @param treatmentVO
	 * @param treatmentDO
	 * @throws CIException
	 */
	public static void updateTreatment(TreatmentVO treatmentVO, TreatmentDO treatmentDO) throws CIException {
		
		// Fields not set here, such as name, code, folder and surrogate key, keep whatever the DO
		// already held.
		treatmentDO.setDescription(treatmentVO.description);
		treatmentDO.setRealVersion(treatmentVO.realVersion);

		// A null reference or image clears the DO's value rather than keeping the old one.
		if (treatmentVO.reference != null) {
			treatmentDO.setAssetLink(new LinkDO(treatmentVO.reference.link, treatmentVO.reference.label));
		} else {
			treatmentDO.setAssetLink(null);
		}

		if (treatmentVO.image != null) {
			treatmentDO.setImage(ImageDO.toImageDO(treatmentVO.image));			
		} else {
			treatmentDO.setImage(null);
		}
		
		treatmentDO.setPromptValues(toPromptValues(treatmentVO.promptLoaderId));

		treatmentDO.setHidden(treatmentVO.hidden);
		// Start and end dates are stored twice: converted through DateUtil.toDate, and unchanged
		// as processing dates.
		treatmentDO.setStartDate(DateUtil.toDate(treatmentVO.startDate));
		treatmentDO.setEndDate(DateUtil.toDate(treatmentVO.endDate));
		treatmentDO.setProcessingStartDate(treatmentVO.startDate);
		treatmentDO.setProcessingEndDate(treatmentVO.endDate);
	}

	public void renameTreatment(String id, String oldName, String newName) throws CIException {
		try {
			// A new persistence manager is built for each call from the user's session.
			this.getTreatmentPersistence().renameObject(id, oldName, newName);
		} catch (Throwable th) {
			handleException(th);
		}
	}
	
	protected TreatmentPersistenceManager getTreatmentPersistence() throws CIException, ApplicationException {
		// Each call builds a fresh manager over the current session's persistence session and
		// shares no instance between calls.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO(); 
		return new TreatmentPersistenceManager(psdo);
	}

	@Override
	public long getStagedTreatmentCount(StagedTreatmentCriteriaVO criteria) throws CIException {
		long count = 0;

		try {
			// Make sure the user has authority to perform the requested operation
			CapabilityHelper.assertRDMCapability(null,"MAManageStagedTreatments", this.getLog(this.getSID()), this.getSID());

			String businessContextCode = getMAUser().getBusinessContext().getDisplayCode();
			String subjectCode = getSubjectCode(criteria);
			List<String> channelCodes = getChannelCodes(criteria);
			List<String> treatmentIds = getTreatmentIds(criteria);
			
			TreatmentCountingTask task = new TreatmentCountingTask(businessContextCode, subjectCode, null, null, channelCodes, treatmentIds);
			// call() runs the count on this thread. If handleException returns, the count stays 0.
			count  = task.call();
		} catch (Throwable ex) {
			handleException(ex);
		}

		return count;
	}

	@Override
	public void deleteStagedTreatments(StagedTreatmentCriteriaVO criteria) throws CIException {
		try {
			// Make sure the user has authority to perform the requested operation
			CapabilityHelper.assertRDMCapability(null,"MAManageStagedTreatments", this.getLog(this.getSID()), this.getSID());

			String businessContextCode = getMAUser().getBusinessContext().getDisplayCode();
			String subjectCode = getSubjectCode(criteria);
			List<String> channelCodes = getChannelCodes(criteria);
			List<String> treatmentIds = getTreatmentIds(criteria);
			
			// Runs on the same filters as the count, so a count made just before describes what
			// this removal targets.
			TreatmentRemovalTask task = new TreatmentRemovalTask(businessContextCode, subjectCode, null, null, channelCodes, treatmentIds, null, false);

			task.call();
		} catch (Throwable ex) {
			handleException(ex);
		}
	}

	/**
	 * Returns null when no subject is set, and that null goes straight to the task.
	 */
	private String getSubjectCode(StagedTreatmentCriteriaVO criteria) {
		if (criteria.subject != null) {
            // Uses the root locale, not LocaleHolder, padded to at least two digits: 5 gives "05"
            // and 12 gives "12". Grouping is off, so 1234 gives "1234".
            NumberFormat f = NumberFormat.getInstance(Locale.ROOT);
            f.setGroupingUsed(false);
            f.setMinimumIntegerDigits(2);
            return f.format(criteria.subject.code);
		}

		return null;
	}

	private List<String> getChannelCodes(StagedTreatmentCriteriaVO criteria) {
		// criteria.channels must be non-null, or size() throws. An empty list gives an empty code
		// list, and channel order is kept.
		List<String> channelCodes = new ArrayList<String>(criteria.channels.size());
		for (ChannelDefinitionVO channel : criteria.channels) {
			channelCodes.add(channel.code);
		}
		return channelCodes;
	}

	private List<String> getTreatmentIds(StagedTreatmentCriteriaVO criteria) {
		// Same rules as the channel codes: treatments must be non-null, and the ids keep their
		// list order.
		List<String> treatmentIds = new ArrayList<String>(criteria.treatments.size());
		for (TreatmentConciseVO treatment : criteria.treatments) {
			treatmentIds.add(treatment.id);
		}

		return treatmentIds;
	}
}
