/*
 * Runs Robolectric tests of the organisation screens against the AppDriver's server, signed in
 * through ProjectTest.signIn before each test. Each test opens a fragment in a ContainerActivity
 * with ProjectTest.open and acts on it through the helpers here and ProjectTest's tap. It waits
 * until a screen text or the latest toast appears instead of asserting at once, because the
 * screens fill in after the server answers. A screen started by a click is taken with next, which
 * keeps its intent in started. back then hands RESULT_OK for that same intent to the calling
 * screen, so back must follow the next call whose screen has finished.
 */
package com.soltevik.tmc.ui.workstudio.organ;

import static com.soltevik.tmc.ui.project.ProjectTest.open;
import static com.soltevik.tmc.ui.project.ProjectTest.signIn;
import static com.soltevik.tmc.ui.project.ProjectTest.tap;
import static com.soltevik.tmc.ui.project.ProjectTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.rankmanage.RankPersonFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The organisation structure, departments, staff, white list and ranks, opened as the 差旅 hub opens them. */
@RunWith(RobolectricTestRunner.class)
public class OrganisationTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
        signIn(10001, "tk-10001-admin");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Shared by next and back: it holds the intent that next took last, and back replays it as the
     * result's request.
     */
    private Intent started;

    /**
     * The lambda assigns started on each poll, so when the wait ends the field holds the non-null
     * intent. The assertion fails if the click started a different fragment than screen.
     */
    private Activity next(Class<?> screen) throws Exception {
        app.waitFor(() -> (started = app.nextStarted()) != null);
        assertEquals(screen.getCanonicalName(), started.getStringExtra(ContainerActivity.FRAGMENT));
        return app.launch(ContainerActivity.class, started);
    }

    /** The screen last started comes back to the one that started it. */
    private void back(Activity caller) {
        // Idling after the result runs whatever the caller posts in response, such as a reload,
        // before the test reads it again.
        shadowOf(caller).receiveResult(started, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity screen, int view) {
        screen.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void shows(final Activity screen, final String text) throws Exception {
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(screen)).contains(text));
    }

    private void toast(final String text) throws Exception {
        // The wait compares against the latest toast only, with text first so that no toast yet
        // (null) never matches. If the previous toast had the same text, the wait ends at once.
        app.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the text directly, without key events or idling.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Chooses a row of the open picker, once its rows show, and confirms. */
    private void pick(int position) throws Exception {
        // The picker must exist, hold the staff list, and have laid out more than position rows,
        // because the click takes the row view by child index.
        app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.staff_list) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.staff_list)).getChildCount() > position);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.staff_list);
        // The id passed is the position itself.
        list.performItemClick(list.getChildAt(position), position, position);
        // The choice takes effect only on staff_ok; idling then lets the calling screen show it.
        picker.findViewById(R.id.staff_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getChildAt counts the rows laid out on screen, so position indexes visible rows and the row
     * must already be drawn.
     */
    private static void row(Activity screen, int list, int position) {
        ListView rows = screen.findViewById(list);
        rows.performItemClick(rows.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStructureIsBrowsedAndADepartmentAddedEditedAndDeleted() throws Exception {
        Activity company = open(app, OrganizationalFragment.class, null);
        // A department row showing means the company level has loaded.
        shows(company, "部门：研发部");
        assertTrue(AppDriver.texts(AppDriver.screen(company)).contains("星河科技有限公司"));
        row(company, R.id.org_list, 0);
        Activity research = next(OrganizationalFragment.class);
        shows(research, "部门：测试组");
        assertTrue(AppDriver.texts(AppDriver.screen(research)).contains("王敏  13800000001"));
        tap(app, research, "添加部门");
        Activity add = next(AddDeptFragment.class);
        shows(add, "上级部门：研发部");
        // An empty name is refused before anything is saved. A duplicate name is then refused by
        // the server, whose messages come as toasts prefixed 网络异常:.
        tap(app, add, "保存");
        toast("请输入部门名称");
        type(add, R.id.dept_name, "测试组");
        tap(app, add, "保存");
        toast("网络异常:部门名称已存在");
        type(add, R.id.dept_name, "架构组");
        click(add, R.id.dept_leader);
        // The third row of the leader picker is expected to be 张伟, which the form must show
        // afterwards.
        pick(2);
        assertTrue(AppDriver.texts(AppDriver.screen(add)).contains("张伟"));
        tap(app, add, "保存");
        toast("添加部门成功");
        app.waitFor(add::isFinishing);
        // The add screen finished, so the research level gets its result and must list the new
        // 架构组.
        back(research);
        shows(research, "部门：架构组");
        // Row 1 is expected to be the new department, because the screen it opens must show 架构组.
        row(research, R.id.org_list, 1);
        Activity architecture = next(OrganizationalFragment.class);
        shows(architecture, "架构组");
        tap(app, architecture, "编辑部门");
        Activity edit = next(AddDeptFragment.class);
        shows(edit, "张伟");
        // The right-hand text view starts the delete, which 确认 confirms; success gives 删除成功 and
        // closes the form.
        edit.findViewById(R.id.tv_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(app, edit, "确认");
        toast("删除成功");
        app.waitFor(edit::isFinishing);
    }

    @Test
    public void aDepartmentThatIsGoneOpensNoAddScreen() throws Exception {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("deptId", 99);
        Activity gone = open(app, OrganizationalFragment.class, bundle);
        // The server refuses department 99, and after that refusal 添加部门 must start no screen.
        toast("网络异常:部门不存在");
        tap(app, gone, "添加部门");
        assertEquals(null, app.nextStarted());
    }

    @Test
    public void aDepartmentWithStaffIsNotDeleted() throws Exception {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("id", 3);
        bundle.putString("deptName", "测试组");
        bundle.putInt("type", 1);
        Activity edit = open(app, AddDeptFragment.class, bundle);
        shows(edit, "上级部门：研发部");
        edit.findViewById(R.id.tv_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(app, edit, "确认");
        // The server refuses because the department still has staff, and the form stays open.
        toast("网络异常:该部门还有员工，不能删除");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aStaffMemberIsAddedFromTheStructure() throws Exception {
        Activity company = open(app, OrganizationalFragment.class, null);
        shows(company, "部门：财务部");
        tap(app, company, "添加员工");
        Activity add = next(AddUserFragment.class);
        type(add, R.id.user_name, "孙丽");
        type(add, R.id.user_phone, "13800000002");
        click(add, R.id.user_job);
        pick(1);
        assertTrue(AppDriver.texts(AppDriver.screen(add)).contains("部门经理"));
        click(add, R.id.user_dept);
        pick(1);
        assertTrue(AppDriver.texts(AppDriver.screen(add)).contains("财务部"));
        tap(app, add, "保存");
        // A phone already used is refused with a toast that has no 网络异常: prefix.
        toast("该手机号已被其他员工使用");
        type(add, R.id.user_phone, "13800000009");
        tap(app, add, "保存");
        toast("操作成功");
        Activity staff = open(app, StaffListFragment.class, null);
        // A staff row reads name, department and phone, each separated by two spaces.
        shows(staff, "孙丽  财务部  13800000009");
    }

    @Test
    public void aStaffMemberIsCheckedEditedAndClosed() throws Exception {
        Activity staff = open(app, StaffListFragment.class, null);
        shows(staff, "共6人");
        row(staff, R.id.list_rows, 4);
        Activity detail = next(UserDetailFragment.class);
        shows(detail, "chenchen@example.com");
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).contains("三级"));
        // The phone stays disabled until 编辑 is tapped.
        assertFalse(detail.findViewById(R.id.user_phone).isEnabled());
        tap(app, detail, "编辑");
        // The two card numbers differ only in their last character, so the check digit alone makes
        // the first fail and the second pass.
        type(detail, R.id.user_card, "110101199304151234");
        tap(app, detail, "保存");
        toast("身份证号码格式不正确");
        type(detail, R.id.user_card, "110101199304151237");
        type(detail, R.id.user_phone, "12345");
        tap(app, detail, "保存");
        toast("手机号格式不正确");
        type(detail, R.id.user_phone, "13900000005");
        type(detail, R.id.user_email, "chen@");
        tap(app, detail, "保存");
        toast("邮箱格式不正确");
        type(detail, R.id.user_email, "chen@example.com");
        tap(app, detail, "保存");
        toast("操作成功");
        app.waitFor(detail::isFinishing);
        back(staff);
        shows(staff, "陈晨  测试组  13900000005");
        row(staff, R.id.list_rows, 5);
        Activity zhao = next(UserDetailFragment.class);
        // Closing the account removes 赵磊 from the list, so the count falls from 6 to 5.
        tap(app, zhao, "关闭账号");
        tap(app, zhao, "确认");
        app.waitFor(zhao::isFinishing);
        back(staff);
        shows(staff, "共5人");
    }

    @Test
    public void aNewStaffMemberWithoutANameIsRefused() throws Exception {
        Activity staff = open(app, StaffListFragment.class, null);
        tap(app, staff, "添加员工");
        Activity detail = next(UserDetailFragment.class);
        tap(app, detail, "保存");
        toast("请输入姓名");
    }

    @Test
    public void theWhiteListShowsTheStaffWhoMayTravel() throws Exception {
        Activity white = open(app, WhiteListFragment.class, null);
        shows(white, "共3人");
        assertTrue(AppDriver.texts(AppDriver.screen(white)).contains("赵磊  财务部  13800000006"));
        // The list is turned into one string so that 张伟 is looked for inside any text, not only as
        // a whole text.
        assertFalse(AppDriver.texts(AppDriver.screen(white)).toString().contains("张伟"));
    }

    @Test
    public void aRankIsChosenItsStaffChangedRenamedAndDeleted() throws Exception {
        Activity rank = open(app, RankPersonFragment.class, null);
        // The rank screen opens a picker by itself; idling lets it be shown before the wait looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        app.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        pick(2);
        shows(rank, "陈晨");
        tap(app, rank, "选择员工");
        final ListView staff = ShadowDialog.getLatestDialog().findViewById(R.id.staff_list);
        // Row 4 being checked shows that the picker loaded the rank's current staff; clicking row
        // 3 then adds 刘洋 beside 陈晨.
        app.waitFor(() -> staff.isItemChecked(4));
        pick(3);
        toast("保存职级信息成功");
        shows(rank, "刘洋");
        assertTrue(AppDriver.texts(AppDriver.screen(rank)).contains("陈晨"));
        tap(app, rank, "编辑");
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) view(AppDriver.screen(form), "三级")).setText("专员");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shows(rank, "专员  2人");
        click(rank, R.id.iv_back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        toast("删除成功");
        app.waitFor(rank::isFinishing);
    }

    @Test
    public void aStaffMemberWithNoJobOpensAndASeededOneSavesUnchanged() throws Exception {
        Activity company = open(app, OrganizationalFragment.class, null);
        shows(company, "部门：财务部");
        tap(app, company, "添加员工");
        Activity add = next(AddUserFragment.class);
        type(add, R.id.user_name, "孙丽");
        type(add, R.id.user_phone, "13800000009");
        tap(app, add, "保存");
        toast("操作成功");
        Activity staff = open(app, StaffListFragment.class, null);
        shows(staff, "共7人");
        row(staff, R.id.list_rows, 6);
        Activity sun = next(UserDetailFragment.class);
        shows(sun, "普通员工");
        // A member added without a job shows 普通员工 elsewhere on the detail screen while the job
        // field stays empty.
        assertEquals("", ((android.widget.TextView) sun.findViewById(R.id.user_job)).getText().toString());
        row(staff, R.id.list_rows, 3);
        Activity liu = next(UserDetailFragment.class);
        shows(liu, "13800000004");
        tap(app, liu, "编辑");
        // Saving a seeded member without editing any field must still succeed.
        tap(app, liu, "保存");
        toast("操作成功");
    }
}
