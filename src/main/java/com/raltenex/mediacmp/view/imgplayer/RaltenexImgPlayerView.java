/*
 * Shows one picture or video frame at a time from a media list inside a FrameLayout, with
 * slideshow, swipe and double-tap navigation, pinch zoom, one-finger pan and rotation. The timer
 * tick, swipes, playNext and playPervious all go through moveNextOrPrevious. It clamps or wraps
 * the index, loads a 512x384 bitmap through ThumbCacheService and posts message 0 to the zoom
 * handler. The handler builds a fresh ZoomState through resetZoomState and hands it to the
 * ImageZoomView, so every image change also recenters the pan. mZoomState exists only after the
 * handler has run once, so zoom, rotate and touch calls need an image to have been shown first.
 */
package com.raltenex.mediacmp.view.imgplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.raltenex.mediacmp.cache.ThumbCacheService;
import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.playlist.InPrePlayMediaLst;
import com.raltenex.mediacmp.view.imgplayer.listener.ImagePlayListener;
import com.raltenex.mediacmp.view.imgplayer.listener.ImageRotateListener;
import com.raltenex.mediacmp.view.imgplayer.listener.ImageZoomListener;

import java.util.List;

public class RaltenexImgPlayerView extends FrameLayout implements ImageOpenOperator{
	private final String TAG="RaltenexImgPlayerView";
	/**
	 * Message code for slideshow ticks on mHandler; stop() cancels pending ticks by removing this
	 * code.
	 */
	protected final int PPT_PLAYER = 1342177281;
	private boolean mIsSliderModel = true;
	/**
	 * Passed to InPrePlayMediaLst only when the list is built in bindMediaPlayLst(String, ...);
	 * changing it later does not affect a list that already exists.
	 */
	private boolean mSliderPlayDirection= true;
	/**
	 * True while the tick chain is live; each tick checks it before stepping, so the chain ends at
	 * the first tick that finds it false.
	 */
	private boolean mIsInSliderPlay = false;	
	private Context mContext;
	private InPrePlayMediaLst mMediaLst;
	private boolean gestureOperatorFlag = false;  // 手势操作标识
	private boolean photoShowModel = false;		  // 图像显示模式(实尺寸或适应屏幕)
	private ImageZoomView mImageZoomView;
	private Bitmap mBitmap;
	
	private ImageZoomListener mImageZoomListener = null;
	private ImagePlayListener mImagePlayListener = null;
	private ImageRotateListener mImageRotateListener = null;
	
	private float mX, mY;
	private float mGap;
	/**
	 * Holds the current zoom so message 2 can restore it after a rebuild; onDoubleTap reads it to
	 * choose between fit and 3x.
	 */
	private float zoomRate = 1;	 // 放大缩小的倍率
	/**
	 * Read by moveNextOrPrevious on each step: 1 clamps at the ends and stops the slideshow at the
	 * last item, 2 wraps around.
	 */
	private int playModel = 1;	 // 播放模式(1/2)			 
	/**
	 * Delay in milliseconds between slideshow ticks; left at 0, ticks follow each other with no
	 * delay.
	 */
	private int mSliderInterval;
	private boolean doubleFlag = false;  // 是否双指操作
	
	/**
	 * Target index that moveNextOrPrevious computes before clamping or wrapping it into range.
	 */
	protected int imgPost = -1;
	protected int currentPosition = 0;
	
	/**
	 * Recomputed on every touch event: 1 while zoom is at most 1, so horizontal swipes change
	 * images; 2 while zoomed in, so one finger pans.
	 */
	private int singleTouchModel = 1; // 单指操作模式
	private int displayModel = 1;	  // 默认显示模式
	WindowManager windowManager = null;
	Display display = null;
	
    private int screenWidth;
	private int screenHeight;
	/**
	 * Set by resetZoomState to the same object as mZoomState; pan and pinch write through this
	 * field, the handler and zoom buttons through mZoomState.
	 */
	private ZoomState mState;
	private ZoomState mZoomState;
	private List<IMedia> mPrePlayLst;
	/**
	 * Message 0 shows the image fitted at zoom 1, message 1 at 3x, and message 2 rebuilds at the
	 * stored zoomRate. Each case pushes the current mBitmap into the view and recenters the pan at
	 * 0.5, 0.5.
	 */
	private Handler handler = new Handler() { 
         public void handleMessage(Message msg) { 
             switch (msg.what) { 
             case 0: 
                 resetZoomState(); 
                 mZoomState.setZoom(1.0f); 
                 zoomRate = 1.0f;
                 mZoomState.notifyObservers();
                 break;
             case 1:
            	 resetZoomState(); 
                 mZoomState.setZoom(3.0f); 
                 zoomRate = 3.0f;
                 mZoomState.notifyObservers();
                 break;
             case 2:
            	 resetZoomState(); 
                 mZoomState.setZoom(zoomRate); 
                 mZoomState.notifyObservers();
                 break;
             } 
             
         } 
	 }; 
	 /**
	  * Slideshow tick. Example with 3 items at position 1: the listener hears about index 2 and
	  * the move shows it. The next tick repeats index 2, the move clamps and reports the last
	  * item, and stop() runs. The repost at the end then fires once with mIsInSliderPlay false and
	  * does nothing.
	  */
	 private Handler mHandler = new Handler(){
		 public void handleMessage(Message msg){
			 if (msg.what == PPT_PLAYER){
				 if (mIsInSliderPlay){
					// Index is worked out before the move so the listener sees the item about to
					// show; at the last item it repeats the current one.
					int playIndex = currentPosition;
					if (currentPosition+1 < mPrePlayLst.size()){
						playIndex = currentPosition + 1;
					}
			        if (mImagePlayListener != null){
			        	mImagePlayListener.imagePlayStart(mPrePlayLst.get(playIndex),playIndex);
			        }
					// A failure while loading goes to the listener instead of ending the chain;
					// the finish callback and the repost still run.
					try{
						moveNextOrPrevious(1);
					}catch(Exception e){
						if (mImagePlayListener != null){
							mImagePlayListener.imagePlayException(mPrePlayLst.get(playIndex),e);
						}
					}
					if (mImagePlayListener != null){
						mImagePlayListener.imagePlayFinish(mPrePlayLst.get(playIndex));
					}
					mHandler.sendEmptyMessageDelayed(PPT_PLAYER, mSliderInterval);
				 }
			 }
		 }
	 };

	/**
	 * Receives only the single-finger events that onTouchEvent forwards to mGestureDetector.
	 */
	class MyGesture extends GestureDetector.SimpleOnGestureListener { 
	    @Override
	    public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY) {		   
	    	int playIndex = currentPosition;
			if (currentPosition+1 < mPrePlayLst.size()-1){
				playIndex = currentPosition + 1;
			}
            // Width of the part of the bitmap the view currently shows. Example: on a
            // 512-pixel-wide bitmap, 150 visible pixels is below 170.67, so a fling while zoomed
            // in navigates without any distance threshold. Otherwise fingerMoveLeftOrRight
            // decides, and it acts only when not zoomed.
            int width = mImageZoomView.getRectSrc().right - mImageZoomView.getRectSrc().left;
			if ( width < (mBitmap.getWidth()/3.0f) && singleTouchModel == 2){ //如果图片在系统默认尺寸的1/3以下
	            if (e1.getX() > e2.getX()){//向左手势,后退
	            	setPreviousAndRegister(playIndex);
	                return true; 
	            }else if (e1.getX() < e2.getX())//向右手势,前进
	            {
	            	setNextAndRegister(playIndex);
	                return true; 
	            } 
			}
            return fingerMoveLeftOrRight(e1 , e2 , velocityX , velocityY);
	    } 
	    
	    @Override
        public boolean onDoubleTap(MotionEvent e) {
				// Toggles the display. When zoomed in, it returns to the fitted 512x384 image.
				// Otherwise the first tap loads a picture at its real size and shows it at 3x, and
				// the second tap goes back to fit. Videos use the 512x384 frame in every branch.
				if (zoomRate > 1) {
					photoShowModel = false;
					if (mPrePlayLst.get(currentPosition).getType() == 1){
						mBitmap = ThumbCacheService.getImageBitmap(mContext,mPrePlayLst.get(currentPosition).getLocalPath(),512,384);
					}else if (mPrePlayLst.get(currentPosition).getType() == 2){
						mBitmap = ThumbCacheService.getVideoBitmap(mContext, mPrePlayLst.get(currentPosition),512,384);					
					}
					if (mBitmap != null){
						handler.sendEmptyMessage(0);
					}
				}else {
					if (!photoShowModel) {
						photoShowModel = true;
						if (mPrePlayLst.get(currentPosition).getType() == 1){
							mBitmap = ThumbCacheService.getImageBitmapWithRealSize(mPrePlayLst.get(currentPosition).getLocalPath());
						}else if(mPrePlayLst.get(currentPosition).getType() == 2){
							mBitmap = ThumbCacheService.getVideoBitmap(mContext, mPrePlayLst.get(currentPosition),512,384);		
						}
						if (mBitmap != null){
							handler.sendEmptyMessage(1);
						}
					} else {
						photoShowModel = false;
						if (mPrePlayLst.get(currentPosition).getType() == 1){
							mBitmap = ThumbCacheService.getImageBitmap(mContext,mPrePlayLst.get(currentPosition).getLocalPath(),512,384);
						}else if (mPrePlayLst.get(currentPosition).getType() == 2){
							mBitmap = ThumbCacheService.getVideoBitmap(mContext, mPrePlayLst.get(currentPosition),512,384);					
						}
						if (mBitmap != null){
							handler.sendEmptyMessage(0);
						}
					}
				}	
			// Reports the tap as handled even when no bitmap could be loaded.
			return true;
		}  
	    
	    @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {    
	        System.out.println("onSingleTapConfirmed");
	        return true;
	    }  
	    
	    /**
	     * Runs the same start, exception and finish callback sequence as a slideshow tick, then
	     * clears photoShowModel so the next double-tap starts from fit mode.
	     */
	    private void setNextAndRegister(int playIndex){
	        if (mImagePlayListener != null){
	        	mImagePlayListener.imagePlayStart(mPrePlayLst.get(playIndex),playIndex);
	        }
	    	try{
	    		moveNextOrPrevious(1);
	    	}catch(Exception e){
	    		if (mImagePlayListener != null){
	    			mImagePlayListener.imagePlayException(mPrePlayLst.get(playIndex),e);
	    		}
	    	}
	    	if (mImagePlayListener != null){
	    		mImagePlayListener.imagePlayFinish(mPrePlayLst.get(playIndex));
	    	}
	    	if (photoShowModel){
	    		photoShowModel = false;
	    	}
	    }
	    
	    /**
	     * Reports to the listener the index its caller passes in, then steps back one item.
	     */
	    private void setPreviousAndRegister(int playIndex){
	        
	        if (mImagePlayListener != null){
	        	mImagePlayListener.imagePlayStart(mPrePlayLst.get(playIndex),playIndex);
	        }
	    	try{
	    		moveNextOrPrevious(-1);
	    	}catch(Exception e){
	    		if (mImagePlayListener != null){
	    			mImagePlayListener.imagePlayException(mPrePlayLst.get(playIndex),e);
	    		}
	    	}
	    	if (mImagePlayListener != null){
	    		mImagePlayListener.imagePlayFinish(mPrePlayLst.get(playIndex));
	    	}
	    	if (photoShowModel){
	    		photoShowModel = false;
	    	}
	    }
	    
	    private boolean fingerMoveLeftOrRight(final MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY){
			boolean handled = false;
			int playIndex = currentPosition;
			if (currentPosition+1 < mPrePlayLst.size()-1){
				playIndex = currentPosition + 1;
			}
        	// A swipe counts only with more than 20 px horizontal travel and under 30 px vertical
        	// drift. Example: from x=300 to x=250 with 10 px drift gives 50 > 20, so it goes to
        	// the previous item.
        	if (singleTouchModel == 1){
		        if (e1.getX() - e2.getX() > 20 && Math.abs(e1.getY() - e2.getY()) <30){//向左手势,后退
		        	setPreviousAndRegister(playIndex);
		            handled = true; 
		         }else if (e1.getX() - e2.getX() < -20 && Math.abs(e1.getY() - e2.getY()) <30) //向右手势;前进
		         {
		        	setNextAndRegister(playIndex);
		            handled = true; 
		          }     	
	        }
        	return handled;
	    }
	}
	
	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException. The screen
	 * size is read once here and later scales the pan deltas.
	 */
	public RaltenexImgPlayerView(Context context) {
		super(context);
		mContext = context;
        mImageZoomView = new ImageZoomView(mContext);
		addView(mImageZoomView);
		mGestureDetector = new GestureDetector(new MyGesture());  
		
		windowManager = ((Activity) mContext).getWindowManager();	
		display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	// 构造函数
	public RaltenexImgPlayerView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
        mImageZoomView = new ImageZoomView(mContext,attrs);
		addView(mImageZoomView);
		mGestureDetector = new GestureDetector(new MyGesture());  
		
		windowManager = ((Activity) mContext).getWindowManager();	
		display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
	}
	
	@Override
	public void setDisplayModel(int displayModel){
		this.displayModel = displayModel;
	}
	
	@Override
	public void setmSliderInterval(int mSliderInterval){
		this.mSliderInterval = mSliderInterval;
	}
	@Override
	public void setmIsSliderModel(boolean mIsSliderModel){
		this.mIsSliderModel = mIsSliderModel;
	}
	
	@Override
	public void bindMediaPlayLst(String mPrePlayId, List<IMedia> mPrePlayLst,int currentNo){
		if (mPrePlayId != null && !mPrePlayId.equals("")){
			mMediaLst = new InPrePlayMediaLst(mPrePlayId, mPrePlayLst, currentNo,mSliderPlayDirection);	
			if (mIsInSliderPlay){
				 stop();
			}
			this.mPrePlayLst = mPrePlayLst;
			currentPosition = currentNo;
			IMedia media = this.mPrePlayLst.get(currentPosition);
			if (media.getType() == 1){
				mBitmap = ThumbCacheService.getImageBitmap(mContext,media.getLocalPath(),512,384);	
			}else if (media.getType() == 2){
				mBitmap = ThumbCacheService.getVideoBitmap(mContext, media,512,384);		
			}
			if (mBitmap != null){
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void bindMediaPlayLst(InPrePlayMediaLst mMediaLst){
		if (mMediaLst!=null){
			this.mMediaLst = mMediaLst;
			mPrePlayLst = this.mMediaLst.getPrePlayLst();
			currentPosition = this.mMediaLst.getCurrentNo();
			if (mIsInSliderPlay){
				 stop();
			}
		}
	}
	
	/**
	 * Example with 4 items at position 3 and steps 1: imgPost becomes 4. Mode 1 clamps it to 3,
	 * reports the last item and stops the slideshow; mode 2 wraps it to 0.
	 */
	private void moveNextOrPrevious(int steps){
		imgPost = currentPosition+steps;		
		if (mPrePlayLst != null){
			if(playModel == 1){
				if (imgPost <= -1){
					imgPost = 0;
					currentPosition = imgPost;
					if (mImagePlayListener != null){
						mImagePlayListener.imageCurrentFirstOrLast(false);
					}
				}else if (imgPost >= mPrePlayLst.size()){
					imgPost = mPrePlayLst.size()-1;
					currentPosition = imgPost;
					if (mImagePlayListener != null){
						mImagePlayListener.imageCurrentFirstOrLast(true);
					}
					stop();
				}				
			}else if(playModel == 2){
				if (imgPost <= -1){
					imgPost = mPrePlayLst.size()-1;
					currentPosition = imgPost;
				}else if (imgPost >= mPrePlayLst.size()){
					imgPost = 0;
					currentPosition = imgPost;
				}
			}
			// The bitmap load runs while holding the list's lock, and currentPosition takes
			// imgPost here for in-range steps too.
			synchronized (mPrePlayLst) {
				currentPosition = imgPost;
				if (mPrePlayLst.get(currentPosition).getType() == 1){
					mBitmap = ThumbCacheService.getImageBitmap(mContext,mPrePlayLst.get(currentPosition).getLocalPath(),512,384);
				}else if (mPrePlayLst.get(currentPosition).getType() == 2){
					mBitmap = ThumbCacheService.getVideoBitmap(mContext, mPrePlayLst.get(currentPosition),512,384);					
				}
				if (mBitmap != null){
					handler.sendEmptyMessage(0);
				}    
			}	
		}
	}
	
	@Override
	public void addPlayMedia(IMedia media){
		if (mMediaLst == null){
			Log.e(TAG, "没有设置图片播放列表！");
		}else{
			// A running slideshow is restarted only when there is a next item. The restart posts
			// the tick without delay, so the slideshow advances at once.
			boolean wasPlaying = mIsInSliderPlay;
			if (mIsInSliderPlay){
				stop();
			}
			mMediaLst.addPrePlayMedia(media);
			if (wasPlaying && (currentPosition+1 < mPrePlayLst.size())){
				mIsInSliderPlay = true;
				mHandler.sendEmptyMessage(PPT_PLAYER);
			}
		}
	}

	@Override
	public void removePlayMediaByIndex(int playerIndex){
		if (mMediaLst == null){
			Log.e(TAG, "没有设置图片播放列表！");
		}else{
			boolean wasPlaying = mIsInSliderPlay;
			if (mIsInSliderPlay){
				stop();
			}
			// Example with 5 items at position 4: removing index 4 leaves 4 items, and 4 >= 4
			// moves the position to 3.
			mMediaLst.removePrePlayMedia(mMediaLst.getIndexMedia(playerIndex));
			// The current item keeps its place: removing one before it, or removing it while it is
			// the last, moves the position back by one.
			if (playerIndex < currentPosition || currentPosition >= mPrePlayLst.size()){
				currentPosition--;
			}
			if (wasPlaying && (currentPosition+1 < mPrePlayLst.size())){
				mIsInSliderPlay = true;
				mHandler.sendEmptyMessage(PPT_PLAYER);
			}
		}		
	}

	@Override
	public InPrePlayMediaLst getMediaPlay(){
		return mMediaLst;
	}
	
	@Override
	public boolean play(){
		if (currentPosition+1 < mPrePlayLst.size()){
			mIsInSliderPlay = true;
			mHandler.sendEmptyMessageDelayed(PPT_PLAYER, mSliderInterval);	
		}		
		return mIsInSliderPlay;
	}
	
	@Override
	public boolean stop(){
		mIsInSliderPlay = false;
		mHandler.removeMessages(PPT_PLAYER);
		return mIsInSliderPlay;
	}

	@Override
	public boolean playNext(){
		int playIndex = currentPosition;
		if (mPrePlayLst.size()<=0){
			return false;
		}
		if (currentPosition+1 < mPrePlayLst.size()){
			playIndex = currentPosition + 1;
		}
        if (mImagePlayListener != null){
        	mImagePlayListener.imagePlayStart(mPrePlayLst.get(playIndex),playIndex);
        }
		try{
			moveNextOrPrevious(1);
		}catch(Exception e){
			if (mImagePlayListener != null){
				mImagePlayListener.imagePlayException(mPrePlayLst.get(playIndex),e);
			}
		}
		if (mImagePlayListener != null){
			mImagePlayListener.imagePlayFinish(mPrePlayLst.get(playIndex));
		}
		if (photoShowModel){
			photoShowModel = false;
		}
		return true;
	}
	
	@Override
	public boolean playPervious(){
		int playIndex = currentPosition;
		if (currentPosition > 0){
			playIndex = currentPosition - 1;
		}
        if (mImagePlayListener != null){
        	mImagePlayListener.imagePlayStart(mPrePlayLst.get(playIndex),playIndex);
        }
		try{
			moveNextOrPrevious(-1);
		}catch(Exception e){
			if (mImagePlayListener != null){
				mImagePlayListener.imagePlayException(mPrePlayLst.get(playIndex),e);
			}
		}
		if (mImagePlayListener != null){
			mImagePlayListener.imagePlayFinish(mPrePlayLst.get(playIndex));
		}
		if (photoShowModel){
			photoShowModel = false;
		}
		return true;
	}

	@Override
	public void zoomIn() {
		float zoomRate = mZoomState.getZoom()-0.25f;
		if (zoomRate >= 0.5f){
			this.zoomRate = zoomRate;
			mZoomState.setZoom(zoomRate);
			mZoomState.notifyObservers();
			if (mImageZoomListener != null){
				mImageZoomListener.imageZoomRate(zoomRate);
			}
		}
	}

	@Override
	public void zoomOut() {
		float zoomRate = mZoomState.getZoom()+0.25f;
		if (zoomRate <= 3.0f){
			this.zoomRate = zoomRate;
			mZoomState.setZoom(zoomRate);
			mZoomState.notifyObservers();
			if (mImageZoomListener != null){
				mImageZoomListener.imageZoomRate(zoomRate);
			}
		}
	}

	@Override
	public void romateImage(float degree) {
			mZoomState.setRotate(degree);
			mZoomState.notifyObservers();
			if (mImageRotateListener != null){
				mImageRotateListener.imageRotateFinish(degree);
			}
	}

	@Override
	public IMedia getCurrentIMedia() {
		return mPrePlayLst.get(currentPosition);
	}

	@Override
	public boolean getIsInSliderPlay() {
		return mIsInSliderPlay;
	}

	@Override
	public void setImagePlayListener(ImagePlayListener imagePlayListener) {
		mImagePlayListener = imagePlayListener;
	}

	@Override
	public void setImageZoomListener(ImageZoomListener imageZoomListener) {
		mImageZoomListener = imageZoomListener;
	}

	@Override
	public void setImageRotateListener(ImageRotateListener imageRotateListener) {
		mImageRotateListener = imageRotateListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		
		if(gestureOperatorFlag) {
			int count = event.getPointerCount();
			if(mZoomState.getZoom() <= 1.0f){
				singleTouchModel = 1;
			}else{
				singleTouchModel = 2;
			}
			if(count > 1){// 双指操作
				handled = doubleFingerMoveToZoom(event);	
			}else{ // 单指操作
				// Lifting the only finger after a drag while zoomed posts message 2, which keeps
				// the zoom but recenters the pan.
				if (event.getAction() == MotionEvent.ACTION_UP) {
						// Set when a second finger goes down and cleared on the next single-finger
						// down, so the end of a pinch does not trigger the rebuild.
						if(!doubleFlag){
							if(singleTouchModel == 2){//缩放标识为2，即缩放比例大于1
								handler.sendEmptyMessage(2);
							}
						}
				}
				if(singleTouchModel == 2){
					singleFingerMove(event);
				}
				 mGestureDetector.onTouchEvent(event);   			
				 // Consuming the down event is what brings the later move and up events here.
				 handled = true;
			}
		}
			
		return handled;
	}
		
	private GestureDetector mGestureDetector; //手势操作
	public void setZoomState(ZoomState state) {
		mState = state;
	}


	/**
	 * Creates a new ZoomState each time and points the view, mZoomState and mState at it.
	 */
	private void resetZoomState() {

		mImageZoomView.setImage(mBitmap);
		mZoomState = new ZoomState();
		mImageZoomView.setZoomState(mZoomState);
		setZoomState(mZoomState);
		mZoomState.setPanX(0.5f);
		mZoomState.setPanY(0.5f);		
		
	}
	// 方法：得到两指之间距的距离
	private float getGap(float x0, float x1, float y0, float y1) {
		// Straight-line distance between the two fingers; for example, (0,0) and (30,40) give 50.
		return (float) (Math.pow((Math.pow((x0 - x1), 2) + Math.pow((y0 - y1), 2)), 0.5));
	}

	// 方法：单指平移赋值
	private boolean singleFingerMove(MotionEvent event) {
		if (gestureOperatorFlag) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				doubleFlag = false;
				mX = x;
				mY = y;
				break;
				
			case MotionEvent.ACTION_MOVE:		
				// Movement is scaled by the screen size. Example: 108 px to the right on a
				// 1080-wide screen gives dx 0.1, and panX drops by 0.1 so the image follows the
				// finger.
				float dx = (x - mX) / screenWidth ;
				float dy = (y - mY) / screenHeight ;
				mState.setPanX(mState.getPanX() - dx);
				mState.setPanY(mState.getPanY() - dy);
				mState.notifyObservers();
				mX = x;
				mY = y;
				break;
			}
		}
		return false;
	}

	// 双指操作滑动
	private boolean doubleFingerMoveToZoom(MotionEvent event) {
	if(gestureOperatorFlag) {
		int action = event.getAction();
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
		float gap = getGap(x0, x1, y0, y1);
		switch (action) {
		case MotionEvent.ACTION_POINTER_DOWN:
		// ACTION_POINTER_2_DOWN is ACTION_POINTER_DOWN with pointer index 1 packed into the action.
		// getAction() keeps that index, so both values are matched. Either one records the starting
		// gap and marks the gesture as two-finger.
		case MotionEvent.ACTION_POINTER_2_DOWN:
			doubleFlag = true;
			mGap = gap;
			break;
		case MotionEvent.ACTION_MOVE:	
			// The relative change in finger gap sets the zoom factor as 5^dGap. Example: a gap
			// going from 100 to 120 gives dGap 0.2 and a factor of about 1.38, so zoom 1 becomes
			// 1.38. Outside 0.5–3 the step is skipped and mGap stays, so later moves are measured
			// from the old gap.
			float moveGap = gap - mGap;
			float dGap = moveGap / mGap;
			// Logs 20^dGap, which is not the factor applied below.
			Log.d("Gap", String.valueOf((float) Math.pow(20, dGap)));
			if(mState.getZoom() * (float) Math.pow(5, dGap) >= 0.5f 
					&& mState.getZoom() * (float) Math.pow(5, dGap) <= 3.0f){  // 当缩放比例在0.5~3之间
				mState.setZoom(mState.getZoom() * (float) Math.pow(5, dGap));
				zoomRate = mState.getZoom();
				mState.notifyObservers();
				mGap = gap;
			}
			break;
		// ACTION_POINTER_1_UP is ACTION_POINTER_UP for pointer index 0, so the remaining finger
		// (pointer 1) becomes the pan anchor. ACTION_POINTER_2_UP below does the same when pointer
		// index 1 lifts.
		case MotionEvent.ACTION_POINTER_1_UP:
			mX = x1;
			mY = y1;
			break;
		case MotionEvent.ACTION_POINTER_2_UP:
			mX = x0;
			mY = y0;
			break;
		}
		}	
		return false;
	}

	@Override
	public void setImageShow(int displayModel) {
		if (mPrePlayLst.get(currentPosition).getType() == 1){
			mBitmap = ThumbCacheService.getImageBitmap(mContext,mPrePlayLst.get(currentPosition).getLocalPath(),512,384);
		}else if (mPrePlayLst.get(currentPosition).getType() == 2){
			mBitmap = ThumbCacheService.getVideoBitmap(mContext, mPrePlayLst.get(currentPosition),512,384);					
		}
		if (mBitmap != null){
			if (displayModel ==1){
				handler.sendEmptyMessage(0);
			}else if(displayModel == 2){
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void setImageSliderPlayModel(int playModel) {
		this.playModel = playModel;
	}

	@Override
	public void setSliderPlayDirection(boolean playDirection) {
		mSliderPlayDirection = playDirection;
	}	
	
	@Override
	public void setGestureOperator(boolean gestureOperatorFlag) {
		this.gestureOperatorFlag = gestureOperatorFlag;
	}
}
