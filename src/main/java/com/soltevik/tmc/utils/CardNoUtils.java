package com.soltevik.tmc.utils;

import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.base.bean.PersonBean;

import java.util.ArrayList;
import java.util.List;

/** Identity-card number helpers. */
public class CardNoUtils {

    /** Staff (or the user) as the travellers a booking sends. */
    public static List<PersonBean> StaffsToPersonS(List<UserDto> staffs) {
        List<PersonBean> persons = new ArrayList<>();
        for (UserDto staff : staffs) {
            PersonBean person = new PersonBean();
            person.setUserId(staff.getUserId());
            person.setUserName(staff.getUserName());
            person.setCardType(staff.getCardType());
            person.setCardNo(staff.getCardNo());
            person.setPhone(staff.getPhone());
            person.setBirthDate(staff.getBirthdate());
            persons.add(person);
        }
        return persons;
    }

    /** Travellers back as staff. */
    public static List<UserDto> personSToStaffs(List<PersonBean> persons) {
        List<UserDto> staffs = new ArrayList<>();
        for (PersonBean person : persons) {
            UserDto staff = new UserDto();
            staff.setUserId(person.getUserId());
            staff.setUserName(person.getUserName());
            staff.setCardType(person.getCardType());
            staff.setCardNo(person.getCardNo());
            staff.setPhone(person.getPhone());
            staff.setBirthdate(person.getBirthDate());
            staffs.add(staff);
        }
        return staffs;
    }

    /**
     * Masks a card number for display: the first four and the last four characters stay, the
     * others become '*' ("110101199001011234" → "1101**********1234").
     */
    public static String getCardNoJM(String cardNo) {
        StringBuilder masked = new StringBuilder(cardNo.substring(0, 4));
        for (int i = 4; i < cardNo.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(cardNo.substring(cardNo.length() - 4)).toString();
    }
}
