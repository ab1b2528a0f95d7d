/* Stand-in for the platform's com.ralnoro.commons.rest.controllers.apimeta (outside code, not available): called members only. */
package com.ralnoro.commons.rest.controllers.apimeta;

import com.ralnoro.commons.rest.representations.Build;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/** Answers the service's build information at /apiMeta/build. */
@RestController
public class ApiMetaController {
    @Value("${build.version:1.0}")
    private String buildVersion;

    @Value("${spring.application.name:service}")
    private String applicationName;

    @GetMapping("/apiMeta/build")
    public ResponseEntity<Build> getBuild() {
        Build build = new Build();
        build.setBuildVersion(buildVersion);
        build.setApplicationName(applicationName);
        return ResponseEntity.ok(build);
    }

    // ---- members used by the forecasting parts
}
