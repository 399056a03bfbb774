/*
 * Screen for composing a vote post with a title (et_content), an optional body (ed_text) and
 * options managed by InputVoteOption. The publish button's selected state is recomputed from two
 * sources, title edits and the options widget's two-options-finished callback, and a tap on it
 * proceeds only when it is selected. A single tv_text_count label is shared by title and body: it
 * shows the count for whichever has focus and hides when an option gains focus. Drafts are saved
 * as type-20 JSON under a shared preference key and restored from the draft intent extra.
 */
package com.cyrimex.community.ui.post.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.R;
import com.cyrimex.community.bean.DraftInfo;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.post.OptionJson;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.utils.Util;
import com.cyrimex.community.widget.post.InputVoteOption;

import java.util.List;

public class PostCreateVoteActivity extends PostCreateBaseActivity {

    @BindView(R.id.ed_text)
    EditText ed_text;
    @BindView(R.id.input_vote_option)
    InputVoteOption input_vote_option;

    /**
     * Unlike the other two overloads, this one does not set refer.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, PostCreateVoteActivity.class);
        context.startActivity(intent);
    }

    public static void open(Context context, String draft) {
        Intent intent = new Intent(context, PostCreateVoteActivity.class);
        intent.putExtra("draft", draft);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }

    public static void open(Context context, BaseTagJson tag) {
        Intent intent = new Intent(context, PostCreateVoteActivity.class);
        intent.putExtra("tag", tag);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        et_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(et_content, PostCreateVoteActivity.this);
            }
        }, 300);

        tv_title.setText("Vote Post");
        tv_option.setSelected(false);

        // The draft is restored before the listeners below are attached, so its setText calls
        // trigger none of them; initDraft therefore sets the publish button state itself.
        String draftData = getIntent().getStringExtra("draft");
        if (!TextUtils.isEmpty(draftData)) {
            draft = JSON.parseObject(draftData, DraftInfo.class);
            initDraft();
        }

        // The button needs both two finished options and a non-blank title, so this callback
        // rechecks the title.
        input_vote_option.setOnTwoOptionsFinish(new InputVoteOption.OnTwoOptionsFinish() {
            @Override
            public void onTwoOptionsFinished(boolean isFinished) {
                if (isFinished) {
                    tv_option.setSelected(et_content.getText().toString().trim().length() > 0);
                } else {
                    tv_option.setSelected(false);
                }
            }
        });
        input_vote_option.setOnFocusChanged(new InputVoteOption.OnFocusChanged() {
            @Override
            public void onFocus(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus on an option hides the shared counter; it reappears when the title or
                    // body regains focus.
                    tv_text_count.setVisibility(View.GONE);
                }
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                editCount++;
                // The trimmed title must be non-empty, so a title of only spaces keeps the button
                // off.
                tv_option.setSelected(editable.toString().trim().length() > 0 &&
                        input_vote_option.isTwoOptionsFinish());
                et_content.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextCount();
                    }
                });

            }
        });

        ed_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ed_text.post(new Runnable() {
                    @Override
                    public void run() {
                        // The body count is shown against a limit of 300, the same limit publish
                        // enforces on ed_text.
                        setTextCount(ed_text.length(), 300);
                    }
                });
            }
        });

        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setTextCount();
                    tv_text_count.setVisibility(View.VISIBLE);
                }
            }
        });

        ed_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setTextCount(ed_text.length(), 300);
                    tv_text_count.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initDraft() {
        // Restores title, body, original flag and options from the draft, then sets the button
        // directly because no listener is attached yet.
        et_content.setText(draft.text);
        et_content.setSelection(draft.text.length());
        et_content.post(new Runnable() {
            @Override
            public void run() {
                setTextCount();
            }
        });
        ed_text.setText(draft.sub_text);
        iv_original.setSelected(draft.isOri);

        input_vote_option.fillData(draft.vote_options);
        tv_option.setSelected(et_content.getText().toString().trim().length() > 0
                && input_vote_option.isTwoOptionsFinish());
    }

    @Override
    protected void publish() {
        // Checks stop at the first failure, in order: title over 300, body over 300, then any
        // trimmed option longer than 26 characters (options with null text pass).
        if (et_content.length() > 300) {
            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.post_create_title_long));
        } else if (ed_text.length() > 300) {
            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.post_create_content_long));
        } else {
            List<OptionJson> options = input_vote_option.getOptionTextWithTrim();
            for (OptionJson option :options){
                if (option.text!=null&&option.text.length()>26){
                    ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.post_create_vote_option_long));
                    return;
                }
            }
            JSONObject jObj = new JSONObject();
            jObj.put("title", et_content.getText().toString());
            jObj.put("text", ed_text.getText().toString());
            // ptype 20 matches the draft type saved in onSaveInstanceState. The options are sent
            // in their trimmed form.
            jObj.put("ptype", 20);
            JSONArray array = new JSONArray();
            array.addAll(options);
            jObj.put("options", array);
            createPost(jObj);
        }
    }

    @Override
    protected int getEventType() {
        return 5;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vote_create;
    }

    @Override
    @OnClick({R.id.back, R.id.tv_option, R.id.btn_add_an_option, R.id.ll_original})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_option:
                // checkTag runs only when the button is selected; otherwise the tap does nothing.
                if (tv_option.isSelected()) {
                    checkTag();
                }
                break;
            case R.id.btn_add_an_option:
                input_vote_option.addOption();
                break;
            case R.id.ll_original:
                super.onClick(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A draft is saved only when the title is non-empty and replaces any earlier draft under
        // the shared key. Options are stored untrimmed through getOptionText, unlike the trimmed
        // list publish sends.
        if (!TextUtils.isEmpty(et_content.getText().toString())) {
            DraftInfo draftInfo = new DraftInfo();
            draftInfo.type = 20;
            draftInfo.text = et_content.getText().toString();
            if (ll_original.getVisibility() == View.VISIBLE && iv_original.isSelected()) {
                draftInfo.isOri = true;
            } else {
                draftInfo.isOri = false;
            }
            draftInfo.sub_text = ed_text.getText().toString();
            draftInfo.vote_options = input_vote_option.getOptionText();
            AppInstances.getCommonPreference().edit()
                    .putString("key_post_draft", JSON.toJSONString(draftInfo))
                    .apply();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves directly only when the title is empty and two options are not yet finished;
        // otherwise showAlert handles the exit.
        if (et_content.length() <= 0 && !input_vote_option.isTwoOptionsFinish()) {
            super.onBackPressed();
        } else {
            showAlert();
        }
    }
}
