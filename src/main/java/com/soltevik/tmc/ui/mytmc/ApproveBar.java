/*
 * Builds the approve/reject bar, works out whether the approver must sign, and sends the decision
 * to the server. add inflates the bar and wires both buttons: when the model's sign state is 0, a
 * no-sign dialog collects the outcome; otherwise sign opens an opinion pop-up that returns a
 * SignInfo. Either path ends in Decision.decide. The screen then calls send, which uploads the
 * signature bitmap when there is one and puts the resulting URL into the ApplyAuditVo before audit
 * posts it. pendingNo and chain read the same approver list: one finds whether the user may act
 * now, the other groups the entries by level for display.
 */
package com.soltevik.tmc.ui.mytmc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.base.BaseViewModel;
import com.soltevik.http.BaseResponse;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.req.ApplyAuditVo;
import com.soltevik.tmc.entity.ApproveDto;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.TravelApplyApproverDto;

import java.io.ByteArrayOutputStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import android.graphics.Bitmap;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.ApproveOpinionFragment;
import io.reactivex.functions.Consumer;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;
import unnamed.HotelModel;
import unnamed.NoSignAgreeDialog;
import unnamed.NoSignRefundDialog;
import unnamed.SignInfo;

/**
 * The reject and agree buttons at the foot of an approver's detail screen, as the flight approval
 * has them: where the company approves without signatures the no-sign dialogs (a reason to
 * reject), else the opinion and signature pop-up; the decision goes to the screen.
 */
public class ApproveBar {

    /** The approver's decision: "y" or "n" with the reason, and the signature where one is asked. */
    public interface Decision {
        /**
         * remark holds the no-sign reject reason, an empty string for a no-sign agree, or the
         * opinion typed in the pop-up; sign is null on both no-sign paths.
         */
        void decide(String resoult, String remark, SignInfo sign);
    }

    /** Adds the (hidden) bar at the foot of the screen's root and returns it. */
    public static View add(final Fragment fragment, final BaseViewModel<HotelModel> viewModel, ViewGroup root, final Decision decision) {
        // Passing root with attachToRoot false gives the bar layout params from root without
        // attaching it; the explicit addView below then appends it as the root's last child.
        View bar = LayoutInflater.from(fragment.getContext()).inflate(R.layout.layout_approve_bar, root, false);
        // The bar starts GONE and nothing here shows it, so the caller must make it visible when
        // the user may decide.
        bar.setVisibility(View.GONE);
        root.addView(bar);
        bar.findViewById(R.id.refuse_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign state 0 takes the no-signature flow: a reject needs only a reason typed
                // into NoSignRefundDialog, and decide receives it with a null SignInfo.
                if (viewModel.model.getSignState() == 0) {
                    NoSignRefundDialog dialog = new NoSignRefundDialog(fragment.getActivity(), R.style.dialog_normal);
                    dialog.setOnSubmitClick(new NoSignRefundDialog.SubmitListener() {
                        @Override
                        public void onClick(String reason) {
                            decision.decide("n", reason, null);
                        }
                    });
                    dialog.show();
                } else {
                    // Any other sign state opens the opinion pop-up, and the "n" outcome makes it
                    // a rejection pop-up.
                    sign(fragment, viewModel, "拒绝审批", "n", decision);
                }
            }
        });
        bar.findViewById(R.id.agree_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.model.getSignState() == 0) {
                    NoSignAgreeDialog dialog = new NoSignAgreeDialog(fragment.getActivity(), R.style.dialog_normal);
                    dialog.setOnSubmitClick(new NoSignAgreeDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            // A no-sign agree carries no remark, so an empty string rather than
                            // null is passed as the remark.
                            decision.decide("y", "", null);
                        }
                    });
                    dialog.show();
                } else {
                    sign(fragment, viewModel, "同意审批", "y", decision);
                }
            }
        });
        return bar;
    }

    /**
     * The boolean given to ApproveOpinionFragment is true only for a rejection, found by comparing
     * resoult with "n".
     */
    private static void sign(Fragment fragment, BaseViewModel<HotelModel> viewModel, String title, final String resoult, final Decision decision) {
        viewModel.startPopFragment(new ApproveOpinionFragment(title, "n".equals(resoult)), fragment.getFragmentManager(), null,
                new ApiCallbacks.SucceedCallback<SignInfo>() {
                    @Override
                    public void onSucceed(List<SignInfo> result) {
                        // A null or empty result list leaves decide uncalled; otherwise only the
                        // first SignInfo is used, and it supplies both the remark and the
                        // signature.
                        if (result != null && result.size() > 0) {
                            decision.decide(resoult, result.get(0).getReson(), result.get(0));
                        }
                    }
                });
    }

    /**
     * The number of the user's entry while the application waits for the user: still under
     * approval, every lower level agreed and nobody of the user's level decided; else null.
     */
    public static Long pendingNo(List<TravelApplyApproverDto> approvers, int status, long userId) {
        // A status of 3 or above counts as no longer under approval, so no entry number is
        // returned however the approvers stand.
        if (approvers == null || status >= 3) {
            return null;
        }
        for (TravelApplyApproverDto entry : approvers) {
            // The null check comes first, so an entry without a user id is skipped instead of
            // failing on unboxing when it is compared with the primitive userId.
            if (entry.getUserId() != null && entry.getUserId() == userId) {
                // Approver levels arrive as strings and must parse as integers; otherwise
                // Integer.parseInt throws NumberFormatException, here and in chain.
                int level = Integer.parseInt(entry.getApproverLevel());
                boolean waiting = true;
                for (TravelApplyApproverDto other : approvers) {
                    int otherLevel = Integer.parseInt(other.getApproverLevel());
                    // Every lower level must be "y", every entry at the user's own level (the
                    // user's included) must be "0", and higher levels are ignored. Example: level
                    // 1 "y", level 2 the user with "0", level 3 "0" gives true and returns the
                    // user's no. If a second level-2 approver already has "y", waiting becomes
                    // false and the outer loop moves on to the user's next entry, if there is one.
                    waiting &= otherLevel < level ? "y".equals(other.getResoult()) : otherLevel > level || "0".equals(other.getResoult());
                }
                if (waiting) {
                    return Long.parseLong(entry.getNo());
                }
            }
        }
        // Reached when the user has no entry or none of their entries is waiting.
        return null;
    }

    /** Sends the decision (the signature uploaded first where there is one), then runs done. */
    public static void send(final BaseViewModel<HotelModel> viewModel, final ApplyAuditVo vo, SignInfo sign, final Runnable done) {
        // Without a signature, the decision goes straight to audit with an empty sign URL.
        if (sign == null) {
            vo.setSignUrl("");
            audit(viewModel, vo, done);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 100 into memory and sent as a multipart part
        // named "file".
        sign.getSignBitmap().compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "signPic.png",
                RequestBody.create(MediaType.parse("form-data"), bytes.toByteArray()));
        viewModel.model.upload(file, viewModel.model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onResult(String url) {
                        // audit is reached only from here, so with a signature the decision is
                        // sent only after the upload delivers its URL.
                        vo.setSignUrl(url);
                        audit(viewModel, vo, done);
                    }
                });
    }

    private static void audit(final BaseViewModel<HotelModel> viewModel, ApplyAuditVo vo, final Runnable done) {
        // The request is registered through the view model's addSubscribe; the loading dialog
        // opens on subscribe and closes on both the response path and the error path.
        viewModel.addSubscribe(viewModel.model.audit(vo, viewModel.model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        viewModel.showDialog();
                    }
                })
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> response) throws Exception {
                        viewModel.dismissDialog();
                        // An unsuccessful response shows its message but still runs done, so the
                        // caller reacts as it would on success; only a thrown error skips done.
                        if (!response.getSuccess()) {
                            ToastUtils.showLong(response.getMsg());
                        }
                        done.run();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        viewModel.dismissDialog();
                        ToastUtils.showLong("Error:" + throwable.getMessage());
                    }
                }));
    }

    /** The approval chain as ApproveAuditAdapter shows it: the applicant, then one step per level. */
    public static List<ApproveDto> chain(Long userId, String name, String headImg, String time, List<TravelApplyApproverDto> approvers) {
        // approvers is iterated without a null check, unlike in pendingNo, so it must be non-null
        // here.
        List<ApproveDto> steps = new ArrayList<>();
        AuditUserDto applicant = new AuditUserDto();
        applicant.setUserId(userId);
        applicant.setAuditUserName(name);
        applicant.setHeadImg(headImg);
        applicant.setTime(time);
        // The applicant step is never open and holds a one-element mutable list built from the
        // given id, name, avatar and time.
        steps.add(new ApproveDto(false, new ArrayList<>(Collections.singletonList(applicant))));
        // A TreeMap keyed by the parsed level keeps the steps in ascending level order whatever
        // the order of approvers, and gathers entries that share a level into one step.
        TreeMap<Integer, List<AuditUserDto>> levels = new TreeMap<>();
        for (TravelApplyApproverDto entry : approvers) {
            AuditUserDto dto = new AuditUserDto();
            dto.setUserId(entry.getUserId());
            dto.setAuditUserName(entry.getName());
            dto.setHeadImg(entry.getHeadImg());
            dto.setResoult(entry.getResoult());
            dto.setInfo(entry.getInfo());
            dto.setNo(entry.getNo());
            dto.setTime(entry.getTime());
            int level = Integer.parseInt(entry.getApproverLevel());
            dto.setLevel(level);
            if (!levels.containsKey(level)) {
                levels.put(level, new ArrayList<AuditUserDto>());
            }
            levels.get(level).add(dto);
        }
        for (List<AuditUserDto> level : levels.values()) {
            boolean open = true;
            for (AuditUserDto dto : level) {
                // A step is open only while every entry at its level still has resoult "0".
                // Example: level-2 entries "0" and "0" give an open step; "0" and "y" give a
                // closed one.
                open &= "0".equals(dto.getResoult());
            }
            steps.add(new ApproveDto(open, level));
        }
        return steps;
    }
}
