/*
 * Builds a multi-result made of one parent query and one split child per remaining child data
 * definition. If the root definition has a relational or multidimensional query, the parent runs
 * on a copy of the full query properties and every found definition becomes a child. Otherwise the
 * first found definition is promoted to parent and only the rest become children. When the root
 * has no such query and no definitions are found, nothing is added. Each child gets its own copy
 * of the query properties.
 */
package com.ralnoro.bidata.result.multiResult.parentwithSplitChildren;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.multiResult.InternalMultiResult;
import com.ralnoro.bidata.util.Rom.RomUtilDataDefinition;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.ArrayList;
import java.util.List;

public class ParentWithSplitChildrenQueryRunner extends InternalMultiResult {

	public ParentWithSplitChildrenQueryRunner(QueryProperties queryProperties) {
		super();
		
		// Holds the child candidates; it may be replaced below when no separate parent exists.
		List<RomDataDefinition> childrenDefinitionList = RomUtilDataDefinition.findDataDefinitionsWithQueries(queryProperties.getRomDataDefinition(), false);
		
		boolean parentIsSplitParent = RomUtil.hasRelationalOrMultidimensionalQuery(queryProperties.getRomDataDefinition());
		
		ParentForSplitChildren parentQuery = null;
		
		if (parentIsSplitParent) {
			// The parent keeps the root data definition and gets the full child list.
			QueryProperties subQueryProperties = new QueryProperties(queryProperties);
			parentQuery = new ParentForSplitChildren(subQueryProperties, childrenDefinitionList);
			add(queryProperties, parentQuery);
			
		} else if (childrenDefinitionList.size() > 0) {
			// The first child acts as the parent for the remaining children
			RomDataDefinition primaryDataDefinitionForTable = childrenDefinitionList.get(0);
			
			List<RomDataDefinition> newChildrenList = new ArrayList<RomDataDefinition>();
			// With definitions [A, B, C], A becomes the parent and this loop builds [B, C].
			for (int index=1; index < childrenDefinitionList.size(); index++) {
				newChildrenList.add(childrenDefinitionList.get(index));
			}
			
			QueryProperties subQueryProperties = new QueryProperties(queryProperties);
			subQueryProperties.setRomDataDefinitionAndInitializeInternalModel(primaryDataDefinitionForTable, queryProperties.getUserInjectedDataSteps());
			parentQuery = new ParentForSplitChildren(subQueryProperties, newChildrenList);
			add(queryProperties, parentQuery);
			
			// Reassigned so the loop below does not also make a split child for the promoted
			// parent. parentQuery is null only when this list is empty, so no child is ever built
			// with a null parent.
			childrenDefinitionList = newChildrenList;
		}
		
		for (RomDataDefinition romDataDefinition : childrenDefinitionList) {
			QueryProperties subQueryProperties = new QueryProperties(queryProperties);
			subQueryProperties.setRomDataDefinitionAndInitializeInternalModel(romDataDefinition, queryProperties.getUserInjectedDataSteps());
			
			DataErrorHandlerInterface dataErrorHandler = queryProperties.getDataErrorHandler();
			// A DataErrorHandler is copied so each child holds its own instance. Any other handler
			// type is passed to the child as is.
			if (dataErrorHandler instanceof DataErrorHandler) {
				dataErrorHandler = ((DataErrorHandler)dataErrorHandler).getCopy();
			}
			subQueryProperties.setDataErrorHandler(dataErrorHandler);
			
			// Children are appended to _multiResultList directly, after the parent was registered
			// through add.
			_multiResultList.add(new SplitChildData(subQueryProperties, parentQuery));
		}
	}
	
}
