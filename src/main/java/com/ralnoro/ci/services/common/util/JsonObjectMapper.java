/*
 * Jackson's ObjectMapper with no added members, so it maps JSON identically.
 */
package com.ralnoro.ci.services.common.util;

public class JsonObjectMapper extends org.codehaus.jackson.map.ObjectMapper {
}
