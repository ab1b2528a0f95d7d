package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.StoredProcessDTO;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is used to provide the list of stored process which can be linked
 * in reporting project definition during creation.
 * 
 */

public class FetchReportingProjectStagesListForNewDefinitionCommand
		extends CommandBase {

	/**
	 * folder is an absolute metadata folder path. runCommand appends "(Folder)" to this field
	 * itself.
	 */
	public FetchReportingProjectStagesListForNewDefinitionCommand(String folder) {
		this.folder = folder;
	}

	private List<StoredProcessDTO> storedProcessDTOList = null;
	private String folder;

	public List<StoredProcessDTO> getStoredProcessDTOList() {
		return storedProcessDTOList;
	}

	@Override
	protected void runCommand() throws PAMException {

		try {

			UserContextInterface userContext = PAMSpringBeanLocator
					.getPlatformServicesBean().getLoggedInUserContext();

			folder += "(Folder)";
			PathUrl path = PathUrl
					.newPathUrlFromAbsolutePath(userContext.getAuthServer(),
							folder);
			FolderInterface folder = (FolderInterface) PAMSpringBeanLocator
					.getPlatformServicesBean().getInformationServiceInstance()
					.getObjectByPath(userContext, path);
			List<MetadataInterface> stpList = folder
					.getItemsByType("StoredProcess");

			storedProcessDTOList = new ArrayList<StoredProcessDTO>();

			// promptDynamic is reset for each stored process that has prompts. A stored process
			// with no prompts is never listed, because pamOrderPresent stays false.
			boolean promptDynamic = false;
			/* Having list of stored process, get their prompts */

			for (MetadataInterface mdi : stpList) {
				StoredProcessDTO spDTO = new StoredProcessDTO();

				StoredProcess2Interface storedProcess = (StoredProcess2Interface) (((StoredProcessInterface) mdi)
						.newServiceObject());

				PromptDefinitionInterface[] promptDefs = storedProcess
						.getParameters();
				boolean pamOrderPresent = false;
				if (promptDefs.length > 0) {
					/*
					 * The prompt type is dynamic when the pam_promptXML prompt
					 * has a default value
					 */
					promptDynamic = false;

					for (int j = 0; j < promptDefs.length; j++) {
						PromptDefinitionInterface currentPrompt = promptDefs[j];
						String promptName = currentPrompt.getPromptName();
						if (promptName
								.equalsIgnoreCase("pam_order")) {
							pamOrderPresent = true;
							if (currentPrompt.isDefaultValueSet()) {
								Object promptValue = currentPrompt
										.getDefaultValue();
								// Only an Integer prompt value is taken as the
								// order number
								if (promptValue instanceof Integer) {
									spDTO.setOrderNo(((Integer) currentPrompt
											.getDefaultValue()).intValue());
									// Ordered stages start disabled, and the loop after sorting
									// enables the first of them.
									spDTO.setEnableSelectionUI(false);
								}
							}
						} else if (promptName
								.equalsIgnoreCase("pam_promptXML")) {
							if (currentPrompt.isDefaultValueSet())
								promptDynamic = true;
						}

					}
				}

				// Only stored processes with a pam_order prompt are offered as stages.
				if (pamOrderPresent) {
					spDTO.setName(mdi.getName());
					spDTO.setDescription(mdi.getDescription());
					spDTO.setPathURL(mdi.getPathUrl().toString());

					// 1 = static prompt type, 2 = dynamic prompt type
					spDTO.setPromptType(
							!promptDynamic ? 1
									: 2);
					storedProcessDTOList.add(spDTO);
				}
			}

			/*
			 * Sort the stored procedure in the ascending order based on the
			 * order number.
			 * 
			 * Stages without an order number and the first ordered stage are
			 * enabled
			 */

			Collections.sort(storedProcessDTOList);

			// After the ascending sort, every stage with order <= 0 is enabled, then the first
			// positive order is enabled and the loop stops. For example, orders 0, 2 and 5 leave 0
			// and 2 enabled and 5 disabled.
			for (StoredProcessDTO stpDTO : storedProcessDTOList) {

				int orderNo = stpDTO.getOrderNo();
				if (orderNo <= 0) {
					stpDTO.setEnableSelectionUI(true);
					continue;

				} else if (orderNo > 0) {
					stpDTO.setEnableSelectionUI(true);
					break;
				}
			}
		} catch (Exception ex) {
			// Any failure, including the folder lookup, is wrapped with this code.
			throw new PAMException(
					PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_STATUS_TXT,
					ex);
		}

	}
}
