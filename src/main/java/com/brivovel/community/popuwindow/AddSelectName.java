/*
 * Full-screen popup for entering a name and choosing an icon; it shows itself from the
 * constructor. Tapping the icon opens a SelectPopuWindow whose callback, getNameImage(position,
 * path), stores the chosen position in index and swaps the picture. On confirm, a non-blank
 * trimmed name and index go to onSure, which a subclass can override to send a different callback.
 */
package com.brivovel.community.popuwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brivovel.community.R;
import com.brivovel.community.dialog.ToastUtil;

/**
 * 新建区域：输入名称、选择图标，确定后回调 getNameImage(名称, 图标序号)
 */
public class AddSelectName extends PopupWindow implements View.OnClickListener, SelectPopuWindow.OnImageListener {

    public interface OnNameImageListener {
        void getNameImage(String name, int path);
    }

    private OnNameImageListener listener;
    private Context context;
    private View parent;
    private EditText etName;
    private ImageView image;
    private int index;

    public AddSelectName(Context context, View parent) {
        this(context, parent, "", 0);
    }

    /**
     * Protected so a subclass can prefill the name and icon; the public constructor starts with an
     * empty name and icon 0.
     */
    protected AddSelectName(Context context, View parent, String name, int index) {
        super(LayoutInflater.from(context).inflate(R.layout.popu_add_select_name, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        this.parent = parent;
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        View view = getContentView();
        etName = (EditText) view.findViewById(R.id.et_name);
        etName.setText(name);
        image = (ImageView) view.findViewById(R.id.img);
        image.setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Reuses the selection callback to seed index and the image. icon() falls back to the
        // first icon when index is out of range: index 9 shows liandongPaths[0], while index still
        // keeps 9.
        getNameImage(index, SelectPopuWindow.icon(index + ""));
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void setNameImageListener(OnNameImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img:
                new SelectPopuWindow(context, parent, 1).setOnImageListener(this);
                break;
            case R.id.tv_sure:
                String name = etName.getText().toString().trim();
                // Whitespace-only input is rejected here, and the popup stays open for correction.
                if (name.equals("")) {
                    ToastUtil.showMessage(context, "请输入名称");
                    return;
                }
                onSure(name, index);
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    protected void onSure(String name, int index) {
        if (listener != null) {
            listener.getNameImage(name, index);
        }
    }

    @Override
    public void getNameImage(int position, int path) {
        index = position;
        image.setImageResource(path);
    }
}
