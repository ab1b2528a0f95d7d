package com.ralnoro.services.information.metadata.favorites;

/** Stand-in for the platform class FavoritesFactory: only the members the factory-mining code calls. */
public class FavoritesFactory {
}
