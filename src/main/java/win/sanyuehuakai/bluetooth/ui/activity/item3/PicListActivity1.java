/*
 * Shows the files in the camera folder from TakePickFileUtil, newest first, in a three-column
 * grid, and lets the user check up to size of them, with size from the "size" extra. getList loads
 * the paths and sets number, the count shown as "(number/size)" in text_tight, and the adapter's
 * add and jian callbacks keep that count in step. Tapping text_tight returns the adapter's
 * getDatas list as the "urls" extra with RESULT_OK.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;

public class PicListActivity1 extends BaseActivity {
    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text_tight)
    TextView text_tight;
    private List<String> strs = new ArrayList<>();
    private List<File> list = new ArrayList<>();
    private List<String> datas = new ArrayList<>();
    private ProgressDialog dialog;
    private PicListAdapter fileListAdapter;
    private String time;
    private int pos;
    private String fileurl;
    @BindView(R.id.text_tight1)
    TextView text_tight1;
    private int size = 0, number = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_piclist;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText(R.string.main_title_photo);
        text_tight.setVisibility(View.VISIBLE);
        // Without the extra, only one photo can be chosen.
        size = getIntent().getIntExtra("size", 1);

        getList();
        text_tight.setText("(" + number + "/" + size + ")");

        rec.setLayoutManager(new GridLayoutManager(this, 3));
        fileListAdapter = new PicListAdapter(this, strs
        );
        fileListAdapter.setSize(size);
        fileListAdapter.setListener(new PicListAdapter.Listener() {
            @Override
            public void add(int pos) {
                // At the limit the new check is undone through setCheckNo(pos) instead of
                // counting, e.g. with size 3 and number 3 a fourth tap changes nothing.
                if (number >= size) {
                    fileListAdapter.setCheckNo(pos);
                } else {
                    number++;
                    text_tight.setText("(" + number + "/" + size + ")");
                }
            }

            @Override
            public void jian() {
                number--;
                text_tight.setText("(" + number + "/" + size + ")");
            }
        });
        rec.setAdapter(fileListAdapter);
        time = (new Date().getTime() / 1000) + "";
    }

    private void getList() {
        strs.clear();
        fileurl = TakePickFileUtil.getFileCamera();
        File file = new File(fileurl);
        File[] files = file.listFiles();
        // listFiles gives null when the folder is missing or unreadable; an empty array then
        // leaves the grid empty.
        if (files == null) {
            files = new File[0];
        }
        // The parameters are swapped, so o1 is compared with o2 and the newest file comes first,
        // e.g. times 100 and 200 sort as 200, 100.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o2, File o1) {
                Log.i("TAG", o1.lastModified() + "::" + o2.lastModified());
                return Long.valueOf(o1.lastModified()).compareTo(Long
                        .valueOf(o2.lastModified()));
            }
        });
        for (File file1 : files) {
            // Paths are built by plain concatenation, so fileurl must end with a separator.
            // Folders, such as the archive the app keeps here, are not photos.
            if (file1.isFile()) {
                strs.add(fileurl + file1.getName());
            }
        }
        // The starting count is capped at size, e.g. five files with size 3 give 3.
        number = Math.min(strs.size(), size);
        Log.i("JSON", JSON.toJSONString(strs));
    }

    @OnClick({R.id.title_left, R.id.text_tight, R.id.text_tight1})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();

                break;
            case R.id.text_tight:
                datas.clear();
                datas.addAll(fileListAdapter.getDatas());
                Intent intent = new Intent();
                // The cast holds because datas is created as an ArrayList.
                intent.putStringArrayListExtra("urls", (ArrayList<String>) datas);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
