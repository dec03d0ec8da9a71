package android.getData;

/**
 * Cache that GetAllSina reads when a request fails and writes after every non-empty response.
 */
public interface ICacheGetDataFromSina {

	/**
	 * 查询用key【@param】缓存的数据  
	 * 转换类型为指定的@clas
	 * @param key
	 * @return
	 */
	<T> T  readCache(String key,Class<?> cls);
	
	/**
	 * 重新写入数据
	 * @param url 地址
	 * @param cacheBeans 对应的对象
	 * @return
	 */
	boolean writeCache(String url, Object cacheBeans);
	
	/**
	 * 删除对应的数据
	 * @param url
	 */
	void removeCache(String url);
	/**
	 * 清空缓存
	 */
	void clearCache();
}
