/* Stand-in for the platform's value providers (com.ralnoro.storage.valueprovider.SearchCriteria), HAND written: what a
 * search of a provider's values asks for. */
package com.ralnoro.storage.valueprovider;

public class SearchCriteria {
}
