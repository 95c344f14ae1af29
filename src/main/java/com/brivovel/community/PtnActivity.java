/*
 * Shows the user's accumulated points, stored as "PTNADDUP", on an animated ring with a rank
 * label. initView reads the points, picks the rank text and the ring fill fraction, and then calls
 * animate. animate drives the ring's "progress" property with an ObjectAnimator while counting the
 * number up, and sets the rank label on the ring when the animation ends.
 */
package com.brivovel.community;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovel.util.PrefrenceUtils;
import com.brivovel.widget.HoloCircularProgressBar;

public class PtnActivity extends BaseActivity {
    HoloCircularProgressBar holoCircularProgressBar;
    ImageView ivBack;
    private ObjectAnimator mProgressBarAnimator;
    /**
     * Target ring fill, from 0 to 1.
     */
    float integral = 0.2f;
    TextView tv_num;
    private String userPtn,type;
    private double points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptn);
        initView();
    }

    private void initView() {
        ivBack= (ImageView) findViewById(R.id.regis_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_num=(TextView)findViewById(R.id.tv_integral_num);
        holoCircularProgressBar = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar);
        //设置圆环进度
        userPtn=PrefrenceUtils.getStringUser("PTNADDUP",PtnActivity.this);
        // An empty or "0" value leaves the ring empty and points at 0.
        if(userPtn.equals("")||userPtn.equals("0")){
            integral =0;
        }else {
            // Double.valueOf throws NumberFormatException if the stored text is not a number.
            points=Double.valueOf(userPtn);
            // Exactly 500 falls in the first rank because it is tested first, and exactly 1000
            // falls in the second.
            if(points>=0&&points<=500){
                type=" 开门小白";
            }else if(points<=1000&&points>=500){
                type=" 开门学徒";
            }else{
                type=" 开门大师";
            }
            //设置圆盘数字
            if(points>0&&points<100){
                integral= 0.2f;
            }else if(points>=100&&points<200){
                integral= 0.4f;
            }else if(points>=200&&points<300){
                integral= 0.6f;
            }else if(points>=300&&points<400){
                integral= 0.8f;
            }else if(points>=400&&points<500){
                integral= 1f;
            }
        }
        animate(holoCircularProgressBar, null, integral, 1000);
    }
    private void animate(final HoloCircularProgressBar progressBar, final Animator.AnimatorListener listener,final float progress, final int duration) {
        // Animates the bar's "progress" property up to the target value through its setter.
        mProgressBarAnimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        mProgressBarAnimator.setDuration(duration);

        mProgressBarAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Pins the ring at the exact target, then shows the rank text chosen in initView.
                progressBar.setProgress(progress);
                holoCircularProgressBar.setThumbStrokeText(type);
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }

            @Override
            public void onAnimationStart(final Animator animation) {
            }
        });
        if (listener != null) {
            mProgressBarAnimator.addListener(listener);
        }
        mProgressBarAnimator.reverse();
        mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                progressBar.setProgress((Float) animation.getAnimatedValue());
                // Shows the elapsed fraction times points, truncated; for example, 250 points at
                // halfway reads 125.
                tv_num.setText(((int)(animation.getAnimatedFraction()*points))+"");
            }
        });
        mProgressBarAnimator.start();
    }
}
