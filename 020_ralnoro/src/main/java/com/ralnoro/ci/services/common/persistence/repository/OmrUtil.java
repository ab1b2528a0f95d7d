package com.ralnoro.ci.services.common.persistence.repository;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.util.List;

public class OmrUtil {
}
