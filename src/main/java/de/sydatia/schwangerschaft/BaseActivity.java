package de.sydatia.schwangerschaft;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.appboy.ui.inappmessage.listeners.IInAppMessageManagerListener;

import de.sydatia.schwangerschaft.util.KeyboardUtils;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Handed to the in-app message manager while tracking is allowed.
     */
    protected IInAppMessageManagerListener mDefaultInAppMessageManagerListener = new IInAppMessageManagerListener() {
    };

    protected View.OnClickListener mOnBackButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Walks the whole tree: a touch on any view other than an EditText hides the soft keyboard.
     */
    public void setupUi(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KeyboardUtils.hideSoftKeyboard(BaseActivity.this);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUi(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
