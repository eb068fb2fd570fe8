/*
 * Button that shows one of four download or install states, each setting its text, background and
 * whether it can be clicked. setTexts comes first: it fills the four labels from string resources
 * for any null argument and leaves the button in the disabled download state.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import cn.egame.terminal.snsforgame.R;

/**
 * 自定义下载按钮
 */
public class DownLoadButton extends Button{
	
	private Context context;
	private int state;
	
	private String downloadText = null;
    private String downloadingText = null;
    private String installedText = null;
    private String installText = null;
    
	public DownLoadButton(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
	}
	//初始化下载按钮
	public void setTexts(String downloadText, String downloadingText, String installedText, String installText) {
        this.downloadText = downloadText == null ? context.getString(R.string.download) : downloadText;
        this.downloadingText = downloadingText == null ? context.getString(R.string.downloading) : downloadingText;
        this.installedText = installedText == null ? context.getString(R.string.installed) : installedText;
        this.installText = installText == null ? context.getString(R.string.install) : installText;
        this.setBackgroundResource(R.drawable.egame_btn_disabled);
        this.setText(this.downloadText);
        this.setEnabled(false);
    }
	//下载按钮置为可点击
	public void setDownState() {
        this.setBackgroundResource(R.drawable.egame_button_green_click_selector);
        this.setText(this.downloadText);
        this.setEnabled(true);
    }
	//下载按钮置为不可点击
	public void setDowningState() {
        this.setBackgroundResource(R.drawable.egame_btn_disabled);
        this.setText(this.downloadingText);
        this.setEnabled(false);
    }
	//安装按钮置为可点击
	public void setInstallState() {
        this.setBackgroundResource(R.drawable.egame_button_green_click_selector);
        this.setText(this.installText);
        this.setEnabled(true);
    }
	//已安装按钮置为不可点击
	public void setInstalledState() {
        this.setBackgroundResource(R.drawable.egame_btn_disabled);
        this.setText(this.installedText);
        this.setEnabled(false);
    }
	public void setState(int state) {
		this.state = state;
	}
}
