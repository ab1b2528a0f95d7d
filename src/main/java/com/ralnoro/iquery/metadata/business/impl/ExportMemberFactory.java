/*
 * Builds ExportMember wrappers around physical Member objects through a single shared instance. A
 * member's unique export name starts from its member unique name and passes through qualifyName
 * with the given qualifiers. Both discovery and find accept only ExportOlapMetadata and obtain
 * members from its getAvailableMembers: find passes the requested names, and discovery passes
 * null. Wrapping is done by createObject, and find delegates it to the inherited newInstances.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ExportDiscoveryType;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportMember;
import com.ralnoro.iquery.metadata.business.ExportOlapMetadata;
import com.ralnoro.iquery.metadata.physical.Member;

import java.util.List;

import javax.annotation.Nonnull;

public final class ExportMemberFactory extends
		ExportObjectFactoryAbstract<Member, ExportMember> {
	/**
	 * AvailableMembers is the only discovery type that discoverUnderlyingObjects accepts.
	 */
	public enum DiscoverMembers implements ExportDiscoveryType {
		AvailableMembers
	}

	/**
	 * Created eagerly with a private constructor, so getSingleton always returns this one
	 * instance.
	 */
	private final static ExportMemberFactory SINGLETON_FACTORY = new ExportMemberFactory();

	private ExportMemberFactory() {
	}

	public static ExportMemberFactory getSingleton() {
		return SINGLETON_FACTORY;
	}

	private ExportMember createExportObject(Member objectToExport,
			String uniqueExportName, ExportGeneralMetadata exportMetadata)
			throws MetadataException {
		return new ExportMemberImpl(objectToExport, uniqueExportName, this,
				exportMetadata);
	}

	@Override
	public String makeUniqueExportName(@Nonnull Member objectToExport,
			ExportGeneralMetadata exportMetadata, Object... qualifiers)
			throws MetadataException {
		String objectToExportUniqueID = objectToExport.getMemberUniqueName();
		return qualifyName(new StringBuffer(objectToExportUniqueID), qualifiers)
				.toString();
	}

	@Override
	public ExportMember createObject(String useUniqueExportName,
			Member objectToExport, ExportGeneralMetadata exportMetadata,
			Object... qualifiers) throws MetadataException {
		final String uniqueExportName;
		// A null or empty name falls back to the computed one, so createObject(null, m, md) and
		// createObject("", m, md) name the member the same way.
		if (useUniqueExportName != null && useUniqueExportName.length() > 0) {
			uniqueExportName = useUniqueExportName;
		} else {
			uniqueExportName = makeUniqueExportName(objectToExport,
					exportMetadata, qualifiers);
		}
		ExportMember exportMember = createExportObject(objectToExport,
				uniqueExportName, exportMetadata);
		return exportMember;
	}

	@Override
	public List<ExportMember> find(List<String> list,
			ExportGeneralMetadata exportMetadata, Object... qualifiers)
			throws MetadataException {
		// Any metadata that is not ExportOlapMetadata is rejected before members are looked up.
		if (!(exportMetadata instanceof ExportOlapMetadata)) {
			throw new MetadataException(getInvalidExportMetadataMessage());
		}
		List<Member> objectsToExport = ((ExportOlapMetadata) exportMetadata)
				.getAvailableMembers(list, qualifiers);
		return newInstances(exportMetadata, objectsToExport, qualifiers);
	}

	@Override
	public List<Member> discoverUnderlyingObjects(
			ExportDiscoveryType discoveryType,
			ExportGeneralMetadata exportMetadata, Object... qualifiers)
			throws MetadataException {
		if (!(exportMetadata instanceof ExportOlapMetadata)) {
			throw new MetadataException(getInvalidExportMetadataMessage());
		}
		// The enum constant is compared by identity; every other discovery type falls through to
		// the exception below.
		if (discoveryType == DiscoverMembers.AvailableMembers) {
			List<Member> objectsToExport = ((ExportOlapMetadata) exportMetadata)
					.getAvailableMembers(null, qualifiers);
			return objectsToExport;
		}
		throw new MetadataException(
				getInvalidDiscoveryTypeMessage(discoveryType));
	}
}
