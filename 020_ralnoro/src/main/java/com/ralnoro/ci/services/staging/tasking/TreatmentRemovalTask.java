package com.ralnoro.ci.services.staging.tasking;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import java.util.List;

public class TreatmentRemovalTask {
	public TreatmentRemovalTask() {
	}

}
