/* Stand-in for the platform's preferences service (a server not available here): the calls the code makes, kept in memory. */
package com.ralnoro.platform.standin;

import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.preferences.representations.Preference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/** Each user's preferences, by id. */
@RestController
@RequestMapping("/preferences")
public class PreferencesServiceStandIn {
    private static final String MINE = "/preferences/preferences/@currentUser";
    private static final String PREFERENCE_TYPE = "application/vnd.sas.preference";

    private final Map<String, Map<String, Preference>> preferences = new ConcurrentHashMap<>();

    @GetMapping({"", "/"})
    public Api root() {
        return new Api(new ArrayList<>(Arrays.asList(
                FoldersServiceStandIn.link("GET", "preferences", MINE, PREFERENCE_TYPE),
                FoldersServiceStandIn.link("PUT", "createPreference", MINE, PREFERENCE_TYPE))));
    }

    @GetMapping("/preferences/@currentUser")
    public ResourceCollection<Preference> findPreferences(@RequestParam(required = false) String filter,
            @RequestParam(defaultValue = "0") int start, @RequestParam(defaultValue = "1000") int limit) {
        return FoldersServiceStandIn.page(mine().values().stream().filter(ResourceFilter.parse(filter))
                .collect(Collectors.toList()), start, limit);
    }

    @GetMapping("/preferences/@currentUser/{id}")
    public Preference getPreference(@PathVariable String id) {
        Preference preference = mine().get(id);
        if (preference == null) {
            throw new NotFoundException("No preference " + id);
        }
        return preference;
    }

    /** Creates or replaces the preference. */
    @PutMapping("/preferences/@currentUser/{id}")
    public Preference putPreference(@PathVariable String id, @RequestBody Preference preference) {
        preference.setId(id);
        String self = MINE + "/" + id;
        preference.setLinks(new ArrayList<>(Arrays.asList(
                FoldersServiceStandIn.link("GET", "self", self, PREFERENCE_TYPE),
                FoldersServiceStandIn.link("PUT", "update", self, PREFERENCE_TYPE))));
        mine().put(id, preference);
        return preference;
    }

    private Map<String, Preference> mine() {
        return preferences.computeIfAbsent(Users.current(), user -> new ConcurrentHashMap<>());
    }
}
