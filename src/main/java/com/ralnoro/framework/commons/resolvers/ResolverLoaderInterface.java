package com.ralnoro.framework.commons.resolvers;

/** Makes the resolvers that a web application puts in its servlet context. */
public interface ResolverLoaderInterface {

	void loadResolvers();

	LocaleResolverInterface getLocaleResolver();

	PreferenceResolverInterface getPreferenceResolver();

	UserResolverInterface getUserResolver();
}
