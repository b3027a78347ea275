// Stand-in for BasePopup: a PopupWindow of the subclass's content, shown over the activity.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow shown at the set gravity over the activity's decor view; unlike the library,
 * this stub draws no dim backdrop and no show or dismiss animation, and blocks back-key dismissal
 * by refusing PopupWindow.dismiss unless the call comes through its own dismiss.
 */
public abstract class BasePopupWindow {
    private final Context mContext;
    private final PopupWindow mPopup;
    private int mGravity = Gravity.CENTER;
    private boolean mDismissOutside = true;
    private boolean mBackPressEnable = true;
    private boolean mClosing;

    public BasePopupWindow(Context context) {
        mContext = context;
        mPopup = new PopupWindow(context) {
            @Override
            public void dismiss() {
                // PopupWindow dismisses itself on back; that only goes through when back is enabled.
                if (mClosing || mBackPressEnable) {
                    super.dismiss();
                }
            }
        };
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                boolean outside = e.getAction() == MotionEvent.ACTION_OUTSIDE
                        || (e.getAction() == MotionEvent.ACTION_DOWN && (e.getX() < 0 || e.getY() < 0
                        || e.getX() >= v.getWidth() || e.getY() >= v.getHeight()));
                if (outside && mDismissOutside) {
                    dismiss();
                }
                return outside;
            }
        });
        mPopup.setContentView(onCreateContentView());
    }

    public abstract View onCreateContentView();

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public void setWidth(int width) {
        mPopup.setWidth(width);
    }

    public void setPopupGravity(int gravity) {
        mGravity = gravity;
    }

    public void setAllowDismissWhenTouchOutside(boolean allow) {
        mDismissOutside = allow;
    }

    public void setBackPressEnable(boolean enable) {
        mBackPressEnable = enable;
    }

    public void showPopupWindow() {
        mPopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(), mGravity, 0, 0);
    }

    public void dismiss() {
        mClosing = true;
        mPopup.dismiss();
        mClosing = false;
    }
}
