package com.soltevik.tmc.ui.tripnew;

import com.soltevik.tmc.entity.res.IsResponsibleDto;
import com.soltevik.tmc.entity.res.PersonPassengerDto;

import java.util.List;

/** Receives the travellers chosen among the company's staff or among the user's own passengers. */
public interface PassengerSourceCallListener {
    void onCompanyBack(List<IsResponsibleDto.ResultDTO.ResponsibleListVosDTO.UserVosDTO> list);

    void onPersonalBack(List<PersonPassengerDto.ResultDTO.RowsDTO> list);
}
