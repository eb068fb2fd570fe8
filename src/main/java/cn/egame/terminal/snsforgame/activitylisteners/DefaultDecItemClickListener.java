package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

/**
 * A preset declaration fills the input and closes the preset list.
 */
public class DefaultDecItemClickListener implements AdapterView.OnItemClickListener {
	final PkActivity activity;
	private final String[] declarations;

	public DefaultDecItemClickListener(PkActivity activity, String[] declarations) {
		this.activity = activity;
		this.declarations = declarations;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		EditText edit = PkActivity.getDeclarationEdit(activity);
		edit.setText(declarations[position]);
		edit.setSelection(edit.getText().length());
		PkActivity.toggleDefaultDecList(activity);
	}
}
