/*
 * Exercises the parking hub, the car list and add-car form, the two parking-lot tabs, and the
 * visitor-car screens under Robolectric, checking both the views and what the server stores.
 * Screens that need a position get a GPS fix placed in the location service beforehand. A helper
 * drives the date picker and then the time picker, in the order a date field opens them. Most
 * tests sign in first, while the two visitor tests start their screens directly.
 */
package com.brivovel.community;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.community.fragment.ParkDistanceFragment;
import com.brivovel.community.vo.CarInfoVo;
import com.brivovel.community.fragment.ParkPriceFragment;
import com.brivovel.util.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parking hub, my cars, adding a car, parking lots and visitor cars. */
public class DoorParkingTest extends DoorTestBase {

    /** The device's last known GPS fix, as its location service keeps it. */
    private static void setFix() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so the app can read the fix instead of being
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        // The hub later saves these coordinates as LATITUDE and LONGITUDE in preferences, as the
        // first test asserts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static String started(android.app.Activity a, int id) {
        click(a, id);
        // getNextStartedActivity consumes the intent it returns, so each call reports only the
        // screen started by this click; only the class name is returned, for comparison with
        // Class.getName().
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Picks a day (from today) and an hour in a date field's pickers. */
    private static void pick(android.app.Activity a, int field, int days, int hour) {
        click(a, field);
        // The day is today plus days, using calendar arithmetic that rolls months and years, e.g.
        // one day after 31 December gives 1 January.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH counts from zero, as the date picker does, so it is passed on unchanged.
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date dialog's OK handler run and open the time picker, which is then the
        // latest dialog.
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always set to zero.
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void parkingHubShowsTheAvatarAndTheLastCarSavesTheLocationAndOpensEachScreen() throws Exception {
        signIn("13800000001", "abc12345");
        setFix();
        SmartParkingActivity hub = start(SmartParkingActivity.class);
        // Waits until Glide has put the user's avatar into the head view.
        loaded((ImageView) hub.findViewById(R.id.civ_head));
        TextView plate = (TextView) hub.findViewById(R.id.tv_car_num);
        assertEquals("浙B67890", plate.getText().toString());
        // The plate background is a GradientDrawable, and its fill colour is compared as a full
        // ARGB value.
        assertEquals(0xFFF9A825, ((GradientDrawable) plate.getBackground()).getColor().getDefaultColor());
        assertEquals("30.2741", PrefrenceUtils.getStringUser_("LATITUDE", hub));
        assertEquals("120.1551", PrefrenceUtils.getStringUser_("LONGITUDE", hub));
        // Each started call consumes one started intent, so the three checks each see only the
        // screen their own click opened.
        assertEquals(ParkingLotActivity.class.getName(), started(hub, R.id.ll_find));
        assertEquals(MyCarActivity.class.getName(), started(hub, R.id.ll_add));
        assertEquals(ParkVisitorsActivity.class.getName(), started(hub, R.id.ll_visitors));
    }

    @Test
    public void myCarsListsTheUsersCarsAndAPullReloadsThem() throws Exception {
        signIn("13800000001", "abc12345");
        MyCarActivity cars = start(MyCarActivity.class);
        ListView list = (ListView) cars.findViewById(R.id.lv_car);
        rows(list, 2);
        assertEquals("浙B67890", text(row(list, 1), R.id.tv_car_num));
        // A car added on the server appears only after a pull refresh, as row 2.
        server.insert("cars", StubServer.map("USERID", 1, "LPR", "浙C24680", "LPRCOLOR", "black"));
        pull((SwipeRefreshLayout) cars.findViewById(R.id.srl_car));
        rows(list, 3);
        assertEquals("浙C24680", text(row(list, 2), R.id.tv_car_num));

        // A blank where the app reads a number: the body does not parse, the list stays and its rows still open.
        server.find("cars", "LPR", "浙C24680").put("CELLID", "");
        pull((SwipeRefreshLayout) cars.findViewById(R.id.srl_car));
        // The latest dialog right after the pull is taken as the loading spinner, and waiting for
        // it to close marks the end of the failed reload.
        final Dialog spinner = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !spinner.isShowing();
            }
        });
        list.performItemClick(row(list, 2), 2, 2);
        // The tapped row passes its car as a serializable CAR extra, and it is still the car that
        // was loaded before the failed reload.
        assertEquals("浙C24680", ((CarInfoVo.Car) shadowOf(cars).getNextStartedActivity().getSerializableExtra("CAR")).getLPR());
        // After the table is emptied, a reload must clear the list to zero rows rather than keep
        // the old ones.
        server.table("cars").clear();
        pull((SwipeRefreshLayout) cars.findViewById(R.id.srl_car));
        rows(list, 0);
    }

    @Test
    public void addingACarStoresItAndTheListThenHasIt() throws Exception {
        signIn("13800000001", "abc12345");
        // The controller is kept so that, after the add screen finishes, the list screen can be
        // paused and resumed; the third row is only expected after that resume.
        ActivityController<MyCarActivity> controller = Robolectric.buildActivity(MyCarActivity.class).setup();
        MyCarActivity cars = controller.get();
        ListView list = (ListView) cars.findViewById(R.id.lv_car);
        rows(list, 2);
        click(cars, R.id.add_car);
        AddCarActivity add = start(AddCarActivity.class, shadowOf(cars).getNextStartedActivity());
        assertEquals("添加车辆", text(add, R.id.tv_car_title));
        // sb_non opens a tip dialog whose content is the bind-payway string.
        add.findViewById(R.id.sb_non).performClick();
        assertEquals(add.getString(R.string.str_to_bind_payway_tip), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_nomial_content));
        // A six-character plate is refused with the plate toast, while the seven-character one
        // below is accepted.
        type(add, R.id.et_car_num, "浙C1234");
        click(add, R.id.tv_add_car);
        assertEquals("请输入正确的车牌", toast());
        type(add, R.id.et_car_num, "浙C12345");
        // iv_white selects the colour that is stored on the server as LPRCOLOR white.
        click(add, R.id.iv_white);
        click(add, R.id.tv_add_car);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        assertEquals("white", server.find("cars", "LPR", "浙C12345").get("LPRCOLOR"));
        controller.pause().resume();
        rows(list, 3);
        assertEquals("浙C12345", text(row(list, 2), R.id.tv_car_num));
    }

    @Test
    public void bothParkingLotTabsListTheLotsWithTheDistanceFromTheSavedLocation() throws Exception {
        signIn("13800000001", "abc12345");
        setFix();
        SmartParkingActivity hub = start(SmartParkingActivity.class);
        click(hub, R.id.ll_find);
        ParkingLotActivity lots = start(ParkingLotActivity.class, shadowOf(hub).getNextStartedActivity());
        // tv_price switches to the price tab; the loop then runs the same checks on every
        // ParkDistanceFragment and ParkPriceFragment it finds and skips all other fragments.
        click(lots, R.id.tv_price);
        for (Fragment page : lots.getSupportFragmentManager().getFragments()) {
            if (!(page instanceof ParkDistanceFragment || page instanceof ParkPriceFragment)) {
                continue;
            }
            ListView list = (ListView) page.getView().findViewById(R.id.lv_parklot);
            rows(list, 2);
            View first = row(list, 0);
            assertEquals("阳光花园地下停车场", text(first, R.id.tv_parkLotName));
            assertEquals("12", text(first, R.id.tv_park_num));
            // tv_park_num shows 12 in the state_abnormal_text colour.
            assertEquals(lots.getResources().getColor(R.color.state_abnormal_text),
                    ((TextView) first.findViewById(R.id.tv_park_num)).getCurrentTextColor());
            assertEquals("地址: 浙江省杭州市西湖区文三路100号", text(first, R.id.tv_parkLOtAddress));
            // The nearer lot's distance is shown in metres and the farther one in kilometres with
            // one decimal, both measured from the saved fix.
            assertEquals("222m", text(first, R.id.tv_parkLotJl));
            assertEquals("1.6km", text(row(list, 1), R.id.tv_parkLotJl));
            // The image check reads the first child view, which is row 0 as long as the list has
            // not scrolled.
            loaded((ImageView) list.getChildAt(0).findViewById(R.id.iv_parklot));
        }
    }

    @Test
    public void visitorCarsListAndANewVisitIsPostedToTheParkingCloud() throws Exception {
        // Starts without signing in; three visitor cars are listed.
        ParkVisitorsActivity visitors = start(ParkVisitorsActivity.class);
        ListView list = (ListView) visitors.findViewById(R.id.lv_visit);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("粤A11111", text(row(list, 0), R.id.tv_visitor_lpr));
        click(visitors, R.id.add_visit);
        AddParkVisitorsActivity add = start(AddParkVisitorsActivity.class, shadowOf(visitors).getNextStartedActivity());
        type(add, R.id.et_car_num, "浙A88888");
        // The end is set to tomorrow at 10:00, and the start is left at whatever the form presets.
        pick(add, R.id.tv_end_date, 1, 10);
        click(add, R.id.tv_add_visit);
        waitForToast("新增访客成功");
        assertTrue(add.isFinishing());
        Map<String, Object> visit = server.find("visits", "LPR", "浙A88888");
        // The posted visit carries ParkingLotIndex 409 as a long, and its EndDate is exactly the
        // text the form shows.
        assertEquals(409L, visit.get("ParkingLotIndex"));
        assertEquals(text(add, R.id.tv_end_date), visit.get("EndDate"));
    }

    @Test
    public void newVisitChecksThePlateAndThePeriodAndShowsTheCloudsReason() throws Exception {
        AddParkVisitorsActivity add = start(AddParkVisitorsActivity.class);
        // A five-character plate is too short and is refused before anything is sent.
        type(add, R.id.et_car_num, "浙A888");
        click(add, R.id.tv_add_visit);
        assertEquals("请输入正确的车牌", toast());
        type(add, R.id.et_car_num, "浙A88888");
        pick(add, R.id.tv_start_date, 1, 12);
        // A start of tomorrow 12:00 and an end of tomorrow 10:00 put the end before the start, and
        // the form refuses this locally.
        pick(add, R.id.tv_end_date, 1, 10);
        click(add, R.id.tv_add_visit);
        assertEquals("结束时间不能小于开始时间", toast());
        pick(add, R.id.tv_end_date, 1, 14);
        // A visit for the same plate and period is put on the server first, so the reply carries
        // the overlap reason, which the form shows as a toast.
        server.insert("visits", StubServer.map("ParkingLotIndex", 409, "LPR", "浙A88888",
                "StartDate", text(add, R.id.tv_start_date), "EndDate", text(add, R.id.tv_end_date)));
        click(add, R.id.tv_add_visit);
        waitForToast("该车辆在此时段已有访客登记");
        // Only the visit inserted beforehand exists, so the refused one was not stored.
        assertEquals(1, server.where("visits", "LPR", "浙A88888").size());
    }
}
