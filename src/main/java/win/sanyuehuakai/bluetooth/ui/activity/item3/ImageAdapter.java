/*
 * Shows local image paths as a grid of tiles, capped at maxSize, with an optional trailing "add"
 * tile, and reports taps through PicClickListener. getItemCount and getItemViewType decide whether
 * the last position is the add tile, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder loads the thumbnail, applies the rotation all tiles share and wires the clicks.
 * zhuan advances that rotation and rebinds every tile. rotatePicture and saveBmpToPath work on
 * Bitmaps apart from the list.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaiky.imagespickers.preview.MultiImgShowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.util.GlideUtil;

public class ImageAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference and never changed here, so its owner adds or removes
     * paths and then refreshes the adapter.
     */
    private List<String> data;

    private Context context;

    private ImageAdapter.PicClickListener picClickListener;

    private int rate;

    /**
     * Upper bound on tiles, counting the add tile; with the default 9, a list of 9 paths fills the
     * grid and the add tile is dropped.
     */
    private int maxSize=9;

    /**
     * Does not notify the adapter, so a new limit shows only after the next refresh.
     */
    public void setMaxSize(int maxSize){
        this.maxSize=maxSize;
    }

    public ImageAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==0){
            return new ImageAdapter.PicEmptyViewHolder(LayoutInflater
                    .from(context).inflate(R.layout.grid_item_pic_empty,parent,false));
        }
        return new ImageAdapter.PicViewHolder(LayoutInflater
                .from(context).inflate(R.layout.grid_item_pic,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageAdapter.PicViewHolder) {
            GlideUtil.loadLocalSmall(context, data.get(position), ((PicViewHolder)holder).imgIv);
            setRate(((PicViewHolder)holder).imgIv);
            ((PicViewHolder) holder).imgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MultiImgShowActivity.class);
                    // The cast needs the constructor's list to be an ArrayList; the viewer gets
                    // the whole list and the tapped index.
                    intent.putStringArrayListExtra("photos", (ArrayList<String>) data);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
            ((PicViewHolder) holder).delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picClickListener != null) {
                        // Only reports the index; the tile stays until the listener's side edits
                        // the list and refreshes.
                        picClickListener.onItemDel(position);
                    }
                }
            });
        }
        else if(holder instanceof ImageAdapter.PicEmptyViewHolder){
            ((PicEmptyViewHolder) holder).emptyIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picClickListener != null) {
                        picClickListener.onEmptyBtnClick();
                    }
                }
            });
        }

    }

    private  int angle=0;
    private void setRate(ImageView imgIv) {
        // Turns only the view, in quarter steps: angle 0 gives 360 (upright), 1 gives 270, 2 gives
        // 180 and 3 gives 90.
        imgIv.setRotation(360-angle*90);
    }




    @Override
    public int getItemViewType(int position) {
        // With maxSize 9 and 3 paths, position 3 is the add tile; with a null list the single
        // position is one.
        if(data==null || (data.size()<maxSize && position==data.size())){ //当图片达到设定的最大上传数量，不显示空图片
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Example: 3 paths give min(4, 9) = 4 tiles; 9 paths give min(10, 9) = 9, leaving no room
        // for the add tile; a null list gives 1.
        return Math.min(data==null?1:data.size()+1,maxSize);
    }

    public void zhuan(){
        // Wraps 3 back to 0; notifyDataSetChanged rebinds all tiles so setRate applies the new
        // angle to each.
        angle=(angle+1)%4;
        notifyDataSetChanged();
    }

    public int getAngle() {
        return angle;
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIv;
        private ImageView delIv;

        public PicViewHolder(View itemView) {
            super(itemView);
            imgIv = itemView.findViewById(R.id.iv_item_pic_img);
            delIv = itemView.findViewById(R.id.iv_item_pic_del);
        }
    }

    public class PicEmptyViewHolder extends RecyclerView.ViewHolder {
        private ImageView emptyIv;

        public PicEmptyViewHolder(View itemView) {
            super(itemView);
            emptyIv = itemView.findViewById(R.id.iv_item_pic_empty);
        }
    }

    /**
     * Returns a new Bitmap turned by degree, with filtering on; for 90 or 270 the width and height
     * swap.
     */
    public Bitmap rotatePicture(Bitmap bitmap, int degree) {
        Matrix m = new Matrix();
        m.postRotate(degree); // 旋转degree度
        // 创建新的图片并返回
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public boolean saveBmpToPath(Bitmap bitmap, String filePath) {
        boolean ret = false;
        if (bitmap != null && filePath != null) {
            File fInfo = new File(filePath);
            OutputStream os = null;
            try {
                os = new FileOutputStream(fInfo);
                // Writes a JPEG at quality 100 and returns compress's own result; an existing file
                // at filePath is overwritten, and any exception leaves ret false.
                ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }


    public void setPicClickListener(ImageAdapter.PicClickListener picClickListener){
        this.picClickListener=picClickListener;
    }

    /**
     * With no listener set, delete and add taps do nothing.
     */
    public interface PicClickListener{
        void onItemClick(int position);
        void onItemDel(int position);
        void onEmptyBtnClick();
    }
}
