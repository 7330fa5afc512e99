package com.jaltarex.enver.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.enver.PortalTest;
import com.jaltarex.enver.R;
import com.jaltarex.enver.bean.ZoneListResult;
import com.squareup.picasso.PicassoProvider;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.PortalServer;

/** Adding and editing a station, with its country, region, time zone, currency and picture. */
@RunWith(RobolectricTestRunner.class)
public class StationFormTest extends PortalTest {
    private static final String OWNER = "owner@plant.test";

    /**
     * Grants camera and storage up front so the picture paths run without a permission prompt.
     * Picasso's provider is set up by hand so Picasso has a context when pictures load.
     */
    @Before
    public void logIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PicassoProvider.class);
        login(OWNER);
    }

    /**
     * Advances the main looper's clock, running posts due within that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * RecyclerView creates view holders only after measure and layout, so rows are measured again
     * on every call. This picks up rows added by a click. 5000 px is tall enough for every row
     * used here.
     */
    private static View snRow(AddStationActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rec_station_set);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits for the currency list request, then gives the main looper 100 ms to apply the answer
     * before the form is used.
     */
    private AddStationActivity openAdd() throws Exception {
        AddStationActivity activity = Robolectric.buildActivity(AddStationActivity.class).setup().get();
        waitFor(() -> portal.calls.contains("/api/station/GetCurrencyList"));
        idle(100);
        return activity;
    }

    /**
     * Takes key/value pairs, so an odd count throws. regions("Germany", "1", "Bavaria", "11")
     * gives two beans: the country, then its region.
     */
    private static ArrayList<ZoneListResult.DataBean> regions(String... keyVal) {
        ArrayList<ZoneListResult.DataBean> list = new ArrayList<>();
        for (int i = 0; i < keyVal.length; i += 2) {
            ZoneListResult.DataBean bean = new ZoneListResult.DataBean();
            bean.setKey(keyVal[i]);
            bean.setVal(keyVal[i + 1]);
            list.add(bean);
        }
        return list;
    }

    /**
     * A 32x24 JPEG under a fixed name; each call overwrites the same file in the cache directory.
     */
    private static File jpeg() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "roof.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void pickPicture(Activity activity) throws Exception {
        activity.findViewById(R.id.down_picture).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = sheet.findViewById(R.id.lv_upload_dialog);
        // Entry 0 of the upload sheet is the gallery pick and entry 1 is the camera.
        items.getAdapter().getView(0, null, items).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
        ImageView picture = activity.findViewById(R.id.picture);
        // A plain BitmapDrawable does not count. Only a subclass, such as Picasso's drawable,
        // shows the chosen file was loaded.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && !(picture.getDrawable().getClass() == BitmapDrawable.class));
    }

    @Test
    public void addsAStationWithScannedSnCurrencyRegionTimeZoneAndPicture() throws Exception {
        AddStationActivity activity = openAdd();
        ((EditText) snRow(activity, 0).findViewById(R.id.edt_sn)).setText("12345678");
        snRow(activity, 0).findViewById(R.id.iv_add).performClick();
        snRow(activity, 1).findViewById(R.id.iv_scan).performClick();
        CaptureActivity scanner = startedFor(activity, CaptureActivity.class);
        // The scanned text "AB-0087654321" must fill the second row with "87654321".
        scanner.code.setText("AB-0087654321");
        scanner.ok.performClick();
        returnResult(activity, scanner);
        assertEquals("87654321", ((EditText) snRow(activity, 1).findViewById(R.id.edt_sn)).getText().toString());

        type(activity, R.id.et_stationname, "Sunny Roof");
        // The comma decimal "5,5" must be saved as "5.5".
        type(activity, R.id.et_capacity, "5,5");
        type(activity, R.id.et_dianjia, "0.3");
        type(activity, R.id.et_city, "Munich");
        type(activity, R.id.et_street, "Main St 1");
        type(activity, R.id.et_name, "Anna");
        type(activity, R.id.et_tel, "4989123");

        activity.findViewById(R.id.choose_currency).performClick();
        idle(200);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView currencies = popup.getContentView().findViewById(R.id.list);
        // Position 1 shows "USD($)" and must be saved as the code "USD".
        currencies.performItemClick(null, 1, 1);
        assertEquals("USD($)", text(activity, R.id.choose_currency));

        activity.findViewById(R.id.choose_country).performClick();
        Intent country = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The form reacts to result code 3001, not RESULT_OK. It shows the names joined by "." and
        // saves the ids "1" and "11".
        shadowOf(activity).receiveResult(country, 3001,
                new Intent().putExtra("result", regions("Germany", "1", "Bavaria", "11")));
        assertEquals("Germany.Bavaria", text(activity, R.id.country));

        activity.findViewById(R.id.choose_time_zone).performClick();
        Intent zone = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(zone, Activity.RESULT_OK,
                new Intent().putExtra("key", "(UTC+01:00) Berlin").putExtra("val", "W. Europe Standard Time"));

        pickPicture(activity);
        activity.findViewById(R.id.iv_titlebar_right).performClick();
        // On success, saving finishes the form.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.create_success), ShadowToast.getTextOfLatestToast());

        PortalServer.Station station = portal.stations.values().stream()
                .filter(s -> "Sunny Roof".equals(s.StationName)).findFirst().get();
        assertEquals(OWNER, station.owner);
        assertEquals(Arrays.asList("12345678", "87654321"), station.Sns);
        assertEquals("5.5", station.Capacity);
        assertEquals("USD", station.Currency);
        assertEquals("1", station.CountryID);
        assertEquals("11", station.ProvinceID);
        assertEquals("W. Europe Standard Time", station.TimeZone);
        assertEquals("4989123", station.Tel);
        assertNotNull(station.picture);
        // JPEG data starts with the byte 0xFF, so this shows real image bytes were uploaded.
        assertEquals((byte) 0xFF, station.picture[0]);
    }

    /**
     * Returns the first toast that differs from the one shown before the click.
     */
    private String saveMessage(AddStationActivity activity) throws Exception {
        String before = ShadowToast.getTextOfLatestToast();
        activity.findViewById(R.id.iv_titlebar_right).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(before));
        String message = ShadowToast.getTextOfLatestToast();
        // Clearing the toast lets a repeated identical message end the next wait; otherwise that
        // wait would never see a change.
        ShadowToast.reset();
        return message;
    }

    @Test
    public void takesThePictureWithTheCameraThroughTheFileProvider() throws Exception {
        AddStationActivity activity = openAdd();
        activity.findViewById(R.id.down_picture).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lv_upload_dialog);
        items.getAdapter().getView(1, null, items).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("com.jaltarex.enver.fileProvider", output.getAuthority());
        // The camera is expected to write to the external cache file named by the output URI, so
        // the test puts the picture there.
        File photo = new File(activity.getExternalCacheDir(), output.getLastPathSegment());
        java.nio.file.Files.copy(jpeg().toPath(), photo.toPath());
        // The result carries no data, so the picture must be read from the output URI.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView picture = activity.findViewById(R.id.picture);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && picture.getDrawable().getClass() != BitmapDrawable.class);
    }

    @Test
    public void addRefusesBadInputWithItsOwnMessages() throws Exception {
        AddStationActivity activity = openAdd();
        type(activity, R.id.et_capacity, "5");
        type(activity, R.id.et_dianjia, "0.3");
        type(activity, R.id.et_tel, "123");
        // Checks run in order SN, capacity, price. An empty row and "1234" both fail the SN
        // length, "." fails capacity and "cheap" fails price.
        assertEquals(activity.getString(R.string.snlength), saveMessage(activity));
        ((EditText) snRow(activity, 0).findViewById(R.id.edt_sn)).setText("1234");
        assertEquals(activity.getString(R.string.snlength), saveMessage(activity));
        ((EditText) snRow(activity, 0).findViewById(R.id.edt_sn)).setText("11112222");
        type(activity, R.id.et_capacity, ".");
        assertEquals(activity.getString(R.string.capacityError), saveMessage(activity));
        type(activity, R.id.et_capacity, "5");
        type(activity, R.id.et_dianjia, "cheap");
        assertEquals(activity.getString(R.string.priceError), saveMessage(activity));
        type(activity, R.id.et_dianjia, "0.3");
        // Once local checks pass, the server's refusal is shown, the form stays open and no
        // station with this SN is stored.
        assertEquals("A required value is missing or wrong", saveMessage(activity));
        assertFalse(activity.isFinishing());
        assertTrue(portal.stations.values().stream().noneMatch(s -> s.Sns.contains("11112222")));
    }

    @Test
    public void choosesCountryAndRegionThroughTheirLists() throws Exception {
        AddStationActivity form = openAdd();
        form.findViewById(R.id.choose_country).performClick();
        SelectCountryActivity levels = startedFor(form, SelectCountryActivity.class);
        RecyclerView rows = levels.findViewById(R.id.rec_region_select);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1000);
        // Row 0 opens the country list; row 1 opens the provinces of the chosen country.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        SelectRegionsActivity countries = startedFor(levels, SelectRegionsActivity.class);
        RecyclerView list = countries.findViewById(R.id.rec_regions);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Germany", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("中国", ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The chosen country's name is returned in the "CnName" extra.
        assertEquals("Poland", shadowOf(countries).getResultIntent().getStringExtra("CnName"));
        returnResult(levels, countries);

        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        SelectRegionsActivity provinces = startedFor(levels, SelectRegionsActivity.class);
        RecyclerView provinceList = provinces.findViewById(R.id.rec_regions);
        waitFor(() -> provinceList.getAdapter().getItemCount() == 2);
        provinceList.measure(0, 0);
        provinceList.layout(0, 0, 1000, 2000);
        provinceList.findViewHolderForAdapterPosition(1).itemView.performClick();
        returnResult(levels, provinces);

        // rightTx returns both chosen levels to the form, shown as "Poland.Silesia".
        levels.findViewById(R.id.rightTx).performClick();
        returnResult(form, levels);
        assertEquals("Poland.Silesia", text(form, R.id.country));
    }

    @Test
    public void sideBarJumpsToTheLetter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRegionsActivity.class)
                .putExtra("type", SelectCountryActivity.TO_SELECT_PROVINCE).putExtra("locationID", "3");
        SelectRegionsActivity provinces = Robolectric.buildActivity(SelectRegionsActivity.class, intent).setup().get();
        RecyclerView list = provinces.findViewById(R.id.rec_regions);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A 60 px list shows about one row, so after the jump the first child is the row scrolled
        // to.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 60);
        View sideBar = provinces.findViewById(R.id.sideBar);
        sideBar.layout(0, 0, 40, 270);
        // A touch at y=65 on the 270 px side bar must jump the list to the group holding "广东". The
        // list is then measured and laid out again to apply the scroll.
        sideBar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 20, 65, 0));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 60);
        View top = list.getChildAt(0);
        assertEquals("广东", ((TextView) top).getText().toString());
    }

    @Test
    public void choosesTheTimeZoneFromItsList() throws Exception {
        AddStationActivity form = openAdd();
        form.findViewById(R.id.choose_time_zone).performClick();
        TimeZoneActivity zones = startedFor(form, TimeZoneActivity.class);
        ListView list = zones.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Position 2 is "(UTC+08:00) Beijing"; picking it must finish the list.
        list.performItemClick(null, 2, 2);
        assertTrue(zones.isFinishing());
        returnResult(form, zones);
        assertEquals("(UTC+08:00) Beijing", text(form, R.id.time_zone));
    }

    /**
     * Fills every field and adds a 16x16 JPEG, so the edit form loads complete data. CountryID "1"
     * with ProvinceID "12" shows as "Germany.Berlin".
     */
    private PortalServer.Station ownStation() throws Exception {
        PortalServer.Station station = portal.addStation(OWNER, "Barn");
        station.Capacity = "10";
        station.Price = "0.25";
        station.Currency = "EUR";
        station.City = "Berlin";
        station.Address = "Farm 2";
        station.Installer = "Ben";
        station.Tel = "30123";
        station.TimeZone = "W. Europe Standard Time";
        station.CountryID = "1";
        station.ProvinceID = "12";
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        station.picture = jpeg.toByteArray();
        return station;
    }

    private EditStationActivity openEdit(PortalServer.Station station) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditStationActivity.class)
                .putExtra("StationID", station.Id);
        EditStationActivity activity = Robolectric.buildActivity(EditStationActivity.class, intent).setup().get();
        // Capacity showing the server's value means the station's details have loaded into the
        // form.
        waitFor(() -> text(activity, R.id.et_capacity).equals(station.Capacity));
        return activity;
    }

    @Test
    public void editLoadsTheStationAndSavesAChange() throws Exception {
        PortalServer.Station station = ownStation();
        EditStationActivity activity = openEdit(station);
        assertEquals("Germany.Berlin", text(activity, R.id.country));
        assertEquals("(UTC+01:00) Berlin", text(activity, R.id.time_zone));
        assertEquals("EUR(€)", text(activity, R.id.choose_currency));
        ImageView picture = activity.findViewById(R.id.picture);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && picture.getDrawable().getClass() != BitmapDrawable.class);

        type(activity, R.id.et_capacity, "12.5");
        activity.findViewById(R.id.iv_titlebar_right).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("12.5", station.Capacity);
        // Fields that were not edited must keep their values.
        assertEquals("Barn", station.StationName);
    }

    @Test
    public void editSavesAChangeOfNameOrRegionOnly() throws Exception {
        PortalServer.Station station = ownStation();
        EditStationActivity renamed = openEdit(station);
        type(renamed, R.id.et_stationname, "Barn east");
        renamed.findViewById(R.id.iv_titlebar_right).performClick();
        waitFor(renamed::isFinishing);
        assertEquals(renamed.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Barn east", station.StationName);

        EditStationActivity activity = openEdit(station);
        activity.findViewById(R.id.choose_country).performClick();
        Intent country = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(country, 3001, new Intent().putExtra("result", regions("Poland", "2", "Masovia", "21")));
        activity.findViewById(R.id.iv_titlebar_right).performClick();
        waitFor(activity::isFinishing);
        assertEquals("2", station.CountryID);
        assertEquals("21", station.ProvinceID);
    }

    @Test
    public void editWithoutChangesSendsNothing() throws Exception {
        PortalServer.Station station = ownStation();
        EditStationActivity activity = openEdit(station);
        // Counts edit requests first. Saving unchanged data finishes at once with saveSuccess, and
        // 500 ms of idle time must bring no new request.
        int edits = (int) portal.calls.stream().filter("/api/station/EditStation"::equals).count();
        activity.findViewById(R.id.iv_titlebar_right).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.saveSuccess), ShadowToast.getTextOfLatestToast());
        idle(500);
        assertEquals(edits, portal.calls.stream().filter("/api/station/EditStation"::equals).count());
        assertArrayEquals(new String[]{"10", "0.25"}, new String[]{station.Capacity, station.Price});
    }
}
