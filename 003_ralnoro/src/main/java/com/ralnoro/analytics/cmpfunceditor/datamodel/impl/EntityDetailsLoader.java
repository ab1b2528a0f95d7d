/*
 * Reads the rows of one entity from its detail dataset through SQLQueryUtil and fills an
 * EntityDetailsDataHolder. loadDataSet first checks that the dataset exists, then calls
 * isEncrypted on the Header rows, then queries the entity's rows ordered by SEQUENCE, leaving out
 * Statement rows when encrypted. Continued rows are stitched onto the current entry, and the first
 * row of each Statement Executable value gets its indent written into the code text by
 * mungeIndent. After the loop, parseXML parses each entry and counts failures. A missing dataset,
 * a SQL error or an empty result ends in FeEntityDetailsNotFoundException, and the holder is
 * filled only when rows were read.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.LibraryMappingHelper;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.jdbc.SQLQueryUtil;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

public class EntityDetailsLoader {
	
	static {	
		// Loads the message bundle before any ResourceManager.getString call in the error paths
		// below.
		ResourceManager.loadBundle(DataModelExceptionKeys.class);
	}
	
	
    private static final String KEY = "_KEY_";
    private static final String OWNER = "OWNER";
    private static final String SEQUENCE = "SEQUENCE";
    private static final String TYPE = "TYPE";
    private static final String SUBTYPE = "SUBTYPE";
    private static final String CONTENTNAME = "NAME";
    private static final String VALUE = "VALUE";
    private static final String CONTINUED = "CONTINUE";
    private static final String NVALUE = "NVALUE";

    /**
     * Column list passed to both queries; loadDataSet still copes with NVALUE being absent from
     * the result set.
     */
    private final static String[] columnNames = {KEY,
            OWNER,
            SEQUENCE,
            TYPE,
            SUBTYPE,
            CONTENTNAME,
            VALUE, CONTINUED,NVALUE};

	    
	    /**
	     * Checks the header rows of the entity for the Obfuscate flag.
	     * 
	     * @return true if the entity is encrypted
	     */
	    private static boolean isEncrypted(
	            SQLQueryUtil queryUtil, 
	            EntityDetailsDataHolder intoThis) { 
	        // Reads the same library and dataset that loadDataSet will query, so both queries see
	        // the same rows.
	        String ds = intoThis.getQueryLibAndDataSetName();

	        ResultSet rs = null;
	        boolean encrypted = false;
	        try {

	            String entityName = intoThis.getDBKey();
	            String where = "";
	            // Quotes in the key are doubled so the string literal stays valid SQL.
	            if ( ( entityName != null) && (entityName.trim().length() != 0) ){
	                where += " WHERE TYPE='Header' AND ";
	                where += KEY + "='"+entityName.replace("'", "''")+"' ";
	            }
	            where += " ORDER BY SEQUENCE";

	            rs = queryUtil.getUnformattedResultSet(ds, 
	                    columnNames, 
	                    where );

	            int valueCol = rs.findColumn( VALUE );



	            // The VALUE text of every Header row is joined in sequence order before searching,
	            // so the marker is found even when it is split across two rows.
	            StringBuffer headerValue = new StringBuffer();
	            while ( rs.next() ) {

	                String value = rs.getString(valueCol);
	                if ( (value != null) && (value.trim().length() > 0) ) {
	                    headerValue.append(value);
	                }

	            }

	            if ( headerValue.indexOf("Obfuscate\">1") != -1 ) {
	                encrypted = true;
	            }

	        } catch (SQLException sqlException ) {
	            String errMsg = ResourceManager.getString("DataModel.msg.sqlFailed.fmt.txt", 
	                    intoThis.getDataSetName(),
	                    sqlException.getMessage());

                    AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, errMsg, sqlException );
	            debug(errMsg);

	            // A SQL or query failure is logged and treated as not encrypted, so loading then
	            // goes ahead with Statement rows included.
	            encrypted = false;
	        } catch (SQLQueryUtilException queryException ) {

	            String errMsg = ResourceManager.getString("DataModel.msg.sqlFailed.fmt.txt", 
	                    intoThis.getDataSetName(),
	                    queryException.getMessage());

                    AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, errMsg, queryException );
	            debug(errMsg);

	            encrypted = false;
	        } finally {
	            // Runs on success and on failure, so the result set is closed either way.
	            LibraryMappingHelper.closeDBThings( rs, null, null );
	        }

	        return encrypted;
	    }

	    
		public static void loadDataSet(SQLQueryUtil queryUtil, 
	                EntityDetailsDataHolder intoThis) 
                    throws FeEntityDetailsNotFoundException
	    {

			String sql = "";
			String ds = intoThis.getQueryLibAndDataSetName();

			AbstractSystemManager.getInstance().getDebugLogger().info(
			        "in loadDataSet for " + intoThis.getSummary().getFullName() + 
                            " looking in " + ds);

			// check if dataset exists; Don't do SQL if it doesn't
			boolean datasetExists = false;
			// Keeps the exception from the existence check so it can be thrown with its cause;
			// when the check simply returned false, a not-found exception with no cause is built
			// instead.
			FeEntityDetailsNotFoundException notFound = null;
			try {
				datasetExists = queryUtil.resultSetExists(ds);
			} catch (SQLQueryUtilException existsException) {
				datasetExists = false;
				notFound = new FeEntityDetailsNotFoundException( intoThis.getSummary(), existsException, ds );
			}

			if ( !datasetExists ) {
				AbstractSystemManager.getInstance().getDebugLogger().info(
                                             "in loadDataSet for " + intoThis.getSummary().getFullName() + 
                                             " no dataset " + ds + "failing out.");
				if ( notFound != null ) {
					throw notFound;
				} else {
					throw new FeEntityDetailsNotFoundException( intoThis.getSummary(),null,ds );
				}
			}


			int countRows = 0;

			ArrayList dataContents = new ArrayList();
			ResultSet rs = null;

			// Encryption must be known before the WHERE clause is built, because it decides
			// whether Statement rows are excluded.
			boolean encrypted = isEncrypted( queryUtil, intoThis );
			intoThis.setEncrypted( encrypted );

			try {
				StringBuffer whereSB = new StringBuffer();
				// the key comparison is case insensitive
                String entityName = intoThis.getDBKey().toUpperCase();
				if ( ( entityName != null) && (entityName.trim().length() != 0) ){
					// The key is upper-cased and compared against UPCASE of the column, so keys
					// match regardless of case; a key ab'c becomes 'AB''C' in the SQL.
					whereSB.append(" WHERE UPCASE(" + KEY + ") = '" + entityName.replace("'", "''") + "' ");
				}

				if ( encrypted ) {
					// statements of an encrypted entity are not loaded
					whereSB.append(" AND " + TYPE + " <> 'Statement' ");
				}

				whereSB.append(" ORDER BY SEQUENCE");

				rs = queryUtil.getUnformattedResultSet(ds, 
	                                                               columnNames, 
                                                                       whereSB.toString());

				AbstractSystemManager.getInstance().getDebugLogger().log(Level.INFO,"Where clause "+whereSB.toString());

				
				EntityDetailsHolderEntry currentContents = null;

				int keyCol = rs.findColumn( KEY );
				int ownerCol = rs.findColumn( OWNER );
				int seqCol = rs.findColumn( SEQUENCE );

				int typeCol = rs.findColumn( TYPE );
				int subtypeCol = rs.findColumn( SUBTYPE );
				int nameCol = rs.findColumn( CONTENTNAME );

				int valueCol = rs.findColumn( VALUE );

				int continuedCol = rs.findColumn( CONTINUED );

				// The value -1 marks NVALUE as missing, which leaves nvalue null for every row.
				int nvalueCol = -1;
				try {
					nvalueCol = rs.findColumn( NVALUE );
				} catch ( Exception nvalueException ){
					// column may not exist
				}

				while ( rs.next() ) {

					countRows++;

					// The descriptive columns are trimmed for matching, but VALUE is not, so text
					// joined across continued rows keeps its spacing.
					String modKey = rs.getString(keyCol).trim();
					String own = rs.getString(ownerCol).trim();
					String seq = rs.getString(seqCol).trim();

					String type = rs.getString(typeCol).trim();
					String subtype = rs.getString(subtypeCol).trim();
					String contentName = rs.getString(nameCol).trim();
					int cont = rs.getInt(continuedCol);

					String value = rs.getString(valueCol);

					Double nvalue = null;
					if (  nvalueCol != -1 ) {
						double nvalueRead = rs.getDouble( nvalueCol );
						// getDouble returns 0 for a SQL NULL, and wasNull tells the two apart so a
						// null stays null instead of becoming 0.0.
						if ( !rs.wasNull() ) {
							nvalue = new Double( nvalueRead );
						}
					}

					String myTag = countRows + "   " + type + ":" + subtype + ":" + contentName + "   " +
					"   modKey=>" + modKey + "< owner=" + own + 
					" sequence=" + " type=>" + type + "< subtype=>" + subtype + "< name=>" + contentName + "<" +
					" continued=>" + cont + "< nvalue=>" + nvalue + "<\n" +
					"value=>" + value + "<\n";

					// rows with a blank value get an entry with an empty value
					if ( !( (value == null ) || (value.trim().length() == 0) ) ) {

						boolean firstRowOfData;

						// CONTINUE 0 always starts a new entry. CONTINUE 1 joins the current entry
						// only when key, owner, type, subtype and name all match it, ignoring
						// case. Any other value is appended to whatever entry is current. Example:
						// rows with the same fields, first with cont 0 and "<a", then with cont 1
						// and "b/>", give one entry holding "<ab/>".
						firstRowOfData = ( cont == 0 );
						if ( cont == 1) {
							// a continued row starts a new element unless it belongs to the current one
							firstRowOfData =  
								( currentContents == null ) ||
								!( currentContents.getDsModelKey().equalsIgnoreCase(modKey) ) ||
								!( currentContents.getDsOwner().equalsIgnoreCase(own) ) ||
								!( currentContents.getDsType().equalsIgnoreCase(type) ) ||
								!( currentContents.getDsSubType().equalsIgnoreCase(subtype) ) ||
								!( currentContents.getDsContentName().equalsIgnoreCase(contentName) );

						} 

						if ( ( !firstRowOfData ) &&
							 ( currentContents != null ) ) {
							currentContents.appendXML( value );
						} else {
							// The indent is inserted only when a Statement/Executable entry
							// starts, so continuation rows appended to it are never altered.
							if ( ( firstRowOfData ) && 
								( type.equalsIgnoreCase( "Statement" ) ) && 
								( subtype.equalsIgnoreCase( "Executable" ) ) ) {
									 value = mungeIndent( value );
							}

							currentContents = new EntityDetailsHolderEntry(modKey,own,seq,type,subtype,
								                                            contentName,value,nvalue);
							dataContents.add( currentContents );

						}
					} else {
						// VALUE or NAME CAN BE BLANKS (EMPTY VALUES)
						currentContents = new EntityDetailsHolderEntry(modKey,own,seq,type,subtype,
								                                            contentName,"",nvalue);
						// A blank row still becomes its own entry and the current one, so later
						// continued rows with matching fields are appended to it; its empty text
						// parses as success with no map.
						dataContents.add( currentContents );
					}

				}

				AbstractSystemManager.getInstance().getDebugLogger().info("num rows = " + countRows );


			} catch (SQLException sqlException ) {
				String errMsg = ResourceManager.getString("DataModel.msg.sqlFailed.fmt.txt", 
	                        intoThis.getDataSetName(),
	                        sqlException.getMessage());
				AbstractSystemManager.getInstance().getDebugLogger().log(Level.SEVERE, errMsg, sqlException );

				// The failure is logged at SEVERE and rethrown as not found with the original as
				// cause; the holder is left untouched because setDataContents is never reached.
				throw new FeEntityDetailsNotFoundException( intoThis.getSummary( ), sqlException, ds );
			} catch (SQLQueryUtilException queryException ) {

				String errMsg = ResourceManager.getString("DataModel.msg.sqlFailed.fmt.txt", 
				            intoThis.getDataSetName(),
				            queryException.getMessage());
				AbstractSystemManager.getInstance().getDebugLogger().log(Level.SEVERE, errMsg, queryException );
				throw new FeEntityDetailsNotFoundException( intoThis.getSummary( ), queryException, ds );
			} finally {
				LibraryMappingHelper.closeDBThings( rs, null, null );
			}

			// Zero rows, including the case where an encrypted entity has only Statement rows, is
			// reported as not found rather than as an empty holder.
			if ( countRows == 0 ) {
				Exception noDataException = new Exception("No data was found for " + intoThis.getSummary().getFullName() + " in dataset " + ds+ "\nThere is no data to display." );
				AbstractSystemManager.getInstance().getDebugLogger().log(Level.SEVERE, noDataException.getMessage(), noDataException );
				throw new FeEntityDetailsNotFoundException(intoThis.getSummary( ), noDataException, ds);
			}

			String msg = countRows + " rows read from dataset " + intoThis.getDataSetName();
			msg += "\n" + "----------------------";

			// Parsing runs only after every row has been joined, so each entry's XML is complete;
			// the failure count is stored with the contents.
			int numFailed = parseXML( dataContents );
			intoThis.setDataContents( dataContents, numFailed);
		}

		
		/**
		 * Inserts spaces for the Indent value at the start of the code text.
		 */
		private static String mungeIndent(String value){
			// Finds the point just after the Code CDATA opening, or position 0 when there is none,
			// and reads the integer between the Indent tag and the next </N>. It inserts that many
			// spaces at that point. Example: Indent 3 turns <![CDATA[x=1; into <![CDATA[   x=1;. A
			// non-integer such as 3.0 is logged and becomes 5 spaces, and a missing Indent tag or
			// closing tag inserts nothing.
			if ( ( value == null ) || 
					( value.trim().length() == 0 ) ){
				return value;
			}

			String codeKey = "<S n=\"Code\"><![CDATA[";
			String indentKey = "<N n=\"Indent\">";
			String indentEndKey = "</N>";
			int codePosition = value.indexOf( codeKey );
			if (  codePosition != -1 ) {
				codePosition = codePosition + codeKey.length();
			} else {
				codePosition = 0;
			}


			StringBuffer indentation = new StringBuffer();
			int indentStartPos = value.indexOf( indentKey );
			int indentEndPos = -1;
			if ( indentStartPos != -1 ) {

				indentStartPos = indentStartPos + indentKey.length();
				indentEndPos = value.indexOf( indentEndKey , indentStartPos );
				if (  indentEndPos != -1 ) {
					int indent = 0;
					final String indentString = value.substring( indentStartPos, indentEndPos );
					try {
						indent = Integer.parseInt( indentString );
					} catch ( NumberFormatException nfe ) {
						AbstractSystemManager.getInstance().getLogger().log(Level.INFO,nfe.getMessage(),nfe);
						indent = 5;
					}

					for ( int i = 0; i < indent; i++  ) {
						indentation.append(' ');
					}
				}
			}
			final String oldValue = value + "";
			value = 
				value.substring(0,codePosition) + 
				indentation.toString() + 
				value.substring(codePosition,value.length());

			return value;
		}
		
			
		/** 
		 * Iterate thru dataContents, trying an XML parse on each value
		 * @param dataContents
		 * @return the number of entries that failed to parse
		 */
		protected static int  parseXML( ArrayList dataContents) {

			// A null list yields 0; null elements are skipped and not counted as failures.
			int numRowsFailed = 0; 

			if ( dataContents == null ) {
				return numRowsFailed;
			}

			for ( int i = 0; i < dataContents.size(); i++ ) {

				final EntityDetailsHolderEntry currentContents = 
					(EntityDetailsHolderEntry) dataContents.get( i );
				if ( currentContents != null ) {
					boolean succeeded = currentContents.parseXML();
					if ( !succeeded ){
						numRowsFailed++;
					}
				}
			}

			return numRowsFailed;
		}
		
		/**
		 * Writes at FINE to the debug logger, as a second record of failures that are also logged
		 * at WARNING.
		 */
		private static void debug( String s ) {
	        AbstractSystemManager.getInstance().getDebugLogger().fine(s);
	    }
}
