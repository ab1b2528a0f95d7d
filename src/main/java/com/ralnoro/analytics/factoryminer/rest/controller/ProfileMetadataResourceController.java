/*
 * Maps the path of a single metadata entry under a profile but declares no handlers of its own.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/projects/{projectId}/profile/{profileId}/metadata/{metadataId}")
public class ProfileMetadataResourceController extends BaseController {
}
