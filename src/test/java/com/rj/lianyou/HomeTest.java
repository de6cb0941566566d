package com.rj.lianyou;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.adapter.IndexDeviceAdapter;
import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.ui.connect.ConnectActivity2;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui2.activity.NewHomeActivity;
import com.rj.lianyou.ui2.activity.ProductSelectActivity;
import com.rj.lianyou.ui2.activity.TableLlActivity;
import com.rj.lianyou.ui3.activity.DuoStandActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;
import standin.Tables;

import static org.junit.Assert.assertEquals;

/** Jobs 13 and 14: the home screen's pages and its "+", against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Backend backend;
    private Backend.User ann;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        ann = TableTest.account(backend);
    }

    @After
    public void tearDown() {
        AppRun.closeAll();
        backend.stop();
    }

    /** Job 13: my devices with their state, rename and delete on a tile; the introduction's pictures. */
    @Test
    public void home() throws Exception {
        Tables.Table mine = backend.tables.add("SD-1", TableTest.LAT, TableTest.LNG);
        mine.alias = "Desk";
        backend.tables.bind(mine, ann);
        // ann sat at SD-2 before: it stays on her list, not bound
        Tables.Table other = backend.tables.add("SD-2", TableTest.LAT, TableTest.LNG);
        backend.tables.bind(other, ann);
        backend.tables.bind(mine, ann);
        NewHomeActivity home = TableTest.home();
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        IndexDeviceAdapter tiles = (IndexDeviceAdapter) list.getAdapter();
        AppRun.until(() -> TableTest.text(home, "Desk") != null, 3000);
        // bound to me and online: the picture of a table in use; the other one is not in use
        assertEquals("img/table_on-1e88e5.png", tiles.getImage(tiles.getData().get(0)));
        assertEquals("img/table_off-9e9e9e.png", tiles.getImage(tiles.getData().get(1)));

        TableTest.item(home, list, 1).findViewById(R.id.tvDeviceName).performClick();
        AppRun.idle(100);
        ((TextView) home.findViewById(R.id.edit_content)).setText("Window");
        home.findViewById(R.id.edit_right_click).performClick();
        AppRun.until(() -> "Window".equals(other.alias), 3000);
        AppRun.until(() -> "Window".contentEquals(((TextView) TableTest.item(home, list, 1).findViewById(R.id.tvDeviceName)).getText()), 3000);

        // the rename dialog slides away before the next one can show
        AppRun.until(() -> home.findViewById(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container) == null, 3000);
        TableTest.item(home, list, 1).findViewById(R.id.civDeviceImage).performLongClick();
        AppRun.idle(100);
        home.findViewById(R.id.tip_left_click).performClick();
        AppRun.until(() -> tiles.getData().size() == 1, 3000);
        for (HomeDeviceBean tile : tiles.getData()) assertEquals("SD-1", tile.getEquipment_name());

        AppRun.click(home, R.id.tvIntro);
        AppRun.idle(500);
        AppRun.click(home, R.id.ivMciImage);
        assertEquals("8", AppRun.nextScreen(HealthGuideActivity.class).getStringExtra("message"));
    }

    /** Job 14: "+" on home, then the chair, the table and the DuoStand entries. */
    @Test
    public void addDevice() throws Exception {
        NewHomeActivity home = TableTest.home();
        ((BaseToolbar) home.findViewById(R.id.mToolbar)).getRightView(0).performClick();
        ProductSelectActivity select = AppRun.open(AppRun.nextScreen(ProductSelectActivity.class));
        AppRun.click(select, R.id.llProfitLayout);
        AppRun.nextScreen(ConnectActivity2.class);
        AppRun.click(select, R.id.llMciLayout);
        AppRun.nextScreen(TableLlActivity.class);
        AppRun.click(select, R.id.llDuostandLayout);
        AppRun.nextScreen(DuoStandActivity.class);
    }
}
