package com.ralnoro.ci.services.common.persistence;

import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.persisters.BusinessContextPersister;

public class PersisterFactory {
}
