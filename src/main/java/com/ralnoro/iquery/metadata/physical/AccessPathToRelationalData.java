package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.Reason;

import java.util.ArrayList;
import java.util.List;

/**
 * The way to a relational table: the server that reads it and the schema (a SAS library, a database
 * schema) that holds it. A data source keeps its own copy of its path.
 */
public class AccessPathToRelationalData implements AccessPath {

    private Server _server;
    private Schema _schema;

    /** A path with neither server nor schema yet. */
    public AccessPathToRelationalData() {
    }

    public AccessPathToRelationalData(Server server, Schema schema) {
        _server = server;
        _schema = schema;
    }

    @Override
    public Schema getSchema() {
        return _schema;
    }

    @Override
    public void setSchema(Schema schema) {
        _schema = schema;
    }

    @Override
    public Server getServer() {
        return _server;
    }

    @Override
    public void setServer(Server server) {
        _server = server;
    }

    /** The schema, where it is a relational one (else null). */
    public RelationalSchema getRelationalSchema() {
        return _schema instanceof RelationalSchema ? (RelationalSchema) _schema : null;
    }

    public void setRelationalSchema(RelationalSchema schema) {
        _schema = schema;
    }

    /** The server, where it is a relational one (else null). */
    public RelationalServer getRelationalServer() {
        return _server instanceof RelationalServer ? (RelationalServer) _server : null;
    }

    public void setRelationalServer(RelationalServer server) {
        _server = server;
    }

    @Override
    public AccessPath copy() {
        return new AccessPathToRelationalData(_server, _schema);
    }

    /**
     * Why the path cannot be used in a query: a server or a schema that is missing, or one that is an
     * unresolved reference.
     */
    @Override
    public List<Reason> getReasonsUnusable() {
        List<Reason> reasons = new ArrayList<Reason>();
        if (_server == null || _schema == null) {
            reasons.add(new Reason(this, Reason.REASON_NOT_USABLE_IN_QUERY,
                Reason.SUBREASON_OBJECT_IS_INCOMPLETELY_DEFINED, "AccessPath.IncompletelyDefined.fmt.txt", toString()));
        } else if (_server.isUnresolved()) {
            reasons.add(new Reason(_server, Reason.REASON_NOT_USABLE_IN_QUERY,
                Reason.SUBREASON_OBJECT_IS_UNRESOLVED, "BusinessModelObjectImplObjectNotResolved.fmt.txt", _server.toString()));
        } else if (_schema.isUnresolved()) {
            reasons.add(new Reason(_schema, Reason.REASON_NOT_USABLE_IN_QUERY,
                Reason.SUBREASON_OBJECT_IS_UNRESOLVED, "BusinessModelObjectImplObjectNotResolved.fmt.txt", _schema.toString()));
        }
        return reasons;
    }

    /** Points the path's server or schema that is the old resource at the new one. */
    @Override
    public void replaceResource(Object oldResource, Object newResource, BusinessModel model, boolean recursive) {
        if (oldResource == null) {
            return;
        }
        if (oldResource == _server && (newResource == null || newResource instanceof Server)) {
            _server = (Server) newResource;
        }
        if (oldResource == _schema && (newResource == null || newResource instanceof Schema)) {
            _schema = (Schema) newResource;
        }
    }

    @Override
    public String toString() {
        return "AccessPathToRelationalData[server=" + _server + ", schema=" + _schema + "]";
    }
}
