package com.ralnoro.ci.services.common.persistence.repository;

import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
import java.util.List;

public class OmrQuery<T> {
}
