/*
 * Backs an image picker grid in which, in add mode, a shared placeholder bean sits last and its
 * tap goes to the listener, while a tap on a real image opens a photo viewer over the real images
 * only. Images come in through setImages, addImageData or addImageDatas; addImageData keeps the
 * placeholder last and refuses images beyond maxCount, and a delete button puts the placeholder
 * back. getImages, getImageList and getMaxCountAllow treat any item with an empty imageUrl as the
 * placeholder and skip it.
 */
package com.draverex.client.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.ImageBean;
import com.draverex.client.ui.pub.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * In add mode the list always ends with a placeholder item whose imageUrl is empty and which shows
 * the add icon. The placeholder is dropped once maxCount real images are present, and comes back
 * when one of them is deleted.
 */
public class ImageAddAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {
    /**
     * Add mode brings the placeholder and shows delete buttons on real images; outside it, images
     * are only shown.
     */
    private boolean isAdd;
    private Activity activity;
    /**
     * The one placeholder instance, created only in add mode and null otherwise; it is reused so
     * that contains() can find it again after a delete.
     */
    private ImageBean defImage;
    private OnAddImageListener listener;

    /**
     * Upper bound on real images in add mode, and the base that getMaxCountAllow subtracts from.
     */
    private int maxCount = 9;

    public ImageAddAdapter(Activity activity, boolean isAdd, OnAddImageListener listener) {
        super(R.layout.item_image_add);
        this.isAdd = isAdd;
        this.activity = activity;
        this.listener = listener;
        // The placeholder is added at once, so an empty grid in add mode still shows the add tile.
        if (isAdd) {
            defImage = new ImageBean();
            addData(defImage);
        }
    }

    @Override
    public void setNewData(@Nullable List<ImageBean> data) {
        // Replacing the list drops the placeholder, so it has to be appended again after the base
        // call.
        super.setNewData(data);
        if (isAdd) {
            addData(defImage);
        }
    }

    public void setImages(String sort, List<String> images) {
        if (images == null || images.size() == 0) return;

        List<ImageBean> list = new ArrayList<>();
        for (String s : images) {
            list.add(new ImageBean(s));
        }
        // The split takes a regex, so '|' is escaped; each sort entry fills the url of the bean at
        // the same index only where that url is empty, and extra entries on either side are
        // ignored.
        if (!TextUtils.isEmpty(sort)) {
            String[] sorts = sort.split("\\|");
            for (int i = 0; i < sorts.length && i < list.size(); i++) {
                ImageBean imageBean = list.get(i);
                //判断url为空时候才填充
                if (TextUtils.isEmpty(imageBean.url)) imageBean.url = sorts[i];
            }
        }
        // Routing through the overridden setNewData appends the placeholder in add mode.
        setNewData(list);
    }


    public void addImageData(ImageBean bean) {
        if (isAdd) {
            // getItemCount also counts any header, footer, load-more or empty view, so this
            // indexing assumes the adapter has none; an empty list takes the bean with no
            // placeholder after it.
            if (getItemCount() == 0) {
                addData(bean);
            } else {
                //最后一个是添加图标
                ImageBean lastImg = getItem(getItemCount() - 1);
                //判断最后一个为空 才添加
                if (TextUtils.isEmpty(lastImg.imageUrl)) {
                    // The placeholder is swapped out, the bean takes its slot, and the placeholder
                    // is re-added only while there is room. With maxCount 9, the eighth image
                    // leaves 8 items and the placeholder returns; the ninth leaves 9 and it does
                    // not.
                    remove(getItemCount() - 1);
                    addData(bean);
                    //选择图片不能大于最大数
                    if (getItemCount() < maxCount) {
                        addData(defImage);
                    }
                } else {
                    // The last item is a real image, which means maxCount is reached, so the bean
                    // is dropped and the user sees a centred toast with the limit.
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("最多选择" + maxCount + "张图片");
                }
            }
        } else {
            addData(bean);
        }
    }

    /**
     * Beans are added one by one, so each passes the limit check. From 7 images plus the
     * placeholder, adding 3 beans fills the grid to 9, and the third bean only raises the toast.
     */
    public void addImageDatas(List<ImageBean> beans) {
        if (beans == null || beans.size() == 0) return;

        for (ImageBean bean : beans) {
            addImageData(bean);
        }
    }

    /**
     * 获取多个文件
     */
    public String getImages() {
        String imgStr = "";
        for (ImageBean bean : getData()) {
            if (TextUtils.isEmpty(bean.imageUrl)) continue;
            // The filter looks at imageUrl, but the joined value is url. For two images with urls
            // a and b the result is "a|b", and with no images it is "".
            imgStr += bean.url + "|";
        }
        if (!TextUtils.isEmpty(imgStr) && imgStr.endsWith("|")) imgStr = imgStr.substring(0, imgStr.length() - 1);
        return imgStr;
    }

    /**
     * 获取多个文件
     */
    public List<ImageBean> getImageList() {
        List<ImageBean> images = new ArrayList<>();
        for (ImageBean bean : getData()) {
            if (TextUtils.isEmpty(bean.imageUrl)) continue;
            images.add(bean);
        }
        return images;
    }

    /**
     * 获取多个文件
     */
    public String[] getImageStrList() {
        List<String> images = new ArrayList<>();
        for (ImageBean bean : getData()) {
            // This getter filters on url rather than imageUrl, so it keeps any item whose url is
            // set.
            if (TextUtils.isEmpty(bean.url)) continue;
            images.add(bean.url);
        }
        return images.toArray(new String[]{});
    }

    public int getMaxCountAllow() {
        int count = 0;
        for (ImageBean bean : getData()) {
            if (TextUtils.isEmpty(bean.imageUrl)) continue;
            count++;
        }
        // For example, 3 real images give 9 - 3 = 6 more allowed.
        return maxCount - count;
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageBean data) {
        ImageView img = holder.getView(R.id.img);
        // The placeholder shows the add icon with its delete button hidden; setGone(id, true)
        // makes the view visible, so real images show delete only in add mode.
        if (TextUtils.isEmpty(data.imageUrl)) {
            //图片添加
            holder.setGone(R.id.imgDel, false);
            img.setImageResource(R.mipmap.image_add_image);
        } else {
            holder.setGone(R.id.imgDel, isAdd);
            Glide.with(activity).load(data.imageUrl).error(R.mipmap.img_cover_def).into(img);
        }
        // Listeners are set again on each bind because holders are recycled, and the position is
        // read at click time. Since the placeholder is always last, a real image's layout position
        // matches its index in getImageList.
        holder.itemView.setOnClickListener(new View.OnClickListener() {//图片
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(data.imageUrl)) {
                    if (listener != null)
                        listener.clickImage(holder.getLayoutPosition(), 2, data.imageUrl);
                } else
                    PhotoViewActivity.startActivity(activity, holder.getLayoutPosition(), getImageList());
            }
        });
        holder.getView(R.id.imgDel).setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View v) {
                // Delete is visible only on real images in add mode, so defImage is non-null here.
                remove(holder.getLayoutPosition());
                // At maxCount the placeholder was dropped; with a slot free again it goes back.
                if (!getData().contains(defImage)) addData(defImage);
            }
        });
    }

    public interface OnAddImageListener {
        void clickImage(int position, int type, String imgPath);
    }

}
