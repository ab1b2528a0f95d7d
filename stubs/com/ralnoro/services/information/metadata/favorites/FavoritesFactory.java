package com.ralnoro.services.information.metadata.favorites;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.ralnoro.services.session.SessionContextInterface;

/** Stand-in for the platform's FavoritesFactory: the factory of the favorites folders of a user, kept in memory here. */
public class FavoritesFactory {
    private static final Map<String, FavoritesFolder> HISTORIES = new ConcurrentHashMap<String, FavoritesFolder>();
    private final String user;

    private FavoritesFactory(String user) {
        this.user = user;
    }

    public static FavoritesFactory getInstance(SessionContextInterface session) {
        return new FavoritesFactory(session.getUserName());
    }

    public FavoritesFolder getApplicationHistory(String application) {
        String key = user + "/" + application;
        FavoritesFolder folder = HISTORIES.get(key);
        if (folder == null) {
            folder = new FavoritesFolder();
            HISTORIES.put(key, folder);
        }
        return folder;
    }

    public FavoritesFolder getUserFavorites() {
        return getApplicationHistory("");
    }
}
