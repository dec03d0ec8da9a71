/*
 * Signs the user in to a topic, either with id, level and zone through SignInUser.signInTopic or
 * with only an id through UserImp.GambitSignIn. Both methods construct a MainRegister first, print
 * and ignore its IOException, and catch every other exception. Each stores the outcome in the
 * per-instance result field.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.content.Context;

import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;
import com.raltenex.tvjus.getdatafrombabao.signIn.SignInUser;
import com.raltenex.tvjus.getdatafrombabao.user.UserImp;

import java.io.IOException;

/**
 * 通过signtopic(id, level, zone)对话题进行签到，或通过signtopic(id)对hot里的话题进行签到
 *
 */
public class SignTopic {

	private Context context;
	private boolean isPhone;
	private boolean result;

	public SignTopic(Context context, boolean isPhone) {
		this.context = context;
		this.isPhone = isPhone;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * 根据输入信息对话题进行签到
	 * 
	 * @param id
	 *            :签到话题的id
	 * @param level
	 *            :该话题的level
	 * @param zone
	 *            :该话题的zone
	 */
	public boolean signtopic(int id, int level, String zone) {
		try {
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		boolean flag = false;
		SignInUser signInUser = new SignInUser();
		try {
			flag = signInUser.signInTopic(id, level, zone);
		} catch (Exception e) {
			// Any failure is printed and yields false.
			e.printStackTrace();
		}
		setResult(flag);
		return flag;
	}

	/**
	 * 根据话题id对话题签到
	 * 
	 * @param id
	 *            ：hot话题的id
	 */
	public boolean signtopic(int id) {
		try {
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		boolean flag = false;
		UserImp userImp = new UserImp();
		try {
			// Success here means only that GambitSignIn returned without throwing. Unlike the
			// three-argument form, no returned boolean is taken as the outcome.
			userImp.GambitSignIn(Integer.toString(id));
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		setResult(flag);
		return flag;
	}
}
