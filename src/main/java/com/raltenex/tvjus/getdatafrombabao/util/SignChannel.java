/*
 * Signs the user in to a board by one of two routes: with id, level and zone through
 * SignInUser.signInChannel, or with only an id through UserImp.ChannelSignIn, which gets the id as
 * its decimal string. Each call first constructs a MainRegister and prints and ignores its
 * IOException. It then stores the boolean outcome in result for later reads through isResult.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.content.Context;

import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;
import com.raltenex.tvjus.getdatafrombabao.signIn.SignInUser;
import com.raltenex.tvjus.getdatafrombabao.user.UserImp;

import java.io.IOException;

/**
 * 通过signchannel(id, level, zone)对板块进行签到，或通过signchannel(id)对hot里的板块进行签到
 *
 */
public class SignChannel {

	private Context context;
	private boolean isPhone;
	private boolean result;

	public SignChannel(Context context, boolean isPhone) {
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
	 * 根据所给参数进行签到
	 * 
	 * @param id
	 *            ：板块的id
	 * @param level
	 *            ：板块的级别
	 * @param zone
	 *            ：板块的zone
	 */
	public boolean signchannel(int id, int level, String zone) {
		try {
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		boolean flag = false;
		SignInUser signInUser = new SignInUser();
		try {
			flag = signInUser.signInChannel(id, level, zone);
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so a false result means either a refused
			// sign-in or a failed call, and the return value cannot tell them apart.
			e.printStackTrace();
		}
		setResult(flag);
		return flag;
	}

	/**
	 * 根据所给id签到
	 * 
	 * @param id
	 *            ：hot里面的板块的id
	 */
	public boolean signchannel(int id) {
		try {
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		boolean flag = false;
		UserImp userImp = new UserImp();
		try {
			flag = userImp.ChannelSignIn(Integer.toString(id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setResult(flag);
		return flag;
	}
}
