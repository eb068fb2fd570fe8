/*
 * Caches the text and check icon of one declaration row so SelectDeclarationAdapter can reuse
 * them.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.ImageView;
import android.widget.TextView;

class SelectDeclarationViewHolder {
	ImageView checkIcon;
	TextView declarationText;
	final SelectDeclarationAdapter adapter;

	SelectDeclarationViewHolder(SelectDeclarationAdapter adapter) {
		this.adapter = adapter;
	}
}
