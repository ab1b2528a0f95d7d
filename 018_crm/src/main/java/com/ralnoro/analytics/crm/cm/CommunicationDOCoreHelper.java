package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * This class provides helper methods for a CommunicationDO.  A CommunicationDO contains only 
 * DO objects, this class will contain all the core logic operating on the CommunicationDO.
 *
 */
public class CommunicationDOCoreHelper {
	  
	/** 
	  * This method will validate all required UDFs are provided.
	  * @param communcationDO
	  */
	 public static ProblemReport validateRequiredUDFs(CommunicationDO communcationDO, 
			 String nodeID, String name, ProblemReport problems)
			throws ApplicationException {

			// Verify each required communication UDF is not missing data and
			// add the communication UDF object if it is missing a value
			CommunicationDefinitionDO commDefDO = communcationDO.getCommunicationDefinition();
			// Communication-level fields are checked only when a definition exists; without one
			// the method goes straight on to the treatment fields instead of returning.
			if (commDefDO != null) {
				List udfList = commDefDO.getUserDefinedFields();
				if (udfList != null) {
					Iterator udfIterator = udfList.iterator();
					while (udfIterator.hasNext()) {
						FieldInfoDO fieldInfoDO = (FieldInfoDO) udfIterator.next();

						// Check for required and no value supplied.
						if (!FlowUtility.isRequiredUDFHasValueOrDefault(fieldInfoDO)) {
							// Message arguments are the field name, then the communication name.
							String[] nameVal = {fieldInfoDO.getName(),  communcationDO.getName()};
							UserException userException = new UserException(ErrorCode.NULL_REQUIRED_COMM_UDF, nameVal);
							
							// Each failing field adds its own problem to the report.
							// Communication-level problems carry no treatment id or name.
							problems = ProblemReport.addProblem(new MAProblem(nodeID, name, null, null, userException), problems);
						}
					}
				}
			}

			List audienceList = communcationDO.getAudienceList();
			// Without audiences there are no treatment fields to check, so the report built so far
			// is returned as it stands.
			if (audienceList == null) {
				return problems;
			}

			Iterator<AudienceDO> audienceIterator = audienceList.iterator();
			while (audienceIterator.hasNext()) {
				AudienceDO audienceDO = audienceIterator.next();
				
				List<TreatmentDO> treatmentList = audienceDO.getTreatmentList();
				// A null treatment or detail list is skipped and never reported as a problem.
				if (treatmentList == null) {
					continue;
				}

				ListIterator treatmentIterator = treatmentList.listIterator();
				while (treatmentIterator.hasNext()) {
					TreatmentDO treatmentDO = (TreatmentDO) treatmentIterator.next();

					List udfList = treatmentDO.getCustomDetailList();

					if (udfList == null) {
						continue;
					}

					ListIterator udfIterator = udfList.listIterator();
					while (udfIterator.hasNext()) {
						FieldInfoDO fieldInfoDO = (FieldInfoDO) udfIterator.next();

						// Check for required and no value supplied.
						if (!FlowUtility.isRequiredUDFHasValueOrDefault(fieldInfoDO)) {
							String[] nameVal = {fieldInfoDO.getName(), treatmentDO.getDisplayName(), audienceDO.getCellCode(), communcationDO.getName()};
							UserException userException = new UserException(ErrorCode.NULL_REQUIRED_TREATMENT_UDF, nameVal);
							
							// Treatment problems carry the treatment id and display name, so each
							// one points at its own treatment.
							problems = ProblemReport.addProblem(new MAProblem(nodeID, name, treatmentDO.getId(), treatmentDO.getDisplayName(), userException), problems);
						}
					}
				}
			}

			return problems;
		}

}
