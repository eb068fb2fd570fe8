/*
 * Gives FragmentActivity subclasses the same header as BaseActivity: onCreate inflates egame_main
 * as the content root, and inflateContent adds a subclass layout into it. Unlike BaseActivity,
 * onCreate does not wire the back and close icons. A subclass must call bindClickListeners once
 * its content is set; after that, this activity's own onClick finishes it for either icon.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;

/**
 * 为了方便写自定义的Activity，所以提供父类。只要继承这个父类，自定义Header布局就会自动生成，
 * 子类可以通过setTitleText()等方法自定义Header上的信息。
 */
public class BaseFragmentActivity extends FragmentActivity  implements View.OnClickListener {
    
    /**
     * The root of this instance, set in onCreate.
     */
    private ViewGroup rootView = null;
    private LayoutInflater inflater = null;

    public boolean setTitleText(String title) {
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        if (titleText != null) {
            titleText.setText(title);
            return true;
        }
        return false;
    }

    public void inflateContent(int resId) {
        // Needs onCreate to have set inflater and rootView first, and adds the inflated layout as
        // a child of rootView.
        inflater.inflate(resId, rootView);
    }

    public void setBackButtonHidden(boolean hide) {
        ImageView backIcon = getBackButton();
        if (backIcon != null) {
            if (hide) {
                backIcon.setVisibility(View.INVISIBLE);
            } else {
                backIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCloseButtonHidden(boolean hide) {
        ImageView closeIcon = getCloseButton();
        if (closeIcon != null) {
            if (hide) {
                closeIcon.setVisibility(View.INVISIBLE);
            } else {
                closeIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public ImageView getBackButton() {
        return (ImageView) findViewById(R.id.iv_back);
    }

    public ImageView getCloseButton() {
        return (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (ViewGroup) inflater.inflate(R.layout.egame_main, null);
        // No listeners are bound here, so the back and close icons do nothing until
        // bindClickListeners is called.
        setContentView(rootView);
    }

    protected void bindClickListeners() {
        // Both icons must exist in the current layout, because each lookup result is used
        // directly.
        getBackButton().setOnClickListener(this);
        getCloseButton().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back and close both lead to finish(), and clicks from any other view registered here are
        // ignored.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_close) {
            finish();
        }
    }
}
