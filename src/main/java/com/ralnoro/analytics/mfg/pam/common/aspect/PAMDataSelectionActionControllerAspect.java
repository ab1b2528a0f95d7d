package com.ralnoro.analytics.mfg.pam.common.aspect;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.core.annotation.Order;

/**
 * This Aspect checks restricted data selection actions before they are performed.
 */
@Aspect
@Order(value = 1)
public class PAMDataSelectionActionControllerAspect {

	/**
	 * Matches public methods of DataSelectionDefinitionServiceImpl only. The annotation has no
	 * effect on methods of other classes.
	 */
	@Pointcut(value = "execution(public * com.ralnoro.analytics.mfg.pam.services.impl.DataSelectionDefinitionServiceImpl.*(..))")
	public void anyPAMServicesPublicMethod() {
	}

	/**
	 * This is for verifying the actions performed by the user in the DataSelection Module, inorder to determine, if the data filtering is possible or
	 * not. During the job run for preparing data set, the filters can not be modified. 
	 */
	@Around(value = "anyPAMServicesPublicMethod() && @annotation(pamDataSelectionActionController)")
	public Object pamAction(ProceedingJoinPoint pjp, PAMDataSelectionActionController pamDataSelectionActionController) throws Throwable {

		PAMRestrictiveAction actionPerformed = pamDataSelectionActionController.actionName();

		for (Object object : pjp.getArgs()) {
			System.out.println(object);
		}

		// Only FilterSetCreateUpdateDeleteAction is checked, and every other action proceeds
		// unchecked.
		switch (actionPerformed) {
		case FilterSetCreateUpdateDeleteAction:
			String dataSelectionDefinitionId = null;
			if (pjp.getArgs() != null && pjp.getArgs().length > 0) {
				Object[] params = pjp.getArgs();

				// The configured parameter position is one-based.
				Object dataSelectionDefinitionObject = params[(pamDataSelectionActionController.dataSelectionIdParameterPosition() - 1)];
				// Any other argument type, or null, leaves the id null. The call then proceeds
				// without a job status check.
				if (dataSelectionDefinitionObject instanceof String) {
					dataSelectionDefinitionId = (String) dataSelectionDefinitionObject;
				} else if (dataSelectionDefinitionObject instanceof DataSelectionDefinition) {
					dataSelectionDefinitionId = ((DataSelectionDefinition) dataSelectionDefinitionObject).getDataSelectionId();
				}
			}

			if (dataSelectionDefinitionId != null) {
				// The status is compared with RUNNING and SUBMITTED. In either state the call is
				// rejected before the target method runs.
				String dataSelectionStatus = PAMSpringBeanLocator.getDataSelectionDefinitionDAO().getDataSelecionDefinitionJobStatus(
						dataSelectionDefinitionId);

				if (dataSelectionStatus.equals("RUNNING") || dataSelectionStatus.equals("SUBMITTED")) {
					PAMException exception = new PAMException(PAMExceptionCode.PAMEXCEPTION_FILTER_DATASET_JOB_RUNNING_TXT);
					exception.setExceptionType(2);
					throw exception;
				}
			}

			break;

		default:
			break;
		}

		return pjp.proceed();
	}

}
