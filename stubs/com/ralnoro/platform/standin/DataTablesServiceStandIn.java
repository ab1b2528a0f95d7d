/* Stand-in for the platform's data tables service and the CAS servers' management service (servers not available here): the tables that a user gives, kept in memory. */
package com.ralnoro.platform.standin;

import com.ralnoro.casmanagement.server.representations.CasServer;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Data tables of the data sources "cas~fs~SERVER~fs~CASLIB": a table is given whole (its columns and
 * rows) with PUT /dataTables/dataSources/{source}/tables/{name}, and is then global in that caslib of
 * that server. The CAS servers are those that hold the given tables, on this machine.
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

    private static CasServer server(String name) {
        CasServer server = new CasServer();
        server.setId(name);
        server.setName(name);
        server.setHost("127.0.0.1");
        server.setPort(5570);
        server.setRestPort(8777);
        return server;
    }
}
