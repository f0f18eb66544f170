/*
 * Lists downloadable files described by FileInfo, and each row offers download, preview and
 * delete. Download copies the file's url to the clipboard and starts DownloadService with
 * ACTION_START. A file with the same name under DownloadService.DownloadPath counts as already
 * downloaded. Preview opens PhotoViewActivity1 with the local path or the remote urls. Delete asks
 * StoreService to remove the file and drops the row on success. Progress arrives through
 * updateView, which finds rows by url and updates the holder recorded in hashMap for that
 * position.
 */
package win.sanyuehuakai.bluetooth.ui.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.misatix.download.multidownload.entitis.FileInfo;
import com.misatix.download.multidownload.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.netUtil.MyObserver;
import win.sanyuehuakai.bluetooth.netUtil.netserver.StoreService;
import win.sanyuehuakai.bluetooth.ui.activity.PhotoViewActivity1;

public class DownLoadListAdapter extends RecyclerView.Adapter<DownLoadListAdapter.VH> {

    private static final String TAG = DownLoadListAdapter.class.getSimpleName();
    /**
     * Holds the same list object the caller passed; delete removes entries from it directly.
     */
    private List<FileInfo> strs = new ArrayList<>();
    private Context mContext;
    /**
     * Maps "index" + position to the holder bound at that position. A holder rebound elsewhere
     * loses its old entry.
     */
    private HashMap<String, VH> hashMap = new HashMap<>();

    public DownLoadListAdapter(Context ctx, List<FileInfo> strs) {
        this.mContext = ctx;
        this.strs = strs;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_item, parent, false);
        return new VH(view);
    }

    /**
     * 复制点击
     **/
    public void onClickCopy(View v, String str) {
        // Puts the url on the clipboard as plain text and confirms with a long toast.
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(str);
        Toast.makeText(mContext, R.string.main_text_copy_and_send, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        final FileInfo fileInfo = strs.get(position);
        // Example: a holder bound at 3 and now rebound at 10 leaves only "index10" mapping to it,
        // so a later updateItem(3, p) finds nothing and does nothing.
        hashMap.values().remove(holder);
        hashMap.put("index" + position, holder);
        holder.fileName.setText(fileInfo.getFileName());
        // The button hides itself at once, so a second tap cannot start the same download again;
        // from then on, progress shows only through updateItem.
        holder.downLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCopy(v, fileInfo.getUrl());
                v.setVisibility(View.GONE);
                Intent intent = new Intent(mContext, DownloadService.class);
                intent.setAction("ACTION_START");
                intent.putExtra("fileInfo", fileInfo);
                mContext.startService(intent);
            }
        });

        // Built once per bind but captured by the preview listener, so exists() is checked again
        // at tap time, not only at bind time.
        File file = new File(DownloadService.DownloadPath, fileInfo.getFileName());


        holder.yulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local copy opens with FROM_LOCAL and its path. Otherwise FROM_NET passes both
                // remote urls.
                if (file.exists()) {
                    mContext.startActivity(new Intent(mContext, PhotoViewActivity1.class)
                            .putExtra("type", PhotoViewActivity1.FROM_LOCAL)
                            .putExtra("fileInfo", fileInfo)
                            .putExtra("url", file.getAbsolutePath()));
                } else {
                    mContext.startActivity(new Intent(mContext, PhotoViewActivity1.class)
                            .putExtra("type", PhotoViewActivity1.FROM_NET)
                            .putExtra("fileInfo", fileInfo)
                            .putExtra("url1", fileInfo.getThumbnailUrl())
                            .putExtra("url", fileInfo.getUrl()));
                }

            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into a string by appending "". The row's entry is removed only
                // on success, wherever it stands in the list by then.
                StoreService.deleteFile(fileInfo.getId() + "", APP.MAC, new MyObserver<String>(mContext, true) {
                    @Override
                    protected void onHandleSuccess(String s) {
                        super.onHandleSuccess(s);
                        // The full refresh rebinds the rows that shifted, and that rebinding
                        // rewrites the hashMap keys to their new positions.
                        strs.remove(fileInfo);
                        notifyDataSetChanged();
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        super.onHandleError(msg);
                    }
                });
            }
        });
        // Both branches set every view, because holders are reused. A present file hides the bar
        // and download button and marks the FileInfo finished at 100; otherwise progress resets to
        // 0 and download is offered.
        if (file.exists()) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.setProgress(100);
            fileInfo.setFinished(100);
            holder.downLoad.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.setProgress(0);
            holder.downLoad.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return strs.size();
    }

    public class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView fileName;
        private View downLoad;
        private View yulan;
        private View delete;
        private ProgressBar progressBar;

        public VH(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            fileName = itemView.findViewById(R.id.FileName);
            downLoad = itemView.findViewById(R.id.download);
            yulan = itemView.findViewById(R.id.yulan);
            delete = itemView.findViewById(R.id.delete);

            progressBar = itemView.findViewById(R.id.probar);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();

        }
    }

    public interface Listener {
        void listen(int position);
    }

    /**
     * Checks every row, so rows sharing a url all update. For example, with the url at positions 2
     * and 5 and percent 40, it calls updateItem(2, 40) and then updateItem(5, 40).
     */
    public void updateView(String url, int percent) {
        for (int i = 0; i < getItemCount(); i++) {
            if (url.equals(strs.get(i).getUrl())) {
                updateItem(i, percent);
            }
        }
    }

    private void updateItem(int index, int percent) {
        // A row with no bound holder is skipped entirely, including setFinished, so its FileInfo
        // keeps its old value until it is bound again.
        VH vh = hashMap.get("index" + index);
        if (vh != null) {
            strs.get(index).setFinished(percent);
            vh.progressBar.setVisibility(View.VISIBLE);
            vh.progressBar.setProgress(percent);
        }
    }

}
