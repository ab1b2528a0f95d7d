/*
 * Looks up SAS library metadata for a session and turns it into librefs, engine names and
 * connection statements. getLib searches the session's repository by type and name, and the libref
 * and engine helpers read one field from its result. getLibFromMetadataId searches a newly opened
 * child server by Id instead. The two statement builders start from a library interface. One asks
 * an OMASASLibrary for an explicit pass-through statement, using the first metadata server among
 * the user's servers. The other assembles the statement from the library's engine and generated
 * connection options.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.oma.OMASASLibrary;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdLibGenInterface;
import com.ralnoro.metadata.remote.MdModelUtil;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ChildServerInterface;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

public class LibraryHelper
 {
    // Get a SAS library interface from a given library name
    public static SASLibraryInterface getLib( SID sid, String name ) throws ApplicationException {
        try {
            SASLibraryInterface lib = null ;
            MASessionInterface session = MASessionHelper.getMASession( sid );
            OMIRepositoryInterface infoRepo = ( OMIRepositoryInterface ) session.getRepository( session.getOMRRepositoryName() );

            Filter filter = new Filter() ;
            filter.setType( "SASLibrary" );
            filter.setName( name );

            // Searches for entries of type SASLibrary with exactly this name, using the repository
            // of the session bound to the SID.
            List libList = infoRepo.search( filter );
            Iterator iter =  libList.iterator();
            // Only the first match is used, so when several libraries share a name the list order
            // decides. An empty list leaves lib null rather than throwing.
            if( iter.hasNext() )
                {
                lib = ( SASLibraryInterface )iter.next();
                }

            return lib;
        }
        catch( RemoteException e )
            {
            throw new ApplicationException( e );
            }
        catch( ServiceException e )
            {
            throw new ApplicationException( e );
            }
    }

    // Get the libref from a library name
    public static String getLibRefFromLibraryName( SID sid, String libraryName ) throws ApplicationException
    {
        // With no matching library the given name is returned as the libref. For example, "MYLIB"
        // with no match comes back as "MYLIB".
        String rval = libraryName ;    // default to the library name
        try  {
            SASLibraryInterface lib =  getLib( sid, libraryName );
            if( lib != null )
                {
                rval = lib.getLibref();
                }
        }
        catch( RemoteException e )  {
            throw new ApplicationException( e );
        }
        catch( ServiceException e )  {
            throw new ApplicationException( e );
        }
        return rval;
    }


    // Get the engine name from a library name
    public static String engineFromLibraryName( SID sid, String libraryName ) throws ApplicationException {
        // Unlike the libref lookup there is no fallback, so callers get null when no library has
        // that name.
        String rval = null;
        try  {
            SASLibraryInterface sasLib = getLib( sid, libraryName );
            if( sasLib != null )
                {
                rval = sasLib.getEngine();
                }
        }
        catch( RemoteException e )  {
            throw new ApplicationException( e );
        }
        catch( ServiceException e )  {
            throw new ApplicationException( e );
        }

        return rval;
     }

    // Get a SASLibraryInterface from a metadata ID.
    public static SASLibraryInterface  getLibFromMetadataId( SID sid, String metadataId ) throws ApplicationException  {
        try  {
            SASLibraryInterface lib = null ;
            MASessionInterface session = MASessionHelper.getMASession( sid );
            ChildServerInterface child = null ;
            //try and open a child session
            OMIRepositoryInterface infoRepo = ( OMIRepositoryInterface ) session.getRepository( session.getOMRRepositoryName() );
            try
                {
                // Opening the child server is wrapped in its own try so its failures carry a
                // specific message instead of the generic wrapping below.
                child = infoRepo.getServer().newChild(true);
                }
            catch( ServiceException se )
                {
                throw new ApplicationException( "ServiceException in MAPersistenceManager:saveObject", se );
                }
            catch( RemoteException re )
                {
                throw new ApplicationException( "RemoteException in MAPersistenceManager:saveObject", re );
                }

            // Matches on the Id attribute instead of the name, so the search runs against the
            // child server rather than the repository used by getLib.
            FilterInterface filter = new Filter( "Id", 0, metadataId );

            List libList = child.search( filter );       // search the child for the metadata ID
            // A null or empty result leaves lib null. Otherwise only the first element is
            // returned.
            if( libList != null && false == libList.isEmpty() ) {
                lib = ( SASLibraryInterface ) libList.get( 0 );
            }

            return lib;
        }
        catch( RemoteException e )  {
            throw new ApplicationException( e );
        }
        catch( ServiceException e )  {
            throw new ApplicationException( e );
        }
   }

    // Get a connection statement for a library from library metadata
    public static String getLibConnectStatement( SID sid, SASLibraryInterface library, String connectionName ) throws ApplicationException {
        String connectStmt = null;
        try {
            SessionContextInterface sci = MASessionHelper.getMASession( sid ).getSessionContext();
            // The cast requires the repository entity to be a SASLibrary. A ClassCastException is
            // not among the caught types and would propagate unwrapped.
            SASLibrary sasLib = (SASLibrary)library.getRepositoryEntity();
            // msi is null if the exception handler inside getMetadataServer returns without
            // throwing. In that case the null is passed on to OMASASLibrary.
            MetadataServerInterface msi = getMetadataServer( sid, sci.getUserContext() );
            OMASASLibrary omaLib = new OMASASLibrary( sasLib, sci, msi );
            connectStmt = omaLib.getConnectStatementForExplicitPassThru( connectionName );
        }
        catch( RemoteException re )   {
            throw new ApplicationException( re );
        }
        catch( MetadataException me ) {
            throw new ApplicationException( me );
        }
        return connectStmt;
    }


   // Generate a connection statement based on DBMS.
   public static String generateLibConnectStatement( SID sid,
                                                     SASLibraryInterface library,
                                                     String connectionName )  throws ApplicationException {
       String connectStmt = null;
       MdLibGenInterface generator = null;
       try {
           SessionContextInterface sci = MASessionHelper.getMASession( sid ).getSessionContext();
           SASLibrary sasLib = (SASLibrary)library.getRepositoryEntity();

           // The generator is held in a variable declared outside the try so the finally block can
           // finalize it even when genConnectionOptions fails.
           generator = MdModelUtil.getInstance( sci.getUserContext(), (String) null, true, true );
           final String dbmsOptions = generator.genConnectionOptions( sasLib );

           final String dbms = sasLib.getEngine();
           final StringBuilder sb = new StringBuilder();
           sb.append( "  connect to " + dbms );
           // A null, empty or all-blank connection name omits the "as" clause.
           if( connectionName != null && connectionName.trim().length() > 0 )
                {
                sb.append( " as " + connectionName + "  " );
                }

           // For engine ORACLE, name ora1 and options user=x, the builder yields "  connect to
           // ORACLE as ora1  ( user=x  ); ".
           sb.append( "( " + dbmsOptions + " " );
           sb.append( " ); " );

           connectStmt = sb.toString();
       }
       catch( RemoteException re ) {
           throw new ApplicationException( re );
        }
       catch( MdException me ) {
           throw new ApplicationException( me );
       }
       finally {
           if( generator != null ) {
               try {
                   // Any Throwable from finalize is swallowed so it cannot replace the built
                   // statement or an exception already propagating.
                   generator.finalize();
               }
               catch( Throwable t ) {
                   // the statement is already built or an earlier failure is being reported
               }
           }
       }

       return connectStmt;
    }

/**
     * Finds the first metadata server among the user's servers.
     * @return the metadata server, or null if none could be retrieved
     */
    private static MetadataServerInterface getMetadataServer( SID sid, UserContextInterface user ) throws ApplicationException, RemoteException {
        try {
            List servers = user.getServers();
            Iterator i = servers.iterator();
            // Returns the first server implementing MetadataServerInterface, so the order of the
            // user's server list decides which one is used.
            while( i.hasNext() )
                {
                ServerInterface server = ( ServerInterface ) i.next();

                if( server instanceof MetadataServerInterface )
                    {
                    MetadataServerInterface mdServer =
                    ( MetadataServerInterface ) server;
                    return mdServer;
                    }
                }
            // This is thrown inside the try, so the catch below routes an empty or non-metadata
            // server list through SystemCheck like any other failure.
            throw new ApplicationException( "No Metadata Server Found" );
        }
        catch( Exception e )
            {
            // The handler receives the SID, a message and the exception. Remote failures from
            // getServers are caught here too, so they reach the handler rather than the caller.
            SystemCheck.handleExceptionForEJB( sid, "Error retrieving metadata server instance", e );
            }
        // Reached only when handleExceptionForEJB returns normally, and callers then receive null.
        return null;
     }
}
