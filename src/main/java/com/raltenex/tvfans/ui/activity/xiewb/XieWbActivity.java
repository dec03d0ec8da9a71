/*
 * Screen for writing a post, a repost or a comment, and for attaching a picture to it. onCreate
 * binds the views into XieWbHolder's static fields, wires XieWbListener, then reads the intent
 * extras to pick a mode in TAG and fill in the title, starting text and visible buttons.
 * onActivityResult takes a picked or captured picture and saves it as a JPEG under the SD path. It
 * keeps its bytes in mContent and appends an 80-pixel-wide thumbnail to the end of the editor
 * text.
 */
package com.raltenex.tvfans.ui.activity.xiewb;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.util.DoSomething;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

public class XieWbActivity extends Activity {
	/**
	 * Mode chosen in onCreate: 1 new post with topic, 2 forward, 3 comment, 4 post with the
	 * "myself" tag; stays 1 when no extra matches.
	 */
	public int TAG=1;//默认为发布微博功能
	/**
	 * Target id taken from "zfid" or "plid"; being static it is shared across instances and is
	 * assigned only in modes 2 and 3.
	 */
	public static long iid;
	/**
	 * Bytes of the last picture: the raw file bytes for request 0, a quality-100 JPEG re-encoding
	 * for request 1.
	 */
	public byte[] mContent;
	private Bitmap newBitmap;//压缩后的图片
	private Bitmap myBitmap;//选取的图片

	private XieWbHolder xieWbHolder;

	/**
	 * Starts null; onCreate sets it to an empty string only in mode 4.
	 */
	protected String  emotionTemp=null;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiewb);
		
		// findView must run before the extras are read below, because every branch uses the static
		// views it fills.
		xieWbHolder=new XieWbHolder(this);
		xieWbHolder.findView();//方法findView
		
		XieWbListener xieWbListener=new XieWbListener(this);
		xieWbListener.setListener();//方法setListener
		
       		
        // Branches are tried in order and the first match wins; getLong returns 0 for a missing
        // key, so 0 means absent. With zfid=5 and plid=7 both present the screen is in forward
        // mode with iid=5.
        Bundle bundle=this.getIntent().getExtras();
        if(bundle!=null){
        	if(bundle.getString("huati")!=null){
        		XieWbHolder.xiewbTitleTextView.setText(getString(R.string.title_new_mblog));
        		TAG=1;
        		String huati=bundle.getString("huati");
        		String text=XieWbHolder.editBlogView.getText().toString();
        		// Appends the topic wrapped in '#', e.g. empty text and topic "abc" give "#abc#";
        		// the next line puts the cursor at the end.
        		XieWbHolder.editBlogView.setText(text+"#"+huati+"#");
        		XieWbHolder.editBlogView.setSelection(XieWbHolder.editBlogView.getText().toString().length());

        	}else if(bundle.getLong("zfid")!=0){
        		XieWbHolder.xiewbTitleTextView.setText("转发微博");
        		TAG=2;
        		XieWbHolder.comment2ForwardTextView.setText(getString(R.string.forward_add_comment));
        		// Forward and comment modes hide the location and picture buttons, so no picture
        		// can be attached there.
        		XieWbHolder.locationImageButton.setVisibility(LinearLayout.GONE);
        		XieWbHolder.picImageButton.setVisibility(LinearLayout.GONE);
        		iid=bundle.getLong("zfid");
        		

        	}else if(bundle.getLong("plid")!=0){
        		XieWbHolder.xiewbTitleTextView.setText("评论微博");
        		TAG=3;
        		iid=bundle.getLong("plid");
        		XieWbHolder.comment2ForwardTextView.setText(getString(R.string.comment_add_forward));
        		XieWbHolder.locationImageButton.setVisibility(LinearLayout.GONE);
        		XieWbHolder.picImageButton.setVisibility(LinearLayout.GONE);
        	
        	}else if(bundle.getString("myself")!=null){
        		XieWbHolder.xiewbTitleTextView.setText(R.string.title_new_mblog);
        		TAG=4;
        		String myself=bundle.getString("myself");
        		XieWbHolder.editBlogView.setText("#"+myself+"#");
        		emotionTemp="";
        		XieWbHolder.editBlogView.setSelection(XieWbHolder.editBlogView.getText().toString().length());
        	}
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 17, 18 and 289 give indeterminate, cancelable progress dialogs with different
		// messages; any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case 17:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("加载中......");
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(true);
			return dialog;
		case 18:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("发送中......");
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(true);
			return dialog;
		case 289:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("正在定位，请稍候！！！");
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(true);

			return dialog;
		}
		return dialog;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                
                ContentResolver resolver = getContentResolver();
                // Request 0 returns a content URI; the whole stream is read into memory before
                // decoding.
                if(requestCode == 0){
                	try {
                		Uri originalUri = data.getData();
                		Uri uri = Uri.parse("content://media/external/images/media/4");
                		mContent = readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
                		ByteArrayInputStream isBm = new ByteArrayInputStream(mContent);
                		BitmapFactory.Options opts = new BitmapFactory.Options();
                		opts.inPurgeable = true; 
                		opts.inInputShareable = true;
                		// Decodes at half width and half height, e.g. 2000x1500 becomes 1000x750,
                		// a quarter of the pixels.
                		opts.inSampleSize = 2; 
                		Field field=null;
                		try {
                			// The field is looked up by reflection; if the platform lacks it the
                			// exception is logged and decoding goes on without it.
                			field = BitmapFactory.Options.class.getField("inNativeAlloc");
                			field.setBoolean(opts, true);
                		} catch (Exception e) {
                			e.printStackTrace();
                		}
                		myBitmap = BitmapFactory.decodeStream(isBm, null, opts);
                		//生成图片文件
                        //首先检查该目录是否存在
                        File myCaptureFile=new File(DoSomething.getSDPath()+"/tvcache");
                        if(!myCaptureFile.exists()){
                        	myCaptureFile.mkdirs();
                        }

                        File imageFile = new File(DoSomething.getSDPath()+"/tvcache/image.jpg");
                        
                        BufferedOutputStream bos= new  BufferedOutputStream(new FileOutputStream(imageFile));
                        // The sampled bitmap, not the original file, is what gets written to
                        // image.jpg, replacing any earlier one.
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.close();
						newBitmap = reduceBitmap(myBitmap);
						SpannableString ss = SetPhotoToEditText();
						XieWbHolder.editBlogView.setText(ss);
                	} catch (Exception e) {
                		e.printStackTrace();
                	}
                }
                else if(requestCode == 1){
                	try {
                		super.onActivityResult(requestCode,resultCode,data);
                		Bundle extra = data.getExtras();
                		if(extra!=null){
                		// The "data" extra is used when present; otherwise the returned URI's path
                		// is decoded as a file.
                		myBitmap = (Bitmap) extra.get("data");
                        }else{
                        	Uri uri=data.getData();//当选择位置来自其他来源的时候,例如文件管理器选取该文件
                        	if(uri!=null){
                        		myBitmap=BitmapFactory.decodeFile(uri.getPath());
                        	}
                        }
                        File myCaptureFile=new File(DoSomething.getSDPath()+"/tvcache");
                        if(!myCaptureFile.exists()){
                        	myCaptureFile.mkdirs();
                        }
                        File imageFile = new File(DoSomething.getSDPath()+"/tvcache/image.jpg");
                        imageFile.createNewFile();	
                        BufferedOutputStream bos= new  BufferedOutputStream(new FileOutputStream(imageFile));
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.close();
                        // Re-encodes to JPEG bytes and decodes them back, so myBitmap matches
                        // exactly what mContent holds; no sampling is applied here.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        mContent = baos.toByteArray();
                        myBitmap=getPicFromBytes(mContent, null);
                        newBitmap = reduceBitmap(myBitmap);
                        // Inside the try, so a cancelled or failed capture leaves the text as it was.
                        SpannableString ss = SetPhotoToEditText();
                        XieWbHolder.editBlogView.setText(ss);
                	} catch (Exception e) {
                		e.printStackTrace();
                		}
                }
                
	}
	
	/**
	 * The concatenation with a space yields a plain String, so the result carries only the one new
	 * span. The span covers that added space, e.g. text "hi" becomes "hi " with the image on
	 * [2,3).
	 */
	private SpannableString SetPhotoToEditText()
    {
        //先用空格占据一个字符位置填充图片
        SpannableString ss = new SpannableString(XieWbHolder.editBlogView.getText() + " ");
        //新建一个可以添加图片的spannableString
        ImageSpan span2 = new ImageSpan(XieWbActivity.this, newBitmap, ImageSpan.ALIGN_BASELINE);
        //在相应位置插入图片
        ss.setSpan(span2, XieWbHolder.editBlogView.getText().length(), XieWbHolder.editBlogView.getText().length()+" ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //返回
        return ss;
    }
	/**
	 * Returns null for null bytes; null opts uses the default decode. BitmapFactory also returns
	 * null for undecodable data.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,BitmapFactory.Options opts){
		if (bytes != null)
			if (opts != null){
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts);
			}
			else{
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}
	
	/**
	 * Copies the stream in 8 KB chunks until read returns -1, then closes both streams; an empty
	 * stream gives an empty array and read errors propagate to the caller.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception{
		byte[] buffer = new byte[1024*8];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}
	/**
	 * Scales both axes by 80/width so the aspect ratio holds: 1000x750 gives s=0.08 and an 80x60
	 * result. A 40-wide image gets s=2 and is enlarged. Filtering is on for smoother scaling.
	 */
	public Bitmap reduceBitmap(Bitmap o) {
		//将图片缩放到宽度80
		int width = o.getWidth();
		int height = o.getHeight();
		float desiredWidth = 80;
		
		// 计算缩放比   
    	float s = desiredWidth / width; 
    	
    	// 产生resize后的Bitmap对象   
    	Matrix matr = new Matrix();
    	matr.postScale(s, s);
    	return Bitmap.createBitmap(o, 0, 0, width, height, matr, true);
	}

}
