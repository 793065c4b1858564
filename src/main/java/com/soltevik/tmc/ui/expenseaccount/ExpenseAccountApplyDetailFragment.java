/*
 * Shows one expense reimbursement record: it sends a detail request built from the fragment
 * arguments through the view model, then fills the screen when the view model's detailEvent
 * delivers the result. The "type" argument separates the applicant's view (0) from an approver's
 * view, and that choice sets the title and whether the urge, cancel and approve controls appear.
 * Approvers in the result are grouped into runs of equal level, checked against the signed-in
 * user, and listed after the creator. Photo URLs fill a four-column grid whose cells open a shared
 * preview dialog. The fields orders, list and id carry data from the observer and arguments to the
 * click listeners.
 */
package com.soltevik.tmc.ui.expenseaccount;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.bumptech.glide.Glide;
import com.soltevik.base.ContainerActivity;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.ApproveDto;
import com.soltevik.tmc.entity.req.ExpenseAccountApplyDetailVo;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.ExpenseAccountApplyDetailDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApproveAuditAdapter;
import unnamed.ApplyCancelDialog;
import unnamed.ViewModelFactory;
import unnamed.ExpenseAccountApplyDetailBinding;
import unnamed.ExpensePhotoAdapter;

public class ExpenseAccountApplyDetailFragment extends BaseFragment<ExpenseAccountApplyDetailBinding, ExpenseAccountApplyDetailViewModel> {
    /**
     * Travel numbers of linked orders. It starts empty and each detail event replaces it, so the
     * link-orders click passes whatever the latest detail held.
     */
    private String orders="";
    private int type=0;//0-我的  1=-审批
    /**
     * Approver groups from the latest detail, one ApproveDto per run of same-level approvers.
     */
    private List<ApproveDto> auditorList;
    private ExpensePhotoAdapter expenseAccountDetailPhotoAdapter;
    private  ExpenseAccountApplyDetailVo  accountApplyDetailVo;
    /**
     * One dialog is reused for every photo preview, and each photo click replaces its content
     * view.
     */
    private Dialog expenseImageDialog;
    /**
     * A new one is created on each cancel-button click.
     */
    private ApplyCancelDialog applyCancelDialog;
    /**
     * Record id from the arguments, sent both in the detail request and to cancelApply.
     */
    private Long id;
    private ApproveAuditAdapter trainAuditorAdapter;
    /**
     * Photo URLs of the current detail. The photo click listener reads it by position, so it is
     * cleared and refilled instead of replaced.
     */
    List<String> list=new ArrayList<>();



    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.expense_account_apply_detail;
    }

    @Override
    public int initVariableId() {
        // Data-binding variable id under which the view model is bound.
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        ((ContainerActivity) getActivity()).initStanusBartransparent();
        initTopBlackColor();
        viewModel.setTitle();
        // A missing "type" argument defaults to 0, the applicant's view.
        type=getArguments().getInt("type",0);
        viewModel.fragmentManager= getFragmentManager();


        // Request body for the detail call: a fixed source app id, the owner held by the
        // application class, and the record id stored as travel id.
        accountApplyDetailVo=new ExpenseAccountApplyDetailVo();
        accountApplyDetailVo.setSourceAppId("APP");
        accountApplyDetailVo.setOwner(AppApplication.owner);
        // Bundle.getLong yields 0 when the "id" argument is missing.
        id =getArguments().getLong("id");
        accountApplyDetailVo.setTravelId(id);
        viewModel.detailVo=accountApplyDetailVo;
        // The screen is filled by the detailEvent observer in initViewObservable, not here.
        viewModel.getDetail();
        // Photos are laid out four per row in a vertical grid.
        binding.photoRecycler.setLayoutManager(new GridLayoutManager(getActivity(),4,RecyclerView.VERTICAL,false));

        binding.linkOrdersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The field is read at click time, so a click before the first detail event passes
                // an empty string.
                bundle.putString("orders", orders);
                startContainerActivity(LinkOrdersFragment.class.getCanonicalName(), bundle);
            }
        });

        //查看大图
        expenseImageDialog =new Dialog(getActivity(), R.style.dialog_normal);

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the dialog asks the view model to cancel the record with the id from
                // the arguments.
                applyCancelDialog=new ApplyCancelDialog(getActivity(), R.style.dialog_normal);
                applyCancelDialog.setOnSubmitClick(new ApplyCancelDialog.OnSubmitClickListener() {
                    @Override
                    public void onClick() {
                        viewModel.cancelApply(id);
                    }
                });
                applyCancelDialog.show();
                // After show(), the dialog width is set to 80 percent of the display width. For
                // example, a 1080-pixel display gives 864.
                WindowManager.LayoutParams p = applyCancelDialog.getWindow().getAttributes();
                p.width=(int) (getActivity().getWindowManager().getDefaultDisplay().getWidth()*0.8);
                applyCancelDialog.getWindow().setAttributes(p);
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.uiChange.detailEvent.observe(this, new Observer<ExpenseAccountApplyDetailDto.ResultDataDTO>() {
            @Override
            public void onChanged(ExpenseAccountApplyDetailDto.ResultDataDTO resultDataDTO) {
               // In the applicant view the generic form title is used. In the approver view the
               // title says "my submission" when the creator is the signed-in user, otherwise it
               // uses the creator's name, and it stays unchanged when the creator has no user id.
               if(resultDataDTO.getCreater()!=null){
                   binding.createTimeText.setText(resultDataDTO.getCreater().getTime());
                   if(type==0){
                       binding.titleText.setText("费用报销单");
                   }else {
                       if(resultDataDTO.getCreater().getUserId()!=null){
                           if(resultDataDTO.getCreater().getUserId().equals(viewModel.model.getUser().getId()) ){
                               binding.titleText.setText("我提交的报销");
                           }else {
                               binding.titleText.setText(resultDataDTO.getCreater().getName()+"提交的报销");
                           }
                       }
                   }
               }else {
                   binding.titleText.setText("费用报销单");
               }

               // The urge row shows only when the record allows urging, its status is below 3 and
               // this is the applicant's view.
               if(resultDataDTO.isIsurgeAudit()){
                   if(resultDataDTO.getStatus()<3&&type==0){
                       binding.urgeLayout.setVisibility(View.VISIBLE);
                   }else {
                       binding.urgeLayout.setVisibility(View.GONE);
                   }
               }else {
                   binding.urgeLayout.setVisibility(View.GONE);
               }

                binding.deptText.setText(resultDataDTO.getDeptName());
                // Keeps only the text before the first space of each date, which drops any time
                // part, and joins start and end with " 至 ".
                binding.dateText.setText(resultDataDTO.getStartDate().split(" ")[0]+ " 至 "+resultDataDTO.getEndDate().split(" ")[0]);
                binding.subjectText.setText(resultDataDTO.getSubjectName());
                binding.insidersText.setText(resultDataDTO.getInsiders());

                // Stored even when null or empty, and the link row is hidden in that case.
                orders=resultDataDTO.getTravelNo();
                if(resultDataDTO.getTravelNo()!=null&&! "".equals(resultDataDTO.getTravelNo())){
                    binding.linkOrdersLayout.setVisibility(View.VISIBLE);
                    // Comma-separated numbers are shown cut to their first seven characters. For
                    // example, three numbers show the first two cut and end with "...等". A value
                    // with only a trailing comma splits to one element, because split drops
                    // trailing empty strings.
                    if(resultDataDTO.getTravelNo().contains(",")){
                        String  str[]=resultDataDTO.getTravelNo().split(",");

                        if(str.length==1){
                            binding.linkOrdersText.setText(str[0].substring(0,7)+"...");
                        }else if(str.length==2){
                            binding.linkOrdersText.setText(str[0].substring(0,7)+"... "+str[1].substring(0,7)+"...");
                        } else{
                            binding.linkOrdersText.setText(str[0].substring(0,7)+"... "+str[1].substring(0,7)+"...等");
                        }
                    }else {
                        // A single number without commas is shown in full.
                        binding.linkOrdersText.setText(resultDataDTO.getTravelNo());
                    }
                }else {
                    binding.linkOrdersLayout.setVisibility(View.GONE);
                }
                binding.outsidersText.setText(resultDataDTO.getOutsiders());
                binding.cityText.setText(resultDataDTO.getCityName());
                // The amount is prefixed with a full-width yuan sign and shown as returned.
                binding.totalAmountText.setText("￥"+resultDataDTO.getTotalAmount());
                binding.reasonText.setText(resultDataDTO.getReimburseReason());
                binding.bankText.setText(resultDataDTO.getBank());
                // Bank name and card number share one line, separated by a space.
                binding.bankCardText.setText(resultDataDTO.getBankName()+" "+ resultDataDTO.getBankCard());
                showState(resultDataDTO.getStatus());

                // The file field holds comma-separated image URLs, and each URL becomes one grid
                // cell.
                if(resultDataDTO.getFile()!=null&&!"".equals(resultDataDTO.getFile())){
                    binding.photoRecycler.setVisibility(View.VISIBLE);
                    list.clear();
                    if(resultDataDTO.getFile().contains(",")){
                        String [] strings=resultDataDTO.getFile().split(",");
                        list.addAll(Arrays.asList(strings));
                    }else {
                        list.add(resultDataDTO.getFile());
                    }
                    // The adapter is rebuilt on each detail event over the same list instance that
                    // the click listener below reads.
                    expenseAccountDetailPhotoAdapter=new ExpensePhotoAdapter(getActivity(),list);
                    binding.photoRecycler.setAdapter(expenseAccountDetailPhotoAdapter);

                    expenseAccountDetailPhotoAdapter.setOnPhotoClickListener(new ExpensePhotoAdapter.OnPhotoClickListener() {
                        @Override
                        public void onClick(int position) {
                            // Each click inflates a new view and puts it into the shared dialog.
                            // Tapping the image closes the dialog.
                            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_expense_image, null);
                            ImageView imageView=dialogView.findViewById(R.id.image);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    expenseImageDialog.dismiss();
                                }
                            });
                            // The position indexes the same list the adapter displays.
                            Glide.with(getActivity()).load(list.get(position)).into(imageView);

                            expenseImageDialog.setContentView(dialogView);
                            expenseImageDialog.show();

                        }
                    });
                }else {
                    binding.photoRecycler.setVisibility(View.GONE);
                }


                // Each approver is copied into an AuditUserDto. The level string must parse as an
                // integer, or parseInt throws NumberFormatException.
                if(resultDataDTO.getApprovers()!=null&&resultDataDTO.getApprovers().size()>0){
                    binding.auditorLayout.setVisibility(View.VISIBLE);
                    List<AuditUserDto> trainAuditorList=new ArrayList<>();
                    // This local list shadows the photo-URL field for the rest of the block and
                    // collects the current run of approvers.
                    List<AuditUserDto>  list=new ArrayList<>();
                    for (int i = 0; i < resultDataDTO.getApprovers().size(); i++) {
                        AuditUserDto auditUserDto=new AuditUserDto();
                        auditUserDto.setAuditUserName(resultDataDTO.getApprovers().get(i).getName());
                        auditUserDto.setHeadImg(resultDataDTO.getApprovers().get(i).getHeadImg());
                        auditUserDto.setResoult(resultDataDTO.getApprovers().get(i).getResoult());
                        auditUserDto.setInfo(resultDataDTO.getApprovers().get(i).getInfo());
                        auditUserDto.setUserId(resultDataDTO.getApprovers().get(i).getUserId());
                        auditUserDto.setLevel(Integer.parseInt(resultDataDTO.getApprovers().get(i).getApproverLevel()) );
                        auditUserDto.setNo(resultDataDTO.getApprovers().get(i).getNo());
                        auditUserDto.setTime(resultDataDTO.getApprovers().get(i).getTime());
                        trainAuditorList.add(auditUserDto);
                    }
                    auditorList=new ArrayList<>();
                    // Groups consecutive approvers of equal level. Tracing levels 1,1,2: A starts
                    // the run and B joins it. C differs, so [A,B] is emitted, a new run [C]
                    // starts, and because C is last it is emitted too, giving two groups. Equal
                    // levels that are not adjacent, such as 1,2,1, form separate groups.
                    for (int i = 0; i < trainAuditorList.size(); i++) {
                        if(i==0){
                            list.add(trainAuditorList.get(i));
                            // A single approver is emitted at once, because no later step would
                            // close the run.
                            if(trainAuditorList.size()==1){
                                auditorList.add(new ApproveDto(true ,list));
                            }
                        }else {
                            if(list.get(0).getLevel()!=trainAuditorList.get(i).getLevel()){
                                auditorList.add(new ApproveDto(true ,list));
                                list=new ArrayList<>();
                                list.add(trainAuditorList.get(i));
                                if(i==trainAuditorList.size()-1){
                                    auditorList.add(new ApproveDto(true ,list));
                                }
                            }else {
                                list.add(trainAuditorList.get(i));
                                if(i==trainAuditorList.size()-1){
                                    auditorList.add(new ApproveDto(true ,list));
                                }
                            }
                        }
                    }
                    //判断那个人需要审批
                    inspectApprovers(auditorList,resultDataDTO);

                    // When present, the creator is added first as its own group, so the list reads
                    // creator first, then the approver groups in order.
                    List<ApproveDto> apps=new ArrayList<>();
                    if(resultDataDTO.getCreater()!=null){
                        List<AuditUserDto>  list2=new ArrayList<>();
                        AuditUserDto auditUserDto=new AuditUserDto();
                        auditUserDto.setUserId(resultDataDTO.getCreater().getUserId());
                        auditUserDto.setAuditUserName(resultDataDTO.getCreater().getName());
                        auditUserDto.setTime(resultDataDTO.getCreater().getTime());
                        auditUserDto.setHeadImg(resultDataDTO.getCreater().getHeadImg());
                        list2.add(auditUserDto);
                        apps.add(new ApproveDto(true,list2));
                    }
                    apps.addAll(auditorList);
                    // The adapter also receives the signed-in user and the record status.
                    trainAuditorAdapter=new ApproveAuditAdapter(getContext(), R.layout.item_approve_audit,apps,viewModel.model.getUser(),resultDataDTO.getStatus());
                    binding.auditorView.setAdapter(trainAuditorAdapter);

                }else {
                    // With no approvers, inspectApprovers is not called, so the cancel and approve
                    // controls keep their current visibility.
                    binding.auditorLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public ExpenseAccountApplyDetailViewModel initViewModel() {
        // The factory is obtained from the application, and the view model is scoped to this
        // fragment.
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(ExpenseAccountApplyDetailViewModel.class);
    }

    /**
     * For each group, counts members whose result is "0" and notes whether the signed-in user is a
     * member and whether anyone answered "n". Groups with a "y" or "n" answer are marked not to
     * show. The first group decides the cancel button. The approve row shows for the first group
     * where all members are still at "0", the user is a member, nothing was refused, status is
     * below 3 and this is the approver view.
     */
    private void inspectApprovers(List<ApproveDto> list,ExpenseAccountApplyDetailDto.ResultDataDTO resultDataDTO){
        for (int i = 0; i <list .size() ; i++) {
            int status=0;
            boolean ismy=false;
            boolean isCannel=false;
            for (int j = 0; j <list .get(i).getList().size() ; j++) {

                if(list.get(i).getList().get(j).getUserId()!=null){
                    // User ids are compared by int value. A match stores that member's number,
                    // parsed as a long, as approveNo, so after the loop it holds the last match
                    // seen before any break.
                    if( list.get(i).getList().get(j).getUserId().intValue()==viewModel.model.getUser().getId().intValue()){
                        viewModel.approveNo= Long.parseLong(list.get(i).getList().get(j).getNo());
                        ismy=true;
                    }
                }

                    if( list.get(i).getList().get(j).getResoult().equals("0")){
                        status++;
                    }

                    if( list.get(i).getList().get(j).getResoult().equals("n")){
                        list.get(i).setShow(false);
                        isCannel=true;
                    }

                    if( list.get(i).getList().get(j).getResoult().equals("y")){
                        list.get(i).setShow(false);
                    }

            }
            // Cancel is offered only while every member of the first group is still at "0", in the
            // applicant view, with status below 3. For example, first-group results 0,0 show the
            // button and 0,y hide it.
            if(i==0){
                if(status==list.get(i).getList().size()&&type==0&&resultDataDTO.getStatus()<3){
                    binding.cancelButton.setVisibility(View.VISIBLE);
                }else {
                    binding.cancelButton.setVisibility(View.GONE);
                }
            }


                //判断是否需要审批
            if(status==list.get(i).getList().size()&&ismy&&!isCannel&&resultDataDTO.getStatus()<3&&type!=0){
                // The break stops later groups from hiding the row again, since every group that
                // fails the test sets it to GONE.
                binding.approveLayout.setVisibility(View.VISIBLE);
                break;
            }else {
                binding.approveLayout.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Sets a status badge for codes 3, 4, 5, 7 and 9. Any other code leaves stateImage's
     * background and visibility untouched, so a badge from an earlier detail event would stay
     * visible.
     */
    private void showState(int status){
        switch (status) {
            case 3:
                binding.stateImage.setBackgroundResource(R.mipmap.approve_list_status_apass);
                binding.stateImage.setVisibility(View.VISIBLE);
                break;
            case 4:
                binding.stateImage.setBackgroundResource(R.mipmap.apply_list_status_finish);
                binding.stateImage.setVisibility(View.VISIBLE);
                break;
            case 5:

                binding.stateImage.setBackgroundResource(R.mipmap.apply_list_status_approving);
                binding.stateImage.setVisibility(View.VISIBLE);
                break;
            case 7:
                binding.stateImage.setBackgroundResource(R.mipmap.approve_list_status_arealdy);
                binding.stateImage.setVisibility(View.VISIBLE);
                break;
            case 9:

                binding.stateImage.setBackgroundResource(R.mipmap.apply_list_status_untreated);
                binding.stateImage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
