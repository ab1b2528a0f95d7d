package com.ralnoro.services.information.metadata.favorites;

/** Stand-in for the platform class FavoritesFolder: only the members the factory-mining code calls. */
public class FavoritesFolder {
}
