/*
 * Stand-in for the manufacturing commons library's table metadata service
 * (com.ralnoro.mfg.commons.client.admin.tablemeta.TableMetaService): the mart's tables, their
 * columns and the attributes of both, as the suite's code asks for them.
 */
package com.ralnoro.mfg.commons.client.admin.tablemeta;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;

public interface TableMetaService
{
  TableMeta[] getAllTableMetas();

  TableAttribute[] getAllAttributesById(int tableId);

  TableColumnMeta[] getAllTableColumnMetasById(int tableId);

  TableColumnAttribute[] getTableColumnAttributesById(int tableId, int columnId);
}
