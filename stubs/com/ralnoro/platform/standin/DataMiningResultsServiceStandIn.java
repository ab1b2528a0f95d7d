/* Stand-in for the platform's data-mining results service (a server not available here): the reports that are sent to it, kept in memory. */
package com.ralnoro.platform.standin;

import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.ResourceCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The reports of a project, pipeline or component, by its id (the results id). Reports are written
 * with PUT (a collection: each report replaces the one of the same name, keeping the columns of its
 * rows that the update leaves out) and read back; an id with no reports is not found. A component needs a run while it has no reports.
 */
@RestController
public class DataMiningResultsServiceStandIn {
    private static final String RESULTS = "/dataMiningResults/results/{resultsId}";
    private static final String REPORT_TYPE = "application/vnd.sas.collection";

    private final Map<String, List<Map<String, Object>>> reports = new ConcurrentHashMap<>();

    @GetMapping({"/dataMiningResults", "/dataMiningResults/"})
    public Api root() {
        return new Api(new ArrayList<>(Arrays.asList(
                FoldersServiceStandIn.link("GET", "results", RESULTS, REPORT_TYPE),
                FoldersServiceStandIn.link("GET", "pipelineCompare", RESULTS, REPORT_TYPE),
                FoldersServiceStandIn.link("GET", "register", RESULTS, REPORT_TYPE),
                FoldersServiceStandIn.link("PUT", "projectMetadata", RESULTS, REPORT_TYPE),
                FoldersServiceStandIn.link("PUT", "componentMetadata", RESULTS, REPORT_TYPE),
                FoldersServiceStandIn.link("POST", "collection", "/dataMiningResults/results", REPORT_TYPE),
                FoldersServiceStandIn.link("GET", "isDirty",
                        "/dataMiningResults/projects/{projectId}/pipelines/{pipelineId}/nodes/{nodeId}/isDirty?predNodeId={predNodeId}",
                        "application/json"))));
    }

    @GetMapping("/dataMiningResults/results/{resultsId}")
    public ResourceCollection<Map<String, Object>> getResults(@PathVariable String resultsId) {
        List<Map<String, Object>> found = reports.get(resultsId);
        if (found == null) {
            throw new NotFoundException("No results " + resultsId);
        }
        return FoldersServiceStandIn.page(found, 0, found.size());
    }

    /** Stores the reports sent; each replaces the report of the same name. */
    @PutMapping("/dataMiningResults/results/{resultsId}")
    public ResourceCollection<Map<String, Object>> putResults(@PathVariable String resultsId,
            @RequestBody ResourceCollection<Map<String, Object>> sent) {
        List<Map<String, Object>> stored = reports.computeIfAbsent(resultsId, id -> new CopyOnWriteArrayList<>());
        List<Map<String, Object>> answered = new ArrayList<>();
        for (Map<String, Object> report : sent.getItems()) {
            Map<String, Object> old = stored.stream().filter(kept -> Objects.equals(kept.get("name"), report.get("name")))
                    .findFirst().orElse(null);
            if (old != null) {
                mergeRows(old, report);
                stored.remove(old);
            }
            stored.add(report);
            answered.add(report);
        }
        return FoldersServiceStandIn.page(answered, 0, answered.size());
    }

    /**
     * A metadata update sends only the columns that can change: the other columns of a row (by its
     * name) are kept from the stored report.
     */
    @SuppressWarnings("unchecked")
    private static void mergeRows(Map<String, Object> old, Map<String, Object> report) {
        if (!(old.get("data") instanceof List) || !(report.get("data") instanceof List)) {
            return;
        }
        for (Object sentRow : (List<Object>) report.get("data")) {
            Map<String, Object> sentData = (Map<String, Object>) ((Map<String, Object>) sentRow).get("dataMap");
            for (Object oldRow : (List<Object>) old.get("data")) {
                Map<String, Object> oldData = (Map<String, Object>) ((Map<String, Object>) oldRow).get("dataMap");
                if (sentData != null && oldData != null && sentData.get("name") != null
                        && sentData.get("name").equals(oldData.get("name"))) {
                    Map<String, Object> merged = new java.util.LinkedHashMap<>(oldData);
                    sentData.forEach((column, value) -> {
                        if (value != null) {
                            merged.put(column, value);
                        }
                    });
                    ((Map<String, Object>) sentRow).put("dataMap", merged);
                }
            }
        }
    }

    /**
     * The reports of each of the ids sent, one collection each (none for an id without reports). To
     * compare, one collection: the reports of all the ids, those of one name joined into one report
     * with the rows of each id, every row naming its id as modelName (uuid) unless it names a model.
     */
    @PostMapping("/dataMiningResults/results")
    public ResourceCollection<ResourceCollection<Map<String, Object>>> getAllResults(@RequestBody Map<String, List<String>> ids,
            @RequestParam(defaultValue = "false") boolean compare, @RequestParam(defaultValue = "false") boolean uuid) {
        List<ResourceCollection<Map<String, Object>>> all = new ArrayList<>();
        Map<Object, Map<String, Object>> joined = new LinkedHashMap<>();
        for (String id : ids.getOrDefault("uuids", new ArrayList<>())) {
            List<Map<String, Object>> found = reports.getOrDefault(id, new ArrayList<>());
            if (compare) {
                found.forEach(report -> join(joined, report, uuid ? id : null));
                continue;
            }
            ResourceCollection<Map<String, Object>> collection = FoldersServiceStandIn.page(found, 0, found.size());
            collection.setName(id);
            all.add(collection);
        }
        if (compare) {
            all.add(FoldersServiceStandIn.page(new ArrayList<>(joined.values()), 0, joined.size()));
        }
        return FoldersServiceStandIn.page(all, 0, all.size());
    }

    /** Adds a copy of the report's rows to the joined report of its name. */
    @SuppressWarnings("unchecked")
    private static void join(Map<Object, Map<String, Object>> joined, Map<String, Object> report, String modelName) {
        Map<String, Object> into = joined.computeIfAbsent(report.get("name"), name -> {
            Map<String, Object> copy = new LinkedHashMap<>(report);
            copy.put("data", new ArrayList<>());
            return copy;
        });
        if (report.get("data") instanceof List) {
            for (Object row : (List<Object>) report.get("data")) {
                Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>) row);
                if (copy.get("dataMap") instanceof Map && modelName != null) {
                    Map<String, Object> dataMap = new LinkedHashMap<>((Map<String, Object>) copy.get("dataMap"));
                    dataMap.putIfAbsent("modelName", modelName);
                    copy.put("dataMap", dataMap);
                }
                ((List<Object>) into.get("data")).add(copy);
            }
        }
    }

    @GetMapping("/dataMiningResults/projects/{projectId}/pipelines/{pipelineId}/nodes/{nodeId}/isDirty")
    public Boolean isDirty(@PathVariable String projectId, @PathVariable String pipelineId, @PathVariable String nodeId) {
        return !reports.containsKey(nodeId);
    }
}
