/*
 * Registration client for one phone, used in this order: requestValidateCode or checkPhone sends a
 * code through PhoneCodeApi, verifyValidateCode checks the typed code and keeps it, and register
 * submits the phone, the kept code and the password to register_by_phone. Results of the code
 * steps pass through CodeResult, which maps the server codes to this class's own codes.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册类：获取验证码、校验验证码，再以手机号和密码注册。
 * 失败码：-5 格式错误，-10004 手机号未注册，-10005 验证码错误，-10006 手机号已注册，-10003 网络错误。
 * 注册成功后由调用者登录。
 */
public class RegisterManager {
	/**
	 * CP
	 */
	private String clientId;
	/**
	 * 注册的手机
	 */
	String phone;
	/**
	 * 校验通过的验证码，注册时一并提交
	 */
	private String checkCode;
	/**
	 * 验证码类型
	 */
	private int type;
	/**
	 * 渠道标识
	 */
	private String from;

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 * @param clientId CP
	 * @param phone 注册的手机
	 * @param checkCode 验证码，校验后设置
	 * @param type 验证码类型
	 * @param from 渠道标识
	 */
	public RegisterManager(Context context, String clientId, String phone, String checkCode, String type,
			String from) {
		this.clientId = clientId;
		this.phone = phone;
		this.checkCode = checkCode;
		// The type arrives as a string and must be numeric; anything else makes the constructor
		// throw NumberFormatException.
		this.type = Integer.parseInt(type);
		this.from = from;
	}

	/**
	 * 获取注册验证码
	 */
	public void requestValidateCode(CompletionListener listener) {
		PhoneCodeApi.requestValidateCode(phone, type, new CodeResult(listener));
	}

	/**
	 * 重新获取验证码，先检查手机号是否已注册
	 */
	public void checkPhone(CompletionListener listener) {
		// Checked here so that an empty phone fails with -5 before any request is made.
		if (TextUtils.isEmpty(phone)) {
			listener.onFailure(-5, "The phone is null or empty.");
			return;
		}
		PhoneCodeApi.checkPhoneExists(phone, type, new CodeResult(listener));
	}

	/**
	 * 校验验证码，通过后保存以便注册
	 */
	public void verifyValidateCode(String code, CompletionListener listener) {
		// Stored before the server answers, so checkCode holds the last code sent for checking,
		// whether or not it passed.
		this.checkCode = code;
		PhoneCodeApi.verifyCode(phone, type, code, new CodeResult(listener));
	}

	/**
	 * 以手机号、验证码和密码注册
	 */
	public void register(String password, final CompletionListener listener) {
		if (TextUtils.isEmpty(password)) {
			listener.onFailure(-5, "The password is null or empty.");
			return;
		}
		FormParams params = new FormParams();
		params.add("client_id", clientId);
		params.add("phone", phone);
		params.add("check_code", checkCode);
		params.add("password", password);
		params.add("fromer", from);
		HttpHelper.request(ApiRequest.baseUrl() + "/api/v1/user/register_by_phone.json?" + params,
				new AsyncCallback2() {
					@Override
					public Object doInBackground(Object raw) throws JSONException {
						// A response without a code counts as -10001 and is reported through
						// onFailure.
						return new JSONObject((String) raw).optInt("code", -10001);
					}

					@Override
					public void onSuccess(Object code) {
						if ((Integer) code == 0) {
							listener.onSuccess(0);
						} else {
							listener.onFailure((Integer) code, "Register failed.");
						}
					}

					@Override
					public void onFailed(ApiException e) {
						// All transport failures report -10003 with the exception's message.
						listener.onFailure(-10003, e.getLocalizedMessage());
					}
				});
	}

	/**
	 * 把验证码接口的结果转给 CompletionListener，-1000xx 转为 -100xx
	 */
	private static class CodeResult implements ResultCallback {
		private final CompletionListener listener;

		CodeResult(CompletionListener listener) {
			this.listener = listener;
		}

		@Override
		public void onSuccess(int type) {
			// The code type is dropped; the listener always receives 0.
			listener.onSuccess(0);
		}

		@Override
		public void onFailure(int error) {
			// Example: -100005 becomes -10005, while -1 and any code not listed here become
			// -10003.
			if (error == -5) {
				listener.onFailure(-5, "The phone is wrong.");
			} else if (error == -100004) {
				listener.onFailure(-10004, "The phone is not register.");
			} else if (error == -100005) {
				listener.onFailure(-10005, "VERIFY VALIDATE CODE ERROR.");
			} else if (error == -100006) {
				listener.onFailure(-10006, "The phone is registered.");
			} else {
				listener.onFailure(-10003, "Network error.");
			}
		}
	}
}
