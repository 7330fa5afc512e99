package com.jaltarex.enver.p2p.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jaltarex.enver.DeviceTest;
import com.jaltarex.enver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.DeviceServer;

/** The monitor's history: earliest date, a day or a week, one UID, the chosen series on the chart. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest extends DeviceTest {

    private static HistoryActivity openHistory() throws Exception {
        joinWifi("127.0.0.1", "HomeNet");
        PointMonitorOverviewActivity overview = DeviceScreensTest.overview(device.monitor);
        overview.findViewById(R.id.historySelect).performClick();
        HistoryActivity history = DeviceScreensTest.next(overview, HistoryActivity.class);
        // The start date defaults to today once the screen has loaded.
        waitFor(() -> DeviceScreensTest.text(history, R.id.startTime).equals(LocalDate.now().toString()));
        return history;
    }

    private static void pick(HistoryActivity history, LocalDate day) {
        history.findViewById(R.id.startLayout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's minimum date is the earliest day in the device's history, compared in the
        // system time zone.
        assertEquals(device.monitor.history.firstKey().toLocalDate(), java.time.Instant.ofEpochMilli(
                picker.getDatePicker().getMinDate()).atZone(java.time.ZoneId.systemDefault()).toLocalDate());
        // DatePicker months are zero-based, so March is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The AC power the stand-in holds for the UID, in time order, within the days. */
    private static List<Float> acPower(String uid, LocalDate from, LocalDate to) {
        List<Float> watts = new ArrayList<>();
        for (Map.Entry<LocalDateTime, List<DeviceServer.Module>> entry : device.monitor.history.entrySet()) {
            LocalDate day = entry.getKey().toLocalDate();
            if (day.isBefore(from) || day.isAfter(to)) continue;
            for (DeviceServer.Module module : entry.getValue()) {
                // Rounded to whole watts, as the chart draws them: 123.6 becomes 124.0.
                if (module.uid.equals(uid)) watts.add((float) Math.round(module.acW));
            }
        }
        return watts;
    }

    private static List<Float> chartLine(HistoryActivity history) {
        LineChart chart = history.findViewById(R.id.chartData);
        // Only one series may be on the chart when this is read.
        assertEquals(1, chart.getLines().size());
        List<Float> values = new ArrayList<>();
        for (Entry entry : chart.getLines().get(0)) values.add(entry.getY());
        return values;
    }

    @Test
    public void dayAndWeekDrawTheDevicesHistory() throws Exception {
        HistoryActivity history = openHistory();
        // The first series is checked when the screen opens.
        assertTrue(((CheckBox) history.findViewById(R.id.historyJLG)).isChecked());
        LocalDate today = LocalDate.now();
        pick(history, today);
        history.findViewById(R.id.selectDay).performClick();
        LineChart chart = history.findViewById(R.id.chartData);
        waitFor(() -> !chart.getLines().isEmpty());
        String uid = DeviceScreensTest.text(history, R.id.selectText);
        assertEquals(acPower(uid, today, today), chartLine(history));
        // The second x label of a day chart is noon.
        assertEquals("12:00:00", chart.getXLabels().get(1));
        ((CheckBox) history.findViewById(R.id.historyWD)).setChecked(true);
        // Checking a second series draws a second line; it is unchecked again so chartLine sees
        // one line.
        assertEquals(2, chart.getLines().size());
        ((CheckBox) history.findViewById(R.id.historyWD)).setChecked(false);

        history.findViewById(R.id.selectYear).performClick();
        // More than three points rules out the day line that was still drawn, so the week has
        // loaded.
        waitFor(() -> !chart.getLines().isEmpty() && chart.getLines().get(0).size() > 3);
        // A week is today and the six days before it, seven days in all.
        assertEquals(acPower(DeviceScreensTest.text(history, R.id.selectText), today.minusDays(6), today), chartLine(history));
        history.findViewById(R.id.selectYear).performClick();
        // The start date shown moves back six days to the start of that week.
        assertEquals(today.minusDays(6).toString(), DeviceScreensTest.text(history, R.id.startTime));
    }
}
