/*
 * Gives activities a shared header. onCreate inflates egame_main as the content root and wires one
 * BackCloseClickListener to both the back and close icons, and subclasses then call inflateContent
 * to add their own layout into that root. The header helpers look up the title, back and close
 * views by id on each call instead of caching them, so they act on whatever the current content
 * holds. Subclasses must call super.onCreate before inflateContent or any header helper, because
 * the inflater and root are set there.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.BackCloseClickListener;
import cn.egame.terminal.snsforgame.internal.widgets.GamePlayersTitleButton;

/**
 * 为了方便写自定义的Activity，所以提供父类。只要继承这个父类，自定义Header布局就会自动生成，
 * 子类可以通过setTitleText()等方法自定义Header上的信息。
 */
public class BaseActivity extends Activity {
    public static int stateLoading = 10;
    public static int stateEmpty = 11;

    /**
     * The root of this instance, set in onCreate. inflateContent adds views to it.
     */
    private ViewGroup rootView = null;
    /**
     * Taken from the system service in onCreate and null until then, so inflateContent can only be
     * called after super.onCreate.
     */
    private LayoutInflater inflater = null;

    /**
     * One listener instance serves both back and close, and it is given this activity when the
     * field is initialised, before onCreate has run.
     */
    private View.OnClickListener clickListener = new BackCloseClickListener(BaseActivity.this);

    protected void inflateContent(int resId) {
        // Passing rootView as the parent attaches the inflated views to it, so the subclass layout
        // sits in the same group as the header.
        inflater.inflate(resId, rootView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and handed to setContentView, which makes it the window
        // content; every later inflateContent call adds to this same group.
        rootView = (ViewGroup) inflater.inflate(R.layout.egame_main, null);
        setContentView(rootView);
        // Runs after setContentView because the back and close icons can only be found once the
        // layout is in place; a subclass that sets its own listeners later replaces these.
        bindClickListeners();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void bindClickListeners() {
        setBackClickListener(clickListener);
        setCloseClickListener(clickListener);
    }

    protected GamePlayersTitleButton getGamePlayersTitleButton() {
        return (GamePlayersTitleButton) findViewById(R.id.title_GamePlayers);
    }

    /**
     * Shows exactly one of the plain title and the game-players button, and both lookups must find
     * their views for the call to succeed.
     */
    protected void switchTitleMode(boolean isGamePlayers) {
        if (isGamePlayers) {
            getTitleView().setVisibility(View.GONE);
            getGamePlayersTitleButton().setVisibility(View.VISIBLE);
        } else {
            getTitleView().setVisibility(View.VISIBLE);
            getGamePlayersTitleButton().setVisibility(View.GONE);

        }
    }

    /**
     * Returns false without error when the current layout has no title view, so callers can tell
     * whether the header exists.
     */
    public boolean setTitleText(String title) {
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        if (titleText != null) {
            titleText.setText(title);
            return true;
        }
        return false;
    }

    protected ImageView getBackButton() {
        return (ImageView) findViewById(R.id.iv_back);
    }

    protected TextView getTitleView() {
        return (TextView) findViewById(R.id.tv_title);
    }

    protected void setBackClickListener(View.OnClickListener clickListener) {
        getBackButton().setOnClickListener(clickListener);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the icon keeps its space and the title does not
     * shift; a layout without the icon is left untouched.
     */
    protected void setBackButtonHidden(boolean hide) {
        ImageView backIcon = getBackButton();
        if (backIcon != null) {
            if (hide) {
                backIcon.setVisibility(View.INVISIBLE);
            } else {
                backIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    protected ImageView getCloseButton() {
        return (ImageView) findViewById(R.id.iv_close);
    }

    protected void setCloseClickListener(View.OnClickListener l) {
        getCloseButton().setOnClickListener(l);
    }

    protected void setCloseButtonHidden(boolean hide) {
        ImageView closeIcon = getCloseButton();
        if (closeIcon != null) {
            if (hide) {
                closeIcon.setVisibility(View.INVISIBLE);
            } else {
                closeIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
