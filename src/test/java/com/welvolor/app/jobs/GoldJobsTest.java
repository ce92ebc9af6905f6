/*
 * Robolectric tests of the gold features reached from the Mine page, built on MineJobsTest's
 * static helpers for clicking, confirming dialogs, reading text and waiting for text. The tests
 * change the current user's gold and gold records directly in the server's state. They then check
 * that the screens and stored preferences follow. vipCentre opens the VIP centre and returns only
 * after the user's gold count is shown, and each test starts from it.
 */
package com.welvolor.app.jobs;

import static com.welvolor.app.jobs.MineJobsTest.click;
import static com.welvolor.app.jobs.MineJobsTest.confirmDialog;
import static com.welvolor.app.jobs.MineJobsTest.me;
import static com.welvolor.app.jobs.MineJobsTest.mine;
import static com.welvolor.app.jobs.MineJobsTest.state;
import static com.welvolor.app.jobs.MineJobsTest.text;
import static com.welvolor.app.jobs.MineJobsTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.fragment.VIPCenterFragment;
import com.welvolor.app.ui.leftmenu.BillFragment;
import com.welvolor.app.ui.leftmenu.EarnGoldFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Catalog;
import stubserver.State;

/** The VIP centre (clearing ads with gold), earning gold and the gold bill. */
@RunWith(RobolectricTestRunner.class)
public class GoldJobsTest {

    private static Fragment vipCentre(MainActivity main) {
        Fragment vip = click(main, mine(main).getView().findViewById(R.id.rl_item3));
        assertTrue(vip instanceof VIPCenterFragment);
        // Waiting for the gold figure ensures the centre's data has loaded before a test taps
        // anything in it.
        waitShown(main, String.valueOf(state().user(me()).gold));
        return vip;
    }

    @Test
    public void clearAdsSpendsGoldAndIsRefusedWhenTheGoldIsShort() {
        MainActivity main = AppRun.start();
        Fragment vip = vipCentre(main);
        Catalog.AdAway price = AppRun.server().catalog().center.adaway;
        State.User u = state().user(me());
        // Gold is set to the price plus 30, so one purchase leaves exactly 30, e.g. a cost of 100
        // gives 130 before the purchase and 30 after it.
        u.gold = price.cost + 30;
        click(main, R.id.ll_clear_ad);
        confirmDialog();
        // The server's gold, the on-screen count and the stored level must all reflect the
        // purchase.
        assertEquals(30, u.gold);
        assertEquals("30", text(vip, R.id.tv_gold_count));
        assertEquals(price.level, SPUtil.getInt("userLevel", 0));
        // adUntil is compared with the current clock, so the purchase must set an end time in the
        // future.
        assertTrue(u.adUntil > System.currentTimeMillis());
        // 30 gold does not cover it: refused with the server's message, nothing spent
        click(main, R.id.ll_clear_ad);
        confirmDialog();
        assertEquals(30, u.gold);
        assertEquals("30", text(vip, R.id.tv_gold_count));
        // The toast text doubles as the assertion message, so a failing run shows what was
        // actually shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Not enough gold"));
    }

    @Test
    public void earnGoldListsTheDailyAndNewbieTasks() {
        MainActivity main = AppRun.start();
        vipCentre(main);
        assertTrue(click(main, R.id.ll_how_to_earn_gold) instanceof EarnGoldFragment);
        Catalog.Center center = AppRun.server().catalog().center;
        waitShown(main, center.daily.get(0).name, String.valueOf(center.daily.get(0).gold));
        RecyclerView list = AppRun.top(main).getView().findViewById(R.id.recycler);
        // The list holds one row per daily and newbie task plus two more, e.g. 3 daily and 4
        // newbie tasks give 9 items.
        assertEquals(2 + center.daily.size() + center.newbie.size(), list.getAdapter().getItemCount());
        // Scrolling to the last position brings the final newbie task and the "Newbie tasks" text
        // on screen.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitShown(main, center.newbie.get(center.newbie.size() - 1).name, "Newbie tasks");
    }

    @Test
    public void goldBillListsTheRecordsNewestFirstPageByPage() {
        MainActivity main = AppRun.start();
        vipCentre(main);
        State.User u = state().user(me());
        long now = System.currentTimeMillis();
        // Twelve records with times just after now and amounts 1 to 12 are appended, so "Bonus 12"
        // is the newest and must appear first with "+12".
        for (int i = 1; i <= 12; i++) u.goldRecords.add(new State.GoldRecord("Bonus " + i, now + i, i));
        assertTrue(click(main, R.id.tv_bill) instanceof BillFragment);
        waitShown(main, "Bonus 12", "+12");
        RecyclerView list = AppRun.top(main).getView().findViewById(R.id.recycler_view);
        // goldRecords.get(0) is the first record in the list, which may predate the twelve added
        // here; up to four scrolls of 5000 pixels are tried until its name is shown, which needs
        // later pages to load.
        for (int i = 0; i < 4 && MineJobsTest.shown(main).indexOf(u.goldRecords.get(0).name) < 0; i++) {
            list.scrollBy(0, 5000);
            AppRun.settle(800);
            AppRun.layout(main);
        }
        waitShown(main, u.goldRecords.get(0).name);
        // pulling down reloads the first page in place of all the records
        final RecyclerView.Adapter<?> rows = list.getAdapter();
        // The full count is taken before refreshing, so a refresh that swaps in only the first
        // page makes the count drop below it.
        final int all = rows.getItemCount();
        ((IRecyclerView) list).setRefreshing(true);
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getItemCount() < all;
            }
        });
        // After the reload the newest record must be shown again.
        waitShown(main, "Bonus 12");
    }
}
