/*
 * Pins TimerHelper's formatting, parsing, week and command results to fixed times. Only the
 * current-time methods depend on the clock, and apart from the year they are checked by pattern.
 */
package com.dortano.multicriteriasdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TimerHelperTest {
    private static final String STAMP = "2024-03-05 09:07:03";
    /**
     * Calendar months count from 0, so 2 here is March, the 03 of STAMP.
     */
    private static final long MILLIS = new GregorianCalendar(2024, 2, 5, 9, 7, 3).getTimeInMillis();

    @Test
    public void currentTimeStrings() {
        // This is noon UTC in June, so the year is 2030 in every time zone.
        SystemClock.setCurrentTimeMillis(1907150400000L); // 2030-06-08 12:00 UTC
        assertEquals(2030, TimerHelper.getNowYear());
        assertTrue(TimerHelper.getNowSystemTimeToSecond().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertTrue(TimerHelper.getNowSystemTimeToHaoMiao().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}"));
        assertTrue(TimerHelper.getNowSystemTimeHHMM().matches("\\d{2}:\\d{2}"));
    }

    @Test
    public void buildingAndFormatting() {
        assertEquals(STAMP, TimerHelper.getStartDate(2024, 3, 5, 9, 7, 3));
        assertEquals("2024-12-25 10:30:45", TimerHelper.getStartDate(2024, 12, 25, 10, 30, 45));
        // The first byte is the year within the century, so 24 becomes 2024.
        assertEquals(STAMP, TimerHelper.getTime(new byte[]{24, 3, 5, 9, 7, 3}));
        assertEquals(STAMP, TimerHelper.longToStamp(MILLIS));
        assertEquals("2024/03/05", TimerHelper.dateToString(new Date(MILLIS), "yyyy/MM/dd"));
    }

    @Test
    public void parsing() {
        assertEquals("05/03/2024", TimerHelper.changeTimeStyle("yyyy-MM-dd", "dd/MM/yyyy", "2024-03-05"));
        // Unparseable input comes back unchanged here, throws in stringToDate and gives 0 in
        // stampToLong.
        assertEquals("not a date", TimerHelper.changeTimeStyle("yyyy-MM-dd", "dd/MM/yyyy", "not a date"));
        assertThrows(ParseException.class, () -> TimerHelper.stringToDate("not a date", "yyyy-MM-dd"));
        assertEquals(MILLIS, TimerHelper.stringToLong(STAMP, "yyyy-MM-dd HH:mm:ss"));
        assertEquals(MILLIS, TimerHelper.stampToLong(STAMP));
        assertEquals(0, TimerHelper.stampToLong("not a date"));
    }

    @Test
    public void weeks() {
        assertEquals("周日", TimerHelper.getWeekOfDate(new GregorianCalendar(2024, 2, 3).getTime()));
        assertEquals("周六", TimerHelper.getWeekOfDate(new GregorianCalendar(2024, 2, 9).getTime()));
        // 5 March 2024 is in week 10 of the year, and the string and Date forms must agree.
        assertEquals(10, TimerHelper.getDateForWeek("2024-03-05"));
        assertEquals(10, TimerHelper.getDateForWeek(new Date(MILLIS)));
    }

    @Test
    public void timeCommandIsSixHexBytes() {
        long millis = new GregorianCalendar(2024, 11, 31, 23, 59, 58).getTimeInMillis();
        // Each byte becomes two hex digits. The year 24 is 18, and month 12 is 0C (Calendar's 11
        // plus one). Then 31 is 1F, 23 is 17, 59 is 3B and 58 is 3A.
        assertEquals("180C1F173B3A", TimerHelper.getTimeCmd(millis));
    }
}
