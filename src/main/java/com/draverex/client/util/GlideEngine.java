/*
 * Adapts Glide to PictureSelector's ImageEngine, so the picker loads every image through Glide.
 * createGlideEngine returns one shared instance, and each method starts its own Glide request
 * bound to the given context. Grid thumbnails and folder covers are decoded at fixed small sizes
 * and center-cropped, while the preview methods load full images. The second preview variant
 * decodes a Bitmap itself so it can choose between a plain ImageView and a zoomable long-image
 * view.
 */
package com.draverex.client.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * 图片选择器（PictureSelector）用 Glide 加载图片
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; the engine
     * holds no other state.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /**
     * 预览大图
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 预览大图：长图交给可缩放的 longImageView 显示，普通图片显示在 imageView 上
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // Loading as a Bitmap into a CustomTarget, rather than straight into a view, lets the code
        // measure the image before deciding which view shows it.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // callback may be null, in which case the loading indicator is skipped. Each show
                // call here is matched by a hide on failure or on success.
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                boolean isLong = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                if (isLong && longImageView != null) {
                    // Both views are switched every time so that a reused preview page never keeps
                    // showing the view left from an earlier image.
                    imageView.setVisibility(View.GONE);
                    longImageView.setVisibility(View.VISIBLE);
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    // The long view shows the bitmap already decoded here instead of loading the
                    // url again.
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    // Without a long view, even a long image takes this branch and shows in the
                    // plain ImageView.
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 相册目录的封面
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decoding at 180 x 180 px keeps folder covers small in memory, and asBitmap shows only
        // the first frame of an animated image.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
    }

    /**
     * 图片列表的缩略图
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid thumbnails decode at 200 x 200 px; without asBitmap, an animated image plays in the
        // grid.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
