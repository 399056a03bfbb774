package com.cyrimex.community.ui.post.create;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.R;
import com.cyrimex.community.api.post.PostApi;
import com.cyrimex.community.bean.DraftInfo;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BaseActivity;
import com.cyrimex.community.ui.post.event.InsertTagDetailEvent;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.SDProgressHUD;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Base of the composers: title bar with publish (tv_option), the text and its counter, the
 * "original" toggle, the tag the composer was opened with, sending the post and the leave alert.
 */
public abstract class PostCreateBaseActivity extends BaseActivity {
    /** Simple name of the screen that opened the composer; reported with the created post. */
    protected static String refer;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_option)
    TextView tv_option;
    @BindView(R.id.tv_text_count)
    TextView tv_text_count;
    @BindView(R.id.ll_original)
    View ll_original;
    @BindView(R.id.iv_original)
    ImageView iv_original;

    protected DraftInfo draft;
    /** Text edits so far; reported against the text length. */
    protected int editCount;
    private BaseTagJson tag;

    /** The post type reported with ClickCreatePost. */
    protected abstract int getEventType();

    protected abstract void publish();

    @Override
    protected void initViews() {
        tag = getIntent().getParcelableExtra("tag");
        setTextCount();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.ll_original) {
            iv_original.setSelected(!iv_original.isSelected());
        }
    }

    protected void setTextCount() {
        setTextCount(et_content.length(), 300);
    }

    protected void setTextCount(int count, int max) {
        tv_text_count.setText(count + "/" + max);
        tv_text_count.setTextColor(ContextCompat.getColor(this, count > max ? R.color.CC_1 : R.color.CT_3));
    }

    protected void checkTag() {
        publish();
    }

    /** Sends the post with the tag and the original flag; on success reports, clears the draft and leaves. */
    protected void createPost(JSONObject jObj) {
        if (tag != null) {
            jObj.put("tid", tag.tid);
        }
        jObj.put("ori", ll_original.getVisibility() == View.VISIBLE && iv_original.isSelected());
        SDProgressHUD.showProgressHUB(this);
        new PostApi().createPost(jObj).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PostJson>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                SDProgressHUD.dismiss(PostCreateBaseActivity.this);
                ToastUtil.showLENGTH_SHORT(e.getMessage());
            }

            @Override
            public void onNext(PostJson post) {
                SDProgressHUD.dismiss(PostCreateBaseActivity.this);
                int length = et_content.length();
                ReportManager.getInstance().clickCreatePost(refer, getEventType(), post.pid, length,
                        length == 0 ? 0 : (float) editCount / length);
                EventBus.getDefault().post(new InsertTagDetailEvent(post));
                AppInstances.getCommonPreference().edit().remove("key_post_draft").apply();
                finish();
            }
        });
    }

    /** Asks whether to keep what was written as the draft before leaving. */
    protected void showAlert() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.post_create_save_draft)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSaveInstanceState(new Bundle());
                        finish();
                    }
                })
                .setNegativeButton(R.string.post_create_discard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
