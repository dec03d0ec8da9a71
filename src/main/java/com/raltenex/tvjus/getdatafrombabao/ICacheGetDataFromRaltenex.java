package com.raltenex.tvjus.getdatafrombabao;

import android.getData.ICacheGetDataFromSina;

/**
 * The reply cache Tools.request reads when a request fails and writes after every reply. It is
 * the Weibo side's cache interface, so one implementation serves both.
 */
public interface ICacheGetDataFromRaltenex extends ICacheGetDataFromSina {
}
