/* Stand-in for the platform's data tables service and the CAS servers' management service (servers not available here): the tables that a user gives, kept in memory. */
package com.ralnoro.platform.standin;

import com.ralnoro.casmanagement.caslib.representations.Caslib;
import com.ralnoro.casmanagement.server.representations.CasServer;
import com.ralnoro.casmanagement.session.representations.CasSession;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.datatables.representations.Column;
import com.ralnoro.datatables.representations.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Data tables of the data sources "cas~fs~SERVER~fs~CASLIB": a table is given whole (its columns and
 * rows) with PUT /dataTables/dataSources/{source}/tables/{name}, and is then global in that caslib of
 * that server. The CAS servers are those that hold the given tables, on this machine; their
 * caslibs are those of the tables, and their sessions run no code.
 */
@RestController
public class DataTablesServiceStandIn {
    private static final String TABLE_TYPE = "application/vnd.sas.data.table";
    private static final String SEPARATOR = "~fs~";

    private final Map<String, Table> tables = new ConcurrentHashMap<>();

    @GetMapping({"/dataTables", "/dataTables/"})
    public Api root() {
        return new Api(new ArrayList<>(Arrays.asList(
                FoldersServiceStandIn.link("GET", "dataSources", "/dataTables/dataSources", "application/vnd.sas.data.source"))));
    }

    @PutMapping("/dataTables/dataSources/{sourceId}/tables/{name}")
    public Table putTable(@PathVariable String sourceId, @PathVariable String name, @RequestBody Table table) {
        String[] source = sourceId.split(SEPARATOR);
        if (source.length != 3 || !"cas".equals(source[0])) {
            throw new BadRequestException("A data source is named cas~fs~SERVER~fs~CASLIB: " + sourceId);
        }
        String self = "/dataTables/dataSources/" + sourceId + "/tables/" + name;
        table.setId(name);
        table.setName(name);
        table.setDataSourceId(sourceId);
        table.setProviderId("cas");
        table.getAttributes().put("caslibId", source[2]);
        table.getAttributes().put("serverId", source[1]);
        table.getAttributes().put("scope", "global");
        table.setCreatedBy(Users.current());
        table.setCreationTimeStamp(new Date());
        table.setModifiedTimeStamp(table.getCreationTimeStamp());
        List<Column> columns = table.getColumns() == null ? new ArrayList<>() : table.getColumns().getItems();
        for (int i = 0; i < columns.size(); i++) {
            columns.get(i).setIndex(i);
        }
        table.setLinks(new ArrayList<>(Arrays.asList(
                FoldersServiceStandIn.link("GET", "self", self, TABLE_TYPE),
                FoldersServiceStandIn.link("GET", "columns", self + "/columns", "application/vnd.sas.data.column"),
                FoldersServiceStandIn.link("GET", "dataSource", "/dataTables/dataSources/" + sourceId, "application/vnd.sas.data.source"))));
        tables.put(self, table);
        return table;
    }

    @GetMapping("/dataTables/dataSources/{sourceId}/tables/{name}")
    public Table getTable(@PathVariable String sourceId, @PathVariable String name) {
        Table table = tables.get("/dataTables/dataSources/" + sourceId + "/tables/" + name);
        if (table == null) {
            throw new NotFoundException("No table " + name + " in " + sourceId);
        }
        return table;
    }

    @GetMapping("/dataTables/dataSources/{sourceId}/tables/{name}/columns")
    public ResourceCollection<Column> getColumns(@PathVariable String sourceId, @PathVariable String name,
            @RequestParam(required = false) String filter,
            @RequestParam(defaultValue = "0") int start, @RequestParam(defaultValue = "1000") int limit) {
        Table table = getTable(sourceId, name);
        List<Column> columns = table.getColumns() == null ? new ArrayList<>() : table.getColumns().getItems();
        return FoldersServiceStandIn.page(columns.stream().filter(ResourceFilter.parse(filter)).collect(Collectors.toList()), start, limit);
    }

    @GetMapping({"/casManagement", "/casManagement/"})
    public Api casManagementRoot() {
        return new Api(new ArrayList<>(Arrays.asList(
                FoldersServiceStandIn.link("GET", "collection", "/casManagement/servers", "application/vnd.sas.cas.server"))));
    }

    /** The servers that hold the given tables. */
    @GetMapping("/casManagement/servers")
    public ResourceCollection<CasServer> getServers(@RequestParam(required = false) String filter,
            @RequestParam(defaultValue = "0") int start, @RequestParam(defaultValue = "1000") int limit) {
        List<CasServer> servers = tables.values().stream().map(table -> (String) table.getAttributes().get("serverId"))
                .distinct().map(DataTablesServiceStandIn::server).filter(ResourceFilter.parse(filter)).collect(Collectors.toList());
        return FoldersServiceStandIn.page(servers, start, limit);
    }

    @GetMapping("/casManagement/servers/{server}/caslibs/{caslib}")
    public Caslib getCaslib(@PathVariable String server, @PathVariable String caslib) {
        if (tables.values().stream().noneMatch(table -> server.equals(table.getAttributes().get("serverId"))
                && caslib.equals(table.getAttributes().get("caslibId")))) {
            throw new NotFoundException("No caslib " + caslib + " on " + server);
        }
        Caslib found = new Caslib();
        found.setName(caslib);
        // Every caslib gets the fixed type PATH in this stub, whatever it holds, while the real
        // service reports each caslib's own type.
        found.setType("PATH");
        found.setLinks(new ArrayList<>(Arrays.asList(FoldersServiceStandIn.link("GET", "self",
                "/casManagement/servers/" + server + "/caslibs/" + caslib, "application/vnd.sas.cas.caslib"))));
        return found;
    }

    /** A session on the server: only its id and the link that ends it (no code runs here). */
    @PostMapping("/casManagement/servers/{server}/sessions")
    public CasSession createSession(@PathVariable String server) {
        CasSession session = new CasSession();
        session.setId(UUID.randomUUID().toString());
        session.setName(server + ":" + Users.current());
        session.setLinks(new ArrayList<>(Arrays.asList(FoldersServiceStandIn.link("DELETE", "delete",
                "/casManagement/servers/" + server + "/sessions/" + session.getId(), null))));
        return session;
    }

    /**
     * Ends nothing in this stub, because a session here holds no state, so the call only answers
     * 204; the real management service ends the session on the server.
     */
    @DeleteMapping("/casManagement/servers/{server}/sessions/{session}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteSession(@PathVariable String server, @PathVariable String session) {
    }

    private static CasServer server(String name) {
        CasServer server = new CasServer();
        server.setLinks(new ArrayList<>(Arrays.asList(FoldersServiceStandIn.link("POST", "createSession",
                "/casManagement/servers/" + name + "/sessions", "application/vnd.sas.cas.session"))));
        server.setId(name);
        server.setName(name);
        // Host and ports are fixed values in this stub, the same for every server name, whereas
        // the real service reports the host and ports that each server actually listens on.
        server.setHost("127.0.0.1");
        server.setPort(5570);
        server.setRestPort(8777);
        return server;
    }
}
