/*
 * Shows device images from MediaStore in a grid and returns the user's choice to the caller.
 * onCreate reads the static config set by ImageSelector.open, styles the title bar, builds the
 * grid, and loads images once storage read permission is granted. A tap opens the camera, finishes
 * through choose (single select, optionally through crop), or toggles the path in selected (multi
 * select). Every successful exit goes through finishWith, which refills config.pathList, refreshes
 * the caller's container and returns the "select_result" extra.
 */
package com.brivovel.cropimage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovel.community.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片选择页：列出手机里的图片（MediaStore），单选或多选（最多 maxSize 张），可拍照，单选可裁剪。
 */
public class ImageSelectorActivity extends Activity {
    private ImageConfig config;
    /**
     * Image paths from MediaStore, newest first, filled by loadImages.
     */
    private final List<String> images = new ArrayList<String>();
    /**
     * The current multi-select choice. It starts as a copy of config.pathList, so edits reach the
     * caller's list only through finishWith.
     */
    private ArrayList<String> selected;
    /**
     * Target file of the pending camera capture, read back in onActivityResult.
     */
    private File cameraFile;
    private BaseAdapter adapter;
    private TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the static config set by ImageSelector.open; the lines below dereference it at
        // once.
        config = ImageSelector.config;
        setContentView(R.layout.activity_image_selector);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(config.steepToolBarColor);
        }
        findViewById(R.id.rl_selector_title).setBackgroundColor(config.titleBgColor);
        ((TextView) findViewById(R.id.tv_selector_title)).setTextColor(config.titleTextColor);
        TextView tvBack = (TextView) findViewById(R.id.tv_selector_back);
        tvBack.setTextColor(config.titleTextColor);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSubmit = (TextView) findViewById(R.id.tv_selector_submit);
        tvSubmit.setTextColor(config.titleSubmitTextColor);
        // Submit is shown only for multi select, because single select returns on the first tap.
        tvSubmit.setVisibility(config.mutiSelect ? View.VISIBLE : View.GONE);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        selected = config.mutiSelect ? new ArrayList<String>(config.pathList) : new ArrayList<String>();
        updateSubmit();

        GridView grid = (GridView) findViewById(R.id.gv_selector);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With showCamera on, the adapter puts the camera cell at position 0 and shifts
                // every image position by one.
                if (config.showCamera && position == 0) {
                    openCamera();
                    return;
                }
                String path = (String) adapter.getItem(position);
                if (!config.mutiSelect) {
                    choose(path);
                } else if (!selected.remove(path)) {
                    if (selected.size() >= config.maxSize) {
                        Toast.makeText(ImageSelectorActivity.this, "最多选择" + config.maxSize + "张",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selected.add(path);
                }
                updateSubmit();
                // Redraws the grid so the selection marks follow the new state.
                adapter.notifyDataSetChanged();
            }
        });
        // Request code 1 means storage read here; onRequestPermissionsResult treats any other code
        // as the camera request (code 2).
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, because each request asks for a single
        // permission; a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                loadImages();
            } else {
                openCamera();
            }
        }
    }

    private void loadImages() {
        // Queries only the DATA column, sorted by DATE_ADDED descending, so getString(0) is the
        // file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Needed because the adapter was attached before images was filled.
        adapter.notifyDataSetChanged();
    }

    private void updateSubmit() {
        // Shows the selected count over maxSize, e.g. 确定(3/9).
        tvSubmit.setText("确定(" + selected.size() + "/" + config.maxSize + ")");
    }

    private File dir() {
        // mkdirs creates any missing parents and its result is ignored; this runs on every call.
        File dir = config.filePath == null ? getCacheDir() : new File(getCacheDir(), config.filePath);
        dir.mkdirs();
        return dir;
    }

    private void openCamera() {
        // Without camera permission it requests code 2 and returns, and the grant callback calls
        // openCamera again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
            return;
        }
        // Timestamped name in the picker directory, kept in cameraFile for onActivityResult.
        cameraFile = new File(dir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes through a FileProvider URI; getUriForFile requires a provider
        // registered under packageName + ".fileprovider" whose paths cover this directory.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // resolveActivity is null when no app handles image capture; in that case a toast is shown
        // instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the camera capture; a cancelled capture leaves the screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (!config.mutiSelect) {
                // Single select treats the new photo like a tapped image, including the crop step.
                choose(cameraFile.getPath());
                return;
            }
            // Multi select appends the photo only while under maxSize, then closes at once with
            // the current selection.
            if (selected.size() < config.maxSize) {
                selected.add(cameraFile.getPath());
            }
            finishWith(selected);
        }
    }

    private void choose(String path) {
        if (config.crop) {
            path = crop(path);
        }
        // Reaches here only when crop failed.
        if (path == null) {
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Single select always returns a one-element list.
        finishWith(Collections.singletonList(path));
    }

    /**
     * 按 aspectX:aspectY 取图片中间最大的一块，缩放为 outX x outY，存为 JPEG；失败返回 null。
     */
    private String crop(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first decode reads only the size into outWidth and outHeight, without allocating
        // pixels.
        BitmapFactory.decodeFile(path, options);
        // The sample size is the smaller whole ratio of source to output, but at least 1; e.g.
        // 4000x3000 to 800x800 gives min(5, 3) = 3, which BitmapFactory rounds down to a power of
        // two, so 2.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / config.outX, options.outHeight / config.outY));
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null for a missing or undecodable file.
        if (src == null) {
            return null;
        }
        int w = src.getWidth(), h = src.getHeight();
        // Largest centred region with ratio aspectX:aspectY. The width is capped by the image
        // width or by the height scaled to the ratio, and the height follows from the width; e.g.
        // 2000x1500 at 1:1 gives cw = min(2000, 1500) = 1500 and ch = 1500.
        int cw = Math.min(w, h * config.aspectX / config.aspectY), ch = cw * config.aspectY / config.aspectX;
        Bitmap out = Bitmap.createBitmap(config.outX, config.outY, Bitmap.Config.ARGB_8888);
        // Draws the centred source rectangle scaled with filtering to fill the whole outX x outY
        // bitmap.
        new Canvas(out).drawBitmap(src, new Rect((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2),
                new Rect(0, 0, config.outX, config.outY), new Paint(Paint.FILTER_BITMAP_FLAG));
        File file = new File(dir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            // A write error makes crop return null, which choose turns into a toast.
            return null;
        }
        return file.getPath();
    }

    private void finishWith(List<String> paths) {
        // Copied first, so both the Intent extra and pathList receive a list separate from
        // selected.
        ArrayList<String> result = new ArrayList<String>(paths);
        // Refills the caller's list in place, so a caller holding pathList sees the new selection.
        config.pathList.clear();
        config.pathList.addAll(result);
        if (config.container != null) {
            // Redraws the caller's thumbnails before this screen closes.
            ImageSelector.showContainer(config);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        /**
         * Set to 1 when the camera cell comes first. It is computed once, when onCreate creates
         * the adapter.
         */
        private final int offset = config.showCamera ? 1 : 0;

        @Override
        public int getCount() {
            return images.size() + offset;
        }

        @Override
        public Object getItem(int position) {
            // The camera position yields null; the click handler returns before it reaches
            // getItem.
            return position < offset ? null : images.get(position - offset);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Cell height is a third of the screen width, e.g. 360 px on a 1080 px screen.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    getResources().getDisplayMetrics().widthPixels / 3);
            if (position < offset) {
                TextView camera = new TextView(ImageSelectorActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(0xFF666666);
                camera.setTextColor(0xFFFFFFFF);
                camera.setLayoutParams(lp);
                return camera;
            }
            // The camera cell is a TextView, so only FrameLayouts built here are reused. Any other
            // view gets a new cell with the image at child 0 and the mark at child 1.
            if (!(view instanceof FrameLayout)) {
                FrameLayout cell = new FrameLayout(ImageSelectorActivity.this);
                cell.setLayoutParams(lp);
                ImageView image = new ImageView(ImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image);
                TextView mark = new TextView(ImageSelectorActivity.this);
                mark.setTextColor(0xFFFFFFFF);
                mark.setPadding(8, 4, 8, 4);
                cell.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
                view = cell;
            }
            String path = (String) getItem(position);
            // Relies on the fixed child order: 0 is the image, 1 is the mark.
            config.loader.displayImage(ImageSelectorActivity.this, path, (ImageView) ((FrameLayout) view).getChildAt(0));
            TextView mark = (TextView) ((FrameLayout) view).getChildAt(1);
            boolean on = selected.contains(path);
            // Marks appear only in multi select.
            mark.setVisibility(config.mutiSelect ? View.VISIBLE : View.GONE);
            mark.setText(on ? "已选" : "未选");
            mark.setBackgroundColor(on ? 0xFF2FA8E1 : 0x88000000);
            return view;
        }
    }
}
