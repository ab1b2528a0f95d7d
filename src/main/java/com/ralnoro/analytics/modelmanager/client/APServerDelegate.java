/*
 * Holds one connection to a ModelManagement application and at most one attached repository,
 * shared across calls through the fields. The expected order of calls is connect to server,
 * connect to repository, disconnect from repository, then disconnect from server. A server
 * connection either opens a session over RMI from host credentials or adopts a caller's session,
 * then casts the named application to ModelManagement. Attaching a repository requires that
 * application: it reuses a loaded repository with the given name, or finds that repository's
 * definition and adds it. In both cases it makes sure a root folder exists. Most failures surface
 * as RuntimeException wrapping the cause.
 */
package com.ralnoro.analytics.modelmanager.client;

import com.ralnoro.analytics.modelmanager.MMRepository;
import com.ralnoro.analytics.modelmanager.ModelManagement;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.Session;
import com.ralnoro.apps.session.SessionFactory;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryDef;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class APServerDelegate {
	
	private ModelManagement app = null;
	private Session session = null;
	private MMRepository repo = null;
	private MMFolderInterface root = null;
	private String repoName = null;	
	
	public final ModelManagement getApplication() {
		return app;
	}

	public final String getRepoName() {
		return repoName;
	}

	public final MMRepository getRepository() {
		return repo;
	}

	public final MMFolderInterface getRoot() {
		return root;
	}

	public final Session getSession() {
		return session;
	}
	
	/**
	 * Opens a session on the given RMI host and obtains the named application.
	 */
	public void connectToServer(String host,
	                                         String userId,
	                                         String passwd,
	                                         String app) {
        
        // All four arguments are required here, but an empty host string passes this check and is
        // rejected later by the length test.
        if ((host == null) || (userId == null) ||(passwd == null) || (app == null)) {
            throw new RuntimeException("Missing either the hostname, user id, password, or application to connect to.");
        }
        
        Map hintMap = new HashMap();

        if (host.length() > 0) {
            hintMap.put("host","rmi://"+host);

            try {
                SessionFactory sf = new SessionFactory(hintMap);

                if (sf == null) {
                    throw new RuntimeException("The returned SessionFactory was null.");
                }

                // The session is stored on the field before the application lookup, so if that
                // lookup fails the delegate still holds the opened session.
                session = 
                    sf.newSession(userId,passwd);
                        
                if (session == null) {
                    throw new RuntimeException("The returned Session was null.");
                }
                
                // create a handle to the application using the Session object

                this.app = (ModelManagement)session.getApplication(app);

                if (this.app == null) {
                    throw new RuntimeException("The returned ModelManagement application was null.");
                }
                
            }
            catch (PlatformException e) {
                throw new RuntimeException(e);
            }
            catch (ApplicationException e) {
                throw new RuntimeException(e);
            }

        }
        else {
            throw new RuntimeException("An Analytical Platform Server host name was not specified.");
         }
         
    }	
	
	/**
	 * Adopts an existing session instead of opening one; the session is stored even when obtaining
	 * the application then fails.
	 */
	public void connectToServer(Session session, String app) {
		if ((session == null) || (app == null)) {
            throw new RuntimeException("Missing either the session or application to connect to.");
        }
		
		try {

			this.session = session;
			this.app = (ModelManagement) this.session.getApplication(app);
			if (this.app == null) {
				throw new RuntimeException("The returned ModelManagement application was null.");
			}
			
		}
		catch (PlatformException e) {
			throw new RuntimeException(e);
		}
		catch (ApplicationException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * This method is for attaching to a pre-defined repository.
	 * <p><b>Description<br></b>
	 * A 'pre-defined' repository is a part of the group of repositories
	 * known as 'SASModelManagerRepoGroup'. If the repository is not yet
	 * loaded by the application, its definition is looked up and added.
	 * <p>
	 * @param name	The name of an existing, pre-defined repository to attach to.
	 * @throws ServiceException
	 * @see ModelManagement#addRepository(RepositoryDef)
	 */
	public void connectToRepository(String name) throws ServiceException {
		RepositoryDef defs = null;
		RepositoryDef foundDef = null;
		
		if (this.app == null) {
			throw new RuntimeException("You must call connectToServer() before calling connectToRepository().");
		}
		
		try {
			
			// Attachment state is cleared first, so a failed attach leaves no repository rather
			// than the previously attached one.
			this.repo = null;
			this.root = null;
			this.repoName = null;
			
			// First pass scans the repositories the application already has loaded, skips entries
			// that are not MMRepository, and stops at the first name match.
			Iterator thisIt = this.app.getModelRepositories().iterator();
			
			while (thisIt.hasNext()) {
				
				Object ts = thisIt.next();
				
				if (ts instanceof MMRepository) {
					
					String sz = ((MMRepository)ts).getName();
					
					if (name.equals(sz)) {
						this.repo = (MMRepository)ts;
						break;
					}
					
				}
				
			}
			
			if (this.repo != null) {
				
				this.root = this.repo.getRootFolder();
				
				// A loaded repository may lack a root folder; one is created and re-read so that
				// root is set whenever this path succeeds.
				if (this.root == null) {
					this.repo.createRootFolder();
					this.root = this.repo.getRootFolder();
				}
				
				repoName = this.repo.getName();
				
				// Returning here skips the definition lookup, which runs only when no loaded
				// repository matched.
				return;
				
			}
			
		}
		catch (Exception e) {
			// Authorization failures propagate unchanged so callers can tell them apart; any other
			// exception is wrapped.
			if (e instanceof AuthorizationException) {
				throw (AuthorizationException)e;
			}
			else {
				throw new RuntimeException(e);
			}
		}
		try {
			
			// Second pass searches the repository definitions by name; the loop breaks with
			// foundDef set on a match, otherwise foundDef ends null.
			Iterator thisIt = this.app.getRepositoryDefs().iterator();
			
			while (thisIt.hasNext()) {
				defs = (RepositoryDef)thisIt.next();
				String sz = defs.getName();
				if (name.equals(sz)) {
					foundDef = defs;
					break;
				}
				else {
					foundDef = null;
				}
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (foundDef != null) {
			try {
				// Adding the definition yields the repository, and this path always calls
				// createRootFolder before reading the root back.
				this.repo = this.app.addRepository(foundDef);
				repoName = this.repo.getName();
				this.repo.createRootFolder();
				this.root = this.repo.getRootFolder();
			}
			catch (Exception e) {
				if (e instanceof AuthorizationException) {
					throw (AuthorizationException)e;
				}
				else {
					throw new RuntimeException(e);
				}
			}
		}
		else {
			// Reached only when neither a loaded repository nor a definition has the requested
			// name.
			throw new RuntimeException("The definition for the repository " + name + 
				" either does not exist as an InformationService Repository in the OMR server we are connected to," +
				" or if it is then it is not a member of the InformationService Group we are looking at - which" +
				" currently is SASModelManagerRepoGroup.");
		}
	}
	
	public void disconnectFromServer() {
		
		// Without a session nothing is closed, but the fields below are still cleared, so a
		// repeated call only resets them again.
		if (this.getSession() != null) {
			if (this.repo != null) {
				// This check runs before closing, so a session is never closed while a repository
				// is still attached.
				throw new RuntimeException("You must call disconnectFromRepository() before calling disconnectFromServer().");
			}
			try {
				this.getSession().close();
			}
			catch (PlatformException e) {
				throw new RuntimeException(e);
			}
			catch (Throwable t) {
				throw new RuntimeException(t);
			}
		}
		
		// repo and repoName are not reset here; disconnectFromRepository must already have cleared
		// them for the close to proceed.
		this.session = null;
		this.app = null;
		this.root = null;
		
	}
	
		/**
		 * Only drops the references: nothing on the repository is closed, and root stays set until
		 * disconnectFromServer.
		 */
		public void disconnectFromRepository() {
			this.repo = null;
			this.repoName = null;
		}

}
