package com.ralnoro.analytics.factoryminer.migration.schema.version_2_0;

import com.ralnoro.analytics.factoryminer.migration.schema.FcmrapiDbSchemaVersions;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.smu.webinfpltfm.ConfigurationException;
import com.ralnoro.smu.webinfpltfm.DbException;
import com.ralnoro.smu.webinfpltfm.TableProfile;
import com.ralnoro.smu.webinfpltfm.Topology;
import com.ralnoro.smu.webinfpltfm.schema.MigrationProfileParser;
import com.ralnoro.smu.webinfpltfm.schema.MigrationProfileParserInterface;
import com.ralnoro.smu.webinfpltfm.schema.PrePostCommandsInterface;
import com.ralnoro.smu.webinfpltfm.schema.SchemaErrorHandler;
import com.ralnoro.smu.webinfpltfm.schema.SchemaMetaInfEntityResolver;
import com.ralnoro.smu.webinfpltfm.wip.AbstractDbImporter;
import com.ralnoro.smu.webinfpltfm.wip.ImportProfile;
import com.ralnoro.smu.webinfpltfm.wip.TableImporterInterface;
import com.ralnoro.util.UsageVersion;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Creates the table_profile list needed by com.ralnoro.smu.webinfpltfm.wip.AbstractDbImporter
 * 
 */

public class FcmrapiDbImporter extends AbstractDbImporter
{
	// Static list of tableProfile objects that will remain constant for this version of the schema.
	private static final List<TableProfile> tableProfiles = new ArrayList<TableProfile>();
	
	/**
	 * This must stay above the static initializer. Static fields are set in source order, and the
	 * static block logs through this logger on its failure paths.
	 */
	private static final Logger logger = Logger.getLogger(FcmrapiDbImporter.class);
	
	/**
	 * Constructor - Defaults the importer to import listed tables.
	 */
	public FcmrapiDbImporter()
	{
		//List version for this class
		List<UsageVersion> supportedDbSchemaVersions = new ArrayList<UsageVersion>(1);	// This class can process 2 versions
		supportedDbSchemaVersions.add(FcmrapiDbSchemaVersions.VERSION_1_0_0);	// This class can process this schema version.
		// This importer accepts both 1.0.0 and 2.0.0 schemas. The ArrayList grows past its initial
		// capacity of 1 as needed.
		supportedDbSchemaVersions.add(FcmrapiDbSchemaVersions.VERSION_2_0_0);	// This class can process this schema version.

		setSupportedDbSchemaVersions(supportedDbSchemaVersions);
		
		// Set the import tables.
		this.setTables(tableProfiles);
		
		// Set the import commands.
		Map<String,PrePostCommandsInterface> prePostCommandsMap = new HashMap<String,PrePostCommandsInterface>();
		// Keys are upper-cased with Locale.US, so the same table name gives the same key
		// regardless of the default locale. Tables with no pre/post commands get no entry.
		for (TableProfile tableProfile:this.getImportTables())
		{
			PrePostCommandsInterface prePostCommands = tableProfile.getPrePostCommands();
			
			if (null!=prePostCommands)
				prePostCommandsMap.put(tableProfile.getName().toUpperCase(Locale.US), prePostCommands);
		}
		setPrePostCommands(prePostCommandsMap);
	}	
	
	
	
	// Static initializer.
	static
	{
		// This version_2_0 profile is used for every supported schema version, including 1.0.0.
		// Any exception thrown here makes class loading fail.
		final String migrationProfileXMLFile = "/com/ralnoro/analytics/factoryminer/migration/schema/version_2_0/migration_profile.xml";
		
		// Migration profile XML file for this class.
		URL migrationProfileXMLFileUrl = FcmrapiDbImporter.class.getResource(migrationProfileXMLFile);
		
		// Read migration profile.
		if (null==migrationProfileXMLFileUrl)
		{
			// The message is formatted in the locale of whichever thread first loads this class.
			String errorMessage = MessageFormat.format(RB.getString("generic.loadMigrationProfile.error.fmt.txt", BaseController.getClientsLocale()), migrationProfileXMLFile);
			logger.log(Level.ERROR, errorMessage);
			throw new IllegalStateException(errorMessage);
		}
		
		try
		{
			// Parse file.
			MigrationProfileParserInterface migrationProfileParser = new MigrationProfileParser();
		
			// The profile XML is parsed namespace-aware and validated. Parse errors are reported
			// through this class's logger.
			migrationProfileParser.setEntityResolver(new SchemaMetaInfEntityResolver());
			migrationProfileParser.setErrorHandler(new SchemaErrorHandler(logger));
			migrationProfileParser.setIsNameSpaceAware(true);
			migrationProfileParser.setIsValidatingParser(true);
		
			List<TableProfile> parsedTableProfiles = migrationProfileParser.setTableProfiles(migrationProfileXMLFileUrl);
		
			// If there are no exceptions, insert the parsed table profiles into a static
			// data structure for use going forward..
			Topology topology = new Topology(parsedTableProfiles);
			// The stored list is the one returned by getNodes, not the list as parsed. It is added
			// only after validate returns without exception.
			List<TableProfile> topologyTableProfiles = topology.getNodes();
			topology.validate(topologyTableProfiles);
			tableProfiles.addAll(topologyTableProfiles);
		}
		catch (ConfigurationException ce)
		{
			String errorMessage = MessageFormat.format(RB.getString("generic.parseTablesMigration.error.fmt.txt", BaseController.getClientsLocale()), migrationProfileXMLFile);
			logger.log(Level.ERROR, errorMessage);
			throw new IllegalStateException(errorMessage);
		}		
	}
	
	@Override
    protected Map<String,TableImporterInterface> getTableImporters(ImportProfile importProfile) throws DbException
    {
		// No table-specific importers are supplied. The returned map is immutable.
		return Collections.emptyMap();
    }	
}
