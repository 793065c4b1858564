package com.soltevik.tmc.entity.res;

/** A cabin of one leg of a round trip: the outbound or the return flight's cabin. */
public class SearchCabinRTDto extends SearchCabinDto {
}
