package com.ralnoro.ci.services.common.persistence.search;

import com.ralnoro.services.information.metadata.MetadataInterface;
import java.util.List;

public class IdSearch {
	public IdSearch() {
	}

}
