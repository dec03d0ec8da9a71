package com.raltenex.mediacmp.view.gallery.layer.adapter;

import com.raltenex.mediacmp.view.gallery.layer.GridContainerLayer;
import com.raltenex.mediacmp.view.gallery.layer.Layer;

/**
 * 
 * 描述：层适配器接口
 * 
 * 功能：用于数据源与层的数据绑定
 * 
 */
public interface LayerAdapter {
	/**
	 * 设置数据源
	 * @param dataSource
	 */
	public void setDataSource(Object dataSource) ;
	
	/**
	 * 刷新
	 */
	public void refersh();
	/**
	 * This is the number of layers built so far, which can trail the data while a refresh is still
	 * loading.
	 */
	public int getCount();
	public Object getItem(int position);
	/**
	 * Positions outside the built layers give null.
	 */
	public Layer getLayer(int position);
	public void bindContainerLayer(GridContainerLayer mCameraLayer);
	
	/**
	 * 获得背景
	 * @param position item当前position
	 * @return 设置背景的图片
	 */
	public Object getBgImg(int position);
	
	/**
	 * 获得显示字符(item文字的模板，模板中类似字符会动态替换，用于适配不同的显示文字内容)
	 * @param format
	 * @param index
	 * @return 返回替换后的字符串
	 */
	public String getDisplayStr(String format,int index);
}
