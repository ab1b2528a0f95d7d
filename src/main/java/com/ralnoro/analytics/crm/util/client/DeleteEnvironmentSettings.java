/*
 * Finds metadata objects of type Group whose PublicType is CIEnvironmentData in a named
 * repository. It deletes them only when -delete is given, and otherwise prints their IDs. execute
 * parses the options, opens the metadata server connection, resolves the repository name to its ID
 * and runs the search, then closes the connection. Exit status is 0 when at least one object
 * matched, 2 when none did, and 1 on a failed connection or an exception. A missing repository ID
 * or missing required options end the process from inside the helpers instead.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.MetadataWorkspace;
import com.ralnoro.metadata.Root;

import java.util.List;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeleteEnvironmentSettings implements MAUtility
{
    private String userid;
    private String password;
    
    /**
     * Each constant's ordinal becomes its option number and its lower-cased name becomes its
     * option name; for example PORT is option 2, named port.
     */
    enum ARGS { REPOSITORY, SERVER, PORT, DELETE };
    
    private String repository = "Foundation";
    private String server;
    private String port = "8561";
    /**
     * Set by makeConnection and closed in execute's finally block.
     */
    private MetadataWorkspace mws;
    private boolean OMRdebug = false;
    /**
     * When false the run only lists: matching objects are printed but left in place.
     */
    private boolean performDelete = false;
    
    private UtilResources helper;
    
    public int execute( String[] args)
    {
        try
        {
            parseArgs( args ); 
            IOMI iomi = makeConnection();
            // makeConnection returns null both for an empty userid or password and for a failed
            // connection, and both give status 1.
            if ( null == iomi ) return 1;
            try
            {
                String reposid = getRepositoryID(iomi, repository);
                if ( !findAndDeleteMetadataObject(iomi, reposid, "CIEnvironmentData", "Group") )
                {
                    System.out.println( "Unable to find Environment Object." );
                    return 2;
                }
            }
            finally
            {
                mws.closeOMRConnection();
            }
        }
        catch(Exception me)
        {
            me.printStackTrace();
            return 1;
        }
        return 0;
    }
    
    private boolean findAndDeleteMetadataObject(IOMI iomi, String reposid, String publicType, String type )
    throws MdException, java.rmi.RemoteException
    {
        MdObjectStore store = MdObjectFactory.createObjectStore();

        int flags = 404;

        String strTemplate = "<Templates></Templates>";

        // For publicType CIEnvironmentData this becomes <XMLSELECT
        // search="*[@PublicType='CIEnvironmentData']" />, and the empty Templates element is
        // appended when the call is made.
        String strOptions = "<XMLSELECT search=\"*[@PublicType='" + publicType + "']\" />";
        
        try
        {
            List<Root> objects = MetadataUtil.getMetadataObjectsSubset(iomi, store, reposid, type, flags, strOptions+strTemplate, false);
            // A null or empty result returns false, which execute turns into exit status 2. The
            // finally block still disposes the store.
            if ( null == objects || objects.isEmpty() ) return false;
        
            for ( Root object : objects )
            {
                String typesTreeID = object.getId();
                if(performDelete)
                {
                    System.out.println( "Deleting Environment Object with the ID: " + typesTreeID );
                    object.delete();
                }
                else
                {
                    System.out.println( "Found Environment Settings Object with the ID: " + typesTreeID );
                }
            }
        }
        finally
        {
        	store.dispose();
        }
    
        // True whenever at least one object matched, whether it was deleted or only listed.
        return true;
    }
    
    private String getRepositoryID(IOMI omiConnection, String strReposName)
    {

    	String strID = null;
    	int flags = 384;
    	
    	String type = new String("REPOSITORYBASE");
    	// The repository is selected by its Name attribute, which is Foundation unless -repository
    	// is given.
    	String options = new String("<XMLSELECT search = \"@Name = '" + strReposName + "'\"/>");
    	
        try
        {
            StringHolder outXML = new StringHolder();
            omiConnection.GetMetadataObjects("A0000001.A0000001", type, outXML, "REPOS", flags, options);
    	
            String outXMLString = outXML.value;
    	
            Document mainDoc = MetadataUtil.parseXML(outXMLString);
    	
            if ( mainDoc != null )
            {
                Node firstNode = mainDoc.getFirstChild();
                NodeList nodeList;
                nodeList=firstNode.getChildNodes();
    	
                // Take the Id attribute of each node under the repository node; the last one wins.
                for(int i1=0;i1<nodeList.getLength();i1++)
                {
                    Node currentNode=nodeList.item(i1);
                    NamedNodeMap nodeMap = currentNode.getAttributes();
                    strID = nodeMap.getNamedItem("Id").getNodeValue();
                }
            }
        }
        catch(Exception e)
        {
            System.err.println("Exception: " + e.getLocalizedMessage());
        }
        finally
        {
            // This check sits in finally, so a missing or empty ID stops the JVM with status 2
            // whether the query threw or found no node. Callers never receive null.
            if(strID == null || strID.length() == 0)
            {
                System.exit(2);
            }
        }
    
        return strID;
    }
       
        private IOMI makeConnection()
        {
            // userid and password are non-null here because parseArgs exits when either is
            // missing.
            if ((userid.equals(""))||(password.equals("")))
            {
            	return null;
            }
            IOMI iomi;
            try
            {
                mws               = MetadataWorkspace.getWorkspace();
                MdObjectFactory.getInstance().setLoggingEnabled(OMRdebug);
                iomi                 = mws.makeOMRConnection(server, port, userid, password);
            }
            catch (Exception e)
            {
            	e.printStackTrace();
                return null;
            }
            return iomi;
        }
        
        private void addArg( GetOpt opts, ARGS argVal, boolean hasOption, boolean requiresOption, String helpMessage)
        {
            opts.addOption(argVal.ordinal(), argVal.name().toLowerCase(), hasOption, requiresOption, helpMessage);
        }
        
        protected void parseArgs( String args[] ) throws Exception{
            final GetOpt opts = new GetOpt( getHelper().getResource( "Utilities.help.deleteEnvironment.txt" ), true);
            // Options with negative numbers, kept apart from the ARGS ordinals
            opts.addOption( -1, "-userid", true, true, getHelper().getResource("Utilities.help.userid.OMR.txt" ));
            opts.addOption( -2, "-password", true, true, getHelper().getResource( "Utilities.help.password.OMR.txt" ));
            opts.addOption( -3, "-debug", true, false, getHelper().getResource( "Utilities.help.debug.txt" ));
            
            addArg( opts, ARGS.REPOSITORY, true, true, getHelper().getResource( "Utilities.help.repository.txt" ) ); 
            addArg( opts, ARGS.SERVER, true, true, getHelper().getResource( "Utilities.help.metaserver.txt" ) ); 
            addArg( opts, ARGS.PORT, true, true, getHelper().getResource( "Utilities.help.metaport.txt" ) ); 
            addArg( opts, ARGS.DELETE, false, false, getHelper().getResource( "Utilities.help.delete.txt" ) );     
            
            // parse arguments
            opts.parseArgsExitOnFail( args );
            
            try
            {
                GetOpt.Argument a = opts.getNextOption();
                while ( null != a )
                {
                    switch( a.getOptionNum() )
                    {
                        case -3:
                        	// Each -debug flips the flag, so giving it twice leaves logging off.
                        	OMRdebug = !OMRdebug;
                        	break;
                        case -2:
                        	password = a.getParameter();
                        	break;
                        case -1:
                        	userid = a.getParameter();
                        	break;
                        default:
                            // The default branch maps the non-negative option numbers back to ARGS
                            // by ordinal, and any other number is ignored.
                            if( ARGS.REPOSITORY.ordinal()==a.getOptionNum() ){ 
                                repository = a.getParameter();
                            } else if( ARGS.SERVER.ordinal()==a.getOptionNum() ) {
                                    server = a.getParameter();                            	
	                        } else if( ARGS.PORT.ordinal()==a.getOptionNum() ) {
	                                port = a.getParameter();
	                        } else if( ARGS.DELETE.ordinal()==a.getOptionNum() ) {
                                    performDelete = true;                            	
                        } else {
                        	// we ignore arguments we do not understand
                        }
                        break;
                }

                a = opts.getNextOption();
                } // while
            } // try
            catch ( Exception e )
            {
                // A failure while reading the parsed options prints help with the exception and
                // rethrows it, so execute returns 1.
                opts.printHelp( e );
                throw e;
            }
            
            // Were the required arguments passed in?
            if ( null==userid || null==password || null==server )
            {
                // userid, password and server have no defaults, so a missing one prints help and
                // exits with status 1. Repository and port fall back to Foundation and 8561.
                opts.printHelp( null );
                System.exit( 1 );
            }
        }     

    
    /**
     * Creates the resource helper on first use and returns the same instance afterwards.
     */
    private UtilResources getHelper(){ 
    	if ( null == helper )
    	{
    		helper = new UtilResources();
    	}
    	return helper; 
    }

}
