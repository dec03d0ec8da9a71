/*
 * Fetches a page of TopDisticTopic entries for a did. getDisTopic constructs a MainRegister from
 * the stored context and phone flag, then calls DisTictopImp.getTopDisticTopic with pgi, pgn and
 * did. The list is returned and saved in a static field shared by all instances.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.content.Context;

import com.raltenex.tvjus.getdatafrombabao.bean.TopDisticTopic;
import com.raltenex.tvjus.getdatafrombabao.distictop.DisTictopImp;
import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 获取推荐话题数据，结果保存在变量topicResult中
 *
 */
public class GetDisTopicFromRaltenex {
	private static List<TopDisticTopic> topicResult;
	private boolean flag = false;
	private Context context;
	private boolean isPhone = true;
	
	public GetDisTopicFromRaltenex(Context context, boolean isPhone){
		this.context=context;
		this.isPhone = isPhone;
	}
	
	public List<TopDisticTopic> getDisTopic(int pgi,int pgn,int did) throws Exception {
		try {
			// An IOException here is printed and the fetch goes on.
			new MainRegister(context, isPhone);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		DisTictopImp dis = new DisTictopImp();
		List<TopDisticTopic> topic = new ArrayList<TopDisticTopic>();
		try {
			topic=dis.getTopDisticTopic(pgi, pgn, did);
		} catch (Exception e) {
			throw e;
		}
		// The result is stored and the flag set only after the call returns; if it throws, the
		// earlier stored list and the flag stay as they were.
		this.setTopicResult(topic);
		this.setFlag(true);
		return topic;
	}

	public List<TopDisticTopic> getTopicResult() {
		return topicResult;
	}

	public static void setTopicResult(List<TopDisticTopic> topicResult) {
		GetDisTopicFromRaltenex.topicResult = topicResult;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	
}
