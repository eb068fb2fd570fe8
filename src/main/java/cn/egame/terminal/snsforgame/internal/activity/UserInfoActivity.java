/*
 * Shows and edits the current user's profile: account phone, avatar, nickname, sex, birthday and
 * city. onCreate builds the rows, binds one click listener to all of them and starts a GET whose
 * result goes to UserInfoCallback2. Edits come back through onActivityResult request codes or
 * through dialogs and pickers, and postUserField and postArea send single-field or province/city
 * updates. applyField and applyArea refresh a row afterwards. Separate listener and callback
 * classes receive the activity and reach its private state only through the static accessors at
 * the end, while the Loading overlay covers the content during requests.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.AppUtils;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.AvatarLoadCallback;
import cn.egame.terminal.snsforgame.activitylisteners.AvatarUploader;
import cn.egame.terminal.snsforgame.activitylisteners.BirthdayPickerListener;
import cn.egame.terminal.snsforgame.activitylisteners.BitmapUtils;
import cn.egame.terminal.snsforgame.activitylisteners.CancelableDatePickerDialog;
import cn.egame.terminal.snsforgame.activitylisteners.FormRequest;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.ImageOptions;
import cn.egame.terminal.snsforgame.activitylisteners.ImageUploadCallback2;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.PhotoChooseDialog;
import cn.egame.terminal.snsforgame.activitylisteners.SexChoiceCallback;
import cn.egame.terminal.snsforgame.activitylisteners.SexChooseDialog;
import cn.egame.terminal.snsforgame.activitylisteners.UserBirthdayUpdateCallback;
import cn.egame.terminal.snsforgame.activitylisteners.UserInfoCallback2;
import cn.egame.terminal.snsforgame.activitylisteners.UserInfoClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.UserInfoClickListener2;
import cn.egame.terminal.snsforgame.activitylisteners.UserListUpdateCallback;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人信息页
 */
public class UserInfoActivity extends BaseActivity {
    
    private RelativeLayout contentLayout;
    private Loading loading;
	
    private RelativeLayout accountLayout;
    private RelativeLayout headIconLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout contactsLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout areaLayout;
    private TextView accountText;
    private TextView nicknameText;
    private TextView sexText;
    private TextView birthdayText;
    private TextView cityText;
    private ImageView headIcon;
    
    /**
     * Profile object held for the callback classes; in this class it is only written and read
     * through setUserItem and getUserItem.
     */
    private UserItem userItem;

    private boolean loaded = false;
    
    /**
     * Birthday state for the picker and update callbacks; this class only stores and returns these
     * two fields through the accessors.
     */
    private Calendar    birthdayCalendar;
    
    private String      birthday;
    
    /**
     * The call order matters. The layout must be inflated before the find calls.
     * initViews creates loading and the row fields that bindListeners uses, and
     * loadUserInfo needs loading, so reordering these calls leaves fields null.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.egame_user_info);

		this.initViews();
		this.bindListeners();
		
		this.loadUserInfo();
		
	}

	/**
	 * The Loading overlay is created here and attached to contentLayout at match-parent size, and
	 * it stays hidden until a show call.
	 */
	private void initViews() {
		setTitleText(getResources().getString(R.string.user_info_title));
        setCloseButtonHidden(true);
        
        contentLayout = (RelativeLayout)findViewById(R.id.userinfocontentre);
        loading = new Loading(this);
        loading.attachTo(contentLayout);

		accountLayout = (RelativeLayout) findViewById(R.id.account);
		headIconLayout = (RelativeLayout) findViewById(R.id.headicon);
		nicknameLayout = (RelativeLayout) findViewById(R.id.nickname);
		contactsLayout = (RelativeLayout) findViewById(R.id.enablecontacts);
		sexLayout = (RelativeLayout) findViewById(R.id.sex);
		birthdayLayout = (RelativeLayout) findViewById(R.id.birthday);
		areaLayout = (RelativeLayout) findViewById(R.id.area);

		accountText = (TextView) findViewById(R.id.textaccount);
		nicknameText = (TextView) findViewById(R.id.textnickname);
		sexText = (TextView) findViewById(R.id.textsex);
		birthdayText = (TextView) findViewById(R.id.textbirthday);
		cityText = (TextView) findViewById(R.id.textcity);
		headIcon = (ImageView) findViewById(R.id.headIconImg);
	}
	
	/**
	 * All seven rows share one UserInfoClickListener2 instance, so any per-row behaviour has to be
	 * decided inside that listener. The overlay's click goes to a separate UserInfoClickListener,
	 * which Loading only lets through while it is enabled, which is its reload state.
	 */
	private void bindListeners() {
		final UserInfoClickListener2 listener = new UserInfoClickListener2(this);
		accountLayout.setOnClickListener(listener);
		headIconLayout.setOnClickListener(listener);
		nicknameLayout.setOnClickListener(listener);
		contactsLayout.setOnClickListener(listener);
		sexLayout.setOnClickListener(listener);
		birthdayLayout.setOnClickListener(listener);
		areaLayout.setOnClickListener(listener);
		loading.setReloadListener(new UserInfoClickListener(UserInfoActivity.this));
	}

	/**
	 * The spinner is shown before the request so the rows are covered while it runs. This method
	 * never hides the overlay itself, so leaving the loading state is up to UserInfoCallback2.
	 */
	private void loadUserInfo() {
		loading.showLoading();
		String url = ApiUrls.userInfoUrl(-1, 20009);
		HttpClient.getInstance().get(url, new UserInfoCallback2(this));
	}
	
	/**
	 * A null item leaves every row as it is. Each text falls back to the fill-in prompt when its
	 * value is missing. The account row is clickable only while no phone is bound; with a phone it
	 * shows the number and is disabled.
	 */
	private void showUserInfo(UserItem item) {
		if(item != null) {
            if(item.getPhone() != null) {
                accountText.setText(item.getPhone());
                accountLayout.setEnabled(false);
            } else {
                accountText.setText(getString(R.string.account_complete));
                accountLayout.setEnabled(true);
            }

			String fillin = getString(R.string.fill_in);
            String nickname = item.getNickname() != null ? item.getNickname() : fillin;
            nicknameText.setText(nickname);
            // AppUtils.getSexText maps the sex code to a label; an empty label counts as no value,
            // so the prompt is shown instead.
            String sexLabel = "".equals(AppUtils.getSexText(item.getSex())) ? fillin : AppUtils.getSexText(item.getSex());
			sexText.setText(sexLabel);
			String birthday = item.getBirthday() != null ? item.getBirthday() : fillin;
			birthdayText.setText(birthday);
			String city = item.getCity() != null ? item.getCity() : fillin;
			cityText.setText(city);
			
			ImageLoader.getInstance().displayImage(item.getAvatarUrl(),
		            headIcon, ImageOptions.smallAvatarOptions);
		}
	}
	
	/**
	 * Turns the sex row's current label back into the code the sex dialog preselects. An exact
	 * match of the first label gives 1 and of the second gives 2. Anything else, including the
	 * fill-in prompt, gives 0.
	 */
	private int sexToCode(String sexText) {
        int sex;
        if(sexText.equals("男")) {
            sex = 1;
        } else if(sexText.equals("女")) {
            sex = 2;
        } else {
            sex = 0;
        }
        
        return sex;
    }
	
	/**
	 * Only the keys "sex" and "birthday" change a row, and other keys are ignored. For sex the
	 * value must be an integer string, because Integer.valueOf throws on anything else.
	 */
	private void applyField(String key, String value) {
		if(key.equals("sex")) {
			sexText.setText(AppUtils.getSexText(Integer.valueOf(value)));
		} else if(key.equals("birthday")) {
			birthdayText.setText(value);
		}
	}
	
	/**
	 * Shows the value of the second pair as the city. The list built for request code 104 holds
	 * province then city, so index 1 is the city. A list with fewer than two entries throws.
	 */
	private void applyArea(List list) {
        cityText.setText(((NameValuePair) list.get(1)).getValue());
    }

	/**
	 * Requests profile data again with AvatarLoadCallback, passing -1 for both arguments where
	 * loadUserInfo passes 20009 as the second. No overlay is shown for this request.
	 */
	private void loadAvatarInfo() {
		String url = ApiUrls.userInfoUrl(-1, -1);
		HttpClient.getInstance().get(url, new AvatarLoadCallback(this));
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled picker, is ignored.
		if(resultCode == Activity.RESULT_OK) {
			Uri originalUri = null;
			Bitmap bitmap = null;
			String localTempImgDir = Environment.getExternalStorageDirectory() + "";
			String localTempImageFileName = "avatarTemp.png";
			String filePath = "";
			switch(requestCode) {
			// Request 101 does not read the intent. The image must already exist at a fixed file,
			// avatarTemp.png in the external storage root.
			case 101:
				try {
					filePath = localTempImgDir + "/" + localTempImageFileName;
					bitmap = BitmapUtils.decodeFile(filePath);
					
					uploadAvatar(bitmap, filePath);
				} catch (Exception e) {
		            e.printStackTrace();
		            Logger.error("egame_user", getString(R.string.toast_camera_pic_error));
		        }
				break;
			case 102:
				try {
					originalUri = data.getData();
					if(originalUri.toString().startsWith("file://")) {
						filePath = originalUri.toString().replace("file://", "");
					} else {
						Cursor cursor = getContentResolver().query(originalUri, null, null, null, null);
						// The path is read from the media store's data column. A null or empty
						// cursor throws and lands in the catch below.
						try {
							cursor.moveToFirst();
							filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						} finally {
							cursor.close();
						}
					}
					// Any exception from the lookup, the decode or starting the upload lands in
					// the catch and is only logged.
					bitmap = BitmapUtils.decodeFile(filePath);
					
					uploadAvatar(bitmap, filePath);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error("egame_user", getString(R.string.toast_error_pic));
				}
				break;
			case 104:
				// Request 104 posts the chosen province and city but leaves the city row
				// unchanged; applyArea is the method that updates it.
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("province", data.getStringExtra("province_name")));
				list.add(new BasicNameValuePair("city", data.getStringExtra("city_name")));
				postArea(list);
				break;
			// Requests 105 and 106 only refresh a row. The nickname comes from the returned
			// intent, while 106 ignores the intent and reads the phone from AuthSession.
			case 105:
				nicknameText.setText(data.getStringExtra("nick_edited"));
				break;
			case 106:
				accountText.setText(AuthSession.getPhone(this));
				break;
			default:
				break;
			}
		}
	}

    /**
     * Runs AvatarUploader with the access token, the literal "100" and the file path, giving its
     * constructor the decoded bitmap, the upload URL and an ImageUploadCallback2 for the result.
     * The action is logged as soon as execute returns, whatever the upload's outcome.
     */
    public void uploadAvatar(Bitmap bitmap, String filePath) {
        String url = ApiUrls.uploadImageUrl();
        AvatarUploader avatarUploader = new AvatarUploader(this, new ImageUploadCallback2(this), bitmap, url);
        avatarUploader.execute(AuthSession.getAccessToken(this), "100", filePath);
        LogReporter.logAction(this, 21033);
    }
	
    /**
     * The same UserBirthdayUpdateCallback object supplies the form parameters and receives the
     * response; col and value are each passed to it twice.
     */
    public void postUserField(String col, String value) {
    	String url = ApiUrls.updateInfoUrl();
    	FormRequest req = new UserBirthdayUpdateCallback(this, col, value, col, value);
    	HttpClient.getInstance().post(url, req.getParams(), req);
    }
    
	public void postArea(List list) {
    	String url = ApiUrls.updateInfoUrl();
    	FormRequest req = new UserListUpdateCallback(this, list, list);
    	HttpClient.getInstance().post(url, req.getParams(), req);
    }
	
	
	/**
	 * Preselects the option matching the sex row's current text, so a row still showing the prompt
	 * opens with code 0.
	 */
	private void showSexDialog() {
		final SexChooseDialog dialog = new SexChooseDialog(this, 8, sexToCode(sexText.getText().toString()));
        dialog.setSexSelectListener(new SexChoiceCallback(this, dialog));
        dialog.showDialog();
    }

    private void showAvatarDialog() {
        new PhotoChooseDialog(this, R.style.popup_dialog).showDialog();
    }
    
    /**
     * Parses the strings in order and turns the 1-based month string into the 0-based month the
     * picker takes, so "2001", "7", "15" opens at 15 July 2001. If a parse fails, including on a
     * null string, that field and the later ones keep their defaults while earlier fields keep
     * their parsed values.
     */
    public void showBirthdayPicker(String year, String month, String day) {
    	int y = 1990, m = 1, d = 1;
    	try {
    		y = Integer.parseInt(year);
    		m = Integer.parseInt(month) - 1;
    		d = Integer.parseInt(day);
    	} catch (Exception e) {
    	}
    	
    	CancelableDatePickerDialog dialog = new CancelableDatePickerDialog(UserInfoActivity.this, new BirthdayPickerListener(this), y, m, d);
    	
    	dialog.setCancelButton(null);
        dialog.show();
    }

	// Accessors used by the listener and callback classes.

	public static Loading getLoading(UserInfoActivity activity) {
		return activity.loading;
	}

	public static UserItem getUserItem(UserInfoActivity activity) {
		return activity.userItem;
	}

	public static void setUserItem(UserInfoActivity activity, UserItem item) {
		activity.userItem = item;
	}

	/**
	 * These static wrappers let the listener classes call the private show, load and dialog
	 * methods while those methods stay private.
	 */
	public static void callShowUserInfo(UserInfoActivity activity, UserItem item) {
		activity.showUserInfo(item);
	}

	public static void callLoadUserInfo(UserInfoActivity activity) {
		activity.loadUserInfo();
	}

	public static void callLoadAvatarInfo(UserInfoActivity activity) {
		activity.loadAvatarInfo();
	}

	public static void callShowAvatarDialog(UserInfoActivity activity) {
		activity.showAvatarDialog();
	}

	public static void callShowSexDialog(UserInfoActivity activity) {
		activity.showSexDialog();
	}

	public static TextView getNicknameText(UserInfoActivity activity) {
		return activity.nicknameText;
	}

	public static TextView getBirthdayText(UserInfoActivity activity) {
		return activity.birthdayText;
	}

	public static ImageView getHeadIcon(UserInfoActivity activity) {
		return activity.headIcon;
	}

	public static Calendar getBirthdayCalendar(UserInfoActivity activity) {
		return activity.birthdayCalendar;
	}

	public static void setBirthdayCalendar(UserInfoActivity activity, Calendar calendar) {
		activity.birthdayCalendar = calendar;
	}

	public static String getBirthday(UserInfoActivity activity) {
		return activity.birthday;
	}

	public static void setBirthday(UserInfoActivity activity, String birthday) {
		activity.birthday = birthday;
	}

	public static void applyField(UserInfoActivity activity, String key, String value) {
		activity.applyField(key, value);
	}

	public static void applyArea(UserInfoActivity activity, List list) {
		activity.applyArea(list);
	}

}
