package com.soltevik.tmc.ui.tripnew;

import com.soltevik.tmc.entity.res.UserDto;

import java.util.List;

/** Receives the travellers chosen among a project's members. */
public interface PassengerCallListener {
    void onBack(List<UserDto> list);
}
