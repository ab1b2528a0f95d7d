/*
 * Serves one read-only GET endpoint that returns the macro variable list built by the macro
 * service, in the macro variable list media type. The controller adds nothing to the service's
 * result. Each request calls the service's build method and wraps whatever it returns with a 200
 * status.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.commons.representations.MacroVariableList;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.service.MacroService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Supports the macro variable information API.
 * 
 */
@RestController
@Api(description = "Macro Variable Information", tags = "MacroVariableInformation")
@RequestMapping("/macroVariables")
public class MacroVariableController {

    @Autowired
    protected AuditHelper auditHelper;

    /**
     * Produces the list on every request; this controller keeps no copy of it between calls.
     */
    @Autowired
    private MacroService macroService;

    /**
     * Retrieves a MacroVariableList object.
     * 
     * @return The macro variable list.
     */
    @ApiOperation(value = "Get the SAS macro variable list", notes = "Retrieve the MacroVariableList Object (a set of lists of localized values) for data mining." +
                                                                     "The item is of type application/vnd.sas.analytics.macro.variable.list", nickname = "getMacroVariableList", httpMethod = "GET", response = MacroVariableList.class)
    @ApiResponses({ @ApiResponse(code = 200, response = MacroVariableList.class, message = "OK") })
    @RequestMapping(method = RequestMethod.GET, produces = "application/vnd.sas.analytics.macro.variable.list+json")
    public ResponseEntity<MacroVariableList> get() {
        // Any exception from building the list leaves the handler here, so no partial list is
        // wrapped in a response.
        MacroVariableList macroVariableList = macroService.buildMacroVariableList();
        // Only the one vendor media type is declared as produced, so a request whose Accept header
        // names only application/json will not match this mapping.
        return new ResponseEntity<MacroVariableList>(macroVariableList, HttpStatus.OK);
    }

}
