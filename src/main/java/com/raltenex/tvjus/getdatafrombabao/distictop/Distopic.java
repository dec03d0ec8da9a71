/*
 * Contract for fetching TopDisticTopic records by pgi, pgn and did.
 */
package com.raltenex.tvjus.getdatafrombabao.distictop;

import com.raltenex.tvjus.getdatafrombabao.bean.TopDisticTopic;

import java.util.List;

public interface Distopic {
	public List<TopDisticTopic> getTopDisticTopic(int pgi, int pgn,int did)throws Exception;	
}
