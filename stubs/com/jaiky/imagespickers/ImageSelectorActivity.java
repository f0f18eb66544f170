/*
 * Lists every .jpg, .jpeg and .png file found recursively under the DCIM folder (case-insensitive,
 * sorted by path), pre-checks those named in the selected extra, and returns the checked paths in
 * the result extra when OK is pressed. A click that pushes the count past the max, which defaults
 * to 9, unchecks that item; with auto set, reaching the max returns at once.
 */
package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the image picker's album screen (the picker is not served by a registry): lists the
 * photos under the DCIM folder, lets up to EXTRA_MAX be checked, and returns their paths as the
 * "select_result" extra; with EXTRA_AUTO it returns as soon as EXTRA_MAX are checked.
 */
public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_MAX = "max";
    public static final String EXTRA_AUTO = "auto";
    public static final String EXTRA_SELECTED = "selected";
    public static final String EXTRA_RESULT = "select_result";

    private final List<String> photos = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(EXTRA_MAX, 9);
        final boolean auto = getIntent().getBooleanExtra(EXTRA_AUTO, false);
        collect(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM));
        Collections.sort(photos);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, photos));
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        for (int i = 0; selected != null && i < photos.size(); i++) {
            list.setItemChecked(i, selected.contains(photos.get(i)));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (checked().size() > max) {
                    list.setItemChecked(position, false);
                } else if (auto && checked().size() == max) {
                    finishWithResult();
                }
            }
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(ok);
        setContentView(layout);
    }

    private ArrayList<String> checked() {
        ArrayList<String> result = new ArrayList<>();
        SparseBooleanArray positions = list.getCheckedItemPositions();
        for (int i = 0; i < photos.size(); i++) {
            if (positions.get(i)) {
                result.add(photos.get(i));
            }
        }
        return result;
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, checked()));
        finish();
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(f.getAbsolutePath());
            }
        }
    }
}
