package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.Member;

import java.util.List;

/**
 * The export view of a member of a level: its dimension, children, level and caption.
 */
public interface ExportMember extends ExportObject<Member, ExportMember> {

    String getText() throws MetadataException;

    ExportDimension getOwningDimension() throws MetadataException;

    List<ExportMember> getChildrenMembers() throws MetadataException;

    int getParentLevel() throws MetadataException;

    int getExpressionType() throws MetadataException;

    String getMemberCaption() throws MetadataException;

    int getChildrenCardinality() throws MetadataException;
}
