/*
 * One Robolectric test of the hotel booking screen, driven through HotelApplyFragmentTest helpers:
 * it raises the room count, then picks travellers and checks that the room count and total follow
 * the number chosen.
 */
package com.soltevik.tmc.ui.tripnew;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.hotel.HotelApplyFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The travellers chosen among the company staff come back to the booking. */
@RunWith(RobolectricTestRunner.class)
public class CompanyPassengerFragmentTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void fewerTravellersThanRoomsCutTheRoomsAndThePrice() throws Exception {
        Activity booking = HotelApplyFragmentTest.openBooking(app, HotelApplyFragmentTest.WANG);
        HotelApplyFragmentTest.click(booking, R.id.room_add);
        HotelApplyFragmentTest.click(booking, R.id.room_add);
        // Two rooms later cost 3520, which puts a room at 1760, so 5280 here is three rooms.
        assertEquals("5280", HotelApplyFragmentTest.text(booking, R.id.total_price));

        HotelApplyFragmentTest.chooseTravellers(app, booking, 1, 2);
        // After the pick the rooms drop to two to match the two travellers, and the total drops
        // with them.
        assertEquals("李静等2人", HotelApplyFragmentTest.text(booking, R.id.travel_person));
        assertEquals("2间房", HotelApplyFragmentTest.text(booking, R.id.room_count));
        assertEquals("3520", HotelApplyFragmentTest.text(booking, R.id.total_price));
    }
}
