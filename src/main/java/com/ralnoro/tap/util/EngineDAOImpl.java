/*
 * Reads engine metadata from the session user's metadata repository and uses it to answer which
 * repository an engine uses, what its SOAP address is, or to tell the engine to synchronize its
 * cache. Each public method runs the same chain anew: find the session's OMI repository, search it
 * for server components with a fixed template, pick the one with the given name, and pull two
 * values out of its raw property maps into an EngineInfo. Nothing is cached between calls. A
 * missing engine gives null, while a missing property throws a NullPointerException naming the
 * engine.
 */
package com.ralnoro.tap.util;

import com.ralnoro.rtdm.EngineAdmin;
import com.ralnoro.rtdm.EngineConnector;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * This class retrieves information out of the repository about the engine.
 */
public class EngineDAOImpl implements EngineDAO {
    /**
     * Search template and flags passed unchanged to browseSearch through the Filter.
     */
    private static final String OMR_TEMPLATE = "<TEMPLATES><ServerComponent><UsingComponents/><SourceConnections/><Properties/></ServerComponent><TCPIPConnection><Properties/></TCPIPConnection></TEMPLATES><XMLSELECT search=\"ServerComponent[@ClassIdentifier='5C498B69-E34F-4e89-9B6A-C4744DF115EC']\"/>";

    private static final int flags = 412;

    /**
     * Must be set before any public method is called; checkSession throws otherwise.
     */
    private SessionContextInterface _session;

    public SessionContextInterface getSession() {
        return _session;
    }

    public void setSession(SessionContextInterface session) {
        _session = session;
    }

    private void checkSession() {
        if (_session == null) {
            throw new NullPointerException("Session not set.");
        }
    }

    @Override
    public String getRepositoryName(String engineName) throws Exception {
        // Returns null when no server component matches the name.
        OMIRepositoryInterface repository = getRepository();
        EngineInfo info = getEngineInfo(repository, engineName);
        if (info == null) {
            return null;
        } else {
            return info.getRepositoryName();
        }
    }

    @Override
    public String getSoapUrl(String engineName) throws Exception {
        OMIRepositoryInterface repository = getRepository();
        EngineInfo info = getEngineInfo(repository, engineName);
        if (info == null) {
            return null;
        } else {
            return info.getSoapUrl();
        }
    }

    @Override
    public void notifyEngine(String engineName) throws Exception {
        OMIRepositoryInterface repository = getRepository();
        EngineInfo info = getEngineInfo(repository, engineName);
        // Unlike the two getters, a missing engine is an exception here.
        if (info == null) {
            throw new NullPointerException("No engine metadata");
        } else {
            // The SOAP address from the engine's TCP/IP connection is the endpoint on which
            // synchronizeCache is called.
            EngineConnector connector = new EngineConnector(info.getSoapUrl(),
                    null);
            EngineAdmin admin = connector.getObject();
            admin.synchronizeCache();
        }
    }

    private OMIRepositoryInterface getRepository() throws RemoteException,
            IllegalStateException {
        checkSession();
        List<RepositoryInterface> list = _session.getUserContext()
                .getRepositories();
        // Takes the first repository of the OMI type in the user's list. If there is none it
        // returns null, which getEngineInfo turns into a NullPointerException.
        for (RepositoryInterface repository : list) {
            if (repository instanceof OMIRepositoryInterface) {
                return (OMIRepositoryInterface) repository;
            }
        }
        return null;
    }

    private EngineInfo getEngineInfo(OMIRepositoryInterface repository,
            String name) throws ServiceException, RemoteException {
        if (repository == null) {
            throw new NullPointerException("Repository not set");
        }
        BrowseMetadataInterface serverComponent = getServerComponent(
                repository, name);
        if (serverComponent == null) {
            return null;
        }
        return buildEngineInfo(serverComponent);
    }

    private BrowseMetadataInterface getServerComponent(
            OMIRepositoryInterface repository, String name)
            throws ServiceException, RemoteException {
        Filter filter = new Filter();
        filter.setOMRTemplate(OMR_TEMPLATE);
        filter.setOMRFlags(flags);
        List<BrowseMetadataInterface> browseMetadata = repository
                .browseSearch(filter);
        if (browseMetadata.size() == 0) {
            return null;
        }
        // With no name, the first search result is used; otherwise only an exact, case-sensitive
        // name match counts, and no match gives null.
        if (name == null) {
            return browseMetadata.get(0);
        }
        for (BrowseMetadataInterface bmi : browseMetadata) {
            if (name.equals(bmi.getName())) {
                return bmi;
            }
        }
        return null;
    }

    private EngineInfo buildEngineInfo(BrowseMetadataInterface bmi) {
        String name = bmi.getName();

        // The raw data is a map holding a Properties list and a SourceConnections list whose
        // elements are maps; the casts throw ClassCastException if the entries have other types.
        Map map = bmi.getRawData();
        List<Map> properties = (List<Map>) map.get("Properties");
        if (properties == null) {
            throw new NullPointerException("Properties not set for engine "
                    + name);
        }

        // The repository name is the DefaultValue of the property whose PropertyName is
        // EngineRepository.
        Map repositoryNameProperty = findMapInList(properties, "PropertyName",
                "EngineRepository");
        if (repositoryNameProperty == null) {
            throw new NullPointerException(
                    "EngineRepository property not found for engine " + name);
        }

        String repositoryName = (String) repositoryNameProperty
                .get("DefaultValue");
        if (repositoryName == null) {
            throw new NullPointerException(
                    "DefaultValue not set for EngineRepository property of engine "
                            + name);
        }

        List<Map> sourceConnections = (List<Map>) map.get("SourceConnections");
        if (sourceConnections == null) {
            throw new NullPointerException(
                    "SourceConnections not set for engine " + name);
        }

        // The SOAP address sits one level deeper: in the Properties of the first source connection
        // whose smarttype is TCPIPConnection, under PropertyName SOAPAddress, again stored as
        // DefaultValue.
        Map sourceConnection = findMapInList(sourceConnections, "smarttype",
                "TCPIPConnection");
        if (sourceConnection == null) {
            throw new NullPointerException(
                    "TCPIPConnection sourceConnection not found for engine "
                            + name);
        }

        List<Map> sourceConnectionproperties = (List<Map>) sourceConnection
                .get("Properties");
        if (sourceConnectionproperties == null) {
            throw new NullPointerException(
                    "Properites not set on TCPIPConnection for engine " + name);
        }

        Map soapConnectionProperty = findMapInList(
                sourceConnectionproperties, "PropertyName", "SOAPAddress");
        if (soapConnectionProperty == null) {
            throw new NullPointerException(
                    "SOAPAddress property not found on TCPIPConnection for engine "
                            + name);
        }

        String soapAddress = (String) soapConnectionProperty
                .get("DefaultValue");
        if (soapAddress == null) {
            throw new NullPointerException(
                    "DefaultValue not set for SOAPAddress property on TCPIPConnection for engine "
                            + name);
        }

        return new EngineInfo(name, repositoryName, soapAddress);
    }

    /**
     * Returns the first map whose entry for key equals value, or null if none does; value must not
     * be null.
     */
    private Map findMapInList(List<Map> list, String key, String value) {
        for (Map map : list) {
            Object val = map.get(key);
            if (val != null && value.equals(val)) {
                return map;
            }
        }
        return null;
    }

    /**
     * Immutable holder for one engine's name, repository name and SOAP address, built only by
     * buildEngineInfo after each value was checked to be non-null.
     */
    private static class EngineInfo {
        private final String _name;
        private final String _repositoryName;
        private final String _soapUrl;

        public EngineInfo(String name, String repositoryName, String soapUrl) {
            _name = name;
            _repositoryName = repositoryName;
            _soapUrl = soapUrl;
        }

        public String getName() {
            return _name;
        }

        public String getRepositoryName() {
            return _repositoryName;
        }

        public String getSoapUrl() {
            return _soapUrl;
        }
    }
}
