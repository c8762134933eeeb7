/*
 * Shows a network image passed as the "image" intent extra in a draggable image view and lets the
 * user save it to external storage. After layout, the status-bar height is measured and the view
 * is told the usable screen size. The save button shows a dialog and starts a background thread
 * that downloads and decodes the image, writes it as a JPEG under knowinglife/image, adds it to
 * the gallery and requests a media scan. The thread reports through handler messages, what 1 with
 * the path on success and what 2 on failure, and the handler dismisses the dialog and shows a
 * toast.
 */
package com.android.KnowingLife.xfxc.commodity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.KnowingLife.component.BusinessAssist.business.DragImageView;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 查看网络图片
 */
public class ShowWebImageActivity extends BaseActivity implements View.OnClickListener
{
	private String imagePath = null;
	private DragImageView imageView = null;
	private ProgressDialog progressDialog;
	
    // 屏幕的高度和宽度
    private int window_width, window_height;
    // 状态栏的高度
    private int state_height;
    
    private ViewTreeObserver viewTreeObserver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.show_webimage);
		initView();
		
		// Without the extra nothing is loaded and no layout listener is added.
		if (imagePath != null)
		{
			new ShowImageView(this).setPicture(imageView, imagePath,
					R.drawable.media_notice_ad_imageload);
			imageView.setmActivity(ShowWebImageActivity.this);
			viewTreeObserver = imageView.getViewTreeObserver();
	        viewTreeObserver
	                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	 
	                    @Override
	                    public void onGlobalLayout() {
	                        // Global layout fires repeatedly and the zero check limits the
	                        // measurement to one run; for a 1920-pixel display with frame.top 75
	                        // the view gets height 1845. If frame.top is 0 it measures again on
	                        // the next layout.
	                        if (state_height == 0) {
	                            // 获取状况栏高度
	                            Rect frame = new Rect();
	                            getWindow().getDecorView()
	                                    .getWindowVisibleDisplayFrame(frame);
	                            state_height = frame.top;
	                            imageView.setScreen_H(window_height
	                                    - state_height);
	                            imageView.setScreen_W(window_width);
	                        }
	 
	                    }
	                });
		}
	}
	
	/**
	 * 初始化组件
	 */
	private void initView()
	{
		// Null when the caller sent no extra; onCreate then skips loading.
		imagePath = getIntent().getStringExtra("image");
		imageView = (DragImageView) findViewById(R.id.show_webimage_imageview);
		ImageView back = (ImageView) findViewById(R.id.notice_image_back);
		ImageView save = (ImageView) findViewById(R.id.notice_image_download);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth and getHeight give the full display size in pixels.
        window_width = wm.getDefaultDisplay().getWidth();
        window_height = wm.getDefaultDisplay().getHeight();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.notice_image_back :
				finish();
				break;
			case R.id.notice_image_download :
				// Saving needs mounted external storage; otherwise only a toast is shown and no
				// thread starts.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
				{
					progressDialog = ProgressDialog.show(this, null, "正在下载图片...");
					progressDialog.setCanceledOnTouchOutside(true);
					
					// The dialog stays up until the handler receives the thread's result.
					input(imagePath);
				}
				else
				{
					ToastUtil.showToast("未检测到sd卡");
				}
				break;
		}
	}
	
	/**
	 * Each call starts a new thread; results reach the UI only through handler messages, because
	 * views must be touched on the main thread.
	 */
	public void input(final String imgurl)
    {
        new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                try
                {
                    // 直接获取网络图片
                    URL url = new URL(imgurl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // 解码为图片
                    Bitmap bitmap;
                    try
                    {
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                    finally
                    {
                        // The stream and connection are closed even if decoding throws; that
                        // IOException then reaches the outer catch and reports failure.
                        is.close();
                        conn.disconnect();
                    }
                    if (bitmap == null)
                    {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    // The current time in milliseconds names the file and is also the gallery
                    // title.
                    String filename = System.currentTimeMillis() + "";
                    String bmppath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/knowinglife/image";
                    File file = new File(bmppath);
                    // mkdirs also creates any missing parent folders.
                    if (!file.exists())
                        file.mkdirs();
                    File myCaptureFile = new File(bmppath, filename + ".jpeg");
                    FileOutputStream fos = null;
                    try
                    {
                        fos = new FileOutputStream(myCaptureFile);
                        // 100 is the highest JPEG quality. An undecodable stream is reported as a
                        // failure before this point.
                        if (bitmap != null && bitmap.compress(
                                Bitmap.CompressFormat.JPEG, 100, fos))
                        {
                            fos.flush();
                        }
                    }
                    catch (FileNotFoundException e)
                    {
                        // The file is deleted after a failed open or write, so the gallery insert
                        // below throws FileNotFoundException and sends what 2.
                        myCaptureFile.delete();
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        myCaptureFile.delete();
                        e.printStackTrace();
                    }
                    finally
                    {
                        try
                        {
                            // fos stays null when the FileOutputStream constructor threw, leaving
                            // nothing to close.
                            if (fos != null)
                            {
                                fos.close();
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    String pathname = "";
                    try
                    {
                        // This copies the saved file into the system gallery. The media-scan
                        // broadcast then asks the scanner to index the saved file.
                        pathname = MediaStore.Images.Media.insertImage(
                                getContentResolver(),
                                myCaptureFile.getAbsolutePath(), filename,
                                "样例应用");
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                        .fromFile(myCaptureFile)));
                        
                        // what=1 carries the saved file path for the success toast. what=2 marks a
                        // failed save.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = myCaptureFile.getAbsolutePath();
                        handler.sendMessage(msg);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                    // A malformed URL string ends here before any connection opens.
                    handler.sendEmptyMessage(2);
                }
                catch (IOException e)
                {
                    
                    e.printStackTrace();
                    // Errors while connecting, reading or closing the stream all report a failed
                    // save.
                    handler.sendEmptyMessage(2);
                }
                
            }
        }).start();
        
    }
	
	/**
	 * Created on the main thread, so handleMessage runs there and may dismiss the dialog and show
	 * toasts.
	 */
	private Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			// Set only when a save started; every result dismisses it.
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			// Any other what value only dismisses the dialog.
			switch (msg.what)
			{
				case 1 :
					// 保存成功
					ToastUtil.showToast("保存成功：" + (String) msg.obj);
					break;
				case 2 :
					// 保存失败
					ToastUtil.showToast("保存失败");
					break;
			}
		}
	};
}
