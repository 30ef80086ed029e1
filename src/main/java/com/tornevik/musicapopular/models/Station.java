/*
 * An immutable station record: id, display name, stream url, thumbnail url and the Category it was
 * parsed under. With no equals override, list lookups compare by identity.
 */
package com.tornevik.musicapopular.models;

public class Station {
    private final String id, name, url, thumbnail;
    private final Category category;

    public Station(String id, String name, String url, String thumbnail, Category category) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.thumbnail = thumbnail;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Category getCategory() {
        return category;
    }
}
