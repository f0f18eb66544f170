/*
 * Binds one row per FileInfo in a list held by reference, showing the name and a thumbnail. A row
 * whose FileInfo has a local name loads that file with Glide. Otherwise downLoadSmall is started
 * once per file name, and its success stores the local path and rebinds all rows, so the next bind
 * takes the Glide branch. Tapping a row starts a full download with downLoad and reports the
 * outcome by toast.
 */
package win.sanyuehuakai.bluetooth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.manager.FileInfo;
import win.sanyuehuakai.bluetooth.manager.FlashAirRequest;
import win.sanyuehuakai.bluetooth.manager.WifiSDManager;
import win.sanyuehuakai.bluetooth.util.ToastUtils;

/**
 * The photos on the Wi-Fi card: each shows its thumbnail, fetched once; a tap downloads the photo
 * into the camera folder.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.VH> {
    private final Context ctx;
    private final List<FileInfo> files;
    /** Files whose thumbnail was asked for, so each is fetched once. */
    private final Set<String> requested = new HashSet<>();

    public ImageListAdapter(Context ctx, List<FileInfo> files) {
        this.ctx = ctx;
        // The list is kept, not copied, so later changes to it show up after the next notify.
        this.files = files;
    }

    /** The file's path on the card, e.g. "videos/DCIM/100GOPRO/GOPR0001.JPG". */
    public static String cardPath(FileInfo file) {
        String path = Uri.parse(file.getFileUrl()).getPath();
        return (path == null ? "" : path.replaceFirst("^/", "")) + file.getFileName();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final FileInfo file = files.get(position);
        holder.text.setText(file.getFileName());
        // Once a local name exists, the thumbnail always comes from disk and no further request is
        // made.
        if (!TextUtils.isEmpty(file.getLocalName())) {
            Glide.with(ctx).load(new File(file.getLocalName())).into(holder.img);
        } else if (requested.add(file.getFileName())) {
            WifiSDManager.downLoadSmall(cardPath(file), file.getFileName(), 0, new FlashAirRequest.DataDownLoadResultListener() {
                @Override
                public void success(String localPath) {
                    file.setLocalName(localPath);
                    // Rebinds every row. This file now has a local name, so its row loads the
                    // saved thumbnail.
                    notifyDataSetChanged();
                }

                @Override
                public void error(String errorMsg) {
                }
            });
        }
        // The listener is replaced on every bind so it always captures the file now shown in this
        // recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new full download, with no check for one already in progress.
                WifiSDManager.downLoad(cardPath(file), file.getFileName(), 0, new FlashAirRequest.DataDownLoadResultListener() {
                    @Override
                    public void success(String localPath) {
                        ToastUtils.showToast(ctx, ctx.getString(R.string.main_text_download_over));
                    }

                    @Override
                    public void error(String errorMsg) {
                        ToastUtils.showToast(ctx, errorMsg);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView text;

        VH(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            text = itemView.findViewById(R.id.text);
            // The shared item layout has a checkbox, which this list hides because rows are not
            // selectable.
            itemView.findViewById(R.id.checkBox).setVisibility(View.GONE);
        }
    }
}
