/*
 * Builds the opinion dialog in onCreateView: an opinion box whose hint depends on reject, a
 * signature pad added in code into the opinion_sign_pad frame, and clear, cancel and submit
 * buttons. Submit checks two things in order, first an empty trimmed opinion when rejecting and
 * then an empty pad. Only when both checks pass does it hand succeed a one-item list holding a
 * SignInfo with the pad's picture and the opinion. onStart then sizes the dialog window to 90% of
 * the screen width.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltevik.base.BasePopFragment;
import com.soltevik.tmc.R;

import java.util.Collections;

/**
 * The approval pop-up: the approver writes an opinion (required when rejecting) and signs on a
 * pad; 确定 hands the signature and the opinion back as a {@link SignInfo}.
 */
public class ApproveOpinionFragment extends BasePopFragment<SignInfo> {
    private final String title;
    /**
     * True for a rejection: it makes the opinion mandatory and picks the rejection hint.
     */
    private final boolean reject;

    public ApproveOpinionFragment(String title, boolean reject) {
        this.title = title;
        this.reject = reject;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, so that it applies to that
        // dialog.
        setStyle(STYLE_NO_TITLE, R.style.dialog_normal);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approve_opinion, container, false);
        ((TextView) view.findViewById(R.id.opinion_title)).setText(title);
        final EditText opinionEdit = view.findViewById(R.id.opinion_edit);
        opinionEdit.setHint(reject ? "请输入拒绝理由（必填）" : "请输入审批意见（选填）");
        // Built in code and added to fill the frame that the layout reserves for it.
        final SignPadView signPad = new SignPadView(getContext());
        ((FrameLayout) view.findViewById(R.id.opinion_sign_pad)).addView(signPad,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.findViewById(R.id.opinion_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the path, so hasSign() turns false and submit asks for a
                // signature again.
                signPad.clear();
            }
        });
        view.findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an opinion made only of spaces counts as empty.
                String opinion = opinionEdit.getText().toString().trim();
                // The opinion is checked before the signature, so a rejection with neither shows
                // only the opinion toast.
                if (reject && opinion.isEmpty()) {
                    ToastUtils.showShort("请输入拒绝理由");
                } else if (!signPad.hasSign()) {
                    ToastUtils.showShort("请签名");
                } else {
                    // The picture is drawn at submit time at the pad's current size; when
                    // approving, the opinion passed on may be empty.
                    succeed(Collections.singletonList(new SignInfo(signPad.getSignBitmap(), opinion)));
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Set in onStart, after the dialog and its window exist. On a 1080 px wide screen the
        // dialog is 972 px wide, and its height follows the content.
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The signature pad: draws the finger's strokes and gives them as a picture on white. */
    private static class SignPadView extends View {
        /**
         * One path holds every stroke; each touch down starts a new subpath with moveTo, so
         * separate strokes are not joined.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignPadView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Uses getAction rather than getActionMasked, so a second finger's down and up events
            // fall to default and are ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    break;
                default:
                    // Other actions, such as cancel, are not consumed and leave the path as it is.
                    return false;
            }
            invalidate();
            // Returning true on the down event is what lets the view receive the move and up
            // events that follow.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        boolean hasSign() {
            return !path.isEmpty();
        }

        void clear() {
            path.reset();
            invalidate();
        }

        Bitmap getSignBitmap() {
            // Each side is clamped to at least 1 px, because createBitmap rejects a zero width or
            // height, as the pad has before it is laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Filled white first, so the strokes sit on an opaque background instead of a
            // transparent one.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
