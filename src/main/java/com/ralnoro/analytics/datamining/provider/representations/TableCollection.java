/*
 * A collection of table resources whose constructor sets the paging start to 0, the version to 1
 * and the accepted item media type.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.datatables.representations.Table;

import io.swagger.annotations.ApiModel;

import java.util.List;

/**
 * NOTE - This is not visible externally.
 */
@ApiModel(
    value = "tableCollection",
    description = "NOTE - This is not visible externally.")
public class TableCollection extends ResourceCollection<Table> {

  public TableCollection() {
    setStart(0L);
    setVersion(1);
    setAccept("application/vnd.sas.data.table+json");
  }

  /**
   * Overrides only to hand back the superclass's item list unchanged.
   */
  @Override
  public List<Table> getItems() {
    return super.getItems();
  }
}
