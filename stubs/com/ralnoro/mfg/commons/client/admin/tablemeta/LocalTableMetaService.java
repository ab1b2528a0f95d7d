/*
 * Stand-in for the manufacturing commons library's table metadata service (the implementation of
 * com.ralnoro.mfg.commons.client.admin.tablemeta.TableMetaService, which reads the mart's registered tables from the
 * library's own tables): no mart tables are registered here, so it answers none.
 */
package com.ralnoro.mfg.commons.client.admin.tablemeta;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;

public class LocalTableMetaService implements TableMetaService
{
  public TableMeta[] getAllTableMetas()
  {
    return new TableMeta[0];
  }

  public TableAttribute[] getAllAttributesById(int tableId)
  {
    return new TableAttribute[0];
  }

  public TableColumnMeta[] getAllTableColumnMetasById(int tableId)
  {
    return new TableColumnMeta[0];
  }

  public TableColumnAttribute[] getTableColumnAttributesById(int tableId, int columnId)
  {
    return new TableColumnAttribute[0];
  }
}
