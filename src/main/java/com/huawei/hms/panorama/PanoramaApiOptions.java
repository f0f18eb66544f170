package com.huawei.hms.panorama;

import com.huawei.hms.api.Api;

/**
 * A parameter for api
 */
public class PanoramaApiOptions implements Api.ApiOptions.Optional {
}
