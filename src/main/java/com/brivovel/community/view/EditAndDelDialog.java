/*
 * Shows a two-button dialog for one list item and hands that item's stored details back through a
 * callback. The caller fills position, rid, nameVal and imgIndex through the setters and registers
 * a listener before a button is tapped. Cancel reports only the position to getChoiceData, while
 * sure passes the position, the tapped view, rid, nameVal and imgIndex to goEditWindow; either way
 * the dialog closes only after the listener has run.
 */
package com.brivovel.community.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivovel.community.R;

public class EditAndDelDialog extends BaseDialog implements View.OnClickListener{
    private TextView title,cancel,sure;
    private String rid,nameVal;
    private int index,position,imgIndex;
    private double remaining;
    //定义接口
    public interface onCheckedChanged{
        void getChoiceData(int position);
        void goEditWindow(int position,View v,String rid,String nameVal,int imgIndex);
    }
    private onCheckedChanged listener;
    public EditAndDelDialog(Context context, int themeResId, int index) {
        super(context, themeResId);
        this.index=index;
    }
    @Override
    public void  setPosition (int position){
        this.position=position;
    }
    public void setRid(String rid){
        this.rid=rid;
    }
    public void setNameVal(String nameVal){
        this.nameVal=nameVal;
    }
    public void setImgIndex(int imgIndex){
        this.imgIndex=imgIndex;
    }
    @Override
    protected void initView() {
        // Must come before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_editordel_layout);
        title = (TextView) findViewById(R.id.title);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        // Only index 2 replaces the title text; any other value keeps the title from the layout.
        switch (index) {
            case 2:
                title.setText("选择操作");
                break;
        }
    }

    @Override
    protected void initData() {

    }
    /**
     * 设置listener
     * @param listener
     */
    public void setOnCheckedChanged(onCheckedChanged listener){
        this.listener=listener;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // With no listener set, a tap is ignored and the dialog stays open; the sure
                // branch behaves the same way.
                if (listener!=null){
                    listener.getChoiceData(position);
                    dismiss();
                }
                break;
            case R.id.sure:
                if (listener!=null){
                    listener.goEditWindow(position,v,rid,nameVal,imgIndex);
                    dismiss();
                }
                break;
        }
    }
    public void setPrice(double remaining){
        this.remaining=remaining;
    }
}
