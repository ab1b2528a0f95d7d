/*
 * Describes one licensed product with an id, a name, three dates, a day count and three flags.
 * Lombok's @Data generates accessors, equals, hashCode and toString from the fields, and Jackson
 * converts each Date through the shared DateSerializer and DateDeserializer.
 */
package com.ralnoro.analytics.gateway.representations;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.ralnoro.commons.rest.representations.util.DateDeserializer;
import com.ralnoro.commons.rest.representations.util.DateSerializer;

import java.util.Date;

import lombok.Data;

@Data
public class LicensedProduct {
    private int id;

    private String name;

    @JsonSerialize(using = DateSerializer.class)
    @JsonDeserialize(using = DateDeserializer.class)
    private Date expirationDate;
    @JsonSerialize(using = DateSerializer.class)
    @JsonDeserialize(using = DateDeserializer.class)
    private Date gracePeriodDate;
    @JsonSerialize(using = DateSerializer.class)
    @JsonDeserialize(using = DateDeserializer.class)
    private Date warningPeriodDate;

    /**
     * Primitive fields, so a value missing from the JSON leaves this at 0 and the flags below at
     * false.
     */
    private int expirationDays;

    private boolean gracePeriod;
    private boolean warningPeriod;
    private boolean expired;
}
