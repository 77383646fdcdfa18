package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

/**
 * Stand-in for the AppLovin MAX SDK: the parameters that MAX hands to an adapter. Adapters read
 * the privacy getters by name.
 */
public interface MaxAdapterParameters {
    Bundle getServerParameters();

    Boolean hasUserConsent();

    Boolean isAgeRestrictedUser();

    Boolean isDoNotSell();
}
