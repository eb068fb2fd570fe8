/*
 * Shows a message's send status: the constructors inflate a layout holding a progress spinner and
 * a failure icon into this view and start it hidden, and setState then picks what is visible.
 * State 1 shows the spinner, 2 shows the failure icon, whose clicks go to the listener from
 * setOnReSendListener, and 3 hides the whole view; any other value is stored but changes no
 * visibility.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.R;

public class MsgSendFlag extends RelativeLayout {
	public MsgSendFlag(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public MsgSendFlag(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's XML layout params are dropped; the explicit
		// WRAP_CONTENT params below take their place.
		contentLayout = (RelativeLayout) inflater.inflate(
				R.layout.egame_msg_send_flag, null);
		sending = (ProgressBar) contentLayout
				.findViewById(R.id.sending);
		sendfail = (ImageView) contentLayout
				.findViewById(R.id.sendfail);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(contentLayout, params);
		// Stays hidden until setState(1) or setState(2) makes it visible.
		setVisibility(View.GONE);
	}

	public void setOnReSendListener(OnClickListener listener) {
		// Set on the failure icon only, so the listener can fire only while state 2 shows that
		// icon.
		sendfail.setOnClickListener(listener);
	}
	
	public void setState(int state){
		this.state = state;
		switch (state) {
		case 1:
			setVisibility(View.VISIBLE);
			sending.setVisibility(View.VISIBLE);
			sendfail.setVisibility(View.GONE);
			break;
		case 2:
			setVisibility(View.VISIBLE);
			sending.setVisibility(View.GONE);
			sendfail.setVisibility(View.VISIBLE);
			break;
		case 3:
			setVisibility(View.GONE);
			break;
		}
	}

	private ProgressBar sending;
	private ImageView sendfail;
	private Context mContext;
	private RelativeLayout contentLayout;
	private int state;
}
