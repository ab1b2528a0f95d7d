/*
 * Builds a composite of query runners for a parent data definition, with one child runner for each
 * definition with a query that RomUtilDataDefinition finds under it. Each child gets its own
 * QueryProperties built from the parent and pointed at the child's definition. Definitions with a
 * pluggable query get a PluggableQueryRunner, and all others get the runner chosen by
 * ResultQueryRunnerFactory. Children are appended in the order the finder returns them, and that
 * order fixes their global indexes in the inherited multi-result.
 */
package com.ralnoro.bidata.result.multiResult;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.pluggable.PluggableQueryRunner;
import com.ralnoro.bidata.util.Rom.RomUtilDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.definition.RomParentDataDefinition;

import java.util.List;

public class GenericParentQueryRunner extends InternalMultiResult {

  public GenericParentQueryRunner(final QueryProperties queryProperties) {
    // The composite as a whole reports through the parent's error handler.
    super(queryProperties.getDataErrorHandler());

    final List<RomDataDefinition> romDataDefinitionList = RomUtilDataDefinition
        .findDataDefinitionsWithQueries(queryProperties.getRomDataDefinition(), true);
    for (final RomDataDefinition romDataDefinition : romDataDefinitionList) {
      // The definition and handler set below go onto this per-child object, not onto the parent
      // properties that every sibling is built from.
      final QueryProperties subQueryProperties = new QueryProperties(queryProperties);
      subQueryProperties.setRomDataDefinitionAndInitializeInternalModel(romDataDefinition,
          queryProperties.getUserInjectedDataSteps());

      // Only non-parent definitions get their own handler. It is the result of getCopy when the
      // parent handler is a DataErrorHandler, and the parent's handler itself for any other type.
      if (!(romDataDefinition instanceof RomParentDataDefinition)) {
        DataErrorHandlerInterface dataErrorHandler = queryProperties.getDataErrorHandler();
        if (dataErrorHandler instanceof DataErrorHandler) {
          dataErrorHandler = ((DataErrorHandler) dataErrorHandler).getCopy();
        }
        subQueryProperties.setDataErrorHandler(dataErrorHandler);
      }

      if (RomUtilDataDefinition.hasPluggableQuery(romDataDefinition)) {
        this
            .add(queryProperties, new PluggableQueryRunner(subQueryProperties));
      }
      else {
        // The parent queryProperties, not subQueryProperties, is stored beside each runner, so
        // getQueryProperties(i) on this composite returns the parent's properties.
        this.add(queryProperties, ResultQueryRunnerFactory.getInternalQueryRunner(subQueryProperties));
      }
    }
  }

}
