// Stand-in for AMap's GeocodeResult: the answer of a forward geocode (the app never asks one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
