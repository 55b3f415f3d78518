/*
 * Reduces a parsed geocode reply to the city name, full address and coordinates the app uses. All
 * three derived getters go through firstResult, so later results are never read. Each returns null
 * instead of throwing when any level of the nesting is missing. The nested classes only carry the
 * reply's fields under its own key names.
 */
package com.jalderix.muslim.bean.resulte;

import java.util.List;

/**
 * A geocode reply ({"results":[{"formatted_address", "address_components", "geometry"}]}). City,
 * detail city and location are read from the first result; with no result they are null.
 */
public class Address {

    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }

    /**
     * The locality of the first result, else its first-level administrative area.
     */
    public String getCity() {
        Result result = firstResult();
        if (result == null || result.getAddress_components() == null) {
            return null;
        }
        String area = null;
        // Components are scanned in order and a locality returns at once, even after an area.
        // Components [administrative_area_level_1 "A"], [locality "L"] give "L". Two
        // administrative_area_level_1 components "A" and "B" with no locality give "A".
        for (AddressComponent component : result.getAddress_components()) {
            List<String> types = component.getTypes();
            // A component without types can match neither case, so it is passed over instead of
            // throwing.
            if (types == null) {
                continue;
            }
            if (types.contains("locality")) {
                return component.getLong_name();
            }
            // The null check keeps the first matching area, not the last.
            if (area == null && types.contains("administrative_area_level_1")) {
                area = component.getLong_name();
            }
        }
        return area;
    }

    public String getDetailCity() {
        Result result = firstResult();
        return result == null ? null : result.getFormatted_address();
    }

    public Location getLocation() {
        Result result = firstResult();
        if (result == null || result.getGeometry() == null) {
            return null;
        }
        // The geometry's location may itself be null, which is returned as is.
        return result.getGeometry().getLocation();
    }

    /**
     * Null for both a missing and an empty list, which the three getters pass on as null.
     */
    private Result firstResult() {
        if (results == null || results.isEmpty()) {
            return null;
        }
        return results.get(0);
    }

    public static class Result {
        private String formatted_address;
        private List<AddressComponent> address_components;
        private Geometry geometry;

        public String getFormatted_address() {
            return formatted_address;
        }

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }

        public List<AddressComponent> getAddress_components() {
            return address_components;
        }

        public void setAddress_components(List<AddressComponent> address_components) {
            this.address_components = address_components;
        }

        public Geometry getGeometry() {
            return geometry;
        }

        public void setGeometry(Geometry geometry) {
            this.geometry = geometry;
        }
    }

    public static class AddressComponent {
        private String long_name;
        private List<String> types;

        public String getLong_name() {
            return long_name;
        }

        public void setLong_name(String long_name) {
            this.long_name = long_name;
        }

        public List<String> getTypes() {
            return types;
        }

        public void setTypes(List<String> types) {
            this.types = types;
        }
    }

    public static class Geometry {
        private Location location;

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }
    }

    /**
     * Boxed so that a missing coordinate stays null; unboxing either one into a double throws on
     * such a reply.
     */
    public static class Location {
        private Double lat;
        private Double lng;

        public Double getLat() {
            return lat;
        }

        public void setLat(Double lat) {
            this.lat = lat;
        }

        public Double getLng() {
            return lng;
        }

        public void setLng(Double lng) {
            this.lng = lng;
        }
    }
}
