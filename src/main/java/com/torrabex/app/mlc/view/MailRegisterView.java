/*
 * Builds the mail form for either registration or password recovery, chosen by viewType at
 * construction. In recovery mode the password and company sections are hidden, and a button posts
 * a SendForgetMail request for the entered address. In registration mode the owner calls
 * getRegisterInfo, which validates the fields through checkEditText and returns either a filled
 * SendRegisterByMail or null. checkEditText uses each EditText's tag to pick the error toast and
 * to decide whether a format check applies.
 */
package com.torrabex.app.mlc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendForgetMail;
import com.torrabex.app.mlc.remote.request.SendRegisterByMail;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.mlc.util.VerificationUtil;

public class MailRegisterView extends BaseRegisterView {

	private int viewType;
	private CheckBox checkBoxButton;
	private Context mContext;
	private LinearLayout scrollViewLayout;
	private EditText mailEditText;
	private EditText passwordTextView;
	private EditText companyName;
	private EditText companyFullName;
	private EditText companyDepartment;
	private EditText companyPosition;

	private final SendRegisterByMail registerByPhoneInfo = new SendRegisterByMail();

	public MailRegisterView(Context context,int viewType) {
		super(context);
		init(context,viewType);
	}

	public MailRegisterView(Context context, AttributeSet attrs,int viewType) {
		super(context, attrs);
		init(context, viewType);
	}

	public MailRegisterView(Context context, AttributeSet attrs, int defStyle,int viewType) {
		super(context, attrs, defStyle);
		init(context, viewType);
	}

	/**
	 * Runs after the superclass constructor and field initializers, so focusChangeListener and
	 * this class's clickListener are already set when they are attached here.
	 */
	private void init(Context context,int viewType) {
		this.mContext = context;
		this.viewType = viewType;
		LayoutInflater.from(context)
				.inflate(R.layout.register_mail_view, this, true);
		
		LinearLayout checkLayout = (LinearLayout)findViewById(R.id.check_layout);
		TextView tipView = (TextView)findViewById(R.id.regist_tip);
		Button forgetButton = (Button)findViewById(R.id.regist_forget_button);

		checkBoxButton = (CheckBox) findViewById(R.id.register_phone_user_checkbox);
		scrollViewLayout = (LinearLayout) findViewById(R.id.register_phone_scroll);
		checkBoxButton.setOnCheckedChangeListener(checkboxListener(scrollViewLayout));

		mailEditText = (EditText) findViewById(R.id.mail);
		mailEditText.setOnFocusChangeListener(focusChangeListener);
		// Tags are the keys checkEditText matches on; changing one here requires the same change
		// there.
		mailEditText.setTag("mail_tag");

		passwordTextView = (EditText) findViewById(R.id.mail_pwd);
		passwordTextView.setOnFocusChangeListener(focusChangeListener);
		passwordTextView.setTag("pass_word_tag");

		companyName = (EditText) findViewById(R.id.company_name);
		// companyFullName and companyPosition get no tag; they are optional and never passed to
		// checkEditText.
		companyName.setTag("company_name");

		companyFullName = (EditText) findViewById(R.id.company_full_name);
		companyDepartment = (EditText) findViewById(R.id.company_department);
		companyDepartment.setTag("company_department");
		
		companyPosition = (EditText) findViewById(R.id.company_position);
	
		// Recovery mode keeps only the mail field: the company checkbox, company section, tip and
		// password row are hidden, and the submit button is shown.
		if(viewType == BaseRegisterView.VIEW_TYPE_FORGET)
		{
			checkLayout.setVisibility(View.GONE);
			scrollViewLayout.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
			findViewById(R.id.check_line).setVisibility(View.GONE);
			findViewById(R.id.pwd_line).setVisibility(View.GONE);
			findViewById(R.id.pwd_layout).setVisibility(View.GONE);
			
			forgetButton.setVisibility(View.VISIBLE);
			forgetButton.setOnClickListener(clickListener);
		}
	}

	OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.regist_forget_button:
				forgetSubmit();
				break;
			default:
				break;
			}
		}
	};
	
	private void forgetSubmit()
	{
		SendForgetMail send = new SendForgetMail();
		// Only the address is checked; on failure checkEditText has already shown a toast, and
		// nothing is sent.
		boolean verification = checkEditText(mailEditText);//检查邮箱是否输入正确
		if(verification){
			String mail = mailEditText.getEditableText().toString();
			send.setMail(mail);
			// The listener is keyed by the request's action, and its refreshUI shows the
			// confirmation toast.
			XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
				
				@Override
				public void refreshUI(Object object) {
					Util.showToast(mContext, "邮件已发送至您的邮箱，请注意查收!"); 					
				}
			};
			XUtilsHttpUtil.doPostHttpRequest(mContext, send, listener);
		}
	}
	
	
	public SendRegisterByMail getRegisterInfo(){
		// A new object is built on each call, so a failed attempt leaves nothing behind.
		SendRegisterByMail registerByPhoneInfo = new SendRegisterByMail();
		boolean verification = checkEditText(mailEditText);// 邮箱
		if(verification){
			String mail = mailEditText.getEditableText().toString();
			registerByPhoneInfo.setMail(mail);
			String pwd;
			verification = checkEditText(passwordTextView);// 密码
			if(verification){
				pwd = passwordTextView.getEditableText().toString();
				// The password goes into the request as its Util.md5 hash, not as typed.
				registerByPhoneInfo.setPassword(Util.md5(pwd));
				// Checking the box adds company data and sets type "2". Company name and
				// department are required and return null if empty, while full name and position
				// are set only when non-empty. With the box unchecked, type is left unset.
				if (checkBoxButton.isChecked()) { // 要求同学单位信息
					registerByPhoneInfo.setType("2");
					String company;
					verification = checkEditText(companyName);
					if (verification) {
						company = companyName.getEditableText().toString();
						registerByPhoneInfo.setCompany(company);
					}else return null;
					
	
					if(!TextUtils.isEmpty(companyFullName.getText().toString()))
					registerByPhoneInfo.setName(companyFullName.getText().toString()); // 名字

					if(!TextUtils.isEmpty(companyPosition.getText().toString()))
					registerByPhoneInfo.setPosition(companyPosition.getText().toString()); // 职位
	
					verification = checkEditText(companyDepartment);
					if (verification) {
						registerByPhoneInfo.setDepartment(companyDepartment.getText().toString());
					}else return null;
				}
				return registerByPhoneInfo;
			} 
		}
		// Reached when mail or password fails; callers must treat null as invalid input, whose
		// reason has already been shown as a toast.
		return null;
	}


	/**
	 * 检查输入内容是否为空，邮箱和密码还检查格式
	 * @param edit
	 */
	private boolean checkEditText(EditText edit) {
		boolean valid = false;
		String text = edit.getText().toString();
		String tag = String.valueOf(edit.getTag());
		// Empty input shows a field-specific toast and returns false; an untagged field returns
		// false without a toast.
		if (TextUtils.isEmpty(text)) {
			if ("mail_tag".equals(tag)) {
				Util.showToast(getContext(), R.string.register_mail_user_mail);
			} else if ("pass_word_tag".equals(tag)) {
				Util.showToast(getContext(), R.string.register_check_pwd_is_empty);
			} else if ("company_name".equals(tag)) {
				Util.showToast(getContext(), R.string.register_check_company_name);
			} else if ("company_department".equals(tag)) {
				Util.showToast(getContext(), R.string.register_check_company_department);
			}
		} else {
			// Only mail and password get a format check, which on failure shows a toast and
			// highlights the field; other tagged fields pass as soon as they are non-empty.
			if ("mail_tag".equals(tag) || "pass_word_tag".equals(tag)) {//验证邮箱和密码
				boolean isVerification = VerificationUtil.checkEditText(edit);
				if (isVerification == false) {   //验证是否输入正确
					if ("mail_tag".equals(tag)) {
						Util.showToast(getContext(), R.string.register_check_mail);
					} else if ("pass_word_tag".equals(tag)) {
						Util.showToast(getContext(), R.string.register_check_pwd);
					}
					changeEditColor(edit);
					return false;
				}
			}
			valid = true;
		}
		return valid;
	}

}
