package com.soltevik.tmc.utils;

import com.soltevik.tmc.entity.res.TravelApplyApproverDto;

import java.util.List;

/** Display texts of flights. */
public class FlightUtils {

    /**
     * The airport name without the city name it starts with ("北京首都国际机场" with city 北京 →
     * "首都国际机场"); other names are returned as they are.
     */
    public static String getAirName(String airportName, String departCityName, String arriveCityName) {
        if (departCityName != null && !departCityName.isEmpty() && airportName.startsWith(departCityName)
                && airportName.length() > departCityName.length()) {
            return airportName.substring(departCityName.length());
        }
        if (arriveCityName != null && !arriveCityName.isEmpty() && airportName.startsWith(arriveCityName)
                && airportName.length() > arriveCityName.length()) {
            return airportName.substring(arriveCityName.length());
        }
        return airportName;
    }

    /** The meal text of a flight: "0" or nothing → 无餐食, any other value → 有餐食. */
    public static String getMealsStr(String meals) {
        if (meals == null || meals.isEmpty() || "0".equals(meals)) {
            return "无餐食";
        }
        return "有餐食";
    }

    /** The time of day "HH:mm" of a date-time ("2024-05-01 08:30:00" → "08:30"). */
    public static String getTime(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        String time = dateTime.substring(dateTime.lastIndexOf(' ') + 1);
        return time.length() > 5 ? time.substring(0, 5) : time;
    }

    /** A count-down of seconds as minutes and seconds ("1799" → "29:59"). */
    public static String gethhMM(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The entry number of the user's undecided entry among the approvers, or null when there is none. */
    public static Long getApprovalDto(List<TravelApplyApproverDto> approvers, Long userId) {
        for (TravelApplyApproverDto approver : approvers) {
            if (userId.equals(approver.getUserId()) && "0".equals(approver.getResoult())) {
                return Long.parseLong(approver.getNo());
            }
        }
        return null;
    }
}
