package com.huawei.hms.api;

/**
 * Stand-in for part of the phone services' core (HMS Core, a host program that is not served): the
 * members the panorama code calls. The services are reported as not available, so the panorama
 * code takes its local path.
 */
public class Api<O extends Api.ApiOptions> {
    public Api(String name) {
    }

    public interface ApiOptions {
        interface Optional extends ApiOptions {
        }
    }
}
