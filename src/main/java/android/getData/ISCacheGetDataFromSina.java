/*
 * Holds one static cache that GetAllSina reads on every request; null means caching is off.
 */
package android.getData;

public class ISCacheGetDataFromSina {
	
	private static ICacheGetDataFromSina mCache=null;
  public static void  setCache(ICacheGetDataFromSina mCache){
	  ISCacheGetDataFromSina.mCache=mCache;
  }
  
  public static ICacheGetDataFromSina getCache(){
	  return ISCacheGetDataFromSina.mCache;
  }
}
