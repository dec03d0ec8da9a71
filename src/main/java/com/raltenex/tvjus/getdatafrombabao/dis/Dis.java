/*
 * Contract for resolving an IP address string to a Distic record.
 */
package com.raltenex.tvjus.getdatafrombabao.dis;

import com.raltenex.tvjus.getdatafrombabao.bean.Distic;

public interface Dis {
	public Distic getDisByIP(String ip) throws Exception;	
}
