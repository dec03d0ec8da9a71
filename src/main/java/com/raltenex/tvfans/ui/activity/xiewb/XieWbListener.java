/*
 * Drives a Weibo compose screen: it wires the views held statically in XieWbHolder to handlers
 * and, on send, posts a new status, a status with a picture, a repost or a comment through the
 * Weibo API. The activity's TAG picks the mode, its mContent holds picked image bytes and its
 * emotionTemp holds the text form of faces appended at the end of the field, which is mirrored
 * into the field's tag. The send button shows dialog 18 and the send paths remove it in their
 * result callbacks, then show a toast and, on success, finish the activity. setListener fills the
 * face grid and attaches the handlers, so it must run after the holder's views exist. A location
 * listener can geocode the second fix and append the resulting address to the field.
 */
package com.raltenex.tvfans.ui.activity.xiewb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.ListenerFromByTrend;
import android.sina.util.WriteWeibo;
import android.text.Editable;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvfans.business.util.DoSomething;
import com.raltenex.tvfans.ui.activity.adapter.FacesGridAdapter;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;
import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.AsyncWeiboRunner.RequestListener;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zendetec.model.ImageItem;

/**
 * Keeps the compose state for one XieWbActivity: remaining length, face-panel flag, location fix
 * count and the face bookkeeping in textLength and count. All view access goes through
 * XieWbHolder's static fields.
 */
public class XieWbListener {

    /**
     * Character limit used by the counting watcher, the trimming step and the limit label.
     */
    private final int MAX_LENGTH = 140;

    /**
     * Characters left, recomputed on each edit as 140 minus the field length and clamped at 0.
     * limitTextView shows it after every change.
     */
    private int restLength = MAX_LENGTH;

    private XieWbActivity xieWbActivity;

    /**
     * True while the face grid is shown and the keyboard hidden. The face button flips it and
     * swaps its own icon to match.
     */
    private boolean faceShowFlag = false;

    /**
     * Number of location fixes received so far. It is incremented after each call, so the value
     * passed to updateToNewLocation is 1 only on the second fix.
     */
    private int locationcount = 0;

    /**
     * textLength is the field length after the last face appended at the end. count is the number
     * of characters the last change inserted, as the text watchers set it.
     */
    int textLength = 0, count = 0;
    
    /**
     * Background runner for a plain-text post. writeWeibo replaces it on each call.
     */
    private GetDataFromSina getdata;
    
    /**
     * Poster whose isFlag result onComplete reads. It must be assigned before getData starts the
     * work.
     */
    private WriteWeibo write;

    /**
     * Keeps the activity for toasts, dialogs, system services and its shared fields. No view is
     * touched until setListener runs.
     */
    public XieWbListener(XieWbActivity xieWbActivity) {

        this.xieWbActivity = xieWbActivity;

    }

    /**
     * Both text watchers call this with the number of characters the latest change inserted. count
     * is therefore overwritten on every edit, including the append done for a face.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Dispatches on the activity's TAG. Values 1 and 4 post a new status, with or without an
     * image, 2 reposts and 3 comments. Every rejection is posted to the UI thread, where it
     * removes dialog 18 and shows a toast.
     */
    private void sendDataTo() {
        if (xieWbActivity.TAG == 1) {

            // Text is posted only if it is not blank. An image in mContent is posted even with
            // empty text.
            if ((XieWbHolder.editBlogView.getText().toString() != null && !XieWbHolder.editBlogView.getText().toString().trim().equals(""))||(xieWbActivity.mContent !=null)) {
                // With no image the raw field text goes to writeWeibo, so face images in the field
                // are not turned into phrases as they are for TAG 4.
                if(xieWbActivity.mContent == null){
                      writeWeibo(XieWbHolder.editBlogView.getText().toString());
                }else
                {
                    try {
                        new ImageItem(xieWbActivity.mContent);

                        Weibo weibo = Weibo.getInstance();
                        WeiboParameters param = new WeiboParameters();

                        // A picture post goes to the upload endpoint and carries the status text
                        // plus the pic parameter.
                        String url = Weibo.SERVER + "statuses/upload.json";

                        // The token is added only while the session is valid. Otherwise a toast is
                        // shown and the request is still built and sent without access_token.
                        if (Weibo.getInstance().isSessionValid()) {
                            param.add("access_token", weibo.getAccessToken().getToken());
                        } else {
                            Toast.makeText(xieWbActivity, "用户信息已过期，请重新登录", Toast.LENGTH_LONG).show();
                        }

                        param.add("status", XieWbHolder.editBlogView.getText().toString());
                        // pic is given as the path of the cached image under tvcache on the SD
                        // card. mContent only selects this branch and is not itself added as a
                        // parameter.
                        param.add("pic", DoSomething.getSDPath()+"/tvcache/image.jpg");

                        AsyncWeiboRunner asWbRunner = new AsyncWeiboRunner(weibo);

                        asWbRunner.request(xieWbActivity, url, param, "POST", new RequestListener() {
                            // The callbacks hand their UI work to runOnUiThread. On success the
                            // cached image file is deleted first, then dialog 18 is removed and
                            // the activity finishes.
                            @Override
                            public void onComplete(String jsonstr) {
                                File f = new File(DoSomething.getSDPath() + "/tvcache/image.jpg");
                                f.delete();
                                xieWbActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        xieWbActivity.removeDialog(18);
                                        Toast.makeText(xieWbActivity, "发表成功", Toast.LENGTH_SHORT).show();
                                        xieWbActivity.finish();
    
                                    }
                                    });
                            }

                            // On an I/O or API error the dialog is removed and a failure toast is
                            // shown. The activity stays open with its text, so the user can send
                            // again.
                            @Override
                            public void onIOException(IOException e) {
                                e.printStackTrace();
                                xieWbActivity.runOnUiThread(new Runnable() {
    
                                    public void run() {
                                        xieWbActivity.removeDialog(18);
                                        Toast.makeText(xieWbActivity, "发表失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onError(WeiboException e) {
                                e.printStackTrace();
                                xieWbActivity.runOnUiThread(new Runnable() {
    
                                    public void run() {
                                        xieWbActivity.removeDialog(18);
                                        Toast.makeText(xieWbActivity, "发表失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Blank text and no image: the rejection runs on the UI thread and closes dialog
                // 18.
                xieWbActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(xieWbActivity, "发表新微博不能为空！", Toast.LENGTH_LONG).show();
                        xieWbActivity.removeDialog(18);
                    }
                });

            }
        } else if (xieWbActivity.TAG == 2) {
            // A repost may have no text. Blank input is replaced with a default phrase before
            // repostWeibo reads the field.
            if (XieWbHolder.editBlogView.getText().toString() == null || XieWbHolder.editBlogView.getText().toString().trim().equals("")) {
                XieWbHolder.editBlogView.setText("转发微博");
            }
            repostWeibo();
        } else if (xieWbActivity.TAG == 3) {
            // A comment needs non-blank text. Otherwise dialog 18 closes with a toast and nothing
            // is sent.
            if (XieWbHolder.editBlogView.getText().toString() != null && !XieWbHolder.editBlogView.getText().toString().trim().equals("")) {
                commentWeibo();
            } else {
                xieWbActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xieWbActivity.removeDialog(18);
                        Toast.makeText(xieWbActivity, "您还没有输入任何内容！", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else if (xieWbActivity.TAG == 4) {
            if ((XieWbHolder.editBlogView.getText().toString() != null && !XieWbHolder.editBlogView.getText().toString().trim().equals(""))||(xieWbActivity.mContent !=null)) {
                try {
                    if(xieWbActivity.mContent == null){

                        // A null tag means no face has been appended at the end since the last
                        // clear, so the plain text is sent.
                        if (XieWbHolder.editBlogView.getTag() == null) {
                            writeWeibo(XieWbHolder.editBlogView.getText().toString());
                        } else {
                            // With faces, the post is the tag's text form, with phrases in place
                            // of images, plus whatever was typed after textLength. Example: typing
                            // "hi" and then face 0 at the end gives field length 3, tag "hi[拜拜]"
                            // and textLength 3. Typing "yo" makes the length 5, and the post is
                            // "hi[拜拜]" plus chars 3..5, which gives "hi[拜拜]yo".
                            if ((XieWbHolder.editBlogView.length() - textLength) >0) {
                                writeWeibo(XieWbHolder.editBlogView.getTag().toString() + XieWbHolder.editBlogView.getText().subSequence(textLength, XieWbHolder.editBlogView.length()));
                            } else {
                                // Nothing follows the last face, because nothing was typed after
                                // it or the field shrank to textLength or below, so only the tag
                                // is posted.
                                writeWeibo(XieWbHolder.editBlogView.getTag().toString());
                            }
                        }
                    }else if(xieWbActivity.mContent.length <1024 *1024){
                    // Reached only for images under 1024*1024 = 1,048,576 bytes. Larger ones get
                    // the too-large toast below. From here the upload matches the TAG 1 path.
                    new ImageItem(xieWbActivity.mContent);

                    Weibo weibo = Weibo.getInstance();
                    WeiboParameters param = new WeiboParameters();

                    String url = Weibo.SERVER + "statuses/upload.json";

                    if (Weibo.getInstance().isSessionValid()) {
                        param.add("access_token", weibo.getAccessToken().getToken());
                    } else {
                        Toast.makeText(xieWbActivity, "用户信息已过期，请重新登录", Toast.LENGTH_LONG).show();
                    }

                    param.add("status", XieWbHolder.editBlogView.getText().toString());
                    param.add("pic", DoSomething.getSDPath()+"/tvcache/image.jpg");

                    AsyncWeiboRunner asWbRunner = new AsyncWeiboRunner(weibo);

                    asWbRunner.request(xieWbActivity, url, param, "POST", new RequestListener() {
                        @Override
                        public void onComplete(String jsonstr) {
                            File f = new File(DoSomething.getSDPath() + "/tvcache/image.jpg");
                            f.delete();
                            xieWbActivity.runOnUiThread(new Runnable() {

                                public void run() {
                                    xieWbActivity.removeDialog(18);
                                    Toast.makeText(xieWbActivity, "发表成功", Toast.LENGTH_SHORT).show();
                                    xieWbActivity.finish();

                                }
                                });
                        }

                        @Override
                        public void onIOException(IOException arg0) {
                            xieWbActivity.runOnUiThread(new Runnable() {

                                public void run() {
                                    xieWbActivity.removeDialog(18);
                                    Toast.makeText(xieWbActivity, "发表失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onError(WeiboException e) {
                            e.printStackTrace();
                            xieWbActivity.runOnUiThread(new Runnable() {

                                public void run() {
                                    xieWbActivity.removeDialog(18);
                                    Toast.makeText(xieWbActivity, "发表失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    } else    
                    {
                        xieWbActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                xieWbActivity.removeDialog(18);
                                Toast.makeText(xieWbActivity, "您上传的图片太大！", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } catch (Exception e) {
                    // Any exception while preparing the post in this mode closes dialog 18 and
                    // shows a failure toast instead of leaving the dialog up.
                    xieWbActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            xieWbActivity.removeDialog(18);
                            Toast.makeText(xieWbActivity, "发表失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            } else {
                xieWbActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xieWbActivity.removeDialog(18);
                        Toast.makeText(xieWbActivity, "发表新微博不能为空！", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

    }

    /**
     * Fills the face grid and attaches every handler. Two text watchers are added, and both run on
     * each edit of the field.
     */
    void setListener() {

        initFaceData();

        XieWbHolder.editBlogView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records the inserted count and warns when a single change inserts more than 140
                // characters, e.g. a paste of 150.
                setCount(count);

                if (count > 140) {
                    Toast.makeText(xieWbActivity, "字数超出限制啦！！！", Toast.LENGTH_LONG).show();
                }

            }

        });

        XieWbHolder.sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends only when Tools.isConnection returns true. Otherwise this handler does
                // nothing further.
                if (Tools.isConnection(xieWbActivity)) {
                    // The guard tests textLength, the length recorded when a face was last
                    // appended at the end, not the current field length. The trimming watcher
                    // keeps the field itself at 140 or below.
                    if (textLength <= 140) {
                        xieWbActivity.showDialog(18);
                        sendDataTo();
                    } else {

                        Toast.makeText(xieWbActivity, "糟糕，小秘书数错数啦，删掉几个字试试吧", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        XieWbHolder.editBlogView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field asks the input method to show and hides the face grid.
                InputMethodManager inputManager = (InputMethodManager) xieWbActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInputFromInputMethod(XieWbHolder.editBlogView.getApplicationWindowToken(), 0);
                XieWbHolder.face_gridview.setVisibility(View.GONE);
            }
        });

        XieWbHolder.editBlogView.addTextChangedListener(new TextWatcher() {
            private boolean isEdit = true;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                setCount(count);
                // Example: 150 characters gives -10, which is clamped to 0 with a toast. 100
                // characters leaves 40.
                restLength = MAX_LENGTH - XieWbHolder.editBlogView.getText().length();
                if (restLength < 0) {
                    restLength = 0;
                    Toast.makeText(xieWbActivity, R.string.input_text_reache_max, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over the limit, the last character is deleted and the text is set back with the
                // cursor at the end. The change notifies the watchers again, so trimming repeats
                // one character per pass until the length is 140.
                if (s.length() > MAX_LENGTH) {
                    Editable editable = s;
                    int len = editable.length();
                    Editable temp = editable.delete(len - 1, len);
                    XieWbHolder.editBlogView.setText(temp);
                    Selection.setSelection(XieWbHolder.editBlogView.getText(), temp.length());
                }
                // Shows the value computed in onTextChanged, which runs before this callback for
                // the same edit.
                XieWbHolder.limitTextView.setText(restLength + "");

            }
        });

        XieWbHolder.face_gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                String content = XieWbHolder.editBlogView.getText().toString();
                // Adds the face as its bracketed phrase, e.g. position 1 appends "[怒]". The field
                // is rebuilt from a plain string, so existing image spans are not kept, and the
                // tag and textLength are left as they were.
                XieWbHolder.editBlogView.setText(content + phrases[position]);

            }
        });

        XieWbHolder.limitUnit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // show confirm message
                AlertDialog.Builder builder = new AlertDialog.Builder(xieWbActivity);
                // Asks before clearing. Only the positive button changes state, and the neutral
                // one just dismisses.
                builder.setTitle("注意");
                builder.setMessage("清除内容？");
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the field text and the faces kept for it (tag, emotionTemp and
                        // textLength), so a later post holds only what is typed after.
                        XieWbHolder.editBlogView.setText(null);
                        XieWbHolder.editBlogView.setTag(null);
                        xieWbActivity.emotionTemp = null;
                        textLength = 0;
                        dialog.dismiss();
                    }
                });
                builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        XieWbHolder.faceImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the face grid and the keyboard. The button shows the keyboard
                // icon while the grid is up and the face icon otherwise.
                if (!faceShowFlag) {
                    // 显示表情面板，隐藏键盘
                    XieWbHolder.face_gridview.setVisibility(View.VISIBLE);
                    InputMethodManager inputManager = (InputMethodManager) xieWbActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(XieWbHolder.editBlogView.getApplicationWindowToken(), 0);
                    XieWbHolder.faceImageButton.setImageResource(R.drawable.btn_insert_keyboard);
                    faceShowFlag = true;

                } else {
                    // 隐藏表情面板，弹出键盘
                    InputMethodManager imm = (InputMethodManager) xieWbActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the input method's current state rather than forcing
                    // it open.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    XieWbHolder.face_gridview.setVisibility(View.GONE);
                    XieWbHolder.faceImageButton.setImageResource(R.drawable.btn_insert_face);
                    faceShowFlag = false;
                }

            }
        });

        XieWbHolder.topicImageButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // The field is overwritten, not appended to, with a placeholder topic before
                // XieWbGambitActivity starts. CLEAR_TOP reuses an instance already in the task and
                // closes the activities above it.
                String content = "#添加一个话题#";
                XieWbHolder.editBlogView.setText(content);

                Intent intent = new Intent();
                intent.setClass(xieWbActivity, XieWbGambitActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                xieWbActivity.startActivity(intent);
            }
        });

        XieWbHolder.picImageButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                CharSequence[] items = { "手机相册", "相机拍照" };
                AlertDialog dlg = new AlertDialog.Builder(xieWbActivity).setTitle("选择图片").setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // 这里item是根据选择的方式
                        if (item == 1) {
                            // Item 1 is the camera and uses request code 1. Item 0 is the album
                            // and uses code 0, so the two sources return with different request
                            // codes.
                            Intent getImageByCamera = new Intent();
                            getImageByCamera.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            xieWbActivity.startActivityForResult(getImageByCamera, 1);
                        } else {
                            Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
                            getImage.addCategory(Intent.CATEGORY_OPENABLE);
                            getImage.setType("image/*");
                            xieWbActivity.startActivityForResult(getImage, 0);
                        }
                    }
                }).create();
                dlg.show();
            }
        });

        XieWbHolder.locationImageButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Only a not-implemented toast is shown here. mLocationListener01 is not used by
                // this handler.
                Toast.makeText(xieWbActivity, "定位功能暂未实现。", Toast.LENGTH_LONG).show();
            }
        });

        XieWbHolder.atImageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // Opens XieWbUserActivity with the same CLEAR_TOP flag as the topic button,
                // without changing the field.
                intent.setClass(xieWbActivity, XieWbUserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                xieWbActivity.startActivity(intent);

            }

        });
        
        XieWbHolder.backButton.setOnClickListener(new OnClickListener(){
            public void onClick(View arg0) {
                // Delegates to the activity's own back handling, so any logic there also runs for
                // this button.
                xieWbActivity.onBackPressed();
            }
        });

    }

    /**
     * Copies faces into a list of resource IDs in array order for FacesGridAdapter. Grid position
     * i is then paired with phrases[i] by the grid's click handler.
     */
    private void initFaceData() {
        ArrayList<Integer> resIDs = new ArrayList<Integer>();
        int length = faces.length;
        for (int i = 0; i < length; i++) {
            resIDs.add(faces[i]);
        }

        FacesGridAdapter ga = new FacesGridAdapter(xieWbActivity, resIDs);
        XieWbHolder.face_gridview.setAdapter(ga);

    }

    /**
     * Inserts a face image at the cursor. In the middle of the text the image is spliced between
     * the head and the tail. At the end the image is appended, and emotionTemp is extended with
     * the text typed since textLength plus the phrase. The new length then goes into textLength,
     * and emotionTemp becomes the field's tag, which TAG 4 sends. drawResID picks the image and
     * position picks the phrase, so callers must pass matching indexes.
     */
    public void onClick_RandomInsertFace(int drawResID, int position) {

        // count goes up once per face inserted, whatever the cursor position.
        count++;
        // Reads the img source back as a resource ID written in decimal and returns that drawable,
        // bounded to its intrinsic size.
        ImageGetter imageGetter = new ImageGetter() {
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable d = xieWbActivity.getResources().getDrawable(id);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };

        // Html.fromHtml turns the img tag into a one-character image span, so each face adds 1 to
        // the field length.
        CharSequence se = Html.fromHtml("<img src='" + drawResID + "'/>", imageGetter, null);

        Html.fromHtml("<img src='" + R.drawable.gz_org + "'/>", imageGetter, null);

        // The cursor position is read before the edit. It decides between splicing and appending,
        // and where the cursor goes afterwards.
        int index = XieWbHolder.editBlogView.getSelectionStart();// 获取光标所在位置
        Editable edit_text = XieWbHolder.editBlogView.getText();
        int editLen = edit_text.length();

        // Middle insertion rebuilds the field from head, image and tail. Only the append path
        // below updates the tag and textLength.
        if (index < editLen) {
            CharSequence se_all = edit_text.subSequence(0, editLen);
            CharSequence se_head = se_all.subSequence(0, index);
            CharSequence se_tail = se_all.subSequence(index, editLen);

            XieWbHolder.editBlogView.setText(null);
            XieWbHolder.editBlogView.append(se_head);
            XieWbHolder.editBlogView.append(se);
            XieWbHolder.editBlogView.append(se_tail);
        } else {
            XieWbHolder.editBlogView.append(se);
            // First face since a clear. The tag starts with the text from textLength up to just
            // before the new image, plus the phrase. Example: "hi" then face 0 gives "hi[拜拜]".
            if (xieWbActivity.emotionTemp == null) {
                if( (XieWbHolder.editBlogView.getText().length() - textLength) > 0){
                    xieWbActivity.emotionTemp = XieWbHolder.editBlogView.getText().subSequence(textLength, XieWbHolder.editBlogView.getText().length() - 1)
                    + phrases[position];   
                }else {
                    xieWbActivity.emotionTemp = phrases[position];
                }
            } else if((XieWbHolder.editBlogView.getText().length() - textLength) > 0){
                    // Later faces add only what was typed after the previous face. Example: tag
                    // "hi[拜拜]", textLength 3, typed "yo", then face 1. The length is 6 and count
                    // is 1, so the else branch copies chars 3..5 ("yo"), and the tag becomes
                    // "hi[拜拜]yo[怒]". The first branch applies only when the field length equals
                    // count, and it copies from one past textLength.
                    if(XieWbHolder.editBlogView.getText().length() - count == 0){
                      xieWbActivity.emotionTemp = xieWbActivity.emotionTemp + 
                      XieWbHolder.editBlogView.getText().subSequence(textLength + 1, XieWbHolder.editBlogView.getText().length()) 
                      + phrases[position];
                    }else {
                    xieWbActivity.emotionTemp = xieWbActivity.emotionTemp + 
                    XieWbHolder.editBlogView.getText().subSequence(textLength , XieWbHolder.editBlogView.getText().length() - 1) 
                    + phrases[position];
                    }
            } else {
                  // No new text since the previous face, so only the phrase is added.
                  xieWbActivity.emotionTemp = xieWbActivity.emotionTemp + phrases[position];
            }
            // textLength now marks where text typed after this face begins, e.g. 6 in the example
            // above.
            textLength = XieWbHolder.editBlogView.getText().length();
            XieWbHolder.editBlogView.setTag(xieWbActivity.emotionTemp);
        }

        // The cursor moves just right of the new face when index is under 140. At 140 or more only
        // a limit toast is shown.
        if (index < 140) {
            XieWbHolder.editBlogView.setSelection(index + 1);// 将光标移至新增表情的右边
        } else {
            Toast.makeText(xieWbActivity, R.string.input_text_reache_max, Toast.LENGTH_LONG).show();
        }

    }
    
        /**
         * Posts plain text in the background through GetDataFromSina and WriteWeibo. onDoGetData
         * performs the write, and onComplete reads write.isFlag() to choose the success path
         * (close the dialog and finish) or the failure toast. The listener reads write only when
         * it is called, after write is assigned below.
         */
        public void writeWeibo(final String context){
          
            ListenerFromByTrend listener = new ListenerFromByTrend(){

            @Override
            public void onException(Exception arg0) {
                xieWbActivity.removeDialog(18);
                Toast.makeText(xieWbActivity, "微博发表失败", Toast.LENGTH_LONG).show();
            }

                @Override
                public void onDoGetData() throws Exception {
                    write.writenewWeibo(context);
                }

                @Override
                public void onComplete() {
                    if(write.isFlag()){
                        xieWbActivity.removeDialog(18);
                        Toast.makeText(xieWbActivity, "微博发表成功", 3).show();
                        xieWbActivity.finish();
                    } else
                    {
                        xieWbActivity.removeDialog(18);
                        Toast.makeText(xieWbActivity, "微博发表失败", Toast.LENGTH_LONG).show();
                    }
                }
           
            };
        // write must be set before getData starts the work, because onDoGetData and onComplete
        // both read that field.
        getdata = new GetDataFromSina(listener,Constant.GETSINAOVER);
        write = new WriteWeibo();
        getdata.getData();
    }

    /**
     * Reposts the status whose id is the activity's static iid, with the field text as status.
     * From sendDataTo the text is never blank, because TAG 2 fills in a default first.
     */
    public void repostWeibo() {

        Weibo weibo = Weibo.getInstance();

        WeiboParameters param = new WeiboParameters();

        String url = Weibo.SERVER + "statuses/repost.json";
        // As with the other requests, an invalid session only produces a toast, and the request is
        // still sent without a token.
        if (Weibo.getInstance().isSessionValid()) {
            param.add("access_token", weibo.getAccessToken().getToken());
        } else {
            Toast.makeText(xieWbActivity, "用户信息已过期，请重新登录", Toast.LENGTH_LONG).show();
        }

        param.add("id", XieWbActivity.iid + "");
        param.add("status", XieWbHolder.editBlogView.getText().toString());

        AsyncWeiboRunner asWbRunner = new AsyncWeiboRunner(weibo);
        asWbRunner.request(xieWbActivity, url, param, "POST", new RequestListener() {
            @Override
            public void onComplete(String jsonstr) {
                xieWbActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xieWbActivity.removeDialog(18);
                        Toast.makeText(xieWbActivity, "转发成功", Toast.LENGTH_SHORT).show();
                        xieWbActivity.finish();
                    }
                });
            }

            @Override
            public void onIOException(IOException arg0) {
                xieWbActivity.runOnUiThread(new Runnable() {

                    public void run() {
                        xieWbActivity.removeDialog(18);
                        Toast.makeText(xieWbActivity, "转发失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(WeiboException e) {

                xieWbActivity.runOnUiThread(new Runnable() {

                    public void run() {
                        xieWbActivity.removeDialog(18);
                        Toast.makeText(xieWbActivity, "转发失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Comments on the status with id iid using the field text. sendDataTo calls it only with
     * non-blank text.
     */
    public void commentWeibo() {

        Weibo weibo = Weibo.getInstance();

        WeiboParameters param = new WeiboParameters();

        String url = Weibo.SERVER + "comments/create.json";
        if (Weibo.getInstance().isSessionValid()) {
            param.add("access_token", weibo.getAccessToken().getToken());
        } else {
            Toast.makeText(xieWbActivity, "用户信息已过期，请重新登录", Toast.LENGTH_LONG).show();
        }
        param.add("id", XieWbActivity.iid + "");
        param.add("comment", XieWbHolder.editBlogView.getText().toString());

        AsyncWeiboRunner asWbRunner = new AsyncWeiboRunner(weibo);
        asWbRunner.request(xieWbActivity, url, param, "POST", new RequestListener() {
            @Override
            public void onComplete(String jsonstr) {
                xieWbActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xieWbActivity.removeDialog(18);
                        Toast.makeText(xieWbActivity, "评论成功", Toast.LENGTH_SHORT).show();
                        xieWbActivity.finish();
                    }
                });
            }

            @Override
            public void onIOException(IOException arg0) {
                xieWbActivity.runOnUiThread(new Runnable() {

                    public void run() {
                        xieWbActivity.removeDialog(18);
                        Toast.makeText(xieWbActivity, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onError(WeiboException e) {
                xieWbActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        xieWbActivity.removeDialog(18);
                        Toast.makeText(xieWbActivity, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    /**
     * Geocodes a fix only when count is 1, which is the second fix seen by mLocationListener01. It
     * then appends the address to the field and closes dialog 289. A count of -1 from a disabled
     * provider, or any other value, just returns the location unchanged.
     */
    private Location updateToNewLocation(Location location, int count) {

        final String coordinate;
        String locationText = "";
        if (count == 1) {
            if (location != null) {
                double latitude = location.getLatitude();

                double longitude = location.getLongitude();

                locationText = "纬度:" + latitude + "\n" + "经度:" + longitude;

                // Longitude comes first. Example: latitude 39.9 and longitude 116.4 give
                // "116.4,39.9".
                coordinate = String.valueOf(longitude) + "," + String.valueOf(latitude);

                // get address;

                Weibo weibo2 = Weibo.getInstance();

                WeiboParameters param2 = new WeiboParameters();

                String url2 = Weibo.SERVER + "location/geo/geo_to_address.json";

                if (weibo2.isSessionValid()) {
                    param2.add("access_token", weibo2.getAccessToken().getToken());
                } else {
                    Toast.makeText(xieWbActivity, "用户信息已过期，请重新登录。", Toast.LENGTH_LONG).show();
                }

                param2.add("coordinate", coordinate);

                AsyncWeiboRunner asWbRunner2 = new AsyncWeiboRunner(weibo2);
                asWbRunner2.request(xieWbActivity, url2, param2, "GET", new RequestListener() {
                    @Override
                    public void onComplete(String address) {

                        try {
                            JSONObject json = new JSONObject(address);
                            // Takes the first entry of geos. A missing or empty array throws
                            // JSONException, which is caught below, and the field stays unchanged.
                            final String address2 = json.getJSONArray("geos").getJSONObject(0).optString("address");
                            xieWbActivity.runOnUiThread(new Runnable() {

                                public void run() {
                                    // Runs on the UI thread and appends the address to whatever
                                    // text the field holds at that moment.
                                    String a = XieWbHolder.editBlogView.getText().toString();
                                    a = a + "您当前的位置是:";
                                    a = a + address2;
                                    XieWbHolder.editBlogView.setText(a);
                                    xieWbActivity.removeDialog(289);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onIOException(IOException e) {
                        e.printStackTrace();

                        xieWbActivity.runOnUiThread(new Runnable() {

                            public void run() {
                                Toast.makeText(xieWbActivity, "定位信息读取错误", Toast.LENGTH_LONG).show();
                                xieWbActivity.removeDialog(289);
                            }
                        });

                    }

                    @Override
                    public void onError(WeiboException e) {
                        e.printStackTrace();
                        xieWbActivity.runOnUiThread(new Runnable() {

                            public void run() {
                                Toast.makeText(xieWbActivity, "定位信息读取错误", Toast.LENGTH_LONG).show();
                                xieWbActivity.removeDialog(289);
                            }
                        });
                    }
                });

            } else {
                // A null location with count 1 shows a toast and closes dialog 289 without a
                // request.
                Toast.makeText(xieWbActivity, "暂时无法定位,请稍后……", Toast.LENGTH_LONG).show();
                xieWbActivity.removeDialog(289);
            }
        }
        return location;
    }

    /**
     * Passes the running fix count before incrementing it, so the first fix sees 0, the second 1
     * and later fixes 2 and up. Only the second fix triggers geocoding.
     */
    public final LocationListener mLocationListener01 = new LocationListener() {
        public void onLocationChanged(Location location) {
            updateToNewLocation(location, locationcount);
            locationcount++;
        }

        public void onProviderDisabled(String provider) {
            // A disabled provider passes -1, which updateToNewLocation ignores.
            updateToNewLocation(null, -1);
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    };

    /** 一些表情图片 */
    public static int[] faces = { R.drawable.seey_org, R.drawable.angry, R.drawable.bad_org, R.drawable.bb_org, R.drawable.bs_org, R.drawable.bs2_org, R.drawable.bz_org,
            R.drawable.cj_org, R.drawable.come_org, R.drawable.cool_org, R.drawable.crazy, R.drawable.cry, R.drawable.cz_org, R.drawable.d_org,
            R.drawable.dizzy, R.drawable.fn_org, R.drawable.gm_org, R.drawable.good_org, R.drawable.gz_org, R.drawable.h_org, R.drawable.ha_org,
            R.drawable.hate, R.drawable.hei_org, R.drawable.hs_org, R.drawable.k_org, R.drawable.kbs_org, R.drawable.kl_org, R.drawable.laugh,
            R.drawable.ldln_org, R.drawable.love, R.drawable.mb_org, R.drawable.money_org, R.drawable.nm_org, R.drawable.no_org, R.drawable.ok_org,
            R.drawable.qq_org, R.drawable.sad, R.drawable.sb_org, R.drawable.sdz_org, R.drawable.shame_org, R.drawable.sk_org, R.drawable.sleep_org,
            R.drawable.sleepy, R.drawable.smile, R.drawable.sw_org, R.drawable.sweat, R.drawable.t_org, R.drawable.tooth, R.drawable.tz_org,
            R.drawable.wq_org, R.drawable.x_org, R.drawable.yhh_org, R.drawable.yw_org, R.drawable.yx_org, R.drawable.zhh_org, R.drawable.zy_org };

    /** 表情文字，与表情图片的顺序和个数对应 */
    public static String[] phrases = { "[拜拜]", "[怒]", "[最差]", "[抱抱]", "[悲伤]", "[鄙视]", "[闭嘴]", "[吃惊]", "[来]", "[酷]", "[抓狂]", "[衰]", "[馋嘴]", "[顶]", "[晕]",
            "[愤怒]", "[感冒]", "[good]", "[鼓掌]", "[黑线]", "[haha]", "[哼]", "[偷笑]", "[花心]", "[打哈气]", "[挖鼻屎]", "[可怜]", "[哈哈]", "[懒得理你]",
            "[爱你]", "[太开心]", "[钱]", "[怒骂]", "[不要]", "[ok]", "[亲亲]", "[泪]", "[生病]", "[书呆子]", "[害羞]", "[思考]", "[睡觉]", "[困]", "[呵呵]",
            "[失望]", "[汗]", "[吐]", "[嘻嘻]", "[可爱]", "[委屈]", "[嘘]", "[右哼哼]", "[疑问]", "[阴险]", "[左哼哼]", "[挤眼]" };

}
