package com.jaltarex.enver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.enver.PortalTest;
import com.jaltarex.enver.R;
import com.jaltarex.enver.utils.ElectricPowerFormat;
import com.jaltarex.enver.utils.SPUtil;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.PortalServer;

/** The installer's station list, search, all-stations overview, and a station's five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StationScreensTest extends PortalTest {
    private static final String INSTALLER = "installer@enver.test";

    @Before
    public void seedAndLogIn() throws Exception {
        // Robolectric does not register content providers on its own, so the Picasso provider is
        // set up here before any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The portal is shared by every test in the class, so it is seeded only once; later tests
        // see the stations that earlier tests added or deleted.
        if (!portal.accounts.containsKey(INSTALLER)) portal.seed(new File("stubs/standin/portal-seed.json"));
        login(INSTALLER);
        // The end-user flag is static application state that endUserClosesTheAccount sets, so it
        // is reset here before every test.
        com.jaltarex.enver.application.MyApplication.setIsEndUser(false);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out the list by hand, because Robolectric does not lay it out and no view
     * holder exists until a layout pass binds the rows. The 4000 px height leaves room for every
     * row these tests look up.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PortalServer.Station station(String name) {
        // Throws if no station has that name, so a missing seed station fails the test here.
        return portal.stations.values().stream().filter(s -> s.StationName.equals(name)).findFirst().get();
    }

    private static void account(String email, String role) {
        PortalServer.Account account = new PortalServer.Account();
        account.password = "solar123";
        account.role = role;
        portal.accounts.put(email, account);
    }

    private StationListActivity openList() throws Exception {
        // The role extra is passed on to the detail screen, as the assertion on the "role" extra
        // below checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationListActivity.class).putExtra("role", "2");
        StationListActivity screen = Robolectric.buildActivity(StationListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.station_list);
        // Stations load in the background, so the list starts out empty.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return screen;
    }

    @Test
    public void stationListOpensEditsSearchesAndDeletes() throws Exception {
        StationListActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.station_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("School hall", ((TextView) first.findViewById(R.id.stationName)).getText().toString());
        double[] figures = portal.figures(station("School hall"));
        // Figure index 4 is the total the row shows, and index 1 is today's figure, as the
        // overview and detail checks also use them.
        assertEquals(ElectricPowerFormat.toFormat2D0(figures[4], screen), ((TextView) first.findViewById(R.id.etotal)).getText().toString());
        assertEquals(screen.getString(R.string.offline_some), ((TextView) first.findViewById(R.id.state)).getText().toString());

        first.findViewById(R.id.all).performClick();
        Intent into = shadowOf(screen).getNextStartedActivity();
        assertEquals(StationDetailActivity.class.getName(), into.getComponent().getClassName());
        assertEquals(station("School hall").Id, into.getStringExtra("StationID"));
        assertEquals("2", into.getStringExtra("role"));
        row(list, 1).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditStationActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(station("Farm barn").Id, edit.getStringExtra("StationID"));

        ((android.widget.EditText) screen.findViewById(R.id.search_content)).setText("Farm");
        screen.findViewById(R.id.search).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals("Farm", search.getStringExtra("searchContext"));
        screen.findViewById(R.id.all_stations).performClick();
        assertEquals(StationAllDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.add_station).performClick();
        assertEquals(AddStationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The early creation date puts this station at row 0 of the new list, and the delete below
        // relies on that.
        PortalServer.Station extra = portal.addStation(INSTALLER, "Old shed");
        extra.created = "2020-01-01";
        // A fresh screen is opened because the first one loaded its stations before this one was
        // added.
        StationListActivity again = openList();
        RecyclerView rows = again.findViewById(R.id.station_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        row(rows, 0).findViewById(R.id.delete).performClick();
        // Delete first asks for confirmation, and nothing is removed until the dialog's confirm
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // This waits for both the portal and the adapter, since the row is removed only after the
        // portal answers.
        waitFor(() -> !portal.stations.containsKey(extra.Id) && rows.getAdapter().getItemCount() == 2);
        assertEquals(again.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsMatchingStationsOrNone() throws Exception {
        // Each query pairs the search text with the number of matches expected, either "1" or "0".
        for (String[] query : new String[][]{{"Farm", "1"}, {"nothing like it", "0"}}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                    .putExtra("searchContext", query[0]).putExtra("role", "2");
            SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
            RecyclerView list = screen.findViewById(R.id.recycle);
            if (query[1].equals("1")) {
                waitFor(() -> list.getAdapter().getItemCount() == 1);
                View card = row(list, 0);
                assertEquals("Farm barn", ((TextView) card.findViewById(R.id.stationName)).getText().toString());
                // Search results offer no delete button.
                assertEquals(View.GONE, card.findViewById(R.id.delete).getVisibility());
                card.findViewById(R.id.all).performClick();
                assertEquals(station("Farm barn").Id, shadowOf(screen).getNextStartedActivity().getStringExtra("StationID"));
            } else {
                // With no match the list stays empty and the empty-state view is shown instead.
                waitFor(() -> screen.findViewById(R.id.no_station2).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void allStationsOverviewCountsWhatThePortalHolds() throws Exception {
        StationAllDetailActivity screen = Robolectric.buildActivity(StationAllDetailActivity.class).setup().get();
        // The figures arrive asynchronously, so the station count being filled marks the end of
        // loading.
        waitFor(() -> !text(screen, R.id.stationNum).isEmpty());
        double today = 0, total = 0;
        int alarms = 0;
        for (PortalServer.Station station : portal.stations.values()) {
            // Only the installer's own stations are counted; stations that belong to other
            // accounts are left out.
            if (!station.owner.equals(INSTALLER)) continue;
            today += portal.figures(station)[1];
            total += portal.figures(station)[4];
            alarms += station.alarms.size();
        }
        long stations = portal.stations.values().stream().filter(s -> s.owner.equals(INSTALLER)).count();
        assertEquals(String.valueOf(stations), text(screen, R.id.stationNum));
        assertEquals(String.valueOf(stations), text(screen, R.id.online_num));
        assertEquals(String.valueOf(alarms), text(screen, R.id.warning_num));
        assertEquals(today, Double.parseDouble(text(screen, R.id.eday)), 0.001);
        assertEquals(total, Double.parseDouble(text(screen, R.id.etotal)), 0.001);
        // The CO2 figure is the total times 0.997, rounded to two decimals; for example, a total
        // of 1000 gives 997.0.
        assertEquals(Math.round(total * 0.997 * 100) / 100.0, Double.parseDouble(text(screen, R.id.co2_total)), 0.001);
    }

    private static StationDetailActivity detail(PortalServer.Station station, String role) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationDetailActivity.class)
                .putExtra("StationID", station.Id).putExtra("StationName", station.StationName).putExtra("role", role);
        StationDetailActivity screen = Robolectric.buildActivity(StationDetailActivity.class, intent).setup().get();
        String today = ElectricPowerFormat.toFormat2D0(portal.figures(station)[1], screen);
        // This waits for today's figure of this exact station rather than any text, so a screen
        // still showing an earlier station is not taken as loaded.
        waitFor(() -> screen.findViewById(R.id.eday) != null && text(screen, R.id.eday).equals(today));
        return screen;
    }

    private static void tab(StationDetailActivity screen, int tab) {
        screen.findViewById(tab).performClick();
    }

    @Test
    public void secondStationShowsItsOwnOverviewCurvesEquipmentAndAlarms() throws Exception {
        PortalServer.Station farm = station("Farm barn");
        StationDetailActivity screen = detail(farm, "2");
        assertEquals(ElectricPowerFormat.toFormat2D0(portal.figures(farm)[4], screen), text(screen, R.id.etotal));
        // The alarm tab is shown for role "2" and hidden for the end user in
        // endUserClosesTheAccount.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_tab_bottom_alert).getVisibility());

        tab(screen, R.id.id_tab_bottom_curve);
        // The curve tab fills in the station name once its data has loaded.
        waitFor(() -> text(screen, R.id.stationName).equals(farm.StationName));
        WebView chart = page(screen, com.jaltarex.enver.fragment.CurveFragment.class).findViewById(R.id.webview);
        waitFor(() -> shadowOf(chart).getLastLoadedUrl() != null);
        assertTrue(shadowOf(chart).getLastLoadedUrl().startsWith("http://127.0.0.1:8012/AppCurve/StationDayPower?stationID=" + farm.Id));

        tab(screen, R.id.id_tab_bottom_device);
        RecyclerView tiles = screen.findViewById(R.id.recycle);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 1);
        row(tiles, 0).findViewById(R.id.relative).performClick();
        Intent power = shadowOf(screen).getNextStartedActivity();
        assertEquals(APowerActivity.class.getName(), power.getComponent().getClassName());
        // Farm barn has one gateway with one inverter, which matches the single tile waited for
        // above.
        PortalServer.Inverter inverter = portal.gateways.get(farm.Sns.get(0)).inverters.get(0);
        assertEquals(inverter.sn, power.getStringExtra("sn"));
        APowerActivity readings = Robolectric.buildActivity(APowerActivity.class, power).setup().get();
        waitFor(() -> text(readings, R.id.inverter_name).equals(inverter.sn));
        assertEquals(String.valueOf(inverter.on(java.time.LocalDate.now()).get(0)[1]), text(readings, R.id.power2));
        ((android.widget.SeekBar) readings.findViewById(R.id.bar2)).setProgress(1);
        assertEquals(String.valueOf(inverter.on(java.time.LocalDate.now()).get(1)[1]), text(readings, R.id.power2));
        assertEquals(inverter.on(java.time.LocalDate.now()).get(1)[0], text(readings, R.id.time));

        tab(screen, R.id.id_tab_bottom_alert);
        waitFor(() -> screen.findViewById(R.id.no_alarm) != null && screen.findViewById(R.id.no_alarm).getVisibility() == View.VISIBLE);

        PortalServer.Station school = station("School hall");
        StationDetailActivity other = detail(school, "2");
        tab(other, R.id.id_tab_bottom_alert);
        android.widget.ListView alarms = other.findViewById(R.id.alarm_list);
        // Only today's alarm is listed, so the list holds one entry even though the station has
        // other alarms.
        PortalServer.Alarm today = school.alarms.stream().filter(alarm -> alarm.day.equals(java.time.LocalDate.now())).findFirst().get();
        waitFor(() -> alarms.getAdapter() != null && alarms.getAdapter().getCount() == 1);
        // Each entry is made up of day, a space, time, two spaces, serial, two spaces, then the
        // message.
        assertEquals(today.day + " " + today.time + "  " + today.sn + "  " + today.message, alarms.getAdapter().getItem(0));
    }

    @Test
    public void settingsTabOpensItsScreensAndLogsOut() throws Exception {
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) start.findViewById(R.id.user)).setText("owner@enver.test");
        ((android.widget.EditText) start.findViewById(R.id.pass)).setText("solar123");
        start.findViewById(R.id.login).performClick();
        // The array gives the lambda a slot it can write the started intent into.
        Intent[] endUser = new Intent[1];
        waitFor(() -> (endUser[0] = shadowOf(start).getNextStartedActivity()) != null);
        StationDetailActivity screen = Robolectric.buildActivity(StationDetailActivity.class, endUser[0]).setup().get();
        waitFor(() -> screen.findViewById(R.id.eday) != null && !text(screen, R.id.eday).isEmpty());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_titlebar_left).getVisibility());
        PortalServer.Station home = station("Home roof");
        tab(screen, R.id.id_tab_bottom_setting);
        int[] rows = {R.id.edit_station, R.id.equip_manage, R.id.wifi_settings};
        Class<?>[] screens = {EditStationActivity.class, EquipmentManageActivity.class, com.jaltarex.enver.wifi.WifiLoginActivity.class};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the first two settings rows pass a station ID; the Wi-Fi screen takes none.
            if (i < 2) assertEquals(home.Id, next.getStringExtra("StationID"));
        }
        screen.findViewById(R.id.log_out).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Logging out leaves the stored token as an empty string.
        assertEquals("", SPUtil.getInstance().getString("x_token"));
        assertTrue(screen.isFinishing());
        // Logout cleared the token, so the installer is logged in again before the next check.
        seedAndLogIn();
        assertEquals(View.VISIBLE, detail(station("Farm barn"), "2").findViewById(R.id.iv_titlebar_left).getVisibility());
    }

    @Test
    public void endUserClosesTheAccount() throws Exception {
        account("leaving@enver.test", "4");
        PortalServer.Station home = portal.addStation("leaving@enver.test", "Cabin");
        login("leaving@enver.test");
        com.jaltarex.enver.application.MyApplication.setIsEndUser(true);
        // The flag is restored even if an assertion fails, so later tests do not run as an end
        // user.
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationDetailActivity.class).putExtra("role", "4");
            StationDetailActivity screen = Robolectric.buildActivity(StationDetailActivity.class, intent).setup().get();
            waitFor(() -> screen.findViewById(R.id.eday) != null && !text(screen, R.id.eday).isEmpty());
            assertEquals(View.GONE, screen.findViewById(R.id.id_tab_bottom_alert).getVisibility());
            tab(screen, R.id.id_tab_bottom_setting);
            screen.findViewById(R.id.right_title).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            waitFor(screen::isFinishing);
            // Closing the account deletes the account together with its station.
            assertFalse(portal.accounts.containsKey("leaving@enver.test"));
            assertFalse(portal.stations.containsKey(home.Id));
        } finally {
            com.jaltarex.enver.application.MyApplication.setIsEndUser(false);
        }
    }

    @Test
    public void endUserWithNoStationGetsTheDetailScreen() throws Exception {
        account("nostation@enver.test", "5");
        login("nostation@enver.test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationDetailActivity.class).putExtra("role", "5");
        StationDetailActivity screen = Robolectric.buildActivity(StationDetailActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pages = screen.findViewById(R.id.myViewPager);
        // An account with no station must still reach the paged screen; the test passes once the
        // pager has an adapter.
        waitFor(() -> pages.getAdapter() != null);
    }

    /** The view of the screen's tab that the fragment class shows. */
    private static View page(StationDetailActivity screen, Class<?> fragment) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError(fragment + " not shown");
    }

    private static String lastUrl(View page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String dateParam(java.time.LocalDate day) {
        return "dateTime=" + day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth() + " ";
    }

    @Test
    public void curvesMoveThroughPagesAndDates() throws Exception {
        StationDetailActivity screen = detail(station("Farm barn"), "2");
        tab(screen, R.id.id_tab_bottom_curve);
        View curves = page(screen, com.jaltarex.enver.fragment.CurveFragment.class);
        waitFor(() -> lastUrl(curves) != null);
        java.time.LocalDate today = java.time.LocalDate.now();
        assertTrue(lastUrl(curves).endsWith(dateParam(today)));
        curves.findViewById(R.id.left).performClick();
        assertTrue(lastUrl(curves).contains("/StationDayPower?") && lastUrl(curves).endsWith(dateParam(today.minusDays(1))));
        // This fetches the chart page itself, to check that the server answers the previous day's
        // query with that day's rows.
        String page = new String(new java.net.URL(lastUrl(curves).replace(" ", "%20")).openStream().readAllBytes());
        assertTrue(page.contains("<td>13:00</td><td>4100.0 W</td>") && !page.contains("6000.0 W"));
        curves.findViewById(R.id.right).performClick();
        assertTrue(lastUrl(curves).endsWith(dateParam(today)));
        curves.findViewById(R.id.tv_date).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Starts at the last day of the previous month and steps back one month-end at a time.
        java.time.LocalDate day = today.withDayOfMonth(1).minusDays(1);
        while (day.getDayOfMonth() < 31 || day.minusMonths(1).lengthOfMonth() == 31) day = day.withDayOfMonth(1).minusDays(1);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The date callback runs through the main looper, so the URL changes only after idling.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(lastUrl(curves).endsWith(dateParam(day)));

        curves.findViewById(R.id.month).performClick();
        assertTrue(lastUrl(curves).contains("/StationMonthChart?"));
        curves.findViewById(R.id.left).performClick();
        assertTrue(lastUrl(curves).endsWith(dateParam(day.minusMonths(1))));
        curves.findViewById(R.id.contrast).performClick();
        curves.findViewById(R.id.contrast_year).performClick();
        assertTrue(lastUrl(curves).contains("/YearComparison?"));

    }

    private static void pick(int position) {
        // The popup is shown through the main looper, so the looper is idled before the popup list
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_listView);
        // The row view is built from the adapter and clicked directly, because the popup's list is
        // never laid out.
        list.getAdapter().getView(position, null, list).performClick();
    }

    @Test
    public void equipmentPickersFilterAndTheInverterScreenSteps() throws Exception {
        PortalServer.Station school = station("School hall");
        StationDetailActivity screen = detail(school, "2");
        tab(screen, R.id.id_tab_bottom_device);
        View devices = page(screen, com.jaltarex.enver.fragment.EquipmentFragment.class);
        RecyclerView tiles = devices.findViewById(R.id.recycle);
        // School hall has one gateway with two inverters.
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 2);
        List<PortalServer.Inverter> inverters = portal.gateways.get(school.Sns.get(0)).inverters;
        devices.findViewById(R.id.choose).performClick();
        pick(0);
        assertEquals(school.Sns.get(0), text(devices, R.id.choose));
        devices.findViewById(R.id.choose_num).performClick();
        pick(1);
        assertEquals(inverters.get(1).sn, text(devices, R.id.choose_num));
        assertTrue(lastUrl(devices).contains("/InverterDayPower?sn=" + inverters.get(1).sn));
        // Picking the gateway again resets the inverter choice to the gateway's first inverter.
        devices.findViewById(R.id.choose).performClick();
        pick(0);
        assertTrue(lastUrl(devices).contains("/InverterDayPower?sn=" + inverters.get(0).sn));

        row(tiles, 0).findViewById(R.id.relative).performClick();
        APowerActivity readings = Robolectric.buildActivity(APowerActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> text(readings, R.id.inverter_name).equals(inverters.get(0).sn));
        readings.findViewById(R.id.linear_power).performClick();
        android.app.Dialog powers = ShadowDialog.getLatestDialog();
        android.widget.ListView list = powers.findViewById(R.id.mylist);
        // Picks the third reading of the day from the dialog.
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals(String.valueOf(inverters.get(0).on(java.time.LocalDate.now()).get(2)[1]), text(readings, R.id.power2));

        readings.findViewById(R.id.linear_list).performClick();
        android.widget.ListView others = ShadowDialog.getLatestDialog().findViewById(R.id.mylist);
        others.getAdapter().getView(1, null, others).performClick();
        waitFor(() -> text(readings, R.id.inverter_name).equals(inverters.get(1).sn));
        assertEquals("0.0", text(readings, R.id.power2));
    }

    @Test
    public void stationListLoadsTheNextPageAtTheEnd() throws Exception {
        account("big@enver.test", "2");
        // The 25 stations exceed the 20 rows loaded first; creation days cycle from the 10th to
        // the 19th.
        for (int i = 0; i < 25; i++) portal.addStation("big@enver.test", "Site " + (100 + i)).created = "2024-01-" + (10 + i % 10);
        login("big@enver.test");
        StationListActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.station_list);
        // The first request returns 20 stations.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // An 800 px height keeps the last rows off screen, so scrolling is what reaches the end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 800);
        list.scrollToPosition(19);
        // Layout is redone after the scroll so that reaching the last row triggers loading the
        // next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 800);
        // The next page adds the remaining 5 stations.
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }
}
