package com.applovin.mediation.adapter.parameters;

/** Stand-in for the AppLovin MAX SDK: only what this project calls. */
public interface MaxAdapterResponseParameters extends MaxAdapterParameters {
    String getBidResponse();

    String getThirdPartyAdPlacementId();
}
