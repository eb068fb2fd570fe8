/*
 * Introduction text block that expands and collapses when tapped. The constructor inflates the
 * text and the more-icon, sets both line counts to 2, and hands this view to
 * IntroduceToggleListener and IntroduceLinesHandler. Those classes read and change its state
 * through the static accessors: the expanded flag, collapsedLines, minLines, a shared lock object
 * and the handler.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.IntroduceLinesHandler;
import cn.egame.terminal.snsforgame.activitylisteners.IntroduceToggleListener;

/**
 * 自定义游戏介绍TextView，展开收起
 */
public class GameIntroduceTextview extends RelativeLayout {
	
	private TextView introduceText;
	private ImageView moreIcon;
	private int collapsedLines;
	private int minLines;
	private String text;

	private boolean expanded = false;
	
	/**
	 * Plain object exposed through getLock for callers that need a common monitor; nothing in this
	 * class locks on it.
	 */
	private Object lock = new Object();

	private Context context;
	private LayoutInflater inflater;
	private Handler handler;

	public GameIntroduceTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.initView();
		this.initLines();
		this.bindClick();
		this.handler = new IntroduceLinesHandler(this);
	}
	
	private void initLines() {
		minLines = 2;
		collapsedLines = minLines;
	}
	
	private void initView() {
		View view = inflater.inflate(R.layout.egame_game_introduce_textview, null);
		addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		this.introduceText = (TextView) view.findViewById(R.id.introduce);
		this.moreIcon = (ImageView) view.findViewById(R.id.more);
	}
	
	private void bindClick() {
		setOnClickListener(new IntroduceToggleListener(this));
	}

	/**
	 * 供 activitylisteners 中的监听器和展开收起任务访问私有成员
	 */
	public static TextView getIntroduceText(GameIntroduceTextview view) {
		return view.introduceText;
	}

	public static boolean isExpanded(GameIntroduceTextview view) {
		return view.expanded;
	}

	public static void setExpanded(GameIntroduceTextview view, boolean expanded) {
		view.expanded = expanded;
	}

	public static Object getLock(GameIntroduceTextview view) {
		return view.lock;
	}

	public static int getCollapsedLines(GameIntroduceTextview view) {
		return view.collapsedLines;
	}

	public static void setCollapsedLines(GameIntroduceTextview view, int lines) {
		view.collapsedLines = lines;
	}

	public static int getMinLines(GameIntroduceTextview view) {
		return view.minLines;
	}

	public static Handler getHandler(GameIntroduceTextview view) {
		return view.handler;
	}

	public void setText(String text) {
		this.text = text;
		// Null or empty text only updates the stored field and leaves the view, its enabled state
		// and the icon as they were. Otherwise the view is tappable and the icon visible only when
		// the text has more than 2 lines, a fixed threshold that ignores minLines: with 3 lines it
		// is enabled, with 2 it is not.
		if(text != null && !text.equals("")) {
			introduceText.setText(text);
			if (introduceText.getLineCount() > 2) {
				setEnabled(true);
				moreIcon.setVisibility(View.VISIBLE);
			} else {
				setEnabled(false);
				moreIcon.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Changes only minLines; collapsedLines keeps its current value.
	 */
	public void setMinLines(int lines) {
		this.minLines = lines;
	}
}
