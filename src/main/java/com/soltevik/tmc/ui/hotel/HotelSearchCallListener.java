package com.soltevik.tmc.ui.hotel;

import com.soltevik.tmc.entity.res.HotelSearchDto;

import java.util.List;

/** Hands what the hotel search screen picked back to the list that opened it. */
public interface HotelSearchCallListener {
    /** The chosen business district: one slot per group, only the chosen group filled. */
    void onBusinessCircleBack(List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> filter);

    /** The chosen keyword and its type ("0" when it has none). */
    void onKeyWordBack(String keyWord, String type);
}
