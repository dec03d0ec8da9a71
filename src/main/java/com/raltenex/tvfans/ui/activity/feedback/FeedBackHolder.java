/*
 * Holds the feedback screen's input box and its confirm and cancel buttons, looked up by id from
 * the owning activity. findView only finds them after that activity has set its content view, and
 * the fields stay null until it is called.
 */
package com.raltenex.tvfans.ui.activity.feedback;

import android.widget.Button;
import android.widget.EditText;

import com.raltenex.tvfans.R;

/**
 * 实例化FeedBackActivity界面布局对象
 */
public class FeedBackHolder
{
	/**
	 * Kept so findView can look up views later; the constructor itself touches no views.
	 */
	private FeedBackActivity mfbActivity;

	// 输入框
	protected EditText reports_et;
	// 确定按钮
	protected Button reports_confirm_btn;
	// 取消按钮
	protected Button reports_cancel_btn;

	/**
	 * 构造方法
	 * 
	 * @param fbActivity 传入调用这个类的Activity
	 */
	public FeedBackHolder(FeedBackActivity fbActivity)
	{
		// 实例化FeedBackActivity
		mfbActivity = fbActivity;
	}

	/**
	 * 实例化界面布局元素
	 */
	public void findView()
	{
		// 实例化输入框
		reports_et = (EditText) mfbActivity.findViewById(R.id.reports_et);
		// 实例化确认按钮
		reports_confirm_btn = (Button) mfbActivity
				.findViewById(R.id.reports_confirm);
		// 实例化取消按钮
		reports_cancel_btn = (Button) mfbActivity
				.findViewById(R.id.reports_cancel);
	}
}
