package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ExportColumn;
import com.ralnoro.iquery.metadata.business.ExportDimension;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportHierarchy;
import com.ralnoro.iquery.metadata.business.ExportLevel;
import com.ralnoro.iquery.metadata.business.ExportMember;
import com.ralnoro.iquery.metadata.business.ExportObjectFactoryInterface;
import com.ralnoro.iquery.metadata.business.ExportOlapMetadata;
import com.ralnoro.iquery.metadata.physical.Level;

import java.util.List;

/**
 * A level in an {@link ExportHierarchy},
 * which is a member of an {@link ExportDimension}.
 */
class ExportLevelImpl
	extends ExportOlapItemAbstract<Level, ExportLevel>
	implements ExportLevel
{
	/**
	 * Either field may be null: the factory leaves both null for a level that is not a
	 * QualifiedLevel, and leaves the column null when no matching column was found.
	 */
	private final ExportColumn _exportColumn;
	private final ExportHierarchy _owningHierarchy;

	/**
	 * Create a new instance of an {@link ExportLevel} from the specified {@link Level}.
	 *
	 * @param objectToExport the {@link Level} to export
	 * @param uniqueExportName the globally-unique export name for the new {@link ExportLevel}
	 * @param factory the {@link ExportObjectFactoryInterface} that creates this {@link ExportLevel}
	 * @param exportMetadata the {@link ExportGeneralMetadata} associated with this {@link ExportLevel}
	 * @param parentHierarchy the {@link ExportHierarchy} that owns this {@link ExportLevel}
	 * @param exportColumn the {@link ExportColumn} that is a presentation of this {@link ExportLevel}
	 * @throws MetadataException
	 */
	public ExportLevelImpl(
		Level objectToExport,
		String uniqueExportName,
		ExportObjectFactoryInterface<Level, ExportLevel> factory,
		ExportGeneralMetadata exportMetadata,
		ExportHierarchy parentHierarchy,
		ExportColumn exportColumn)
	throws MetadataException
	{
		super(objectToExport, uniqueExportName, factory, exportMetadata);
		_owningHierarchy = parentHierarchy;
		_exportColumn = exportColumn;
	}

	@Override
	public String getID()
	throws MetadataException
	{
		// getID and getText both return the level unique name, the same value the factory uses for
		// the default export name.
		return getUnderlyingObject().getLevelUniqueName();
	}

	@Override
	public String getLabel()
	{
		return getUnderlyingObject().getLabel();
	}

	@Override
	public String getDescription()
	{
		return getUnderlyingObject().getDescription();
	}

	@Override
	public String getText()
	throws MetadataException
	{
		return getUnderlyingObject().getLevelUniqueName();
	}

	@Override
	public ExportDimension getOwningDimension()
	throws MetadataException
	{
		// Make sure that the metadata is an olap metadata.
		ExportGeneralMetadata exportMetadata = getExportMetadata();
		// Dimension and member lookups need OLAP metadata; any other metadata raises
		// MetadataException here instead of failing on the cast.
		if(!(exportMetadata instanceof ExportOlapMetadata))
		{
			throw new MetadataException(getInvalidExportMetadataMessage(exportMetadata, ExportOlapMetadata.class));
		}// if

		return ((ExportOlapMetadata)exportMetadata)
			.getExportDimension(getUnderlyingObject().getOwningDimension());
	}

	@Override
	public List<ExportMember> getMembers()
	throws MetadataException
	{
		// Make sure that the metadata is an olap metadata.
		ExportGeneralMetadata exportMetadata = getExportMetadata();
		// Same precondition as getOwningDimension; the check covers the cast below.
		if(!(exportMetadata instanceof ExportOlapMetadata))
		{
			throw new MetadataException(getInvalidExportMetadataMessage(exportMetadata, ExportOlapMetadata.class));
		}
		ExportOlapMetadata exportMetadataOlapInterface = (ExportOlapMetadata)getExportMetadata();

		Level level = getUnderlyingObject();
		return exportMetadataOlapInterface.getExportMembers(level.getMembers());
	}

	@Override
	public int getExpressionType()
	throws MetadataException
	{
		return getUnderlyingObject().getExpressionType();
	}

	@Override
	public ExportColumn getColumn()
	throws MetadataException
	{
		return _exportColumn;
	}

	@Override
	public String getLevelCaption()
	throws MetadataException
	{
		return getUnderlyingObject().getLevelCaption();
	}

	@Override
	public int getLevelNumber()
	throws MetadataException
	{
		int levelNumber = getUnderlyingObject().getLevelNumber();
		return levelNumber;
	}

	@Override
	public String getSasFormat()
	throws MetadataException
	{
		String sasFormat = getUnderlyingObject().getSasFormat();
		return sasFormat;
	}

	@Override
	public ExportHierarchy getOwningHierarchy()
	{
		return _owningHierarchy;
	}
}// class
