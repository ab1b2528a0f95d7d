/*
 * Reads the selected variables of one model from <projectId>_selected_vars and adds a
 * transformation code and a unit of measure to each one. runCommand runs RetrieveModelDetails. Its
 * processResults runs FetchExplanatoryVariablesCommand once, only when at least one row exists. It
 * then builds a ModelDetailsDTO for every row and appends it to modelDetailDTOList.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.ModelDetailsDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectExplanatoryVariableDTO;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FetchModelDetails extends CommandBase {

	protected static Logger _logger = Logger.getLogger(FetchModelDetails.class.getName());

	private String projectId;
	private int modelId;
	/**
	 * The list is never cleared, so each execution appends to what is already there.
	 */
	private List<ModelDetailsDTO> modelDetailDTOList = new ArrayList<ModelDetailsDTO>();

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}


	@Override
	protected void runCommand() throws PAMException{
		try {
			RetrieveModelDetails modelDetails = (RetrieveModelDetails) createResultSetExecutor(this,RetrieveModelDetails.class);
			modelDetails.execute();

		} catch (Exception e) {
			// Any failure from the query or from processing is wrapped here with the table name.
			throw new PAMException("Failed to fetch data from the pamsm."+projectId+"_selected_vars",e);
		}
	}

	public class RetrieveModelDetails extends ResultSetExecutor {

		@Override
		protected String getSql() throws PAMException {
			// This check runs inside getSql because the project id is pasted into the table name.
			if (projectId == null || !projectId.matches("[A-Za-z0-9_]+")) {
				throw new PAMException("Invalid project id", new IllegalArgumentException("Invalid project id"));
			}
			StringBuffer sb =  new StringBuffer();
			 sb.append(" select content_id, content_type_cd, assoc_content_id, model_id from ")
			  .append(getLibraryName("PAMSM_LIBREF"));
			 sb.append(".")
			 .append(projectId)
			 .append("_selected_vars")
		      .append(" WHERE model_id = ")
		 	  .append(modelId)
		 	  .append(" ;");
			return sb.toString();
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {
			try {
				// The first next() call is inside the if, and the do/while then processes that row
				// and all later rows; an empty result skips the explanatory-variable fetch and
				// leaves the list unchanged.
				if (rs.next()) {
					FetchExplanatoryVariablesCommand command = new FetchExplanatoryVariablesCommand();
					command.setProjectId(projectId);
					command.execute();
					Map<StabilityMonitoringProjectExplanatoryVariableDTO, String[]> explanatoryVariables = new HashMap<StabilityMonitoringProjectExplanatoryVariableDTO, String[]>();
					for (StabilityMonitoringProjectExplanatoryVariableDTO item : command.getExplanatoryVariables()) {
						// Index 0 holds the transformation code and index 1 holds the unit of
						// measure.
						explanatoryVariables.put(item,new String[]{ item.getTransformationCode(),item.getUnitOfMeasure()});
						
					}
					do {

						String contentTypeCode = rs.getString("content_type_cd").trim();
						String explanatoryVariableName = rs.getString("content_id").trim();
						String assocContentId = rs.getString("assoc_content_id").trim();
						// This local variable shadows the field, but the WHERE clause means it
						// always equals the requested model id.
						int modelId = rs.getInt("model_id");
						ModelDetailsDTO modelDetailDTO = new ModelDetailsDTO();
						modelDetailDTO.setExplanatoryVariableName(explanatoryVariableName);
						modelDetailDTO.setContentTypeCode(contentTypeCode);
						
						// The lookup key is a new DTO built from the name, the type code and the
						// associated id. It only matches if that DTO's equals and hashCode treat
						// these fields as the key. A miss leaves null, so the next lines throw,
						// and the catch below wraps that as a PAMException.
						String[] explanatoryVariableDetail = explanatoryVariables.get(
								new StabilityMonitoringProjectExplanatoryVariableDTO(explanatoryVariableName, contentTypeCode, assocContentId));
						modelDetailDTO.setAssetID(assocContentId);
						modelDetailDTO.setTransformationCode(explanatoryVariableDetail[0]);
						modelDetailDTO.setUnitOfMeasure(explanatoryVariableDetail[1]);
						modelDetailDTO.setModelId(modelId);
							
						modelDetailDTOList.add(modelDetailDTO);
					}
					while (rs.next());
				}
			}
			catch (Exception e) {
				throw new PAMException("Failed to fetch data from the pamsm." + projectId + "_scoring_param_101", e);

			}
		}
	}

	public List<ModelDetailsDTO> getModelDetailDTOList() {
		return modelDetailDTOList;
	}

	public void setModelDetailDTOList(List<ModelDetailsDTO> modelDetailDTOList) {
		this.modelDetailDTOList = modelDetailDTOList;
	}

}
