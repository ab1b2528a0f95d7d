package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import java.util.List;

public interface MMPhysicalTableInterface
{
    List<ColumnDTO> getColumns();
    MMLibraryInterface getLibrary();
    String getLibrefDotTable();
    String getLibrefStatement();
    java.lang.String getName();
}
