package com.soltevik.tmc.ui.tripnew;

import com.soltevik.tmc.entity.res.SearchChangeDtoResult;

/** Receives the flight picked for a ticket change. */
public interface FlightSelectCallback {
    void onBack(SearchChangeDtoResult.ChangeFlightSegmentList segment);
}
