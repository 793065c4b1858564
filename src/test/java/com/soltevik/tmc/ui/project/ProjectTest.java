/*
 * Exercises the project screens under Robolectric against the server started for each test: the
 * list, a project's detail, urging and withdrawing a pending project, finishing and editing an
 * approved one, creating a new one, and an approver signing an approval. Each screen opens inside
 * ContainerActivity by fragment class name, after a user is saved through UserManager, and signing
 * in as another user between steps shows the same project from the applicant's side and from the
 * approver's. Static helpers find views by their exact visible text, tap them, pick calendar days
 * and staff, and sign the opinion pad; the public ones can be called from other tests.
 */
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

/** The project list, and a project's detail: urge, withdraw, finish, open edit. */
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

    /**
     * Saves a user built from JSON with this id and token, so later requests run as that user; the
     * name, classification and customer are the same for every caller.
     */
    public static void signIn(long id, String token) {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":" + id + ",\"name\":\"王敏\",\"token\":\"" + token
                + "\",\"classification\":\"302\",\"customerName\":\"星河科技有限公司\"}", UserDto.class));
    }

    /**
     * Hosts the fragment by its canonical class name in ContainerActivity; a null bundle passes no
     * arguments.
     */
    public static Activity open(AppDriver app, Class<?> screen, Bundle bundle) {
        return app.launch(ContainerActivity.class, ContainerActivity.intent(RuntimeEnvironment.getApplication(), screen.getCanonicalName(), bundle));
    }

    /**
     * Builds the arguments the detail and edit screens read: a single long under "id".
     */
    public static Bundle id(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        return bundle;
    }

    /** The visible view showing exactly this text. */
    public static View view(View root, String text) {
        // Searches depth first in child order and returns the first match, so if two views show
        // the same text, the one earlier in the tree wins. A view that is not VISIBLE is skipped
        // with its whole subtree, the text must be equal and not merely contained, and null means
        // no view matched.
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
        // The list puts 西南新品发布会 above 华东区域客户拜访, which is why clicking row 1 below opens the
        // latter.
        assertTrue(texts.indexOf("西南新品发布会") < texts.indexOf("华东区域客户拜访"));
        assertTrue(texts.contains("待审批"));
        assertTrue(texts.contains("2027-01-05 至 2027-02-28"));
        ListView rows = list.findViewById(com.soltevik.tmc.R.id.project_list);
        // Row 1 is the second row; the click starts the detail screen instead of showing it, so
        // the intent is taken from the driver and launched by hand.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent next = app.nextStarted();
        assertEquals(ProjectDetailFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        final Activity detail = app.launch(ContainerActivity.class, next);
        // The heading naming the applicant appears only once the detail has loaded.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("王敏提交的项目申请"));
        List<String> detailTexts = AppDriver.texts(AppDriver.screen(detail));
        assertTrue(detailTexts.contains("华东区域客户拜访"));
        assertTrue(detailTexts.contains("共2人"));
    }

    /** Waits until the screen shows the text, then taps it. */
    public static void tap(AppDriver app, final Activity activity, final String text) throws Exception {
        // The view is looked up again after the wait rather than kept, and the main looper is
        // idled after the click so that anything the click posts has run before the caller goes
        // on.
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
        // After a successful urge the urge button is gone, so the project cannot be urged twice
        // from this screen.
        assertTrue(view(AppDriver.screen(detail), "催审") == null);
        tap(app, detail, "撤回");
        // Withdrawing asks for confirmation first; the withdraw button disappears only after the
        // server has accepted.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        view(AppDriver.screen(confirm), "确定").performClick();
        app.waitFor(() -> "撤回成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        app.waitFor(() -> view(AppDriver.screen(detail), "撤回") == null);
    }

    @Test
    public void anApprovedProjectIsFinishedFromItsMenu() throws Exception {
        signIn(10001, "tk-10001-admin");
        final Activity detail = open(app, ProjectDetailFragment.class, id(5001));
        // The right icon shows only once the approved project has loaded; it opens a menu dialog
        // whose 完结 entry leads to a 确认 button that tap then finds through the detail activity.
        app.waitFor(() -> detail.findViewById(com.soltevik.tmc.R.id.iv_right_icon).getVisibility() == View.VISIBLE);
        detail.findViewById(com.soltevik.tmc.R.id.iv_right_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        view(AppDriver.screen(menu), "完结").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(app, detail, "确认");
        app.waitFor(() -> "项目已完结".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the day this many days from today in the open calendar; answers it as "yyyy-MM-dd". */
    static String pickDay(int days) {
        // Clicks list position days with no row view, then works out the expected date from the
        // device clock, so the answer matches only if row 0 of the calendar is today. With days 10
        // it returns today plus ten days in yyyy-MM-dd; Calendar.add rolls over into the next
        // month or year when needed.
        android.app.Dialog calendar = ShadowDialog.getLatestDialog();
        ListView list = calendar.findViewById(com.soltevik.tmc.R.id.date_picker_list);
        list.performItemClick(null, days, days);
        shadowOf(Looper.getMainLooper()).idle();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, days);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Ticks these staff (by position) in the open staff picker and confirms. */
    static void pickStaff(int... positions) {
        // Positions are clicked in the order given, using the row view at each one, and the picker
        // is confirmed once at the end; idling the looper lets the form show the chosen members.
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(com.soltevik.tmc.R.id.staff_list);
        for (int position : positions) {
            list.performItemClick(list.getChildAt(position), position, position);
        }
        picker.findViewById(com.soltevik.tmc.R.id.staff_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Text of the latest toast, or null if none has been shown.
     */
    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewProjectIsCheckedAndSubmitted() throws Exception {
        signIn(10001, "tk-10001-admin");
        final Activity form = open(app, CreateProjectFragment.class, null);
        // Both 研发部 and 李静 being on the form shows that its defaults have loaded.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(form)).contains("研发部") && AppDriver.texts(AppDriver.screen(form)).contains("李静"));
        // The checks fire in a fixed order: the name, then an end date not before the start, then
        // the members; each step below fixes only the field named by the last toast.
        tap(app, form, "提交");
        app.waitFor(() -> "请输入项目名称".equals(toast()));
        ((TextView) form.findViewById(com.soltevik.tmc.R.id.et_name)).setText("华南渠道拓展");
        form.findViewById(com.soltevik.tmc.R.id.tv_start_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The start is ten days ahead and the end five, so the end falls before the start and the
        // date check fires.
        String start = pickDay(10);
        form.findViewById(com.soltevik.tmc.R.id.tv_end_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickDay(5);
        tap(app, form, "提交");
        app.waitFor(() -> "结束日期不能早于开始日期".equals(toast()));
        form.findViewById(com.soltevik.tmc.R.id.tv_end_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Forty days ahead puts the end thirty days after the start.
        String end = pickDay(40);
        tap(app, form, "提交");
        app.waitFor(() -> "请选择项目成员".equals(toast()));
        tap(app, form, "添加成员");
        // Positions 2 and 3 are the rows later shown as 张伟 and 刘洋, giving 共2人.
        pickStaff(2, 3);
        assertTrue(AppDriver.texts(AppDriver.screen(form)).contains("共2人"));
        tap(app, form, "提交");
        app.waitFor(() -> app.nextStarted() != null || form.isFinishing());
        // Id 5003 is where the test expects the new project to be; its name, dates and members
        // confirm that it is.
        final Activity detail = open(app, ProjectDetailFragment.class, id(5003));
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("华南渠道拓展"));
        List<String> texts = AppDriver.texts(AppDriver.screen(detail));
        // The detail joins the dates with 至 and no spaces, as "yyyy-MM-dd至yyyy-MM-dd" for a start
        // and end thirty days apart, unlike the spaced form in the list.
        assertTrue(texts.contains(start + "至" + end));
        assertTrue(texts.contains("张伟") && texts.contains("刘洋") && texts.contains("待审批"));
        assertTrue(form.isFinishing());
        // its approver's screen shows nothing after the label of the address the form has not
        signIn(10002, "tk-10002-finance");
        final Activity approval = open(app, com.soltevik.tmc.ui.workstudio.ApplyProDetailFragment.class, id(5003));
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(approval)).contains("华南渠道拓展"));
        assertTrue(AppDriver.texts(AppDriver.screen(approval)).contains("出差地点："));
    }

    @Test
    public void anApprovedProjectIsExtendedWithNewMembersAndResubmitted() throws Exception {
        signIn(10001, "tk-10001-admin");
        final Activity detail = open(app, ProjectDetailFragment.class, id(5001));
        app.waitFor(() -> detail.findViewById(com.soltevik.tmc.R.id.iv_right_icon).getVisibility() == View.VISIBLE);
        detail.findViewById(com.soltevik.tmc.R.id.iv_right_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu's 编辑 entry starts the edit screen instead of showing it, so the screen is
        // launched from the started intent.
        view(AppDriver.screen(ShadowDialog.getLatestDialog()), "编辑").performClick();
        Intent next = app.nextStarted();
        assertEquals(EditProjectFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        final Activity edit = app.launch(ContainerActivity.class, next);
        // Member names are joined with 、, so adding one member turns 王敏、张伟 into 王敏、张伟、刘洋.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(edit)).contains("王敏、张伟"));
        edit.findViewById(com.soltevik.tmc.R.id.end_date_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final String end = pickDay(120);
        // Moving the end date 120 days ahead marks it as an extension: the date followed by （延期.
        assertTrue(((TextView) edit.findViewById(com.soltevik.tmc.R.id.end_date_text)).getText().toString().startsWith(end + "（延期"));
        tap(app, edit, "王敏、张伟");
        // Position 3 is added to the existing members, not put in their place.
        pickStaff(3);
        assertTrue(AppDriver.texts(AppDriver.screen(edit)).contains("王敏、张伟、刘洋"));
        tap(app, edit, "提交变更");
        app.waitFor(() -> edit.isFinishing());
        // Submitting the change closes both the edit screen and the detail screen and starts the
        // project list.
        assertTrue(detail.isFinishing());
        assertEquals(ProjectListFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
        final Activity again = open(app, ProjectDetailFragment.class, id(5001));
        // After the change the detail heading names a change application rather than a new one,
        // and the project has three members.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(again)).contains("王敏提交的项目变更申请"));
        List<String> texts = AppDriver.texts(AppDriver.screen(again));
        assertTrue(texts.contains("共3人"));
    }

    /** Signs the open opinion pop-up with a stroke and confirms it. */
    public static void signAndConfirm() {
        // The pad is the first child of the opinion_sign_pad container; a down, a move and an up
        // 10 ms apart, from (10,10) through (60,40) to (80,50), draw one stroke before the submit
        // button is pressed.
        android.app.Dialog opinion = ShadowDialog.getLatestDialog();
        View pad = ((ViewGroup) opinion.findViewById(com.soltevik.tmc.R.id.opinion_sign_pad)).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 80, 50, 0));
        opinion.findViewById(com.soltevik.tmc.R.id.dialog_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theApproverSignsAProjectApproval() throws Exception {
        // The approver opens the project in EditProjectFragment, where 同意 opens the opinion pop-up
        // that needs a signature.
        signIn(10002, "tk-10002-finance");
        final Activity edit = open(app, EditProjectFragment.class, id(5002));
        tap(app, edit, "同意");
        signAndConfirm();
        app.waitFor(() -> edit.isFinishing());
        // The toast is read only after the screen has finished, so it is the last one the approval
        // showed.
        assertEquals("审批成功", toast());
        // Signing back in as the applicant shows the approval result on the detail screen.
        signIn(10001, "tk-10001-admin");
        final Activity detail = open(app, ProjectDetailFragment.class, id(5002));
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("已同意"));
    }
}
