/*
 * Builds the create-project form: text fields, radio groups, an auditor list and a swipe-to-delete
 * member list, each feeding its value into CreateProjectViewModel. initData wires the inputs to
 * view-model fields. initViewObservable subscribes to the view model's uiEvents LiveData and
 * redraws the auditor, member, applicant and department views when they change. Picking a
 * department asks the view model for that department's approval list. The base fragment takes the
 * layout from initContentView, the view model from initViewModel and the binding variable id from
 * initVariableId.
 */
package com.soltevik.tmc.ui.project;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.soltevik.base.ContainerActivity;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.StaffDto;
import com.soltevik.tmc.ui.base.bean.DeptListBean;
import com.soltevik.tmc.utils.ListViewUtils;
import com.soltevik.tmc.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.FragmentCreateProjectBinding;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;
import unnamed.MemberAdapter;
import unnamed.AuditorAdapter;

public class CreateProjectFragment extends BaseFragment<FragmentCreateProjectBinding, CreateProjectViewModel> {
    /**
     * Auditors grouped by level, one inner list per run of equal levels. It is rebuilt on every
     * auditUsers emission.
     */
    private List<List<AuditUserDto>> auditorList;
    MemberAdapter memberAdapter;
    /**
     * Recreated with the new groups on each auditUsers emission rather than updated in place.
     */
    private AuditorAdapter trainAuditorAdapter;

    @Override
    public void initData() {
        ((ContainerActivity) getActivity()).initStanusBar();
        // The view model receives the fragment manager here, before any of its own setup calls
        // below.
        viewModel.fragmentManager = getFragmentManager();
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbarLayout.toolbar);
        viewModel.initToolbar();
        viewModel.initViewData();
        binding.etName.setFocusable(true);//设置输入框可聚集
        binding.etName.setFocusableInTouchMode(true);//设置触摸聚焦
        binding.etName.requestFocus();//请求焦点
        binding.etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke copies the full current text into the view model, so projectName
                // always holds the whole field, including an empty string after clearing.
                viewModel.projectName = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewModel.projectCode = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the description's character count: "abc" gives "3", and an
                // empty field gives "0".
                viewModel.description = s.toString();
                if (!"".equals(s.toString())) {
                    binding.tvDescCount.setText("" + s.toString().length());
                } else {
                    binding.tvDescCount.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Shared by the name, description and remark fields. The project code field does not get
        // it.
        InputFilter emojiFilter = new InputFilter() {
            Pattern pattern = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
                // The pattern is run over the whole inserted source sequence, not just the
                // start..end range.
                Matcher emojiMatcher = pattern.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtils.showShort("不支持输入表情");
                    // Returning "" drops the entire insertion, so a pasted string with one
                    // matching character is rejected whole. Returning null keeps the input
                    // unchanged.
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the field's entire filter array, so any other limit on these fields
        // must also go into this array.
        binding.etName.setFilters(new InputFilter[]{emojiFilter});
        binding.etDesc.setFilters(new InputFilter[]{emojiFilter});
        binding.etRemark.setFilters(new InputFilter[]{emojiFilter});

        binding.etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewModel.remark = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rbType1 sets type 1 and hides the auditor section. Any other checked id sets
                // type 0 and shows it.
                if (checkedId == binding.rbType1.getId()) {
                    viewModel.type = 1;
                    binding.layoutAuditors.setVisibility(View.GONE);
                } else {
                    viewModel.type = 0;
                    binding.layoutAuditors.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.rgFlag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rbFlag1 maps to flag 1, and every other choice maps to 0.
                if (checkedId == binding.rbFlag1.getId()) {
                    viewModel.flag = 1;
                } else {
                    viewModel.flag = 0;
                }
            }
        });

    }

    @Override
    public void initViewObservable() {
        // The auditor section starts visible. The auditUsers observer hides it later if the list
        // is empty.
        binding.layoutAuditors.setVisibility(View.VISIBLE);
        viewModel.uiEvents.auditUsers.observe(this, new Observer<List<AuditUserDto>>() {
            @Override
            public void onChanged(List<AuditUserDto> list) {
                // For a non-empty list, the user's head image is loaded and the auditors are split
                // into groups. An empty list only hides the section.
                if (list.size() > 0) {
                    Glide.with(getActivity())
                            .load(viewModel.model.getUser().getHeadImg())
                            .into(binding.ivHead);
                    // group consecutive auditors of the same level
                    List<AuditUserDto> users = new ArrayList<>();
                    auditorList = new ArrayList<>();
                    // Each auditor is compared with the first member of the current group. A level
                    // change closes that group, and the last index closes whichever group is open.
                    // Levels [1,1,2] become [[a,b],[c]], a single auditor becomes [[a]], and
                    // [1,2,1] becomes three groups.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            users.add(list.get(i));
                            if (list.size() == 1) {
                                auditorList.add(users);
                            }
                        } else {
                            if (users.get(0).getLevel() == list.get(i).getLevel()) {
                                users.add(list.get(i));
                                if (i == list.size() - 1) {
                                    auditorList.add(users);
                                }
                            } else {
                                auditorList.add(users);
                                users = new ArrayList<>();
                                users.add(list.get(i));
                                if (i == list.size() - 1) {
                                    auditorList.add(users);
                                }
                            }
                        }
                    }

                    // The adapter also receives the current user from the model.
                    trainAuditorAdapter = new AuditorAdapter(getContext(), R.layout.listitem_auditor, auditorList,viewModel.model.getUser());
                    binding.rvAuditors.setAdapter(trainAuditorAdapter);
                    binding.layoutAuditors.setVisibility(View.VISIBLE);
                    binding.visibility1.setVisibility(View.VISIBLE);
                    binding.visibility2.setVisibility(View.VISIBLE);

                } else {
                    binding.layoutAuditors.setVisibility(View.GONE);
                }

            }
        });

        // The adapter starts with an empty list. Each staffs emission then replaces all of its
        // rows.
        memberAdapter = new MemberAdapter(getContext(), R.layout.listitem_member, new ArrayList<StaffDto>());
        binding.lvMembers.setAdapter(memberAdapter);
        viewModel.uiEvents.staffs.observe(this, new Observer<List<StaffDto>>() {
            @Override
            public void onChanged(List<StaffDto> staffDtos) {
                memberAdapter.replaceAll(staffDtos);
                binding.lvMembers.setVisibility(View.VISIBLE);
                // The header reads 共N人 with the size of the new list, for example 共3人 for three
                // staff.
                binding.tvMemberCount.setText("共" + staffDtos.size() + "人");

                // Runs after the adapter holds the new rows.
                ListViewUtils.setListViewHeightBasedOnChildren(binding.lvMembers);
                if (staffDtos != null && staffDtos.size() > 0) {
                    binding.layoutMembers.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutMembers.setVisibility(View.GONE);
                }
            }
        });
        // Each row gets one swipe action, 80dp wide, with an icon and no title.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem gotoItem = new SwipeMenuItem(getContext());
                gotoItem.setBackground(R.color.redSwipe);
                gotoItem.setIcon(R.mipmap.wod);
                gotoItem.setTitleColor(Color.WHITE);
                // set item width
                gotoItem.setWidth(DensityUtils.dip2px(getActivity(), 80));
                // set item title
                gotoItem.setTitle(null);
                // set item title fontsize
                gotoItem.setTitleSize(18);
                // add to menu
                menu.addMenuItem(gotoItem);
            }
        };
        binding.lvMembers.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The adapter's data is copied and the copy is edited, so the list given to
                // replaceAll is never the adapter's own list. Posting it to staffs sends the
                // change back through the observer above, which also updates the count and the
                // height.
                List<StaffDto> staffDtos = new ArrayList<>(memberAdapter.getData());
                staffDtos.remove(position);
                viewModel.uiEvents.staffs.setValue(staffDtos);
                // Returning false lets SwipeMenuListView close the open swipe menu after the
                // click.
                return false;
            }
        });
        binding.lvMembers.setMenuCreator(creator);
        viewModel.uiEvents.selectedStaff.observe(this, new Observer<StaffDto>() {
            @Override
            public void onChanged(StaffDto staffDto) {
                // Shows the name of the applicant chosen in the view model.
                binding.tvApplicant.setText(staffDto.getUserName());
            }
        });
        viewModel.uiEvents.selectedDept.observe(this, new Observer<DeptListBean.DeptBean>() {
            @Override
            public void onChanged(DeptListBean.DeptBean deptBean) {
                // Besides showing the department name, a department change reloads the approval
                // list for that department id.
                binding.tvDept.setText(deptBean.getName());
                viewModel.initApproveList(deptBean.getId());
            }
        });

    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base fragment inflates this layout resource.
        return R.layout.fragment_create_project;
    }

    @Override
    public CreateProjectViewModel initViewModel() {

        // The view model comes from the shared factory built with the Application and is scoped to
        // this fragment, so it survives configuration changes.
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity()
                .getApplication())).get(CreateProjectViewModel.class);
    }

    @Override
    public int initVariableId() {
        // Data-binding variable id that receives the view model in the layout.
        return BR.viewModel;
    }
}
