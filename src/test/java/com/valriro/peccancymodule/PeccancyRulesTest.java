/*
 * Checks the rules under the Peccancy screens: the add form's input checks, deleting a car, the
 * city list's letter headers and side index, and how empty search and query results show.
 * pickCityModelAndDate fills the picker-driven fields by feeding results straight to the form.
 * save types the three text fields, submits and returns the toast. layOut, letterAt and shows make
 * RecyclerView rows exist and inspect them. Each test starts with loggedIn, which reseeds the
 * server's car data first.
 */
package com.valriro.peccancymodule;

import static com.valriro.peccancymodule.PeccancyTestSupport.await;
import static com.valriro.peccancymodule.PeccancyTestSupport.awaitStarted;
import static com.valriro.peccancymodule.PeccancyTestSupport.loggedIn;
import static com.valriro.peccancymodule.PeccancyTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.cache.UserCache;
import com.valriro.business.model.City;
import com.valriro.business.model.SelectionModel;
import com.valriro.library.base.BaseApplication;
import com.valriro.peccancymodule.bean.Car;
import com.valriro.peccancymodule.ui.activity.PeccancyCarAddActivity;
import com.valriro.peccancymodule.ui.activity.PeccancyQueryActivity;
import com.valriro.peccancymodule.ui.activity.PeccancySearchCityActivity;
import com.valriro.peccancymodule.ui.activity.PeccancySelectionCityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.PeccancyRoutes;

/** The rules the violation jobs rest on: form checks, deletion, the city letter index, empty results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PeccancyRulesTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /** Fills the form's city, model and date as the pickers return them. */
    private static void pickCityModelAndDate(PeccancyCarAddActivity form) {
        ShadowActivity shadow = shadowOf(form);
        form.findViewById(R.id.ll_city).performClick();
        City city = new City();
        city.setCityId("3");
        city.setCityName("上海");
        // Result code 2 with a City under "city" is the city picker's answer; code 1 with a
        // SubsBean under "car" is the model picker's.
        shadow.receiveResult(shadow.getNextStartedActivity(), 2, new Intent().putExtra("city", city));
        form.findViewById(R.id.ll_cartype).performClick();
        SelectionModel.ListBean.SubsBean model = new SelectionModel.ListBean.SubsBean();
        model.setCar_brand_id("601");
        model.setName("凯美瑞");
        shadow.receiveResult(shadow.getNextStartedActivity(), 1, new Intent().putExtra("car", model));
        // The date picker is skipped by writing straight to the cached user, where the form reads
        // the purchase date.
        UserCache.getUser().setCarBuyingDate("2019-03-01");
    }

    /** Types the plate, frame and engine numbers, saves, and returns the toast shown. */
    private static String save(PeccancyCarAddActivity form, String plate, String vin, String engine) throws Exception {
        // Clearing the last toast makes the wait below see only the toast raised by this save;
        // otherwise a repeated call would return the previous text at once.
        ShadowToast.reset();
        ((TextView) form.findViewById(R.id.et_plate_number)).setText(plate);
        ((TextView) form.findViewById(R.id.et_vin_no)).setText(vin);
        ((TextView) form.findViewById(R.id.et_engine_no)).setText(engine);
        form.findViewById(R.id.btn_forget_update_submit).performClick();
        // Form errors and server errors both end in a toast, so one wait covers both.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Plate, frame and engine numbers are checked before anything is sent; the server checks the car. */
    @Test
    public void formChecksPlateAndNumbers() throws Exception {
        loggedIn("13900000011");
        PeccancyCarAddActivity form = Robolectric.buildActivity(PeccancyCarAddActivity.class,
                route("sjzx://car.guard.cn/ui/preccancyCarAddA?deviceId=3&carNum=沪B12345&id=99")).setup().get();
        pickCityModelAndDate(form);
        // "沪B1234" is one character shorter than "沪B12345", which passes later; "B123456" has no
        // leading character before the letter.
        assertEquals(form.getString(R.string.toast_incorrect_license_plate_number), save(form, "沪B1234", "LSV123", "E123"));
        assertEquals(form.getString(R.string.toast_incorrect_license_plate_number), save(form, "B123456", "LSV123", "E123"));
        // Only the hyphen differs from the frame number "LSV123" that passes in later calls, so it
        // alone triggers the rejection.
        assertEquals(form.getString(R.string.toast_frame_numbers_can_only_entered_numbers), save(form, "沪B12345", "LSV-123", "E123"));
        // An empty engine number is rejected with the engine-number message before anything is
        // sent.
        assertEquals(form.getString(R.string.toast_engine_numbers_can_only_entered_numbers), save(form, "沪B12345", "LSV123", ""));
        // A lower-case plate passes the form; the route's car id names no stored car.
        assertEquals("车辆不存在", save(form, "沪b12345", "LSV123", "E123"));
    }

    /** A deleted car is gone: the device's next query hands a new blank car to the form. */
    @Test
    public void deletedCarIsGone() throws Exception {
        loggedIn("13900000012");
        ActivityController<PeccancyQueryActivity> query = Robolectric.buildActivity(PeccancyQueryActivity.class,
                route("sjzx://car.guard.cn/ui/preccancyQueryA?deviceId=5")).setup();
        // Device 5 has no filled car, so the query screen forwards a blank car to the form; its id
        // is kept to compare with the car that follows deletion.
        Intent toForm = awaitStarted(query.get());
        query.pause().stop().destroy();
        String deletedId = ((Car) toForm.getSerializableExtra("car_message")).getId();
        PeccancyCarAddActivity form = Robolectric.buildActivity(PeccancyCarAddActivity.class, toForm).setup().get();
        form.findViewById(R.id.bt_delete_car).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();

        // After deletion the form starts a new query screen. That screen again finds no filled car
        // and forwards to the form.
        Intent reopened = awaitStarted(form);
        PeccancyQueryActivity next = Robolectric.buildActivity(PeccancyQueryActivity.class, reopened).setup().get();
        Car fresh = (Car) awaitStarted(next).getSerializableExtra("car_message");
        // A different id and an empty plate show that a new car was made, not the deleted one
        // brought back.
        assertNotEquals(deletedId, fresh.getId());
        assertEquals("", fresh.getHphm());
    }

    /** Each letter heads its first city only; touching a letter of the index scrolls to that city. */
    @Test
    public void cityIndexLetters() throws Exception {
        loggedIn("13900000013");
        PeccancySelectionCityActivity picker = Robolectric.buildActivity(PeccancySelectionCityActivity.class).setup().get();
        RecyclerView cities = picker.findViewById(R.id.rcv_city);
        await(() -> cities.getAdapter().getItemCount() > 30);
        // At 8000 px the list binds enough of its top rows for the letters read below.
        layOut(cities, 8000);
        // Position 0 is the hot-city grid; no city starts with A, so 北京 (B) comes first.
        assertEquals(View.VISIBLE, letterAt(cities, 1).getVisibility());
        assertEquals("B", letterAt(cities, 1).getText().toString());
        // 长沙 follows 重庆 under C: only the first of the two shows the letter.
        assertEquals("C", letterAt(cities, 2).getText().toString());
        assertEquals(View.VISIBLE, letterAt(cities, 2).getVisibility());
        assertEquals(View.GONE, letterAt(cities, 3).getVisibility());

        // At 400 px the rows under H are off screen, as the next line confirms.
        layOut(cities, 400);
        assertFalse(shows(cities, "哈尔滨"));
        View sideBar = picker.findViewById(R.id.sidebar);
        // The side bar must be laid out so its 260 px height can be split across the letters.
        sideBar.layout(0, 0, 24, 260);
        // "H" is the 8th of 26 letters, 10px each: the list scrolls until H's first city shows.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 12, 75, 0));
        // A second layout binds the rows at the position the list scrolled to.
        layOut(cities, 400);
        assertTrue(shows(cities, "哈尔滨"));
    }

    /** True when a laid-out row of the list shows that city. */
    private static boolean shows(RecyclerView list, String name) {
        // Only laid-out rows are children, so this checks what is on screen, not the whole
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a tv_name view give null and are skipped.
            TextView row = list.getChildAt(i).findViewById(R.id.tv_name);
            if (row != null && name.contentEquals(row.getText())) {
                return true;
            }
        }
        return false;
    }

    /** Measures and lays the list out at that height, so its rows exist. */
    private static void layOut(RecyclerView list, int height) {
        // Exact specs force the given size, and the list creates only as many rows as fit in that
        // height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    /** The letter view of a list row. */
    private static TextView letterAt(RecyclerView list, int position) {
        // Fails with a NullPointerException when the position has no bound row, so callers lay the
        // list out first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_letter);
    }

    /** A search without matches keeps the list as it was; a car without violations shows the empty page. */
    @Test
    public void emptyResults() throws Exception {
        loggedIn("13900000014");
        PeccancySearchCityActivity search = Robolectric.buildActivity(PeccancySearchCityActivity.class).setup().get();
        TextView box = search.findViewById(R.id.search_view);
        ListView found = search.findViewById(R.id.lv_seachList);
        box.setText("州");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The count from the first search is kept, so a failed second search can be shown to leave
        // it alone.
        await(() -> found.getAdapter().getCount() == 6);
        box.setText("不存在");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The loading dialog closes when the answer (no city) is in.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Still 6: an empty answer does not clear the earlier results.
        assertEquals(6, found.getAdapter().getCount());

        // A car with no violation records is put straight into the server's store for device 8. It
        // is owned by the logged-in user's id, so the query for that device finds it.
        PeccancyRoutes.Car car = new PeccancyRoutes.Car();
        car.id = 50;
        car.deviceId = 8;
        car.ownerId = UserCache.getUser().user_id;
        car.hphm = "沪B54321";
        car.engineno = "E1";
        car.classno = "V1";
        car.province_id = 3;
        PeccancyRoutes.CARS.put(car.id, car);
        PeccancyQueryActivity query = Robolectric.buildActivity(PeccancyQueryActivity.class,
                route("sjzx://car.guard.cn/ui/preccancyQueryA?deviceId=8")).setup().get();
        await(() -> query.findViewById(R.id.tv_plateNumber) != null
                && "沪B54321".contentEquals(((TextView) query.findViewById(R.id.tv_plateNumber)).getText()));
        // A pending count of 0 is shown once the car's empty record list is in.
        await(() -> "0".contentEquals(((TextView) query.findViewById(R.id.tv_pending_count)).getText()));
        // With no records, the list is hidden rather than shown empty.
        assertEquals(View.GONE, query.findViewById(R.id.rv_preccancy).getVisibility());
    }
}
