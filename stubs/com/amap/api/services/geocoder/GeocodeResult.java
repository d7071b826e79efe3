// Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeResult: the app only names it in its listeners.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
