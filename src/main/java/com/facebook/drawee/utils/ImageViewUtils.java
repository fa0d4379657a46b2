/*
 * Loads remote images into views through Glide and turns images from URLs, resources or bitmaps
 * into byte arrays. One lazily created instance holds the Context that every Glide call uses, so
 * init must run before any show or byte method that uses Glide; App.initAllSdk does this at
 * startup. The show methods return quietly on empty input, or in the placeholder variant fall back
 * to the placeholder resource. url2Byte combines imgResToByte and url2Bitmap: it starts from the
 * resource's PNG bytes and swaps in a low-quality JPEG only when the download decodes.
 */
package com.facebook.drawee.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sh.tlzgh.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Future;

public class ImageViewUtils {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static ImageViewUtils viewUtils = null;
    private Context imageViewUtilsContext;

      private ImageViewUtils(){ }

      public static ImageViewUtils getInstance(){
          if (viewUtils == null){
              synchronized (ImageViewUtils.class){
                  if (viewUtils == null){
                      viewUtils = new ImageViewUtils();
                  }
              }
          }
          return viewUtils;
      }

      /**
       * A null argument is ignored, so an earlier Context stays; a later non-null one replaces it.
       */
      public void init(Context app){
        if (app != null){
            this.imageViewUtilsContext = app;
        }
      }

      public void showUrlImg(String url,ImageView imageView){
        if (url == null || url.isEmpty()){
            return;
        }
        if (imageView == null)return;
          // SOURCE caches only the downloaded original, unlike ALL in the other loaders, which
          // also caches resized results.
          Glide.with(imageViewUtilsContext).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
      }

      public void showUrlImg(String url,ImageView imageView,int placeHolderResId){
        LogUtil.showLog("图片地址 url:",url);

        // A non-empty url goes to Glide, which shows a half-size thumbnail first and the
        // placeholder on error; only a null or empty url sets the placeholder directly, and then
        // only on a non-null view.
        if (url != null && !url.isEmpty()){
            Glide.with(imageViewUtilsContext).load(url).error(placeHolderResId).thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            return;
        }

        if (imageView != null){
            imageView.setImageResource(placeHolderResId);
        }
      }

      public void showUrlAsBitmap(String url,ImageView imageView,int placeHolderResId){
        if (url == null || url.isEmpty()){
            return;
        }
        if (imageView == null)return;
        Glide.with(imageViewUtilsContext).load(url).asBitmap().error(placeHolderResId).thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
      }

      public byte[] backImgUrlByte(String url){
        byte[] bb;
        if (null == url){
            return null;
        }
        try {
            // The image is decoded at 50 by 50 and encoded to bytes; get blocks the calling thread
            // until loading ends, and any failure is logged and gives null.
            Future<byte[]> future = Glide.with(imageViewUtilsContext).load(url).asBitmap().toBytes().into(50, 50);
            bb = future.get();
            return bb;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
      }

      public byte[] Bitmap2Bytes(Bitmap image, int quality, Bitmap.CompressFormat compressFormat) {
           ByteArrayOutputStream stream = new ByteArrayOutputStream();
           image.compress(compressFormat, quality, stream);
           return stream.toByteArray();
      }

      public byte[] imgResToByte(Context context,int resId){
        Resources resources = context.getResources();
        Bitmap defBitmap = BitmapFactory.decodeResource(resources, resId);
        if (null != defBitmap){
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            defBitmap.compress(Bitmap.CompressFormat.PNG,100,byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            try {
                // The bitmap is recycled once compressed, so only the returned bytes stay usable.
                defBitmap.recycle();
                byteArrayOutputStream.close();
            }catch (IOException e){
                e.printStackTrace();
            }
            return byteArray;
        }
        return null;
      }

      public byte[] url2Byte(Context context,String imgUrl,int resId){
        // These resource bytes are the fallback, returned unchanged for a null or empty url or an
        // undecodable download, and null themselves if the resource does not decode.
        byte[] bb = imgResToByte(context,resId);
        if (imgUrl != null && !imgUrl.isEmpty()){

            Bitmap bitmap = url2Bitmap(imgUrl);
            if (null != bitmap){
                bb = Bitmap2Bytes(bitmap,10, Bitmap.CompressFormat.JPEG);
                bitmap.recycle();
            }
        }
        return bb;
    }

    public Bitmap url2Bitmap(String url){
        Bitmap mBitmap = null;

        try {
            URL url1 = new URL(url);
            URLConnection conn = url1.openConnection();
            if (conn != null){
                // Only http and https give an HttpURLConnection; other schemes throw here, are
                // caught, and yield null.
                HttpURLConnection connection = (HttpURLConnection)conn;
                if (connection != null){
                    int length = connection.getContentLength();
                    InputStream inputStream = conn.getInputStream();

                    // 未知长度时（-1）使用默认缓冲区大小
                    BufferedInputStream bis = length > 0
                            ? new BufferedInputStream(inputStream,length)
                            : new BufferedInputStream(inputStream);
                    // A stream that cannot be decoded leaves mBitmap null, as does any logged
                    // exception.
                    mBitmap = BitmapFactory.decodeStream(bis);
                    bis.close();
                    inputStream.close();
                }
                conn.connect();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return mBitmap;
    }
}
