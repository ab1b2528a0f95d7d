package com.ralnoro.ci.services.common.customdetails;

import java.util.List;

/**
 * A prompt group as the viewer shows it: its fields and its subgroups in their order.
 */
public class PromptsGroupVO extends GroupFieldBaseVO {
	public List<GroupFieldBaseVO> fields;
	public List<PromptsGroupVO> groups;
	/** Whether the group was converted for a campaign's treatment view. */
	public boolean campTreatmentView;
}
