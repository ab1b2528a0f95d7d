package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsDataHolder;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsLoader;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntitySubmitChangeException;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * ETSSasCodeSummary implements the base data object.
 * It handles most of the interaction with the underlying dataset.
 */
public abstract class ETSSasCodeSummary extends ETSDataSetContainee
    implements
        Cloneable
{

    public final static String CODE_TYPE = "Code Type";
    public final static String TEMP_OUT_LIB = "Temp_OutLib";
    public final static String TEMP_OUT_DS = "Temp_OutDs";
    public final static String TEMP_OUT_KIND = "Temp_OutKind";

    public final static String BODY_CODE = "BodyCode"; //$NON-NLS-1$
    public final static String GROUP_PROPERTY = "Group"; //$NON-NLS-1$

    /**
     *  contains the BODY code that was loaded from the .sas file (if file related)
     */
    protected String _bodyCode;
    protected String _tmpOutLib;
    protected String _tmpOutDS;
    protected String _group;

    // needed for code gen routines
    protected String _codeIndent = "     ";
    protected boolean _codeIndentSet = false;

    protected boolean _detailsLoaded = false;
    protected EntityDetailsDataHolder _xmlData = null;

    /**
     * Returns the temp out lib if one is set, otherwise the library name.
     */
    @Override
    final public String getLibraryName()
    {
        // Only null falls back to the dataset's own library. An empty string counts as a set temp
        // value and is returned as is.
        if (_tmpOutLib == null)
            return( super.getLibraryName() );
        return _tmpOutLib;
    }
    @Override
    final public String getDatasetName()
    {
        // Same precedence as getLibraryName: a non-null temp out ds replaces the dataset name.
        if (_tmpOutDS == null)
            return( super.getDatasetName() );
        return _tmpOutDS;
    }
    
    /**
     * Get the temp out ds (for use in common code).  For most uses, use getDatasetName().
     */
    final public String getTempOutDS()
    {
        return _tmpOutDS;
    }
    /**
     * Get the temp out lib (for use in common code).  For most uses, use getLibraryName().
     */
    final public String getTempOutLib()
    {
        return _tmpOutLib;
    }
    
    /**
     * Set temp out lib value.  
     * @param outLib
     */
    final public void setTempOutLib( String outLib )
    {
        String oldOutLib = this._tmpOutLib;
        this._tmpOutLib = outLib;
        setChanged();
        // Observers get both the old and the new value, so the old value is captured before the
        // field is overwritten.
        notifyObservers( new PropertyChangeEvent( this, TEMP_OUT_LIB, oldOutLib, _tmpOutLib) );
    }

    /**
     * Set temp out ds value.  
     * @param outDS
     */
    final public void setTempOutDS( String outDS )
    {
        String oldOutDS = this._tmpOutDS;
        this._tmpOutDS = outDS;
        setChanged();
        notifyObservers( new PropertyChangeEvent( this, TEMP_OUT_DS, oldOutDS, _tmpOutDS) );
    }

    /**
     * Constructor.
     * @param dmm
     * @param libraryName
     * @param datasetName
     * @param name
     */
    protected ETSSasCodeSummary( DataModelManager dmm, String libraryName, String datasetName, String name )
    {
        super( dmm, libraryName, datasetName );
        setName( name );
    }

    final public void submit( ETSSasCodeSummary entityToDelete, boolean forSyntaxCheckingOnly )
        throws FeEntitySubmitChangeException, FeEntityDetailsNotFoundException
    {
        submitReturnLog( entityToDelete, forSyntaxCheckingOnly );
    }
    
    /**
     * Gets the log (aka submit window) entries and also submits the given code to SAS.
     * 
     * @param forSyntaxCheckingOnly if true, this is being run to just get the syntax-checked results and the results are submitted 
     * and returned.
     * @return log entries
     * @throws FeEntitySubmitChangeException thrown when the submit fails.
     */
    final public String submitReturnLog( ETSSasCodeSummary entityToDelete, boolean forSyntaxCheckingOnly )
                throws FeEntitySubmitChangeException, FeEntityDetailsNotFoundException
    {
        // The code is generated before checking for a manager or helper, so loading details can
        // throw even when nothing is submitted.
        String code = getSaSCode( forSyntaxCheckingOnly );
        String log = null;
        
        // With no data model manager or no submit helper, nothing is submitted and the method
        // returns null.
        if( getDataModelManager() != null )
        {
        SubmitSasCodeHelper sch = getDataModelManager().getSasSubmitHelper();
        if( sch != null )
        {
            
            SubmitSasCodeHelper.SubmitSasResults results = null;
            try
            {
                results = sch.submitSasCode( code );
                if( results != null )
                {
                    if( results instanceof SubmitSasCodeHelper.SubmitSasResults )
                    {
                        log = results.getLogText();
                    }
                    if( results.succeeded() )
                    {
                        if( ! forSyntaxCheckingOnly )
                        {
                            // The old entity is deleted only after a successful real save, so a
                            // failed or syntax-only submit leaves it in place.
                            if( entityToDelete != null )
                            {
                                getDataModelManager().deleteEntity( entityToDelete, false );
                            }
                        }
                    }
                }
            }
            catch( Exception e )
            {
                // If submitSasCode itself threw, results is still null here and the exception
                // carries no log text.
                results = (results instanceof SubmitSasCodeHelper.SubmitSasResults) ? results : null;
                if ( results != null )
                {
                    SubmitSasCodeHelper.SubmitSasResults sasResults = 
                        results;
                    
                    log =  results.getLogText();
                    throw new FeEntitySubmitChangeException( this, e, sasResults.getLogText(),
                                                              results.getErrorText() );
                }
                else
                    throw new FeEntitySubmitChangeException( this, e );
            }
            // A null or failed result always ends in an exception, so every line below runs only
            // after a successful submit.
            if ( results == null || results.succeeded() == false )
            {
                results = ( results instanceof SubmitSasCodeHelper.SubmitSasResults ) ? results : null;
                if( results != null && 
                    results instanceof SubmitSasCodeHelper.SubmitSasResults )
                {
                    SubmitSasCodeHelper.SubmitSasResults sasResults = 
                        results;
                    
                    log =  results.getLogText();

                    throw new FeEntitySubmitChangeException( this, results.getException(), sasResults.getLogText(),
                                                             results.getErrorText() );
                }
                else if( results != null )
                {
                    throw new FeEntitySubmitChangeException( this, results.getException() );
                }
                else
                    throw new FeEntitySubmitChangeException( this, null );
            }
            
        
        
            // Refresh the navigation model to pick up new items, but only for a save, not for syntax checking
            if( !forSyntaxCheckingOnly )
            {
                // The navigation refresh happens only after a successful save.
                getDataModelManager().getNavigationModel().refresh();
            }
        }
        }
        return( log );

   }


    protected final EntityDetailsDataHolder retrieveXMLDataFromDataset() throws FeEntityDetailsNotFoundException
    {
        EntityDetailsDataHolder data = null;

        data = new EntityDetailsDataHolder( this );

        EntityDetailsLoader.loadDataSet( this.getDataModelManager(), data );

        // Reading the details also updates this entity's encrypted flag as a side effect.
        this.setEncrypted( data.isEncrypted() );

        return( data );
    }

    protected String getMsg( String msg )
    {
        // Gives one leading space, the full name, two spaces, then the message: " <full name>
        // saved".
        return(  " " + getFullName() + "  " + msg );
    }
    /**
     * Constructs and returns the SaSCode used to save this object
     * 
     * @return the generated SaS Code
     * 
     * @throws FeEntityDetailsNotFoundException unable to load details from dataset
     */
    public String getSaSCode()
        throws FeEntityDetailsNotFoundException
    {
        return getSaSCode( false );
    }

    /**
     * Constructs and returns SaSCode for this object
     * @param isSyntaxCheckingOnly false for the actual save to the dataset, true for submit syntax checking needs
     * 
     * @return the generated SaS Code
     * 
     * @throws FeEntityDetailsNotFoundException thrown by child when it tries to load the details.
     */
    abstract protected String getSaSCode( boolean isSyntaxCheckingOnly )
        throws FeEntityDetailsNotFoundException;

    /**
     * Sets the body code and notifies observers.
     */
    public final void setBodyCode( String bodyCode)
    {
        String oldBodyCode = this._bodyCode;
        this._bodyCode = bodyCode;
        setChanged();
        notifyObservers( new PropertyChangeEvent( this, BODY_CODE, oldBodyCode, _bodyCode) );
    }

    /**
     * Returns the body code, loading the details from the dataset first.  Returns an empty string if there is none.
     * 
     * LibraryRef and DataSetRef and entityName must all be non-null
     */
    final public String getBodyCode()
        throws FeEntityDetailsNotFoundException
    {
        // May throw if the details cannot be loaded, even when the body was set directly.
        loadDetailsFromDataset();

        if ( this._bodyCode == null )
            return( "" );
        
        return( this._bodyCode );
    }

    /**
     * Stores the details data loaded from the dataset.
     */
    public void loadXML( EntityDetailsDataHolder dh )
    {
        _xmlData = dh;
    }
    
    
    /**
     * Loads the details from the dataset once.  If the conversion or the read fails, the details
     * are not marked as loaded so a later call tries again.
     */
    public final void loadDetailsFromDataset()
        throws FeEntityDetailsNotFoundException
    {
        if ( _detailsLoaded )
            return;

        // The flag is set before loading, so a nested call made during the load returns at once
        // instead of loading again.
        _detailsLoaded = true;
        
        String datasetName = constructDSConvertName();
        
        try
        {
            // The conversion check must pass before the dataset is read.
            this.check913to92Convert( datasetName );
            EntityDetailsDataHolder dh = retrieveXMLDataFromDataset();
            loadXML( dh );
        }

        catch( FeEntityConvertException e )
        {
            // A failed conversion or read clears the flag, so a later call tries again.
            _detailsLoaded = false;
            throw new FeEntityDetailsNotFoundException( this, e, datasetName );
        }
        catch( FeEntityDetailsNotFoundException e )
        {
            _detailsLoaded = false;
            throw e;
        }
        
    }
    
    public boolean locationChanged( ETSSasCodeSummary entity )
    {
        boolean locationChanged = true;
        // Compares the effective names, so a temp out lib or ds set on either entity counts as a
        // location change.
        if( StringUtility.stringsEqual( this.getLibraryName(), entity.getLibraryName() ) &&
            StringUtility.stringsEqual( this.getDatasetName(), entity.getDatasetName() ) )
            locationChanged = false;
        
        return locationChanged;
    }

    /**
     * @return this entity's name within the scope (entity set), suitable for generating a function declare statement
     */
    public abstract String getProcName();
    
    @Override
    public Object clone()
    {
        ETSSasCodeSummary retval = null;
        
        retval = (ETSSasCodeSummary)super.clone();
        retval._bodyCode = this._bodyCode;
        retval._tmpOutLib = this._tmpOutLib;
        retval._tmpOutDS = this._tmpOutDS;
        // The clone reloads its details on first use and gets its own empty holder bound to
        // itself, not the source's holder.
        retval._detailsLoaded = false;
        retval._group = this._group;
        retval._xmlData = new EntityDetailsDataHolder( retval );

        return( retval );
    }
    
   
    @Override
    public void copyValues(Object obj)
    {
        if ( obj instanceof ETSSasCodeSummary )
        {
            super.copyValues( obj );
            ETSSasCodeSummary sasCodeSummary = (ETSSasCodeSummary)obj;
            
            // perform the copy!
            this._bodyCode = sasCodeSummary._bodyCode;
            // Temp output settings are not copied, so this object reports its own library and
            // dataset after the copy.
            this._tmpOutLib = null;
            this._tmpOutDS= null;
            this._detailsLoaded = false;
            this._group = sasCodeSummary._group;
            this._xmlData = new EntityDetailsDataHolder( this );
               
        }
        else throw new RuntimeException( "Cannot copy values into ETSSasCodeSummary for type <" + obj.getClass().getName() + ">" );
    }

    /**
     * Appends the function body to the end of the given <code>StringBuffer</code>.  A carriage return will be added if the first 
     * non-whitespace character in the function body is not a carriage return character.
     * @param sb 
     * @throws FeEntityDetailsNotFoundException 
     */
    protected void appendBody( StringBuffer sb ) throws FeEntityDetailsNotFoundException
    {
        String code = getBodyCode();
        if ( code != null && !code.startsWith( "\n" ) )
        {
            code = "\n" + code;
        }
        sb.append( code );    
    }
    
    
    /**
     * Appends the function call end line to the end of the given <code>StringBuffer</code>.
     * @param sb 
     */
    protected void appendEndLine( StringBuffer sb )
    {
        // Ends the statement and writes the indent, so the next appended text starts at this
        // entity's indent.
        sb.append( " ;\n" );
        sb.append( _codeIndent );
    }
    
    /**
     * Load the given <code>StringBuffer</code> with the code body.
     * 
     * @param dh
     * @param entities
     * @param codeBody
     */
    protected void loadCodeBodyFromXML( EntityDetailsDataHolder dh, List entities, StringBuffer codeBody )
    {
        setIndent( dh, entities );
        String[] bcode = dh.getCodeLine( entities );
        
        // A null line array appends nothing; otherwise every line, including the last, ends with
        // "\n".
        int size = ( bcode == null ) ? 0 : bcode.length;
    
        for( int k = 0; k < size; k++ )
        {
            codeBody.append( bcode[ k ] );
            codeBody.append( "\n" );
        }
    }    

    
    /**
     * Set the indenting for this entity if it has not already been set.
     * @param dh
     * @param entities
     */
    protected void setIndent( EntityDetailsDataHolder dh, List entities )
    {
        if ( !_codeIndentSet )
        {
            // The count becomes that many spaces, e.g. 3 gives "   ". Zero or a negative count
            // gives an empty indent.
            int indentSize = dh.indentSize( entities );
            StringBuffer indS = new StringBuffer();
            for( int i = 0; i < indentSize; i++ )
            {
                indS.append( ' ' );
            }
            
            _codeIndent = indS.toString();
            // The indent is fixed by the first call. Later calls with other data keep it, and
            // before any call the five-space default applies.
            _codeIndentSet = true;
        }
    }

    /**
     * Sets the group.
     * 
     * @param group group
     * 
     */
    public void setGroup( String group )
    {
        String oldGroup = this._group;
        // Null is stored as "" and values are trimmed, e.g. " A " becomes "A". The event's old
        // value is the stored value, which may still be null.
        group = (group != null) ? group.trim() : "";  //$NON-NLS-1$
        this._group = group;
        setChanged();
        notifyObservers( new PropertyChangeEvent( this, GROUP_PROPERTY, oldGroup, _group ) );
    }
    /**
     * Returns group the user specified group value
     * 
     * @return the group
     */
    final public String getGroup()
    {
        return this._group;
    }

    /**
     * Gets the group display name as the value to display in the GUI.
     * 
     * @return the group display name
     */
    final public String getGroupDisplayName()
    {
        return getGroupDisplayName( getGroup() );
    }

    /**
     * Gets the group display name for the specified <code>group</code> value as the value to display in the GUI.
     * By default, the name is the same as the group.
     *
     * @param group group
     * 
     * @return the group display name
     */
    public String getGroupDisplayName( String group )
    {
        // Subclasses may override this to map a stored group value to a different label.
        return group;
    }

}
