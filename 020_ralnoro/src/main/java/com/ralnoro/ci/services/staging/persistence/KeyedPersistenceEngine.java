package com.ralnoro.ci.services.staging.persistence;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import java.util.Date;
import java.util.List;

public class KeyedPersistenceEngine {
}
