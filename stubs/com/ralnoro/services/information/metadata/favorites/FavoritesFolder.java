package com.ralnoro.services.information.metadata.favorites;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's FavoritesFolder: a favorites folder (such as an application history), kept in memory here. */
public class FavoritesFolder {
    private final List<Object> favorites = new ArrayList<Object>();

    public synchronized void refresh() {
    }

    public synchronized void addFavorite(Object favorite) {
        favorites.add(0, favorite);
    }

    public synchronized void removeFavorite(Object favorite) {
        favorites.remove(favorite);
    }

    public synchronized void update() {
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getFavorites() {
        return new ArrayList<T>((List<T>) favorites);
    }
}
