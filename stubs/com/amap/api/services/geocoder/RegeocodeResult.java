// Stand-in for AMap search's RegeocodeResult (the geocoding host is not reachable here): the app only names the type.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
