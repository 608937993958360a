// Stand-in for the CSJ ad SDK's location of the privacy config
package util;

public final class LocationInfo {
    public final Double latitude;
    public final Double longitude;

    public LocationInfo(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
