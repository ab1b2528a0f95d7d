package com.ralnoro.analytics.validation.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;

/** A collection of validation models. */
public class ValidationModelCollection extends ResourceCollection<ValidationModel> {
}
