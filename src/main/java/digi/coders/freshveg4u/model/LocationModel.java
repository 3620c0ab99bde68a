package digi.coders.freshveg4u.model;

/**
 * An id with its name: a delivery area, a city or a pincode.
 */
public class LocationModel {
    String id, name;

    public LocationModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
