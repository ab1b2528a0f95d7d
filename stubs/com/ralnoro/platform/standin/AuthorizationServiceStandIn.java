/* Stand-in for the platform's authorization service (a server not available here): the calls the code makes, kept in memory. */
package com.ralnoro.platform.standin;

import com.ralnoro.authorization.representations.AuthorizationRule;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.ResourceCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/** Authorization rules are recorded and listed; nothing is enforced by them here. */
@RestController
@RequestMapping("/authorization")
public class AuthorizationServiceStandIn {
    private static final String RULES = "/authorization/rules";
    private static final String RULE_TYPE = "application/vnd.sas.authorization.rule";

    private final List<AuthorizationRule> rules = new CopyOnWriteArrayList<>();

    @GetMapping({"", "/"})
    public Api root() {
        return new Api(new ArrayList<>(Arrays.asList(
                FoldersServiceStandIn.link("GET", "rules", RULES, RULE_TYPE),
                FoldersServiceStandIn.link("POST", "createRule", RULES, RULE_TYPE))));
    }

    @GetMapping("/rules")
    public ResourceCollection<AuthorizationRule> findRules(@RequestParam(required = false) String filter,
            @RequestParam(defaultValue = "0") int start, @RequestParam(defaultValue = "1000") int limit) {
        return FoldersServiceStandIn.page(rules.stream().filter(ResourceFilter.parse(filter)).collect(Collectors.toList()),
                start, limit);
    }

    @PostMapping("/rules")
    @ResponseStatus(HttpStatus.CREATED)
    public AuthorizationRule createRule(@RequestBody AuthorizationRule rule) {
        rule.setId(UUID.randomUUID().toString());
        rule.setCreatedBy(Users.current());
        rules.add(rule);
        return rule;
    }

    // ---- members used by the forecasting parts
}
