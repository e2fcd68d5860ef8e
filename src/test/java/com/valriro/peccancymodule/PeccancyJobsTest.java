/*
 * Runs the violation-query screens V1–V5 under Robolectric, each test signing in its own phone
 * number with loggedIn. Child screens are never actually launched: each intent a screen starts is
 * read back from its shadow, the next screen is built by hand from that intent, and answers are
 * handed back with receiveResult, so every hop of a flow is driven step by step. Asynchronous
 * answers are polled with await. The last test swaps one CloudApiServer route for the length of
 * the test and restores it in a finally block.
 */
package com.valriro.peccancymodule;

import static com.valriro.peccancymodule.PeccancyTestSupport.await;
import static com.valriro.peccancymodule.PeccancyTestSupport.awaitStarted;
import static com.valriro.peccancymodule.PeccancyTestSupport.loggedIn;
import static com.valriro.peccancymodule.PeccancyTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valriro.business.cache.UserCache;
import com.valriro.business.model.City;
import com.valriro.business.model.SelectionModel;
import com.valriro.library.base.BaseApplication;
import com.valriro.peccancymodule.ui.activity.PeccancyCarAddActivity;
import com.valriro.peccancymodule.ui.activity.PeccancyQueryActivity;
import com.valriro.peccancymodule.ui.activity.PeccancySearchCityActivity;
import com.valriro.peccancymodule.ui.activity.PeccancySelectionCityActivity;
import com.valriro.peccancymodule.ui.activity.PeccancySelectionModelActivity;
import com.valriro.peccancymodule.weiget.DeletableEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

import standin.cloud.CloudApiServer;

/** The violation jobs V1–V5, each from its route or caller against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PeccancyJobsTest {

    @After
    public void settle() throws InterruptedException {
        // Runs after every test, so each one starts without leftovers from the last.
        TestSupport.settle();
    }

    /** V1 + V2: a device's blank car goes to the form; once filled it shows its card and violations. */
    @Test
    public void addedCarShowsItsCardAndViolations() throws Exception {
        loggedIn("13900000001");
        // Device 7 has only a blank car, so the query page is expected to send the user to the add
        // form and close.
        ActivityController<PeccancyQueryActivity> first = Robolectric.buildActivity(PeccancyQueryActivity.class,
                route("sjzx://car.guard.cn/ui/preccancyQueryA?deviceId=7")).setup();
        Intent toForm = awaitStarted(first.get());
        assertEquals(PeccancyCarAddActivity.class.getName(), toForm.getComponent().getClassName());
        assertTrue(first.get().isFinishing());
        // The finished page is taken through pause, stop and destroy, so no query page is left
        // when the form saves below.
        first.pause().stop().destroy();

        PeccancyCarAddActivity form = Robolectric.buildActivity(PeccancyCarAddActivity.class, toForm).setup().get();
        ShadowActivity shadowForm = shadowOf(form);
        // The city row starts the picker; its result is then fed back with result code 2 and a
        // "city" extra, the same code and extra the search screen returns in
        // citySearchFindsByPartOfTheName.
        form.findViewById(R.id.ll_city).performClick();
        City city = new City();
        city.setCityId("1");
        city.setCityName("北京");
        shadowForm.receiveResult(shadowForm.getNextStartedActivity(), 2, new Intent().putExtra("city", city));
        // The car type row works the same way, except that it answers with result code 1 and a
        // "car" extra holding the model.
        form.findViewById(R.id.ll_cartype).performClick();
        SelectionModel.ListBean.SubsBean model = new SelectionModel.ListBean.SubsBean();
        model.setCar_brand_id("201");
        model.setName("3系");
        shadowForm.receiveResult(shadowForm.getNextStartedActivity(), 1, new Intent().putExtra("car", model));
        ((TextView) form.findViewById(R.id.et_plate_number)).setText("京A12345");
        ((TextView) form.findViewById(R.id.et_vin_no)).setText("LSVAB1234");
        ((TextView) form.findViewById(R.id.et_engine_no)).setText("EN8899");
        // Where the purchase date picker keeps its choice.
        UserCache.getUser().setCarBuyingDate("2018-05-01");
        // Submitting saves the car and, with no query page open, is expected to start a new one.
        form.findViewById(R.id.btn_forget_update_submit).performClick();

        // No query page is left, so the saved car opens a new one for the device.
        Intent back = awaitStarted(form);
        // The new page is opened with the same route and deviceId that the first page was given.
        assertEquals("sjzx://car.guard.cn/ui/preccancyQueryA?deviceId=7", back.getDataString());
        PeccancyQueryActivity query = Robolectric.buildActivity(PeccancyQueryActivity.class, back).setup().get();
        RecyclerView records = query.findViewById(R.id.rv_preccancy);
        // Two violation records for the saved car are expected in the list.
        await(() -> records.getAdapter().getItemCount() == 2);
        // The plate view may only appear once the card loads, so its presence is checked before
        // the pending count is read.
        await(() -> query.findViewById(R.id.tv_plateNumber) != null
                && "2".contentEquals(((TextView) query.findViewById(R.id.tv_pending_count)).getText()));
        assertEquals("京A12345", ((TextView) query.findViewById(R.id.tv_plateNumber)).getText().toString());
        // The fine shown is read as plain text, "300".
        assertEquals("300", ((TextView) query.findViewById(R.id.tv_fine_monery)).getText().toString());
        // The processed tab filters the same records, leaving one of the two.
        query.findViewById(R.id.rb_processed).performClick();
        assertEquals(1, records.getAdapter().getItemCount());
    }

    /** V3 + V4: the city search finds a city by part of its name and hands it back through the picker. */
    @Test
    public void citySearchFindsByPartOfTheName() throws Exception {
        loggedIn("13900000002");
        // The picker is built without an intent; its search row starts the search screen.
        PeccancySelectionCityActivity picker = Robolectric.buildActivity(PeccancySelectionCityActivity.class).setup().get();
        picker.findViewById(R.id.rl_seach).performClick();
        Intent toSearch = shadowOf(picker).getNextStartedActivity();
        assertEquals(PeccancySearchCityActivity.class.getName(), toSearch.getComponent().getClassName());

        PeccancySearchCityActivity search = Robolectric.buildActivity(PeccancySearchCityActivity.class, toSearch).setup().get();
        DeletableEditText box = search.findViewById(R.id.search_view);
        // The text is only submitted when the enter key is dispatched; the results then arrive
        // asynchronously.
        box.setText("州");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView found = search.findViewById(R.id.lv_seachList);
        await(() -> found.getAdapter().getCount() > 0);
        // Both "郑州" and "广州" contain "州": the first match is "郑州" and the last is "广州".
        assertEquals("郑州", ((City) found.getAdapter().getItem(0)).getCityName());

        // Clicking the last row, at getCount() - 1, picks "广州".
        shadowOf(found).performItemClick(found.getAdapter().getCount() - 1);
        assertTrue(search.isFinishing());
        // The search screen closes with result code 2, the code the form's city row accepts in
        // addedCarShowsItsCardAndViolations.
        assertEquals(2, shadowOf(search).getResultCode());
        City picked = (City) shadowOf(search).getResultIntent().getSerializableExtra("city");
        assertEquals("广州", picked.getCityName());
        // Passing the search result to the picker, with toSearch as the request it started, makes
        // the picker close in turn and forward the same city.
        shadowOf(picker).receiveResult(toSearch, 2, shadowOf(search).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals("广州", ((City) shadowOf(picker).getResultIntent().getSerializableExtra("city")).getCityName());
    }

    /** V5: a model picked from a brand's drawer goes back to the form. */
    @Test
    public void pickedModelReturnsToTheForm() throws Exception {
        loggedIn("13900000003");
        // Opens the form through its route, with a device, a plate and an id already given.
        PeccancyCarAddActivity form = Robolectric.buildActivity(PeccancyCarAddActivity.class,
                route("sjzx://car.guard.cn/ui/preccancyCarAddA?deviceId=3&carNum=京A12345&id=9")).setup().get();
        form.findViewById(R.id.ll_cartype).performClick();
        Intent toModels = shadowOf(form).getNextStartedActivity();
        PeccancySelectionModelActivity models = Robolectric.buildActivity(PeccancySelectionModelActivity.class, toModels).setup().get();
        RecyclerView brands = models.findViewById(R.id.rcv);
        // Six brands are expected before any row is clicked.
        await(() -> brands.getAdapter().getItemCount() == 6);
        // With no layout pass, RecyclerView has no bound holders and
        // findViewHolderForAdapterPosition returns null, so the list is measured and laid out at a
        // fixed size first.
        brands.measure(0, 0);
        brands.layout(0, 0, 480, 2000);
        // The second brand (宝马) opens its models in the drawer.
        brands.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The drawer needs the same layout pass before its rows can be found.
        RecyclerView drawer = models.findViewById(R.id.rv_pop);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 480, 1000);
        // The chosen brand's drawer holds three models; the first is "3系".
        assertEquals(3, drawer.getAdapter().getItemCount());
        drawer.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(models.isFinishing());
        // The model screen's result code and intent are forwarded to the form as the answer to
        // toModels.
        shadowOf(form).receiveResult(toModels, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
        assertEquals("3系", ((TextView) form.findViewById(R.id.tv_cartype)).getText().toString());
    }

    /** V5: a brand list that comes back empty still ends the pull-down refresh. */
    @Test
    public void anEmptyBrandListEndsTheRefresh() throws Exception {
        CloudApiServer server = loggedIn("13900000003");
        // The private routes map is read by reflection to keep the real brand route, which is put
        // back afterwards.
        CloudApiServer.Route brands = ReflectionHelpers.<Map<String, CloudApiServer.Route>>getField(server, "routes")
                .get("weizhang/getCarBrands");
        // A one-element array, because the lambda can only capture an effectively final variable,
        // yet it must report that it ran.
        boolean[] asked = new boolean[1];
        // The replacement route records that it was called and answers with an empty list.
        server.route("weizhang/getCarBrands", call -> {
            asked[0] = true;
            return new ArrayList<>();
        });
        try {
            PeccancySelectionModelActivity models = Robolectric.setupActivity(PeccancySelectionModelActivity.class);
            SmartRefreshLayout refresh = models.findViewById(R.id.smart_refresh_layout);
            // Checking asked as well as the state stops RefreshState.None from passing before the
            // request is made.
            await(() -> asked[0] && refresh.getState() == RefreshState.None);
        } finally {
            // Restored in finally, so later brand requests get the real list even when the wait
            // fails.
            server.route("weizhang/getCarBrands", brands);
        }
    }
}
