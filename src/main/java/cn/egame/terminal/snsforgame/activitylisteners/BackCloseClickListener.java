package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.BaseActivity;

/**
 * 标题栏的返回与关闭按钮：都结束当前界面
 */
public class BackCloseClickListener implements View.OnClickListener {
	final BaseActivity activity;

	public BackCloseClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back || id == R.id.iv_close) {
			activity.finish();
		}
	}
}
