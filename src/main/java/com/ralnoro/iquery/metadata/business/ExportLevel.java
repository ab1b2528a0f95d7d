package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.Level;

import java.util.List;

/**
 * The export view of a level of a hierarchy: its members, the column that holds its values, its caption,
 * number and format.
 */
public interface ExportLevel extends ExportObject<Level, ExportLevel> {

    String getText() throws MetadataException;

    ExportDimension getOwningDimension() throws MetadataException;

    ExportHierarchy getOwningHierarchy();

    List<ExportMember> getMembers() throws MetadataException;

    int getExpressionType() throws MetadataException;

    ExportColumn getColumn() throws MetadataException;

    String getLevelCaption() throws MetadataException;

    int getLevelNumber() throws MetadataException;

    String getSasFormat() throws MetadataException;
}
