/*
 * Maps SQL keys to SQL text for a fixed set of schemas. Each schema loads a properties resource of
 * key-to-SQL entries when the class initializes, and a schema name is put in place of that
 * schema's token, such as %USERDL%. getSqlString picks the schema from the lowercased part of the
 * key before the first dot, fetches the entry and returns the key itself when no schema matches.
 * With library overrides off, tokens are replaced once at load with the configured name; with them
 * on, the text keeps its token and each lookup replaces it with the per-session name from
 * getSchemaName.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class Schema {
	
	/**
	 * Must stay declared above the schema instances: static fields initialize in textual order and
	 * the constructor reads this flag, so placed below them it would still read false while they
	 * load.
	 */
	private static final boolean ALLOW_LIB_OVERRIDES = Configuration.ALLOW_LIB_OVERRIDES.getBooleanValue();
	
	/**
	 * Each instance passes its configured schema name, a regex matching its literal token, the
	 * resource path of its SQL file and the key prefix that getSqlString matches.
	 */
	public static final Schema USERDL = new Schema(Configuration.USERDL_SCHEMA.getValue(),
								   				   "\\%USERDL\\%",
								   				   Configuration.USERDL_SQL_FILE.getValue(),
								   				   "userdl");

	public static final Schema EIOUT  = new Schema(Configuration.EIOUT_SCHEMA.getValue(),
								   				   "\\%EIOUT\\%",
								   				   Configuration.EIOUT_SQL_FILE.getValue(),
								   				   "eiout"); 
	
	public static final Schema PARMSL = new Schema(Configuration.PARMSL_SCHEMA.getValue(),
								   				   "\\%PARMSL\\%",
								   				   Configuration.PARMSL_SQL_FILE.getValue(),
								   				   "parmsl"); 

	public static final Schema USERRL = new Schema(Configuration.USERRL_SCHEMA.getValue(),
								   				   "\\%USERRL\\%",
								   				   Configuration.USERRL_SQL_FILE.getValue(),
								   				   "userrl"); 

	public static final Schema SASHELP = new Schema(Configuration.SASHELP_SCHEMA.getValue(),
			   									   "\\%SASHELP\\%",
			   									   Configuration.SASHELP_SQL_FILE.getValue(),
			   									   "sashelp"); 
	
	public static final Schema TERADATA = new Schema(Configuration.TERADATA_SCHEMA.getValue(),
									   				   "\\%TERADATA\\%",
									   				   Configuration.TERADATA_SQL_FILE.getValue(),
									   				   "teradata"); 

	public static final Schema LOOKUP = new Schema(Configuration.LOOKUP_SCHEMA.getValue(),
			   				   			   		 "\\%LOOKUP\\%",
			   				   			   		 Configuration.LOOKUP_SQL_FILE.getValue(),
			   				   			   		 "lookup"); 

	// map of schemas that lookup by SQL key prefix
	private static HashMap _schemas = new HashMap(6);
	static {
		// Filled only after the instances exist; the keys are lowercase prefixes, which matches
		// the lowercasing done in getSqlString.
		_schemas.put(USERDL.getSQLKeyPrefix(), USERDL);
		_schemas.put(EIOUT.getSQLKeyPrefix(),  EIOUT);
		_schemas.put(PARMSL.getSQLKeyPrefix(), PARMSL);
		_schemas.put(SASHELP.getSQLKeyPrefix(),SASHELP);
		_schemas.put(USERRL.getSQLKeyPrefix(), USERRL);
		_schemas.put(TERADATA.getSQLKeyPrefix(), TERADATA);
		_schemas.put(LOOKUP.getSQLKeyPrefix(), LOOKUP);
	};
	
	private static final String SQL_KEY_DELIM = ".";				// Delimiter between parts of an SQL Key
	
	/**
	 * Example: "userdl.select.ANALYSIS" splits at index 6 into "userdl", selects USERDL and
	 * returns its entry for the whole key, while "select a.b from t" yields the prefix "select a",
	 * finds no schema and comes back unchanged.
	 */
	public static String getSqlString(String sqlKey, SessionInfo si)
	{
		Schema schema = null;
		
		if( sqlKey != null )
		{
			int idx = sqlKey.indexOf(SQL_KEY_DELIM);
			if (idx > -1)									// Only the first part of the SQL Key
			{												//   string is used to determine the schema
				// Only the prefix is lowercased, so "USERDL.x" still finds USERDL, but the entry
				// lookup uses the full key with its case intact.
				String schemaKey = sqlKey.substring(0,idx).toLowerCase();
				schema = (Schema) _schemas.get(schemaKey);
				
				// If we have a matching schema, then look up the resource
				if( schema != null )
				{
					// Returns the key itself when the entry is missing, so the token replacement
					// below then runs on the key.
					String sql = schema.getSQLResource(sqlKey);
					
					if (ALLOW_LIB_OVERRIDES)
					{
						// Text loaded with overrides on still holds its token, so it is replaced
						// here on every call.
						String schemaNameOverride = getSchemaName(si, schema);
						sql = sql.replaceAll(schema.getSQLFileTokenRegex(), 
								 			 schemaNameOverride);
					}
					
					return sql;
				}
			}
		}
		
		return sqlKey;
	}


	/**
	 * Matches five prefixes, ignoring case; any other prefix, including null, is returned as given
	 * rather than as a schema name.
	 */
	public static String getSchemaName(SessionInfo si, String schemaSqlKeyPrefix) 
	{
		if ("parmsl".equalsIgnoreCase(schemaSqlKeyPrefix))
			return getSchemaName(si, PARMSL);
		else if ("userdl".equalsIgnoreCase(schemaSqlKeyPrefix))
			return getSchemaName(si, USERDL);
		else if ("userrl".equalsIgnoreCase(schemaSqlKeyPrefix))
			return getSchemaName(si, USERRL);
		else if ("eiout".equalsIgnoreCase(schemaSqlKeyPrefix))
			return getSchemaName(si, EIOUT);
		else if ("lookup".equalsIgnoreCase(schemaSqlKeyPrefix))
			return getSchemaName(si, LOOKUP);

		return schemaSqlKeyPrefix;
	}
	
	
	public static String getSchemaName(SessionInfo si, Schema schema)
	{
		if (ALLOW_LIB_OVERRIDES ) 
		{
			// Builds a per-schema property key, for example wrtyanl.lib.override.parmsl, and asks
			// the session for it, passing the configured name as the second argument.
			StringBuffer propertyKey = new StringBuffer("wrtyanl.lib.override.");
			propertyKey.append(schema.getSQLKeyPrefix());
			String schemaNameOverride = (String) si.getSessionProperty(propertyKey.toString(), schema._name);
			return schemaNameOverride;
		}
		
		return schema._name;
	}
	
	private String _name;
	private String _token;
	private String _sqlKeyPrefix;
	private Map _sql;
	
	
	/**
	 * A null key prefix skips loading and leaves _sql null, so getSQLResource returns every key
	 * unchanged. A missing resource or a read failure throws IllegalStateException, which during
	 * static initialization stops the class from loading.
	 */
	private Schema(String name, String token, String sqlFileName, String sqlKeyPrefix)
	{
		_name = name;
		_token = token;
		
		if (sqlKeyPrefix != null) 
		{
				_sqlKeyPrefix = sqlKeyPrefix;
			InputStream is = null;
			Properties p = new Properties();
			try {
				is = getClass().getResourceAsStream(sqlFileName);
				
				if (is == null)
					throw new IllegalStateException("Can't load SQL resource file: " + sqlFileName);
				
				p.load(is);
				
				// With overrides off the name is fixed, so tokens are substituted once here rather
				// than on each lookup.
				if (!ALLOW_LIB_OVERRIDES)
				{
					Iterator itr = p.keySet().iterator();

					while (itr.hasNext())
					{
						String key = (String) itr.next();
						String sql = p.getProperty(key);
						sql = sql.replaceAll(getSQLFileTokenRegex(), _name);
						// Replaces the value of an existing key only, so iterating over keySet is
						// not structurally disturbed.
						p.put(key, sql);
					}
				}
					
				// Copies the entries into the plain map that getSQLResource reads.
				_sql = new HashMap(p);
			}
			catch (IOException e) {
				e.printStackTrace();
				throw new IllegalStateException("Problem loading SQL resource file: " + e.getMessage());
			}
			finally {
				// A failure to close is only printed, so it does not replace an exception thrown
				// by the load.
				if (is != null) {
					try {
						is.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Same override lookup as getSchemaName, but a null session falls back to the configured name.
	 */
	public String getName(SessionInfo si)
	{
		if (si != null && ALLOW_LIB_OVERRIDES ) {
			StringBuffer propertyKey = new StringBuffer("wrtyanl.lib.override.");
			propertyKey.append(getSQLKeyPrefix());
			String overrideName = (String) si.getSessionProperty(propertyKey.toString(), _name);
			return overrideName;
		}
		return _name;
	}

	
	public String getSQLFileTokenRegex()
	{
		return _token;
	}
	
	
	public String getSQLKeyPrefix()
	{
		return _sqlKeyPrefix;
	}
	
	
	/**
	 * Falls back to the key both for a schema with nothing loaded and for a missing entry, so a
	 * miss returns the input unchanged instead of null.
	 */
	public String getSQLResource(String key)
	{
		if (_sql == null)
			return key;
		
		String sql = (String) _sql.get(key);
		
		if (sql == null)
			return key;
		
		return sql;
	}


	public String toString() 
	{
		return _name;
	}	
	
}
