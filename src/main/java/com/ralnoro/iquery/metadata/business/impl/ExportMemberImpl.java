/*
 * Wraps a physical Member as an export member, with most getters delegating directly to it. Both
 * getID and getText return the member unique name. The two navigation methods need the owning
 * metadata to be ExportOlapMetadata: they take the physical dimension or child members and convert
 * them back into export objects through that metadata.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ExportDimension;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportMember;
import com.ralnoro.iquery.metadata.business.ExportObjectFactoryInterface;
import com.ralnoro.iquery.metadata.business.ExportOlapMetadata;
import com.ralnoro.iquery.metadata.physical.Member;

import java.util.List;

class ExportMemberImpl extends ExportOlapItemAbstract<Member, ExportMember>
		implements ExportMember {

	public ExportMemberImpl(Member objectToExport, String uniqueExportName,
			ExportObjectFactoryInterface<Member, ExportMember> factory,
			ExportGeneralMetadata exportMetadata) throws MetadataException {
		super(objectToExport, uniqueExportName, factory, exportMetadata);
	}

	/**
	 * Returns the same value as getText, the member unique name.
	 */
	@Override
	public String getID() throws MetadataException {
		return getUnderlyingObject().getMemberUniqueName();
	}

	@Override
	public String getLabel() {
		return getUnderlyingObject().getLabel();
	}

	@Override
	public String getDescription() {
		return getUnderlyingObject().getDescription();
	}

	@Override
	public String getText() throws MetadataException {
		return getUnderlyingObject().getMemberUniqueName();
	}

	/**
	 * Fails with MetadataException when the metadata is not OLAP; otherwise it converts the
	 * member's physical dimension through the metadata.
	 */
	@Override
	public ExportDimension getOwningDimension() throws MetadataException {
		ExportGeneralMetadata exportMetadata = getExportMetadata();
		if (!(exportMetadata instanceof ExportOlapMetadata)) {
			throw new MetadataException(getInvalidExportMetadataMessage(
					exportMetadata, ExportOlapMetadata.class));
		}
		// getExportMetadata is called again here after the type check, so the check holds only if
		// it returns the same object both times.
		return ((ExportOlapMetadata) getExportMetadata())
				.getExportDimension(getUnderlyingObject().getOwningDimension());
	}

	/**
	 * Children come back as export members from the OLAP metadata, in the order that metadata
	 * returns them.
	 */
	@Override
	public List<ExportMember> getChildrenMembers() throws MetadataException {
		ExportGeneralMetadata exportMetadata = getExportMetadata();
		if (!(exportMetadata instanceof ExportOlapMetadata)) {
			throw new MetadataException(getInvalidExportMetadataMessage(
					exportMetadata, ExportOlapMetadata.class));
		}
		return ((ExportOlapMetadata) getExportMetadata())
				.getExportMembers(getUnderlyingObject().getChildrenMembers());
	}

	@Override
	public int getParentLevel() throws MetadataException {
		return getUnderlyingObject().getParentLevel();
	}

	@Override
	public int getExpressionType() throws MetadataException {
		return getUnderlyingObject().getExpressionType();
	}

	@Override
	public String getMemberCaption() throws MetadataException {
		return getUnderlyingObject().getMemberCaption();
	}

	@Override
	public int getChildrenCardinality() throws MetadataException {
		return getUnderlyingObject().getChildrenCardinality();
	}

}
