/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client.domain;

import java.util.Map;

import lombok.Data;

/** The extended attributes of the information map of a query: the map's own, and those of each business item by its id. */
@Data
public class IMapExtAttributes {
    private Map<String, String> mapAttributes;
    private Map<String, Map<String, String>> businessItemAttributes;
}
