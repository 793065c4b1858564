package com.soltevik.tmc.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.SmsPushDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.mytmc.ApprovelTripDetailFragment;
import com.soltevik.tmc.ui.tripnew.ChangePlaneTicketAuditDetailFragment;
import com.soltevik.tmc.ui.tripnew.NewTripDetailFragment;
import com.soltevik.tmc.ui.tripnew.TripDetailRefundingFragment;
import com.soltevik.tmc.ui.workstudio.ApplyProDetailFragment;
import com.soltevik.tmc.utils.GsonUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import unnamed.RepositoryProvider;
import unnamed.UserManager;

/** The notification list (read, clear unread, delete, open the item); one message, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class MessageListFragmentTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs the user in and opens the list as a tapped "message" notification does (type 0). */
    private Activity openList(long id, String token) throws Exception {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":" + id + ",\"name\":\"王敏\",\"token\":\""
                + token + "\",\"classification\":\"302\"}", UserDto.class));
        app.launch(NewTmcMainActivity.class, new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"0\",\"shortType\":\"0\"}"));
        final Activity list = app.launch(ContainerActivity.class, nextScreen());
        app.waitFor(() -> rows(list).size() > 0);
        return list;
    }

    /** The next screen the app started, past the main screen's location permission request. */
    private Intent nextScreen() {
        Intent next = app.nextStarted();
        while (next != null && next.getComponent() == null) {
            next = app.nextStarted();
        }
        return next;
    }

    private static ListView listView(Activity list) {
        return list.findViewById(R.id.message_list);
    }

    /** The rows on screen: the title, with "*" in front while unread. */
    private static List<String> rows(Activity list) {
        ListView view = listView(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            TextView title = row.findViewById(R.id.message_title);
            if (title != null) {
                rows.add((row.findViewById(R.id.message_unread).getVisibility() == View.VISIBLE ? "*" : "") + title.getText());
            }
        }
        return rows;
    }

    private int unreadOnServer(String token) {
        int unread = 0;
        for (SmsPushDto.RowsDTO row : RepositoryProvider.provideTmcRepository().messageList(100, 8023, 1, 1, token).blockingFirst().getRows()) {
            unread += row.getIsSee() == 0 ? 1 : 0;
        }
        return unread;
    }

    private void tap(Activity list, int position) {
        ListView view = listView(list);
        view.performItemClick(view.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listReadsClearsDeletesAndOpensAPlainMessage() throws Exception {
        final Activity list = openList(10001, "tk-10001-admin");
        assertTrue(AppDriver.texts(AppDriver.screen(list)).contains("通知"));
        assertTrue(AppDriver.texts(AppDriver.screen(list)).contains("致 王敏"));
        assertEquals("*张伟提交了机票出差申请（北京-上海 2027-01-10），请您审批", rows(list).get(0));
        assertEquals(10, listView(list).getCount());

        // load more appends the second page
        ((SmartRefreshLayout) list.findViewById(R.id.refresh_layout)).autoLoadMore();
        app.waitFor(() -> listView(list).getCount() == 11);

        // swipe delete, confirmed, removes the first row here and on the server
        ((ViewGroup) ((ViewGroup) listView(list).getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(AppDriver.screen(list), "确认");
        app.waitFor(() -> listView(list).getCount() == 10);
        assertEquals("*张伟提交了机票改签申请，请您审批", rows(list).get(0));
        assertEquals(3, unreadOnServer("tk-10001-admin"));

        // a plain unread notice: marked read here and on the server, and opened in the detail screen
        assertEquals("*系统将于12月20日 02:00-04:00 维护，期间暂停预订", rows(list).get(4));
        tap(list, 4);
        assertEquals("系统将于12月20日 02:00-04:00 维护，期间暂停预订", rows(list).get(4));
        app.waitFor(() -> unreadOnServer("tk-10001-admin") == 2);
        Intent detail = app.nextStarted();
        assertEquals(MessageListDetailFragment.class.getCanonicalName(), detail.getStringExtra(ContainerActivity.FRAGMENT));
        Bundle args = detail.getBundleExtra(ContainerActivity.BUNDLE);
        assertEquals(3006L, args.getLong("id"));
        assertEquals("2026-12-14 09:00", args.getString("time"));

        // the detail shows the message and deletes it; the list drops its row on the result
        final Activity page = app.launch(ContainerActivity.class, detail);
        List<String> texts = AppDriver.texts(AppDriver.screen(page));
        assertTrue(texts.contains("消息详情"));
        assertTrue(texts.contains("系统将于12月20日 02:00-04:00 维护，期间暂停预订"));
        click(AppDriver.screen(page), "删除");
        app.waitFor(page::isFinishing);
        assertEquals(100, shadowOf(page).getResultCode());
        shadowOf(list).receiveResult(detail, 100, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, listView(list).getCount());
        assertEquals(9, RepositoryProvider.provideTmcRepository().messageList(100, 8023, 1, 1, "tk-10001-admin").blockingFirst().getRows().size());

        // clear unread: every row and the server, and the main screen is told
        click(AppDriver.screen(list), "清除未读");
        app.waitFor(() -> unreadOnServer("tk-10001-admin") == 0);
        for (String row : rows(list)) {
            assertFalse(row, row.startsWith("*"));
        }
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> NewTmcMainActivity.MESSAGETAG.equals(intent.getAction())));

        // pull to refresh loads page 1 again in place of the list (one was deleted elsewhere meanwhile)
        RepositoryProvider.provideTmcRepository().deleteMessage(3002L, 8023, "tk-10001-admin").blockingFirst();
        ((SmartRefreshLayout) list.findViewById(R.id.refresh_layout)).autoRefresh();
        app.waitFor(() -> listView(list).getCount() == 8);
    }

    @Test
    public void eachUserSeesAndClearsOnlyTheirOwnMessages() throws Exception {
        Activity list = openList(10002, "tk-10002-finance");
        assertEquals(1, listView(list).getCount());
        click(AppDriver.screen(list), "清除未读");
        app.waitFor(() -> unreadOnServer("tk-10002-finance") == 0);
        assertEquals(4, unreadOnServer("tk-10001-admin"));
    }

    @Test
    public void aBusinessMessageOpensItsItemByShortTypeAndTravelWay() throws Exception {
        Activity list = openList(10001, "tk-10001-admin");
        Object[][] routes = {
                // row, target, id, "type"
                {0, ApprovelTripDetailFragment.class, 4001L, "4"},
                {1, ChangePlaneTicketAuditDetailFragment.class, 4004L, "4"},
                {2, TripDetailRefundingFragment.class, 71260001L, 1},
                {3, NewTripDetailFragment.class, 2026121500011L, 0},
                {4, ApplyProDetailFragment.class, 5001L, "101"},
        };
        for (Object[] route : routes) {
            tap(list, (Integer) route[0]);
            Intent next = app.nextStarted();
            assertEquals(((Class<?>) route[1]).getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
            Bundle args = next.getBundleExtra(ContainerActivity.BUNDLE);
            assertEquals(route[2], args.getLong("id"));
            assertEquals(route[3], args.get("type"));
            if (route[1] == ChangePlaneTicketAuditDetailFragment.class) {
                assertEquals(1, args.getInt("audittype"));
            }
        }
        // the opened unread rows are read now: 3001, 3002, 3003 (3006 stays)
        assertEquals(1, unreadOnServer("tk-10001-admin"));
    }
}
