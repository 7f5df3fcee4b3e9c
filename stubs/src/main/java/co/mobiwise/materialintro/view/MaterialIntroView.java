// Stand-in for MaterialIntroView: a one-time hint, shown once per usage id as a dark overlay with
// the info text over its target; a tap dismisses it. Animations, icon and focus shape are not drawn.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

public class MaterialIntroView extends FrameLayout {

    private static final String PREFS = "material_intro_preferences";

    private final View mTarget;
    private final TextView mInfo;

    private MaterialIntroView(Activity activity, CharSequence infoText, View target) {
        super(activity);
        mTarget = target;
        setBackgroundColor(0xB3000000);
        mInfo = new TextView(activity);
        mInfo.setText(infoText);
        mInfo.setTextColor(Color.WHITE);
        mInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mInfo.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mInfo.setPadding(padding, padding, padding, padding);
        addView(mInfo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the text on the target, kept inside the overlay.
        int[] overlay = new int[2];
        int[] target = new int[2];
        getLocationInWindow(overlay);
        mTarget.getLocationInWindow(target);
        int y = target[1] - overlay[1] + (mTarget.getHeight() - mInfo.getHeight()) / 2;
        mInfo.setY(Math.max(0, Math.min(y, getHeight() - mInfo.getHeight())));
    }

    public static class Builder {

        private final Activity mActivity;
        private int mDelayMillis;
        private CharSequence mInfoText;
        private View mTarget;
        private MaterialIntroListener mListener;
        private String mUsageId;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder enableDotAnimation(boolean enable) {
            return this;
        }

        public Builder enableIcon(boolean enable) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        public Builder setFocusType(Focus focus) {
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            mDelayMillis = delayMillis;
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            return this;
        }

        public Builder setInfoText(CharSequence infoText) {
            mInfoText = infoText;
            return this;
        }

        public Builder setTarget(View target) {
            mTarget = target;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setUsageId(String usageId) {
            mUsageId = usageId;
            return this;
        }

        public void show() {
            SharedPreferences prefs = mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                ViewGroup content = mActivity.findViewById(android.R.id.content);
                if (prefs.getBoolean(mUsageId, false) || content.findViewWithTag(mUsageId) != null) {
                    return;
                }
                MaterialIntroView intro = new MaterialIntroView(mActivity, mInfoText, mTarget);
                intro.setTag(mUsageId);
                intro.setOnClickListener(v -> {
                    content.removeView(intro);
                    prefs.edit().putBoolean(mUsageId, true).apply();
                    if (mListener != null) {
                        mListener.onUserClicked(mUsageId);
                    }
                });
                content.addView(intro, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }, mDelayMillis);
        }
    }
}
