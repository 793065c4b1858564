package com.soltevik.tmc.ui.project;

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

import androidx.fragment.app.FragmentActivity;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.UserManager;

/** J31 the project list, J33 a project's detail: urge, withdraw, finish, open edit. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    public static void signIn(long id, String token) {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":" + id + ",\"name\":\"王敏\",\"token\":\"" + token
                + "\",\"classification\":\"302\",\"customerName\":\"星河科技有限公司\"}", UserDto.class));
    }

    public static Activity open(AppDriver app, Class<?> screen, Bundle bundle) {
        return app.launch(ContainerActivity.class, ContainerActivity.intent(RuntimeEnvironment.getApplication(), screen.getCanonicalName(), bundle));
    }

    public static Bundle id(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        return bundle;
    }

    /** The visible view showing exactly this text. */
    public static View view(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root.getVisibility() == View.VISIBLE && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theListShowsTheUsersProjectsAndOpensOne() throws Exception {
        signIn(10001, "tk-10001-admin");
        final Activity list = open(app, ProjectListFragment.class, null);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(list)).contains("华东区域客户拜访"));
        List<String> texts = AppDriver.texts(AppDriver.screen(list));
        assertTrue(texts.indexOf("西南新品发布会") < texts.indexOf("华东区域客户拜访"));
        assertTrue(texts.contains("待审批"));
        assertTrue(texts.contains("2027-01-05 至 2027-02-28"));
        ListView rows = list.findViewById(com.soltevik.tmc.R.id.project_list);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent next = app.nextStarted();
        assertEquals(ProjectDetailFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        final Activity detail = app.launch(ContainerActivity.class, next);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("王敏提交的项目申请"));
        List<String> detailTexts = AppDriver.texts(AppDriver.screen(detail));
        System.out.println(detailTexts);
        assertTrue(detailTexts.contains("华东区域客户拜访"));
        assertTrue(detailTexts.contains("共2人"));
    }

    /** Waits until the screen shows the text, then taps it. */
    public static void tap(AppDriver app, final Activity activity, final String text) throws Exception {
        app.waitFor(() -> view(AppDriver.screen(activity), text) != null);
        view(AppDriver.screen(activity), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPendingProjectIsUrgedAndWithdrawn() throws Exception {
        signIn(10001, "tk-10001-admin");
        final Activity detail = open(app, ProjectDetailFragment.class, id(5002));
        tap(app, detail, "催审");
        app.waitFor(() -> "催审成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(view(AppDriver.screen(detail), "催审") == null);
        tap(app, detail, "撤回");
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        view(AppDriver.screen(confirm), "确定").performClick();
        app.waitFor(() -> "撤回成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        app.idle(300);
        assertTrue(view(AppDriver.screen(detail), "撤回") == null);
        System.out.println(AppDriver.texts(AppDriver.screen(detail)));
    }

    @Test
    public void anApprovedProjectIsFinishedFromItsMenu() throws Exception {
        signIn(10001, "tk-10001-admin");
        final Activity detail = open(app, ProjectDetailFragment.class, id(5001));
        app.waitFor(() -> detail.findViewById(com.soltevik.tmc.R.id.iv_right_icon).getVisibility() == View.VISIBLE);
        detail.findViewById(com.soltevik.tmc.R.id.iv_right_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        view(AppDriver.screen(menu), "完结").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(app, detail, "确认");
        app.waitFor(() -> "项目已完结".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        System.out.println(AppDriver.texts(AppDriver.screen(detail)));
    }
}
