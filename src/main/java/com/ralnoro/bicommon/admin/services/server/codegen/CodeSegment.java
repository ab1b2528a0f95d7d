package com.ralnoro.bicommon.admin.services.server.codegen;

import com.ralnoro.bicommon.admin.services.client.SourceTable;
import com.ralnoro.bicommon.admin.services.server.dao.VAAdministratorDAO;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdLibGenInterface;
import com.ralnoro.metadata.remote.MdModelUtil;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A CodeSegment is a class that contains SAS code. Other classes extend this class to generate SAS code for a specific job
 * type.
 *
 */
public class CodeSegment
{
    /**
     * Holds only this segment's output. append also forwards each piece to the parent, so every
     * ancestor accumulates the same text.
     */
    private StringBuffer m_code = new StringBuffer(); // the code that has been generated for this CodeSegment
    private CodeSegment m_parent; // the parent CodeSegment, used when code is nested
    /**
     * setParent copies the parent's count into this field.
     */
    private int m_numIndents = 0; // the number of places to indent code
    private String m_indentString = ""; // indent string with the correct number of indents

    /**
     * Filled by both fillLibrefCache and genLibrariesCode. "work" is never entered, and neither is
     * a library that the DAO does not return.
     */
    private Map<String, String> m_libraryIdToLibref = new HashMap<String, String>();
    /**
     * Keyed by source table id. The first computed name is reused for the life of this object and
     * is never cleared, not even by clearCode.
     */
    private Map<String, String> m_tableIdToFullName = new HashMap<String, String>();

    private VAAdministratorDAO m_dao; // a pointer to the DAO so that we can get library and tables from metadata

    // Constants used when generating code
    private static final String NewLine = "\n";
    private static final int MaxCommentLineLength = 95;
    /**
     * One indent level is three spaces, so level 2 is six spaces.
     */
    private static final String Indents = "   ";

    /**
     * Leaves m_dao null. fillLibrefCache, genLibrariesCode and populateTableFieldsFromMetadata
     * dereference it, so setDao must be called before using them.
     */
    public CodeSegment()
    {
        // default constructor
    }

    public CodeSegment( VAAdministratorDAO dao )
    {
        setDao( dao );
    }

    /**
     * @param dao the DAO to set
     */
    public void setDao( VAAdministratorDAO dao )
    {
        m_dao = dao;
    }

    /**
     * @return the DAO
     */
    public VAAdministratorDAO getDao()
    {
        return m_dao;
    }

    /**
     * Get the parent CodeSegment. If code is nested then the parent indicates where the nested CodeSegment is located.
     * 
     * @return the parent CodeSegment.
     */
    public CodeSegment getParent()
    {
        return m_parent;
    }

    /**
     * Set the parent CodeSegment of a nested CodeSegment.
     * 
     * @param parent
     *            the parent CodeSegment
     */
    public void setParent( CodeSegment parent )
    {
        // The child starts at the parent's indent level.
        m_parent = parent;
        if( m_parent != null )
        {
            setIndent( m_parent.getNumIndents() );
        }
    }

    /**
     * Get the level of indenting that has been set for this CodeSegment
     * 
     * @return the number of indents
     */
    public int getNumIndents()
    {
        return m_numIndents;
    }

    /**
     * Get the SAS generated code
     * 
     * @return code
     */
    public String getCode()
    {
        return m_code.toString();
    }

    /**
     * Get the length of the code
     * 
     * @return
     */
    public int getLength()
    {
        return m_code.length();
    }

    /**
     * Add code to this CodeSegment
     * 
     * @param code
     *            the SAS code
     * @return this CodeSegment
     */
    public CodeSegment append( String code )
    {
        // Null or empty input is ignored, and nothing is forwarded to the parent.
        if( code != null && code.length() > 0 )
        {
            // For example, at level 1 "a;\nb;" becomes "a;\n   b;". A trailing newline also gets
            // the indent, so "x;\n" ends with three spaces; unIndent and removeIndent rely on that
            // trailing indent.
            if( getIndentString().length() > 0 )
            {
                // add indents to any new line in the code (this will skip the last line of code)
                code = code.replaceAll( NewLine, NewLine + getIndentString() );
            }
            m_code.append( code );
            // The parent receives the already indented text as is, without indenting it again.
            if( m_parent != null )
            {
                // if this CodeSegment is nested, add the code to the parent as well
                m_parent.appendIndented( code );
            }
        }
        // Returns this so that calls can be chained.
        return this;
    }

    /**
     * Add code that is already indented to this CodeSegment and its ancestors.
     * 
     * @param code
     *            the indented SAS code
     */
    private void appendIndented( String code )
    {
        m_code.append( code );
        if( m_parent != null )
        {
            m_parent.appendIndented( code );
        }
    }

    /**
     * Add code to this CodeSegment
     * 
     * @param codeSvc
     *            the SAS code
     * @return this CodeSegment
     */
    public CodeSegment append( CodeSegment codeSvc )
    {
        // A null argument throws NullPointerException. The text is re-indented with this segment's
        // indent string.
        return append( codeSvc.getCode() );
    }

    /**
     * Add code to this CodeSegment
     * 
     * @param code
     *            the SAS code
     * @return this CodeSegment
     */
    public CodeSegment append( StringBuffer code )
    {
        return append( code.toString() );
    }

    /**
     * Add a comment line to this CodeSegment
     * 
     * @param msg
     *            the comment
     * @return the CodeSegment
     */
    public CodeSegment addCommentLine( String msg )
    {
        // The comment text ends with a newline, so when an indent is set, the appended text ends
        // with the indent string.
        append( makeComment( msg ) );
        return this;
    }

    /**
     * Resets only this segment's text and indent. It leaves the parent link, the text already
     * forwarded to the parent, and both caches unchanged.
     */
    public CodeSegment clearCode()
    {
        m_code = new StringBuffer();
        m_numIndents = 0;
        m_indentString = "";

        return this;
    }

    /**
     * Increase the number of indents to use when generating code.
     * 
     * @return the CodeSegment
     */
    public CodeSegment indent()
    {
        return indent( 1 );
    }

    /**
     * Increase the number of indents to use when generating code
     * 
     * @param numIndents
     *            the number of indents to add to the current indent value
     * @return the CodeSegment
     */
    public CodeSegment indent( int numIndents )
    {
        // Only the added levels are appended, because the indent for the old level was already
        // written after the last newline. For example, at level 1 the code ends with "   ", and
        // indent() appends another "   ", giving six spaces for level 2.
        int newNumIndents = m_numIndents + numIndents;
        setIndent( newNumIndents );
        append( getIndentionString( numIndents ) );
        return this;
    }

    /**
     * Set the number indents to use when generating code.
     * 
     * @param numIndents
     *            number of indents. This number may be less than the current number of indents and can be used to start a line of code exactly one indent
     *            from the left of the code.
     * @return the CodeSegment
     */
    public CodeSegment setIndent( int numIndents )
    {
        // Only changes the level. No text is written. A zero or negative count gives an empty
        // indent string.
        m_numIndents = numIndents;
        StringBuffer indents = getIndentionString( m_numIndents );
        m_indentString = indents.toString();
        return this;
    }

    /**
     * get the number of indents used when generating code
     * 
     * @return the number of indents
     */
    public int getIndents()
    {
        // Returns the same value as getNumIndents.
        return m_numIndents;
    }

    /**
     * Create a string containing indents. The size of the string is based on the number of indents.
     * 
     * @param numIndents
     *            the number of indents
     * @return the string of indents
     */
    private StringBuffer getIndentionString( int numIndents )
    {
        StringBuffer indents = new StringBuffer();
        for( int i = 0; i < numIndents; i++ )
        {
            indents.append( Indents );
        }
        return indents;
    }

    /**
     * return the indent string at the current indent level
     * 
     * @return
     */
    public String getIndentString()
    {
        return m_indentString;
    }

    /**
     * Remove the indent characters from the end of the code
     * 
     * @param numIndents
     */
    public void removeIndent( int numIndents )
    {
        // get the exact number of indent characters
        String indents = "";
        for( int i = 0; i < numIndents; i++ )
        {
            indents = indents + Indents;
        }

        // remove the indent characters if they appear at the very end of the code
        int length = m_code.length();
        // Strips only when the code is strictly longer than the indent, so code that consists of
        // nothing but the indent is left unchanged.
        if( length > indents.length() )
        {
            String temp = m_code.substring( length - indents.length() );
            if( temp.equals( indents ) )
            {
                m_code.delete( length - indents.length(), length );
                // The parent is trimmed only after this segment's own trim succeeded.
                if( m_parent != null )
                {
                    // if this CodeSegment is nested, remove the indent from the parent as well
                    m_parent.removeIndent( numIndents );
                }
            }
        }
    }

    /**
     * Decrease the indent level by 1 and remove trailing indent characters from the code.
     * 
     * @return the CodeSegment
     */
    public CodeSegment unIndent()
    {
        return unIndent( 1 );
    }

    /**
     * Decrease the indent level and remove trailing indent characters from the code.
     * 
     * @param numIndentsToRemove
     *            the number of indents to remove.
     * @return the CodeSegment
     */
    public CodeSegment unIndent( int numIndentsToRemove )
    {
        // The level is clamped at zero, but removeIndent below still receives the full requested
        // count.
        int numIndents = m_numIndents - numIndentsToRemove;
        if( numIndents < 0 )
        {
            numIndents = 0;
        }
        // For example, at level 2 the code ends with six spaces; unIndent() sets level 1 and
        // strips three spaces, leaving the three that level 1 expects.
        setIndent( numIndents );
        removeIndent( numIndentsToRemove );
        return this;
    }

    /**
     * Add code that returns a new line.
     * 
     * @return the CodeSegment
     */
    public CodeSegment newLine()
    {
        return newLine( 1 );
    }

    /**
     * Add code that returns new lines.
     * 
     * @param numNewLines
     *            the number of new lines to add
     * @return the CodeSegment
     */
    public CodeSegment newLine( int numNewLines )
    {
        // Each newline gets the current indent, so newLine(2) at level 1 appends "\n   \n   ".
        append( getNewLineString( numNewLines ) );
        return this;
    }

    /**
     * Create a string containing newline characters.
     * 
     * @param numNewLines
     *            the number of lines to add to the string
     * @return the new line string.
     */
    private StringBuffer getNewLineString( int numNewLines )
    {
        StringBuffer lines = new StringBuffer();
        for( int i = 0; i < numNewLines; i++ )
        {
            lines.append( NewLine );
        }
        return lines;
    }

    /**
     * Create a SAS comment from the given string. Each line of the comment is closed separately, so comments cannot be nested. Each line starts with "/*" and ends with " * / ".
     * 
     * @param msg
     *            the string to use to create the comment.
     * @return
     */
    public String makeComment( String msg )
    {
        // leave room for the comment delimiters
        int lineLength = MaxCommentLineLength - 6;
        // Lines are at most 89 characters long.
        List<String> lineList = splitString( msg, lineLength, true );
        StringBuffer code = new StringBuffer();
        int size = lineList.size();
        for( int i = 0; i < size; i++ )
        {
            String line = lineList.get( i );
            // trim drops the blank that splitString leaves at the start of a line that continues
            // after a break.
            code.append( "/* " ).append( line.trim() ).append( " */\n" );
        }
        return code.toString();
    }

    /**
     * Split a string into several shorter lines.
     * 
     * @param string
     *            the string to split into smaller lines of text.
     * @param maxLineLength
     *            the max length of each line.
     * @param pad
     *            pad each line of text to match the length of the longest line. This is useful when the text is within a comment, putting the ending sign at
     *            the same horizontal point.
     * @return the List of lines.
     */
    public List<String> splitString( String string, int maxLineLength, boolean pad )
    {
        List<String> lineList = new ArrayList<String>();
        // Null input gives an empty list, and so does an empty string, because the loop never
        // runs. In either case makeComment returns "" and addCommentLine appends nothing.
        if( string == null )
        {
            return lineList;
        }

        // Line breaks are removed without putting a space in their place, so "a\nb" becomes "ab".
        int len;

        // Remove both forms of new line
        string = string.replaceAll( "\n", "" ).replaceAll( "\r", "" );

        // parse the string and break it into smaller lines at the last blank before the max length
        while( string.length() > 0 )
        {
            len = string.length();
            if( len <= maxLineLength )
            {
                lineList.add( string );
                break;
            }

            // Scans back from the character just past a full line, at index maxLineLength, for a
            // blank. A blank found only at index 0 counts as not found.
            int idx = maxLineLength + 1;
            String blank = "X";
            while( !blank.equals( " " ) && idx > 0 )
            {
                idx--;
                blank = string.substring( idx, idx + 1 );
            }
            // A forced break cuts maxLineLength - 1 characters. For example, 100 characters with
            // no blanks and a limit of 89 give a line of 88 characters and a remainder of 12.
            if( idx <= 0 )
            {
                // no white space found, the text is not wrapable.
                idx = maxLineLength - 1;
            }
            String line = string.substring( 0, idx ).trim();
            lineList.add( line );
            // The blank at idx stays at the front of the remainder. A final short remainder is
            // added to the list with that leading blank still in place.
            string = string.substring( idx );
        }

        // Pad the lines with white space
        if( pad )
        {
            lineList = padStrings( lineList );
        }

        return lineList;
    }

    /**
     * Add white space to each string so that the string is the length of the longest string in the List.
     * 
     * @param list
     *            List of strings
     * @return List of strings that have white space appended.
     */
    public List<String> padStrings( List<String> list )
    {
        // The width starts at 89 whatever maxLineLength was passed, so padded lines are never
        // shorter than 90 characters.
        int maxLength = MaxCommentLineLength - 6;
        for( int i = 0; i < list.size(); i++ )
        {
            String text = list.get( i );
            maxLength = Math.max( maxLength, text.length() );
        }

        // The extra 1 means every line, even the longest, gets at least one trailing space.
        maxLength = maxLength + 1;

        for( int i = 0; i < list.size(); i++ )
        {
            String text = list.get( i );
            // repeat returns "" for a zero or negative count.
            text = text + repeat( " ", maxLength - text.length() );
            list.set( i, text );
        }
        return list;
    }

    /**
     * Repeat a string.
     * 
     * @param repeatString
     *            the string to repeat
     * @param numRepeats
     *            the number of times to repeat the string
     * @return
     */
    public String repeat( String repeatString, int numRepeats )
    {
        StringBuffer newString = new StringBuffer();
        for( int i = 0; i < numRepeats; i++ )
        {
            newString.append( repeatString );
        }
        return newString.toString();
    }

    /**
     * Get the Libref associated with the given library URI. Note that the fillLibrefCache method must be called before this.
     * 
     * @param libraryId
     *            the URI of the library
     * @return the libref
     */
    public String getLibref( String libraryId )
    {
        // Returns null for "work" and for any library that was not cached.
        return m_libraryIdToLibref.get( libraryId );
    }

    /**
     * Get all the libraries for the gives libraries IDs and save them to an internal cache. This method must be called before other methods in this class get
     * called.
     * 
     * @param libraryIds
     *            the library URIs
     * @throws MdException
     * @throws RemoteException
     */
    public void fillLibrefCache( List<String> libraryIds ) throws MdException, RemoteException
    {
        // init the code generator
        MdModelUtil.getInstance( m_dao.getUserContext(), null, true );

        // get each library and add them to the cache
        for( int i = 0; i < libraryIds.size(); i++ )
        {
            // The "work" test ignores case. A library the DAO cannot find is skipped silently, and
            // getLibref later returns null for it.
            String id = libraryIds.get( i );

            // Don't generate a LIBNAME for the 'work' library
            if( !id.equalsIgnoreCase( "work" ) )
            {
                SASLibrary library = m_dao.getSASLibrary( id );
                if( library != null )
                {
                    // we need the libref for code generation
                    String libref = library.getLibref();
                    m_libraryIdToLibref.put( id, libref );
                }
            }
        }
    }

    /**
     * Create the library names to be used in the generated SAS code.
     * 
     * @param code
     *            buffer to use for the code
     * @param libraryIds
     *            List of library URIs to generate code for.
     * @return the CodeSegment containing the libname code.
     * @throws MdException
     * @throws RemoteException
     */
    public CodeSegment genLibrariesCode( CodeSegment code, List<String> libraryIds ) throws MdException, RemoteException
    {
        // Generate the following code:
        // /* Access the data */
        // libname MYLIB9 ... ;
        code.addCommentLine( "Access the data" ).newLine();

        MdLibGenInterface libUtil = MdModelUtil.getInstance( m_dao.getUserContext(), null, true );

        for( int i = 0; i < libraryIds.size(); i++ )
        {
            String id = libraryIds.get( i );

            // Don't generate a LIBNAME for the 'work' library
            if( !id.equalsIgnoreCase( "work" ) )
            {
                // Filling the cache here as well lets genFullyQualifiedTableName run without a
                // separate call to fillLibrefCache.
                SASLibrary library = m_dao.getSASLibrary( id );
                if( library != null )
                {
                    // we need the libref for code generation
                    String libref = library.getLibref();

                    // generate: libname LIBREF ...
                    code.append( libUtil.genLibname( library ) );
                    m_libraryIdToLibref.put( id, libref );
                }
            }
        }
        code.newLine(); // add a newline after the libnames are generated
        return code;
    }

    /**
     * Get the SAS table name for each source table from their metadata TableName attribute, if not found use the source tables name metadata attribute. if found,
     * save it in the source table, as well as is the table needs to be quoted. This is saved as table attributes so that they do not need to be queried from
     * metadata for each table references.
     * 
     * @param tables
     *            List of source tables to get names for
     * @throws RemoteException
     * @throws MdException
     * @throws ServiceException
     */
    public void populateTableFieldsFromMetadata( List<SourceTable> tables ) throws RemoteException,
            MdException, ServiceException
    {
        // for each source table get the physical table from metadata and get the needed values from metadata
        for( int i = 0; i < tables.size(); i++ )
        {
            SourceTable srcTable = tables.get( i );
            String id = srcTable.getId();
            // Ids starting with "$" are skipped. The id must be at least 9 characters long or
            // substring throws, and ids with "$" at index 9 are also skipped.
            if( !id.startsWith( "$" ) )
            {
                // check for empty or variable source tables
                String fqid = id.substring( 9 );
                if( !fqid.startsWith( "$" ) )
                {
                    // URI is queried from metadata, so if the source tables ID does not contain PhysicalTable, add it otherwise
                    // the source table may not be found in metadata.
                    String tableId = srcTable.getId();
                    // The suffix is added only when the id contains no "/" at all.
                    if( tableId.indexOf( "/" ) < 0 )
                    {
                        tableId = tableId + "/PhysicalTable";
                    }
                    // get the physical table from metadata
                    PhysicalTable table = m_dao.getPhysicalTable( tableId );
                    if( table != null )
                    {
                        String sTableName = table.getSASTableName();

                        // if SASTableName is empty, and the name attribute is between 1 and 32 characters - use it as the SAS table name
                        if( sTableName.length() == 0 )
                        {
                            String name = srcTable.getName();
                            // An empty name, or one longer than 32 characters, leaves the SAS
                            // table name empty. Spaces become underscores only in this fallback.
                            if( name.length() > 0 && name.length() <= 32 )
                            {
                                sTableName = name.replaceAll( " ", "_" );
                            }
                        }

                        // determine if we need to double quote the names.
                        AssociationList propSets = table.getPropertySets();
                        boolean isQuoted = isQuotingNeeded( propSets );

                        // save this information to the source Table in the list of tables.
                        srcTable.setSasTableName( sTableName );
                        srcTable.setIsQuoted( isQuoted );
                    }
                }
            }
        }

    }

    /**
     * Create the SAS fully qualified name of the table. This is a combination of library libref, the Table's SAS table name, and if needed, double quotes.
     * 
     * @param code
     *            to use for the generated fully qualified table name
     * @param srcTable
     *            the SourceTable object to get the fully qualified name for
     * @return the CodeSegment representing the code generated for this table name.
     */
    public CodeSegment genFullyQualifiedTableName( CodeSegment code, SourceTable srcTable )
    {
        String id = srcTable.getId();

        // get the srcTable's SAS table name
        String sTableName = srcTable.getSasTableName();
        // When populateTableFieldsFromMetadata has not run, the name is used as is, with no
        // underscore substitution.
        if( sTableName == null )
        {
            sTableName = srcTable.getName();
        }

        // get the save SAS fully qualified name of the table that was saved in memory.
        // Both the m_tableIdToFullName and srcTable contain the SAS table name, the saved copy is be used if possible
        String fullName = m_tableIdToFullName.get( id );

        // Because the cache is consulted first, later changes to the table's name, quoting or
        // library do not affect output for an id that was already seen.
        if( fullName == null || fullName.length() == 0 )
        {
            // the first time we see a table, we need to do this

            // if SASTableName is empty, and the name attribute is between 1 and 32 charters - use it at the SAS table name
            if( sTableName.length() == 0 )
            {
                String name = srcTable.getName();

                if( name.length() > 0 && name.length() <= 32 )
                {
                    sTableName = name.replaceAll( " ", "_" );
                }
            }
            // add needed double quotes around system names.
            boolean isQuoted = srcTable.isQuoted();
            if( isQuoted )
            {
                sTableName = getQuotedString( sTableName );
            }

            // get the table's libref and create the fully qualified table name
            // if the source table is in the 'work' library, use 'work'.
            String libref = "work";
            // A library that is not cached gives a null libref, and the trim below then throws
            // NullPointerException. fillLibrefCache or genLibrariesCode must have covered the
            // library first.
            if( srcTable.getLibraryID().equalsIgnoreCase( "work" ) != true )
            {
                libref = getLibref( srcTable.getLibraryID() );
            }
            // For example, libref "MYLIB" with the quoted name "My Table" gives MYLIB."My Table"n.
            fullName = libref.trim() + "." + sTableName.trim();

            // save the fully qualified name so that we do not have to it again.
            m_tableIdToFullName.put( id, fullName );
        }
        // append the fully qualified name to the buffer
        code.append( fullName );

        return code;
    }

    /**
     * Quote a SAS name as a name literal.
     * 
     * @param value
     *            the SAS name
     * @return SAS name encased in quotes followed by n, or an empty string if the name is empty.
     */
    public String getQuotedString( String value )
    {
        if( value == null || value.length() <= 0 )
        {
            return "";
        }

        String quote = "\"";

        // A name that contains a double quote or ends with "%" switches to single quotes, unless
        // it also contains a single quote. In that case double quotes are kept and the inner ones
        // are doubled: ab"c becomes 'ab"c'n, and a'b"c becomes "a'b""c"n.
        if( value.indexOf( "\"" ) > -1 || ( value.substring( value.length() - 1 ).equals( "%" ) ) )
        {
            if( value.indexOf( "'" ) == -1 )
            {
                quote = "'";
            }
            else
            {
                // double quote any double quotes within the name
                value = value.replaceAll( "\"", "\"\"" );
            }
        }
        // Surrounding blanks are trimmed inside the quotes.
        value = quote + value.trim() + quote + "n";
        return value;
    }

    /**
     * Determine if a table name should be double quoted.
     * 
     * @param propSets
     *            table property sets from metadata
     * @return true if the table names needs to be double quoted.
     * @throws RemoteException
     * @throws MdException
     */
    public boolean isQuotingNeeded( AssociationList propSets ) throws RemoteException, MdException
    {
        boolean isCaseSensitive = false;
        boolean isSpecialCharacters = false;

        // Get the DBMSNames PropertySet
        for( int i = 0; i < propSets.size(); i++ )
        {
            PropertySet set = (PropertySet)propSets.get( i );
            // Only the property set named DBMSNames is read, matched without regard to case.
            // Within it, only the Case and SpecChar properties with default value "Y" count.
            if( set.getName().equalsIgnoreCase( "DBMSNames" ) )
            {
                // Get the properties of the DBMSNames PropertySet and determine if this table is
                // case sensitive and/or contains special characters
                AssociationList props = set.getProperties();
                for( int j = 0; j < props.size(); j++ )
                {
                    Property property = (Property)props.get( j );

                    if( property.getPropertyName().equalsIgnoreCase( "Case" )
                            && property.getDefaultValue().equalsIgnoreCase( "Y" ) )
                    {
                        isCaseSensitive = true;
                    }
                    if( property.getPropertyName().equalsIgnoreCase( "SpecChar" )
                            && property.getDefaultValue().equalsIgnoreCase( "Y" ) )
                    {
                        isSpecialCharacters = true;
                    }
                }
            }
        }
        // if the table is case sensitive, or contains special characters it must be quoted
        return isCaseSensitive || isSpecialCharacters;
    }

    /**
     * This helper macro sets &SARC to be the highest error code passed to it.
     * 
     * @param code
     *            the code segment to append the macro code to.
     * @return the code segment containing the macro
     */
    public CodeSegment genReturnCodeMacro( CodeSegment code )
    {
        // SARC starts at 0 and each call can only raise it. For example, calls with 4 and then 0
        // leave SARC at 4.
        code.append( "%let SARC=0;" ).newLine();
        code.append( "%macro setSARC(CODE);" ).newLine();
        // indent() writes three spaces before %global, and each following newline is indented.
        // unIndent() then strips the trailing indent so that %mend returns to the starting level.
        code.indent().append( "%global SARC;" ).newLine();
        code.append( "%if %eval(&CODE.>&SARC.) %then %let SARC=&CODE.;" ).newLine();
        code.unIndent().append( "%mend;" ).newLine().newLine();
        return code;
    }
}
