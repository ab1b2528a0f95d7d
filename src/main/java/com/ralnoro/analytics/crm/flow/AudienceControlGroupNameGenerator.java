package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AudienceControlGroupNameGenerator {
	
	private volatile CIFlow _ciFlow = null;
	
	//tracks existing audience control groups within the flow.
	private volatile Map<String, String> _cgNameCodeMap = null;

	/**
	 * Fills the map with the control groups already present in the flow. Every node returned for
	 * 101 is cast to CommunicationDO. If two groups share a name, the later one's code wins.
	 */
	public AudienceControlGroupNameGenerator(CIFlow ciFlow) throws ApplicationException {
		_cgNameCodeMap = new HashMap<String, String>();
		
		//keep this as we need to examine the tree every name/code collision.
		set_ciFlow(ciFlow);

		// 101 selects the communication nodes of the flow
		List<NodeDataDO> _commList = ciFlow.getNodeList(101);
		for (NodeDataDO nodeDataDO : _commList) {
			List<AudienceDO> audienceDOList = ((CommunicationDO)nodeDataDO).getAudienceList();
			for (AudienceDO audienceDO: audienceDOList) {
				//don't bother with old audiences
				if (!"oldStyle".equals(audienceDO.getControlGroupType())) {
					AudienceControlGroupDO audienceControlGroupDO = audienceDO.getAudienceControlGroupDO();
					if (audienceControlGroupDO != null) {
						_cgNameCodeMap.put(audienceControlGroupDO.getName(), audienceControlGroupDO.getCode());
					}
				}
			}
		}
	}
	
	/**
	 * Creates the audience control group name, code and description
	 * and tracks the new name and code.
	 * 
	 */
	public ControlGroupNames generateAudienceControlGroupNames(BusinessContextDO bcDO, 
	MarketingCellNodeDataDO marketingCellNodeDataDO) throws ApplicationException { 
			
		// The name is built first because that step assigns the number, and the code reuses it.
		// Building the code then re-puts the entry under the final name.
		ControlGroupNames cgNames = new ControlGroupNames();
			// Create cg name
			cgNames = generateAudienceControlGroupName(bcDO, marketingCellNodeDataDO, cgNames);
			
			// Create code
			cgNames = generateAudienceControlGroupCode(bcDO, marketingCellNodeDataDO, cgNames);
			
			//actively track the cgnames.
			_cgNameCodeMap.put(cgNames.getName(), cgNames.getCode());
			
			// Create description
			String cgDescription = generateAudienceControlGroupDescription(marketingCellNodeDataDO);
			cgNames.setDescription(cgDescription);

		return cgNames;
	}
	
	/**
	 * Releases the audience's current control group name and
	 * regenerates the control group names.
	 * 
	 */
	public ControlGroupNames updateAudienceControlGroupName(BusinessContextDO bcDO, 
	MarketingCellNodeDataDO marketingCellNodeDataDO, AudienceDO ado) throws ApplicationException { 		

		// The old name is released first so the regenerated name can reuse it. Otherwise it would
		// collide with itself and be renumbered.
		removeControlGroupName(ado.getControlGroupName());
		
		ControlGroupNames cgNames = generateAudienceControlGroupNames (bcDO, marketingCellNodeDataDO);
		
		return cgNames;
	}
	
	/**
	 * Regenerates the control group code from the bc-pattern(\number) naming,
	 * keeping the audience's current name, description and number.
	 * 
	 */
	public ControlGroupNames updateAudienceControlGroupCode(BusinessContextDO bcDO, 
	MarketingCellNodeDataDO marketingCellNodeDataDO, AudienceDO ado) throws ApplicationException { 
		

		// Keeps the name and number as they are; only the code is rebuilt, and the map entry under
		// the current name gets the new code.
		ControlGroupNames cgNames = new ControlGroupNames(ado.getControlGroupName(),
		ado.getControlGroupCode(), ado.getControlGroupDescription(), ado.getCellControlGroupNumber());
		
		cgNames = generateAudienceControlGroupCode(bcDO, marketingCellNodeDataDO, cgNames);
		
		return cgNames;
	}
	
	//this methods determines name uniqueness against the
	// collection of names known
	public boolean isNameUnique(String name) {
		return !_cgNameCodeMap.containsKey(name);
	}
	
	
	/*
	 * Removes the given control group name from the list of named control groups
	 * so it can be reissued.
	 */
	public void removeControlGroupName(String name) {
		// A null name removes nothing. Because map keys are unique, at most one entry is removed.
		Iterator<Map.Entry<String, String>> i = _cgNameCodeMap.entrySet().iterator();
		while (i.hasNext()) {
			java.util.Map.Entry<String, String> entry = i.next();
			if (name != null && name.equals(entry.getKey())) {
				i.remove();
				return;
			}
		}
		
	}
	
	private ControlGroupNames generateAudienceControlGroupName(BusinessContextDO bcDO,
		MarketingCellNodeDataDO marketingCellNodeDataDO, ControlGroupNames cgNames) throws ApplicationException {
		StringBuffer cgName = new StringBuffer();

		String audienceName = marketingCellNodeDataDO.getNodeName();

		String audienceNameWithBCPattern = applyBCPatternToName(bcDO, audienceName);

		// apply business context name pattern
		cgName.append(audienceNameWithBCPattern);


		// if it is parent provided, drop the number
		if ("parentProvided".equals(marketingCellNodeDataDO.getControlGroupType())) {
			marketingCellNodeDataDO.setCellControlGroupNumber(0);							
		}
		
		// A number of -1 means none has been assigned yet, so the cell's counter supplies it.
		if (cgNames.getNumber() == -1) {
			int cgNumber = marketingCellNodeDataDO.getAndIncrementCellControlGroupNumber();
			cgNames.setNumber(cgNumber);
		}
		
		// Only positive numbers add a suffix. For example, pattern output "X" with number 2 gives
		// "X(2)", and with 0 it stays "X".
		if (cgNames.getNumber() > 0) {
			cgName.append("(").append(cgNames.getNumber()).append(")");
		}

		cgNames.setName(cgName.toString());
		// A collision replaces both the name and the number with the first free numbered variant.
		if (nameCollision(cgNames.getName())) {
			cgNames = uniqueifyName(audienceNameWithBCPattern, marketingCellNodeDataDO, cgNames);
		}
		
		// The name is recorded right away, with its current code, so later groups in this flow see
		// it as taken.
		_cgNameCodeMap.put(cgNames.getName(), cgNames.getCode());


		return cgNames;
	}

	private ControlGroupNames generateAudienceControlGroupCode(
			BusinessContextDO bcDO, MarketingCellNodeDataDO marketingCellNodeDataDO,
			ControlGroupNames cgNames) throws ApplicationException {
		StringBuffer cgCode = new StringBuffer();

		String audienceCode = marketingCellNodeDataDO.getNodeCode();
		
		// if there is no audience code, there is no code for the control group.
		if (audienceCode == null || audienceCode.length() == 0) {
			cgNames.setCode(null);
		} else {
			String audienceCodeWithBCPattern = applyBCPatternToCode(bcDO, audienceCode);
			// apply business context name pattern
			cgCode.append(audienceCodeWithBCPattern);
	
			
			// Uses the same suffix rule as the name, so the name and the code carry the same
			// number.
			if (cgNames.getNumber() > 0) {
				cgCode.append("(").append(cgNames.getNumber()).append(")");
			}

			cgNames.setCode(cgCode.toString());
		}
		
		//TODO code collisions - recalculate just a population.
		//suggest generate the collisions last, and when one occurs, uniquefy and refresh the audience node.
		
		//actively tracking cgnames on the object level.
		_cgNameCodeMap.put(cgNames.getName(), cgNames.getCode());
		
		return cgNames;
	}
	
	private String generateAudienceControlGroupDescription(MarketingCellNodeDataDO marketingCellNodeDataDO) {
		String description = FlowResources.getResource("flow.audienceControlGroup.description.fmt", new Object[]{marketingCellNodeDataDO.getNodeName()}); 
		return description;
	}
	
	private String applyBCPatternToName(BusinessContextDO bcDO, String audienceName) {
		//apply business context name pattern
		String cgNameFormat = bcDO.getDefaultControlGroupNameFormat();
		
		//using this method does limit eradication.  This needs to be in a shared common place
		//under JavaFormats.
		String javaFormat = BusinessContextDO.applyJavaFormatting(cgNameFormat, audienceName);
		return javaFormat;
	}
	
	private String applyBCPatternToCode(BusinessContextDO bcDO, String audienceCode) {
		//apply business context name pattern
		String cgNameFormat = bcDO.getDefaultControlGroupCodeFormat();
		//using this method does limit eradication.  This needs to be in a shared common place
		//under JavaFormats.
		String nameOrCodeWithBCPattern = BusinessContextDO.applyJavaFormatting(cgNameFormat, audienceCode);
		return nameOrCodeWithBCPattern;
	}
	
	private boolean nameCollision(String name) throws ApplicationException {
		// Let's cheat here and check our map of current names.
		// rare situations could get around this, but unlikely.
		if (_cgNameCodeMap.containsKey(name)) {
			return true;
		}
		
		if (get_ciFlow().getCINodeByName(name) != null) {
			return true;
		}
		
		return false;
	}
	
	//TODO we can optimize this fairly easily.  only really need the cg component of the cginumber.
	private ControlGroupNames uniqueifyName(String audienceNameWithBCPattern,
		MarketingCellNodeDataDO marketingCellNodeDataDO, ControlGroupNames cgNames) throws ApplicationException {
		
		// keep taking the next control group number until the name no longer collides
		StringBuffer newName = new StringBuffer();
		int cgNumber = cgNames.getNumber();
		// Each pass draws a new number from the cell counter and always appends it as a suffix.
		// Numbers taken by colliding attempts are skipped for later groups in this cell.
		while (cgNumber < Integer.MAX_VALUE) {
			newName.setLength(0);
			newName.append(audienceNameWithBCPattern);
				//we need to do this first time as well, else unclear how we increment the value.
				// but if it different (incremented), we know we called this method.
				cgNumber = marketingCellNodeDataDO.getAndIncrementCellControlGroupNumber();
				newName.append("(").append(cgNumber).append(")");
			if (!nameCollision(newName.toString())) {
				//we found it - return that value.
				cgNames.setName(newName.toString());
				cgNames.setNumber(cgNumber);
				return cgNames;
			}
		}
		
		// Thrown only when the drawn numbers reach Integer.MAX_VALUE without finding a free name.
		throw new ApplicationException("unable to make name " + audienceNameWithBCPattern + " unique");
	}
	
	private CIFlow get_ciFlow() {
		return _ciFlow;
	}

	private void set_ciFlow(CIFlow ciFlow) {
		this._ciFlow = ciFlow;
	}
	
	//tracks existing audience control groups within the flow.
	public Map<String, String> getCgNameCodeMap() {
		// Returns the live map, so callers' changes alter later uniqueness checks.
		return _cgNameCodeMap;
	}


}
