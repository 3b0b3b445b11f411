/*
 * Collects UI helpers for Android screens: setting TextView text, loading images with Picasso, a
 * spinner progress dialog, toasts, center-cropping a bitmap with a matrix, downloading a bitmap
 * synchronously, and sizing a ListView to its rows. The methods are independent static calls, and
 * only GetLocalOrNetBitmap uses the private copy helper.
 */
package com.jalnolia.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**供大家使用的，各种功能方法的实现类
 */
public class MyUseUtil {
    public static class Config
    {
        /**
         * Compile-time constant set to false.
         */
        public static final boolean DEVELOPER_MODE = false;
    }
    //不处理任何消息的Handler
    private static Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            }
        }
    };
    //设置TEXTview文字和字体大小的
    public static void settext(TextView txt,String wenzi,int size)
    {
        txt.setText(wenzi);
        txt.setTextSize(size);
    }
    public static void settext(TextView txt,String wenzi)
    {
        txt.setText(wenzi);
    }
    //imageview进行加载图片的
    public static void setImg(Context contex,String imgurl,ImageView img)
    {
        // Picasso loads asynchronously and sets the image once it is ready; this call returns at
        // once.
        Picasso.with(contex).load(imgurl).into(img);

    }

    /*转圈的加载进度框*/
    public static void DialogShow(ProgressDialog wait) {
        wait.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        wait.setTitle(null);
        wait.setIcon(null);
        wait.setMessage("正在加载数据。。。");
        // Being cancelable lets the back key dismiss the dialog, which is shown immediately by the
        // last step.
        wait.setCancelable(true);
        wait.setIndeterminate(false);
        wait.show();
    }

    //实现Toast方法
    public static void Toast(Context contex,String string)
    {
        // Passing the application context means the toast keeps no reference to the caller's
        // activity.
        Toast.makeText(contex.getApplicationContext(),string ,2000).show();
    }

    //按比例缩放bitmap, 使其居中填满给定的宽高
    public static void setBsetBitmap(Bitmap bitmap,ImageView imageView,int width,int height){
        float scale, subW, subH;
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        // Taking the larger factor makes the bitmap cover both target dimensions. For example,
        // 200x100 into 100x100 gives scaleX 0.5 and scaleY 1.0, so scale is 1.0.
        scale = scaleX > scaleY ? scaleX : scaleY;
        // The offsets center the overflow. With the numbers above, subW = (100 - 200) / 2 = -50
        // and subH = 0, so 50 px are cropped from each side.
        subW = (width - bitmap.getWidth() * scale) / 2;
        subH = (height - bitmap.getHeight() * scale) / 2;
        Matrix imgMatrix = new Matrix();

        // The ImageView applies the image matrix only when its scale type is MATRIX.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imgMatrix.postScale(scale, scale);
        // postTranslate comes after postScale, so the offsets are in view pixels of the
        // already-scaled image.
        imgMatrix.postTranslate(subW, subH);
        imageView.setImageMatrix(imgMatrix);
        imageView.setImageBitmap(bitmap);
    }
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024 * 3);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024 * 2);
            copy(in, out);
            out.flush();
            byte[] data = dataStream.toByteArray();
            // decodeByteArray returns null for bytes it cannot decode, so callers get null both
            // for undecodable data and after an IOException.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            data = null;
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 成功或失败都关闭网络流和缓冲流
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only when an IOException was caught above.
        return null;
    }
    /*这个方法是拷贝流数据的*/
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Sets the list height to the sum of its rows' natural heights plus dividers, so every row is
     * laid out at once. It does nothing when the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView noScrollListview) {
        ListAdapter listAdapter = noScrollListview.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, noScrollListview);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size
            // whatever the list width is.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // n rows have n - 1 dividers. For example, 4 rows of 50 px with 2 px dividers give 200 + 6
        // = 206.
        int scrollBarHeight = noScrollListview.getDividerHeight() * (listAdapter.getCount() - 1);
        ViewGroup.LayoutParams params = noScrollListview.getLayoutParams();
        params.height = totalHeight + scrollBarHeight;
        // The cast requires the list's layout params to be MarginLayoutParams; any other type
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)params;
        // These margins are raw pixels, not dp.
        marginParams.setMargins(10, 10, 10, 10);

        noScrollListview.setLayoutParams(params);
    }
}
