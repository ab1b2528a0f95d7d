package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.apps.session.util.XML;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The MetadataContentProviderImpl class is an implementation of the MetadataContentProvider
 * interface. This class makes a set of MetadataViews for the specified MiningResults
 * and provides access to the views and the data available for the MiningResults.
 */
public class MetadataContentProviderImpl implements MetadataContentProvider {
	/**
	 * Tag and attribute names of the view XML; KEY_TAG and KEY_NAME form each view's KEY element.
	 */
	public static final String KEY_NAME = "NAME"; 
	public static final String KEY_TAG = "KEY";
	public static final String BY_TAG = "BY";
	public static final String EXIST_TAG = "Exist";
	public static final String FILE_NAME_TAG = "Name";

    /**
     * Views keyed by element name; three views share the TABLEVIEW element, so the map keeps only
     * the last, TARGETTABLE, while viewsList keeps all five in build order.
     */
    private Map views = new HashMap();
    private ArrayList viewsList = new ArrayList();
    private MiningResults miningResults;
	
    /**
     * This is the MetadataContentProviderImpl constructor.
     * 
     * @param miningResults the mining results.
     */
    public MetadataContentProviderImpl( MiningResults miningResults ) {
        this.miningResults = miningResults;
        // Views are built once, here; building them calls miningResults.getKey(), so miningResults
        // must not be null.
        loadMetaViews();
    }

    /**
     * This method loads all the Meta Views.
     */
	private void loadMetaViews() {

		StringBuffer buf = new StringBuffer();
        buf.append( "<VIEWERS>" ); //$NON-NLS-1$

        // The third argument is the view's key and matches a key handled by getViewData exactly,
        // including the case of "Properties".
        buf.append( getViewXml( "TABLEVIEW", "INPUTTABLE", "INPUTTABLE", true ) ); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
        buf.append( getViewXml( "TABLEVIEW", "OUTPUTTABLE", "OUTPUTTABLE", true ) ); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
        buf.append( getViewXml( "TABLEVIEW", "TARGETTABLE", "TARGETTABLE", true ) ); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
        buf.append( getViewXml( "SOURCE", "SASSCORECODE", "SASCODE", true ) ); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        buf.append( getViewXml( "PROPERTIES", "PROPERTIES", "Properties", true ) ); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$

        buf.append( "</VIEWERS> " ); //$NON-NLS-1$

        String xmlString = buf.toString();

        Document doc = null;
        try {
			// On a parse failure the stack trace is printed and no views are loaded, so getViews
			// returns an empty array.
			doc = XML.parse( xmlString );			
		} catch ( Throwable t) {
            t.printStackTrace();
            return;
		}

        NodeList  viewNodesList = doc.getElementsByTagName( "VIEWERS" ); //$NON-NLS-1$
        Node viewsNode = viewNodesList.item( 0 );

        loadViews( viewsNode );

        return;

    }

    /**
     * This method loads the views from xml.
     *
     * @param viewersNode the node
     */
    private void loadViews( Node viewersNode ) {

        if ( viewersNode == null ) {
            return;
        }

        // Every child node is offered to MetadataView.newInstance; nodes for which it returns null
        // are skipped.
        NodeList viewNodeList = viewersNode.getChildNodes();
        for ( int i = 0; i < viewNodeList.getLength(); i ++ ) {
            Node viewNode = viewNodeList.item( i );
            MetadataView v = MetadataView.newInstance( miningResults.getKey(), viewNode );

            if ( v != null ) {
                views.put( viewNode.getNodeName(), v );
                viewsList.add( v );
            }
        }

    }

    /**
     * This method returns the view xml string.
     * 
     * @param viewType the view type.
     * @param description the description.
     * @param keyName the key name.
     * @param autodisplay flag to decide whether auto display or not.
     * @return view xml
     */
    private String getViewXml( String viewType, String description,
                               String keyName, boolean autodisplay ) {

        // For ("SOURCE", "SASSCORECODE", "SASCODE", true) this builds a SOURCE element with
        // Description "SASSCORECODE", AutoDisplay "Y" and a Keys child holding a KEY element with
        // NAME "SASCODE".
        StringBuffer buf = new StringBuffer();

        buf.append( "<" ); //$NON-NLS-1$
        buf.append( viewType );
        buf.append( " Description=" ); //$NON-NLS-1$
        buf.append( "\"" ); //$NON-NLS-1$
        buf.append( description );
        if ( autodisplay ) {
            buf.append( "\" AutoDisplay=" ); //$NON-NLS-1$
            buf.append( "\"" ); //$NON-NLS-1$
            buf.append( "Y" ); //$NON-NLS-1$
            buf.append( "\" Icon=\"" ); //$NON-NLS-1$
        } else {
            buf.append( "\" AutoDisplay=" ); //$NON-NLS-1$
            buf.append( "\"" ); //$NON-NLS-1$
            buf.append( "N" ); //$NON-NLS-1$
            buf.append( "\" Icon=\"" ); //$NON-NLS-1$
        }

        buf.append( "\\\"> " ); //$NON-NLS-1$
        buf.append( "<Keys> " ); //$NON-NLS-1$
        buf.append( "<" + KEY_TAG + " " + KEY_NAME + "=\"" ); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append( keyName );
        buf.append( "\"/> " ); //$NON-NLS-1$
        buf.append( "</Keys> " ); //$NON-NLS-1$
        buf.append( "</" ); //$NON-NLS-1$
        buf.append( viewType );
        buf.append( ">" ); //$NON-NLS-1$

        return buf.toString();

    }

    /**
     * This method returns the Metadata view data for the specified key.
     *  
     * @param key The unique key.
     * @return The Metadata view data object.
     */
    public Object getViewData( String key ) {

        // Returns null for unknown keys and when the requested table metadata is null; each call
        // builds a new table model. "PACKAGE" returns the MiningResults itself, though no view is
        // built with that key.
        if ( "INPUTTABLE".equals( key ) ) { //$NON-NLS-1$
            if ( miningResults.getInputTableMetadata() != null ) {
                return new MetadataTableModel( miningResults.getInputTableMetadata() );
            }
        } else if ( "OUTPUTTABLE".equals( key ) ) { //$NON-NLS-1$
        	if ( miningResults.getOutputTableMetaadata() != null ) {
        		return new MetadataTableModel( miningResults.getOutputTableMetaadata() );
            }
        } else if ( "TARGETTABLE".equals( key ) ) { //$NON-NLS-1$
        	if ( miningResults.getTargetTableMetadata() != null ) {
        		return new MetadataTableModel( miningResults.getTargetTableMetadata() );
            }
		} else if ( "SASCODE".equals( key ) ) { //$NON-NLS-1$ 
	    	return miningResults.getSasScoreCode( null, null, null );			
		} else if ( "Properties".equals( key ) ) { //$NON-NLS-1$
			return miningResults.getProperties();			
        } else if ( "PACKAGE".equals( key ) ) { //$NON-NLS-1$
        	return miningResults;
        } 

        return null;

    }
    

    /** 
     * This method returns the Metadata view with the specified name.
     *  
     * @param name
     *            The name of the Metadata view. 
     * 
     * @return The Metadata view.
     */
    public MetadataView getView( String name ) {

        if ( views.containsKey( name ) ) {
            return (MetadataView)views.get( name );
        }

        return null;
    }

    /** 
     * This method returns the Metadata views.
     *  
     * @return The array of Metadata views.
     */
    public MetadataView[] getViews() {
        MetadataView[] va = null;
        // A new array is returned on each call, so callers cannot change viewsList through it.
        va = (MetadataView[])viewsList.toArray( new MetadataView[ 0 ] );
        return va;
    }
    
    /**
     * Terminates the views and releases the mining results.
     */
    public void term() {
        
    	// Terminate each view in the list
    	Iterator iter = viewsList.iterator();
    	while (iter.hasNext()) {
    		MetadataView view = (MetadataView)iter.next();
    		view.term();	
    	}
   		viewsList.clear();

   		// The map holds the same views as the list
    	Collection collector = views.values();
    	Iterator viewsIter = collector.iterator();
    	while (viewsIter.hasNext()) {
    		MetadataView view = (MetadataView)viewsIter.next();
    		view.term();	
    	}  	
    	views.clear();
    	
    	// After this, getViewData and getMetadataPropeties need miningResults and are not to be
    	// called.
    	miningResults = null;    	
    }

    
    public Map getMetadataPropeties() {
        return miningResults.getProperties();
    }
}
