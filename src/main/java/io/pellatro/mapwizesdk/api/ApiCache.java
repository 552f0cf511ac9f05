/*
 * Reads offline map data from JSON files with Gson. init must run first: until it sets the root
 * folder, every lookup is a miss and isCached and hasEntries answer false. Each getter builds its
 * file path from an id and a kind name through entry, then goes through read, or readList for
 * lists, so a failure never throws.
 */
package io.pellatro.mapwizesdk.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The map data kept on the device for offline use: JSON files under the app's files folder,
 * "pellatro-cache/<id>/<kind>.json" (one folder per venue, place or scope). A missing or
 * unreadable file is a miss: null, or an empty list.
 */
class ApiCache {
    private final Gson gson = new Gson();
    private File root;

    /**
     * Sets the root to <files folder>/pellatro-cache; the folder is not created here.
     */
    void init(Context context) {
        root = new File(context.getFilesDir(), "pellatro-cache");
    }

    private <T> T read(File file, Type type) {
        // Covers both a missing root (before init) and a path that is absent or is a folder.
        if (root == null || !file.isFile()) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            return gson.fromJson(reader, type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private <T> List<T> readList(File file, Class<T> type) {
        List<T> list = read(file, TypeToken.getParameterized(List.class, type).getType());
        // A fresh mutable list on a miss, so callers never get null.
        return list != null ? list : new ArrayList<>();
    }

    /**
     * For example, id "abc" with kind "labels" gives pellatro-cache/abc/labels.json.
     */
    private File entry(String id, String kind) {
        return new File(new File(root, id), kind + ".json");
    }

    /**
     * Only the venue's folder is checked, not whether any of its files exist.
     */
    boolean isCached(String id) {
        return root != null && new File(root, id).isDirectory();
    }

    boolean hasEntries(String scope, String target) {
        return root != null && new File(new File(root, scope), target).isDirectory();
    }

    PellatroObject getVenueObject(String id) {
        return read(entry(id, "venue"), PellatroObject.class);
    }

    List<PellatroObject> getObjects(String id) {
        return readList(entry(id, "objects"), PellatroObject.class);
    }

    PellatroObject getObjectForPlace(String id, String version) {
        return read(entry(id, "object-" + version), PellatroObject.class);
    }

    List<ChatRoom> getChatRooms(String id) {
        return readList(entry(id, "access"), ChatRoom.class);
    }

    List<ChatRoom> getChatRoomsFor(PersonAdapter person) {
        return readList(new File(new File(new File(root, person.getScope()), person.getTarget()), "access.json"), ChatRoom.class);
    }

    List<PellatroObject> getLabels(String id) {
        return readList(entry(id, "labels"), PellatroObject.class);
    }

    Place getPlace(String id) {
        return read(entry(id, "place"), Place.class);
    }

    /**
     * From "a" to "b" with accessible reads a/route-b-accessible.json; without it, a/route-b.json.
     */
    InputItem getRoute(String from, String to, boolean accessible) {
        return read(entry(from, "route-" + to + (accessible ? "-accessible" : "")), InputItem.class);
    }
}
