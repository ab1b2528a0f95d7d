package com.ralnoro.analytics.validation.representations;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** A validation item that groups other validation items. */
@Data
@EqualsAndHashCode(callSuper = true)
public class ValidationGroup extends ValidationItem {
    private List<ValidationItem> items = new ArrayList<>();
}
