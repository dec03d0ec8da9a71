/*
 * Declares the grid container that adapters fill. An adapter bound through setLayerAdapter
 * supplies child layers, and layout(Layer, index) places each child in the slot given by its
 * index, whose position getLayerPosition returns. It adds column, row and last-slot queries,
 * horizontal scrolling, a page-change listener, and the style, drawables and layout helpers that
 * children use.
 */
package com.raltenex.mediacmp.view.gallery.layer;

import com.raltenex.mediacmp.resource.GridLayerStyle;
import com.raltenex.mediacmp.utils.GridDrawables;
import com.raltenex.mediacmp.view.gallery.camera.GridLayoutInterface;
import com.raltenex.mediacmp.view.gallery.camera.Vector3f;
import com.raltenex.mediacmp.view.gallery.layer.adapter.LayerAdapter;
import com.raltenex.mediacmp.view.gallery.listener.OnPageChangeListener;

/**
 * 
 * 
 * 描述：容器抽象类，多项目父类
 * 
 */
public interface GridContainerLayer extends MainLayer{
	public Vector3f getLayerPosition(int no);
	public void layout(Layer l ,int index);
	public int getLastSoltIndex();
	public int getTotalCloumnNo();
	public int getTotalRowNo();
	public void setPageChangeListener(OnPageChangeListener listener);
	public void setLayerAdapter(LayerAdapter adapter);
	public void scollByX(float xStep);
	public void layout();
	public void refershChildLayer();
	public GridLayerStyle getStyle();
	public GridDrawables getGridDrawables();
	public GridLayoutInterface getLayoutInterface();
}
