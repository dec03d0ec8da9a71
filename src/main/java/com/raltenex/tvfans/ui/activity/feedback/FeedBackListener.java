/*
 * Wires the feedback screen's buttons. Confirm checks for a connection and non-empty text, gathers
 * device and app details, sends them with the text through Tools.getResult, and reads the JSON
 * reply; cancel just closes the screen. initInfo stores the details in fields right before each
 * send, so every send carries the current time. A reply whose err is 0 closes the screen. A null
 * reply, any other err or unreadable JSON shows a failure toast and leaves the screen open.
 */
package com.raltenex.tvfans.ui.activity.feedback;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：FeedBackActivity的监听类
 */
public class FeedBackListener
{
	// 系统版本
	protected String sysVer;
	// 系统时间
	protected long sysTime;
	// 手机型号
	protected String phoneType;
	// 软件版本号
	protected String softVer;
	// 创建该类的Activity
	public FeedBackActivity mfbActivity;
	// 创建该类的FeedBackHolder
	public FeedBackHolder mfbHolder;

	/**
	 * 初始化创建该类的Activity和FeedBackHolder
	 * 
	 * @param fbActivity
	 * @param fbHolder
	 */
	public FeedBackListener(FeedBackActivity fbActivity, FeedBackHolder fbHolder)
	{
		// 创建该类的Activity
		mfbActivity = fbActivity;
		// 创建该类的FeedBackHolder
		mfbHolder = fbHolder;
	}

	/**
	 * 设置监听
	 */
	public void setListener()
	{
		mfbHolder.reports_confirm_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// With no connection the click does nothing, not even a toast.
				if (Tools.isConnection(mfbActivity))
				{

					String userInput = mfbHolder.reports_et.getText().toString();
					// Only fully empty text is refused; text made only of spaces still goes on to
					// the send.
					if (null != userInput && !userInput.equals(""))
					{
						// Must run before getResult so the version, time, model and app version
						// fields are filled for this send.
						initInfo();
						String jsonString = Tools.getResult(userInput, sysVer,
								softVer, sysTime, phoneType);

						if (jsonString == null)
						{
							Toast.makeText(mfbActivity, "发送失败,请检查网络状况.",
									Toast.LENGTH_LONG).show();
						} // 当返回信息不为null的时候
						else
						{
							try
							{
								JSONObject jsonObject = new JSONObject(
										jsonString);
								if (jsonObject.getInt("err") == 0)
								{
									Toast.makeText(mfbActivity, "问题已发送...",
											Toast.LENGTH_LONG).show();
									// Finishing only on success keeps the typed text in place for
									// another try after a failure.
									mfbActivity.finish();
								} else
								{
									Toast.makeText(mfbActivity, "发送失败...",
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e)
							{

								// A reply that is not valid JSON or has no err key is a failed
								// send too.
								e.printStackTrace();
								Toast.makeText(mfbActivity, "发送失败...",
										Toast.LENGTH_LONG).show();
							}
						}
					} else
					{
						Toast.makeText(mfbActivity, "输入内容不能为空",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		mfbHolder.reports_cancel_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mfbActivity.finish();
			}
		});
	}

	/**
	 * 获取信息
	 */
	private void initInfo()
	{
		// 获取系统版本
		sysVer = Build.VERSION.RELEASE;

		// 获取系统当前时间
		sysTime = System.currentTimeMillis();

		// 获取手机型号
		phoneType = android.os.Build.MODEL;
		// If the package lookup fails, softVer keeps its previous value, which is null on the
		// first send, and the send still goes ahead.
		try
		{
			// 获取软件版本号
			softVer = mfbActivity.getPackageManager().getPackageInfo(
					mfbActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{

			e.printStackTrace();
		}
	}
}
