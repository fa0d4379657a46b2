package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK (not served): the answer to a geocode question (the app asks
 * none).
 */
public class GeocodeResult {
}
